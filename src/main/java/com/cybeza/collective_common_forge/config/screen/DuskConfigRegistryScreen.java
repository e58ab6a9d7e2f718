/*
 * Lets the player edit one config entry's list of ids, held as strings in the entry's own format,
 * for example a bare id, "id=amount" or "key;values". In picker mode a selected list on the left
 * sits beside a list of available registry ids on the right, with search, a filter toggle and a
 * free-text pattern row. In fixed-list mode there is only the selected list, where each row
 * carries a value widget and no remove button. Every edit rewrites selectedIds and then rebuilds
 * the rows from it. Done writes selectedIds back to the entry, while closing any other way only
 * returns to the parent screen.
 */
package com.cybeza.collective_common_forge.config.screen;

import com.cybeza.collective_common_forge.config.DuskConfigCustomFileEntry;
import com.cybeza.collective_common_forge.config.DuskConfigEntry;
import com.cybeza.collective_common_forge.config.DuskConfigValueEntry;
import com.cybeza.collective_common_forge.functions.ColourFunctions;
import com.cybeza.collective_common_forge.functions.ConfigFunctions;
import com.cybeza.collective_common_forge.functions.StringFunctions;
import com.cybeza.collective_common_forge.objects.IdAmount;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class DuskConfigRegistryScreen extends DuskConfigBaseScreen
{
    /**
     * Chat colour id given to newly added chat-colour entries, and used when a stored value cannot
     * be parsed as an integer.
     */
    private static final int whiteChatColourId = 15;
    private final Screen parent;
    private final DuskConfigEntry entry;

    /**
     * Working copy of the entry's strings. Edits replace elements in place, and the Done button
     * writes the whole list back.
     */
    private final List<String> selectedIds = new ArrayList<>();
    /**
     * Snapshot taken after duplicates are removed. hasUnsavedChanges compares it with selectedIds
     * by list equality, so both the order and the exact text count.
     */
    private final List<String> initialIds;

    /**
     * Every id the "show all" view offers: the registry ids plus any variant ids.
     */
    private final List<String> registryIds;
    /**
     * Ids shown while the filter is on. These are the variant ids when the entry has any,
     * otherwise the registry's filtered suggestions.
     */
    private final List<String> suggestedIds;

    /**
     * The icon, name and loaded caches are filled lazily through computeIfAbsent, keyed by the id
     * string exactly as passed in, and are kept for the life of the screen.
     */
    private final HashMap<String, ItemStack> icons = new HashMap<>();
    private final HashMap<String, String> names = new HashMap<>();
    private final HashMap<String, Boolean> loadedIds = new HashMap<>();
    /**
     * Amount boxes of weighted entries, keyed by entry id. They are rebuilt on every selected-list
     * refresh so that the share tooltips reach the boxes currently on screen.
     */
    private final HashMap<String, EditBox> weightBoxes = new HashMap<>();
    /**
     * Default entry text keyed by lower-cased id, so lookups ignore case.
     */
    private final HashMap<String, String> defaultEntries;
    /**
     * Reset buttons keyed by lower-cased id. The map is cleared and refilled whenever the selected
     * rows are rebuilt.
     */
    private final HashMap<String, Button> resetButtons = new HashMap<>();

    private DuskConfigIdList selectedList;
    /**
     * Stays null in fixed-list mode. refreshAvailableList and the render method check for that.
     */
    private DuskConfigIdList availableList;

    private EditBox searchBox;
    private boolean showAll;
    /**
     * Id whose remove button has been pressed once and now waits for a second press to confirm.
     */
    private String pendingRemovalId = null;
    /**
     * Kept in a field so that a re-init (for example on resize) can put the same text back into
     * the new search box.
     */
    private String search = "";

    public DuskConfigRegistryScreen(Screen parent, DuskConfigEntry entry)
    {
        super(Component.literal(entry.getDisplayName()));
        this.parent = parent;
        this.entry = entry;

        // Copies the entry's strings and skips any whose id is already present, ignoring case. For
        // example, "minecraft:stone=2" followed by "Minecraft:Stone=5" keeps only the first.
        for(String id : entry.getIdList())
        {
            if(!isSelected(id))
            {
                this.selectedIds.add(id);
            }
        }

        // Taken after deduplication, so duplicates dropped here do not by themselves count as an
        // unsaved change.
        this.initialIds = new ArrayList<>(this.selectedIds);
        this.registryIds = this.getAllIds();
        this.suggestedIds = this.getSuggestedIds();
        this.defaultEntries = this.getDefaultEntries();
        // With nothing to suggest, the filtered view would be empty, so the screen starts in "show
        // all".
        this.showAll = this.suggestedIds.isEmpty();
    }

    private List<String> getAllIds()
    {
        // Variant ids are appended after the registry ids, and ids already present are skipped.
        // The list returned by getIds is extended directly.
        List<String> allIds = DuskConfigRegistryIds.getIds(this.entry.registry);
        for(String variantId : this.entry.getVariantIds())
        {
            if(!allIds.contains(variantId))
            {
                allIds.add(variantId);
            }
        }
        return allIds;
    }

    private List<String> getSuggestedIds()
    {
        if(this.hasVariantList())
        {
            // A variant list takes precedence over the registry filter.
            return new ArrayList<>(this.entry.getVariantIds());
        }
        return DuskConfigRegistryIds.getSuggestedIds(this.entry.registry, this.entry.filter);
    }

    private boolean hasVariantList()
    {
        return !this.entry.getVariantIds().isEmpty();
    }

    /**
     * A fixed list needs both the entry's fixed flag and some per-id value (numbers, chat colours
     * or a map). A fixed entry without values uses picker mode.
     */
    private boolean isFixedList()
    {
        return this.entry.isFixedList() && (this.entry.hasIdNumbers() || this.entry.hasChatColourValues() || this.entry.isIdMap());
    }

    private boolean showsVariants()
    {
        return this.hasVariantList() || this.isFixedList();
    }

    /**
     * Runs on every re-init, which rebuilds every widget. The list-building helpers therefore read
     * the previous lists' scroll positions before replacing them.
     */
    @Override
    protected void init()
    {
        super.init();

        if (this.isFixedList())
        {
            this.initFixedList();
        }
        else
        {
            this.initPickerLists();
        }

        this.addCancelButton(this.width / 2 - 154, this.height - 28);
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button ->
        {
            // Only this path hands selectedIds to the entry. Cancel and onClose discard the edits.
            this.entry.setIdList(this.selectedIds);
            this.onClose();
        }).pos(this.width / 2 + 4, this.height - 28).size(150, 20).build());
    }

    private void initPickerLists()
    {
        // The two lists each take half the width minus margins. Vertically, 94 pixels are reserved
        // above for the title, search row and pattern row, and 28 below for the buttons.
        int listWidth = this.width / 2 - 15;
        int listHeight = this.height - 94 - 28;
        double selectedScroll = 0.0D;
        double availableScroll = 0.0D;

        // On re-init the old lists still exist, so their scroll amounts are saved before the lists
        // are replaced.
        if(this.selectedList != null)
        {
            selectedScroll = this.selectedList.scrollAmount();
            availableScroll = this.availableList.scrollAmount();
        }

        this.selectedList = this.addWidget(new DuskConfigIdList(this.minecraft, 10, 34 + 24, listWidth, listHeight, this.getSelectedRowHeight()));
        this.availableList = this.addWidget(new DuskConfigIdList(this.minecraft, this.width / 2 + 5, 34 + 24, listWidth, listHeight));
        int searchWidth = listWidth;
        // The filter button is 80 wide plus a 4 pixel gap, so the search box gives up 84 pixels to
        // make room for it.
        if(!this.entry.filter.isEmpty() || this.hasVariantList())
        {
            searchWidth = listWidth - 84;
            this.addFilterButton(this.width / 2 + 5 + searchWidth + 4);
        }
        this.addSearchBox(this.width / 2 + 5, searchWidth, this.availableList);
        // The "mod" registry gets no free-text pattern row.
        if(!this.entry.registry.equals("mod"))
        {
            this.addPatternRow(listWidth);
        }

        // Rows are filled before the scroll amounts are restored, so the restored scroll applies
        // to the new rows.
        this.refreshLists();
        this.selectedList.setScrollAmount(selectedScroll);
        this.availableList.setScrollAmount(availableScroll);
    }

    private void initFixedList()
    {
        // In fixed mode the single list spans the full width, and the search box sits at the top
        // right.
        int listWidth = this.width - 20;
        int listHeight = this.height - 70 - 28;
        double selectedScroll = 0.0D;

        if(this.selectedList != null)
        {
            selectedScroll = this.selectedList.scrollAmount();
        }

        this.selectedList = this.addWidget(new DuskConfigIdList(this.minecraft, 10, 34 + 24, listWidth, listHeight, this.getSelectedRowHeight()));
        this.addSearchBox(this.width - 210, 200, this.selectedList);
        this.refreshLists();
        this.selectedList.setScrollAmount(selectedScroll);
    }

    private int getSelectedRowHeight()
    {
        // Position entries with bounds use taller rows to fit the detail lines that
        // refreshSelectedList adds.
        return this.entry.hasIdPositions() && this.entry.bounds ? 32 : 24;
    }

    /**
     * searchedList decides which list the responder rebuilds. Each change of text also sends that
     * list back to the top.
     */
    private void addSearchBox(int x, int width, DuskConfigIdList searchedList)
    {
        this.searchBox = this.addRenderableWidget(new EditBox(this.font, x, 34, width, 20, Component.translatable("gui.recipebook.search_hint")));
        this.searchBox.setHint(Component.translatable("gui.recipebook.search_hint").withStyle(ChatFormatting.DARK_GRAY));
        this.searchBox.setValue(this.search);
        this.searchBox.setResponder(text ->
        {
            this.search = text;
            if(searchedList == this.selectedList)
            {
                this.refreshSelectedList();
            }
            else
            {
                this.refreshAvailableList();
            }
            searchedList.setScrollAmount(0.0D);
        });
    }

    @Override
    protected boolean hasUnsavedChanges()
    {
        return !this.selectedIds.equals(this.initialIds);
    }

    private void addPatternRow(int listWidth)
    {
        // The pattern box accepts any typed id or pattern that is not in the available list. addId
        // ignores empty text and ids already selected, and the box is cleared either way.
        EditBox patternBox = this.addRenderableWidget(new EditBox(this.font, 10, this.height - 54, listWidth - 65, 20, Component.translatable("collective.collective.gui.idpattern")));
        patternBox.setMaxLength(Integer.MAX_VALUE);
        patternBox.setHint(this.getHintThatFits(patternBox, Component.translatable("collective.collective.gui.idpattern").withStyle(ChatFormatting.DARK_GRAY)));

        this.addRenderableWidget(new DuskConfigButton(listWidth - 50, this.height - 54, 60, 20, Component.translatable("collective.collective.gui.add"), button ->
        {
            this.addId(patternBox.getValue().strip());
            patternBox.setValue("");
        }));
    }

    private void addFilterButton(int x)
    {
        Button filterButton = this.addRenderableWidget(new DuskConfigButton(x, 34, 80, 20, this.getFilterLabel(), this::toggleFilter, this::toggleFilter));

        // With no suggestions the filtered view would show nothing, so the toggle is disabled and
        // its tooltip explains why.
        if(this.suggestedIds.isEmpty())
        {
            filterButton.active = false;
            filterButton.setTooltip(Tooltip.create(Component.translatable("collective.collective.gui.worldneeded")));
        }
    }

    private void toggleFilter(Button button)
    {
        this.showAll = !this.showAll;
        button.setMessage(this.getFilterLabel());
        this.refreshAvailableList();
        this.availableList.setScrollAmount(0.0D);
    }

    /**
     * The label names the current view: all ids, then variant suggestions, then the registry
     * filter.
     */
    private Component getFilterLabel()
    {
        if(this.showAll)
        {
            return DuskConfigRegistryIds.getAllLabel(this.entry.registry);
        }
        if(this.hasVariantList())
        {
            return DuskConfigRegistryIds.getSuggestedLabel();
        }
        return DuskConfigRegistryIds.getFilterLabel(this.entry.filter);
    }

    private void refreshLists()
    {
        this.refreshSelectedList();
        this.refreshAvailableList();
    }

    private void refreshSelectedList()
    {
        // The old boxes and buttons belong to rows about to be discarded, so both maps are emptied
        // and refilled by the create methods below.
        this.weightBoxes.clear();
        this.resetButtons.clear();
        List<DuskConfigIdRow> selectedRows = new ArrayList<>();

        for(String selectedEntry : this.getShownSelectedEntries())
        {
            String id = this.getEntryId(selectedEntry);
            // Ids that match no registry id are drawn with a dimmer colour than loaded ones, which
            // use 0xFFFFFFFF.
            int colour = 0xFF808080;

            if(this.isLoaded(id))
            {
                colour = 0xFFFFFFFF;
            }

            AbstractWidget valueWidget = this.createValueWidget(id, selectedEntry);
            Button resetButton = this.createResetButton(id, selectedEntry);
            DuskConfigIdRow selectedRow;
            // Fixed-list rows have no remove button. The picker's rows carry a remove label that
            // shows whether a removal is pending.
            if(this.isFixedList())
            {
                selectedRow = new DuskConfigIdRow(this.getIcon(id), this.getModIcon(id), this.getEffectSprite(id), this.getName(id), id, colour, valueWidget, resetButton);
            }
            else
            {
                selectedRow = new DuskConfigIdRow(this.getIcon(id), this.getModIcon(id), this.getEffectSprite(id), this.getName(id), id, colour, this.getRemoveLabel(id), button -> this.pressRemove(id), valueWidget, resetButton);
            }
            
            if(this.entry.hasIdPositions())
            {
                // Position entries show their formatted position as extra lines under the name.
                selectedRow.setDetailLines(DuskConfigPositionScreen.getPositionLines(this.entry.bounds, DuskConfigEntry.getPositionText(selectedEntry)));
            }
            
            selectedRows.add(selectedRow);
        }

        this.selectedList.setRows(selectedRows);
        // Must run after the rows are built, because weightBoxes is only refilled by
        // createAmountBox during the loop.
        this.refreshWeightTooltips();
    }

    private Button createResetButton(String id, String selectedEntry)
    {
        // Ids without a default get no reset button, and the row receives null.
        String defaultEntry = this.defaultEntries.get(id.toLowerCase(Locale.ROOT));
        if(defaultEntry == null)
        {
            return null;
        }

        Button resetButton = new DuskConfigButton(0, 0, 40, 20, Component.translatable("controls.reset").withStyle(ChatFormatting.RED), button -> this.resetToDefault(id, defaultEntry));
        resetButton.setTooltip(Tooltip.create(Component.translatable("collective.collective.message.configdefault", this.getDefaultValueText(defaultEntry))));
        // Only enabled while the current text differs from the default.
        resetButton.active = !this.isDefaultEntry(selectedEntry, defaultEntry);
        this.resetButtons.put(id.toLowerCase(Locale.ROOT), resetButton);
        return resetButton;
    }

    private boolean isDefaultEntry(String selectedEntry, String defaultEntry)
    {
        // Spaces and case are ignored, so "a:b = 3" counts as equal to "A:B=3".
        return selectedEntry.replace(" ", "").equalsIgnoreCase(defaultEntry.replace(" ", ""));
    }

    private void updateResetButton(String id)
    {
        Button resetButton = this.resetButtons.get(id.toLowerCase(Locale.ROOT));
        if(resetButton == null)
        {
            return;
        }

        String defaultEntry = this.defaultEntries.get(id.toLowerCase(Locale.ROOT));
        // Recomputes the enabled state after an amount change without rebuilding the rows.
        for(String selectedEntry : this.selectedIds)
        {
            if(this.getEntryId(selectedEntry).equalsIgnoreCase(id))
            {
                resetButton.active = !this.isDefaultEntry(selectedEntry, defaultEntry);
            }
        }
    }

    /**
     * Formats the default for the reset tooltip in the same form the value widget uses: map
     * values, a position label, an RGB string or an amount.
     */
    private String getDefaultValueText(String defaultEntry)
    {
        if(this.entry.isIdMap())
        {
            return this.getMapValues(defaultEntry);
        }
        if(this.entry.hasIdPositions())
        {
            return this.getPositionLabel(defaultEntry).getString();
        }
        if(this.entry.hasIdColours())
        {
            return ColourFunctions.getRgbString(this.getIdColour(defaultEntry)).replace(",", ", ");
        }
        return this.getAmountText(defaultEntry);
    }

    /**
     * Replaces every entry with this id by the default text, then rebuilds the rows so the widgets
     * show the restored value.
     */
    private void resetToDefault(String id, String defaultEntry)
    {
        for(int i = 0; i < this.selectedIds.size(); i++)
        {
            if(this.getEntryId(this.selectedIds.get(i)).equalsIgnoreCase(id))
            {
                this.selectedIds.set(i, defaultEntry);
            }
        }

        this.refreshSelectedList();
    }

    /**
     * Keyed by lower-cased id. If the defaults repeat an id, the later entry overwrites the
     * earlier one.
     */
    private HashMap<String, String> getDefaultEntries()
    {
        HashMap<String, String> entriesById = new HashMap<>();
        for(String defaultEntry : this.entry.getDefaultIdList())
        {
            entriesById.put(this.getEntryId(defaultEntry).toLowerCase(Locale.ROOT), defaultEntry);
        }
        return entriesById;
    }

    private List<String> getShownSelectedEntries()
    {
        List<String> shownEntries = new ArrayList<>();
        for(String selectedEntry : this.selectedIds)
        {
            // The search filters the selected list only in fixed mode. In picker mode the search
            // box drives the available list instead.
            if(this.isFixedList() && !this.matchesSearch(this.getEntryId(selectedEntry)))
            {
                continue;
            }
            shownEntries.add(selectedEntry);
        }
        if(this.showsVariants())
        {
            // Sorting happens on the shown copy, so selectedIds keeps its stored order.
            shownEntries.sort(Comparator.comparing(selectedEntry -> this.getSortName(this.getEntryId(selectedEntry))));
        }
        return shownEntries;
    }

    /**
     * The search text is stripped and lower-cased. The id is matched as given and the display name
     * lower-cased. An empty search matches everything, because every string contains "".
     */
    private boolean matchesSearch(String id)
    {
        String searchText = this.search.strip().toLowerCase(Locale.ROOT);
        return id.toLowerCase(Locale.ROOT).contains(searchText) || this.getName(id).toLowerCase(Locale.ROOT).contains(searchText);
    }

    private String getSortName(String id)
    {
        // Ids without a display name sort by the id itself.
        if(this.getName(id).isEmpty())
        {
            return id.toLowerCase(Locale.ROOT);
        }
        return this.getName(id).toLowerCase(Locale.ROOT);
    }

    /**
     * The first matching kind wins, so a map entry never gets a chat-colour or amount widget. Null
     * means the row has no value widget.
     */
    private AbstractWidget createValueWidget(String id, String selectedEntry)
    {
        if(this.entry instanceof DuskConfigCustomFileEntry fileEntry && fileEntry.isIdMap())
        {
            return this.createMapValuesButton(fileEntry, id, selectedEntry);
        }
        if(this.entry.hasChatColourValues())
        {
            return this.createChatColourButton(id, selectedEntry);
        }
        if(this.entry.hasIdNumbers())
        {
            return this.createAmountBox(id, selectedEntry);
        }
        if(this.entry.hasIdPositions())
        {
            return this.createPositionButton(id, selectedEntry);
        }
        if(this.entry.hasIdColours())
        {
            return this.createIdColourButton(id, selectedEntry);
        }
        return null;
    }

    private Button createIdColourButton(String id, String selectedEntry)
    {
        int colour = this.getIdColour(selectedEntry);
        Component title = Component.literal(this.getDisplayName(id));
        // Opens the colour picker with this screen as parent. The picked colour is stored back as
        // "id=" plus its RGB parts text.
        Button colourButton = new DuskConfigButton(0, 0, 40, 20, Component.literal("■■■").withStyle(style -> style.withColor(colour)), button -> this.minecraft.gui.setScreen(new DuskConfigColourScreen(this, title, colour, pickedColour -> this.setIdPart(id, ColourFunctions.getRgbPartsText(pickedColour)))));
        colourButton.setTooltip(Tooltip.create(Component.literal(ColourFunctions.getRgbString(colour).replace(",", ", "))));
        return colourButton;
    }

    private int getIdColour(String selectedEntry)
    {
        int colour = ColourFunctions.getRgbColourFromParts(DuskConfigEntry.getPositionText(selectedEntry));
        // A result of -1 is shown as 0xFFFFFF instead.
        return colour == -1 ? 0xFFFFFF : colour;
    }

    private Button createPositionButton(String id, String selectedEntry)
    {
        String positionText = DuskConfigEntry.getPositionText(selectedEntry);
        Component title = Component.literal(this.getDisplayName(id));
        // positionText is captured when the button is created. The callback writes the new text
        // back as "id=" plus that text.
        return new DuskConfigButton(0, 0, 40, 20, Component.translatable("selectWorld.edit"), button -> this.minecraft.gui.setScreen(new DuskConfigPositionScreen(this, title, this.entry.bounds, positionText, newPositionText -> this.setIdPart(id, newPositionText))));
    }

    private Component getPositionLabel(String selectedEntry)
    {
        return DuskConfigPositionScreen.getPositionLabel(this.entry.bounds, DuskConfigEntry.getPositionText(selectedEntry));
    }

    /**
     * Replaces only the first entry with a matching id and rebuilds the whole string from the
     * given id, dropping any other text the old entry had.
     */
    private void setIdPart(String id, String partText)
    {
        for(int i = 0; i < this.selectedIds.size(); i++)
        {
            if(this.getEntryId(this.selectedIds.get(i)).equalsIgnoreCase(id))
            {
                this.selectedIds.set(i, id + "=" + partText);
                return;
            }
        }
    }

    private Button createChatColourButton(String id, String selectedEntry)
    {
        int colourId = this.getChatColourId(selectedEntry);
        Component title = Component.literal(this.getDisplayName(id));
        return new DuskConfigButton(0, 0, 80, 20, DuskConfigChatColourScreen.getColourLabel(colourId), button -> this.minecraft.gui.setScreen(new DuskConfigChatColourScreen(this, title, colourId, pickedColourId -> this.setAmount(id, String.valueOf(pickedColourId)))));
    }

    /**
     * Any text that does not parse as an integer falls back to whiteChatColourId.
     */
    private int getChatColourId(String selectedEntry)
    {
        try
        {
            return Integer.parseInt(this.getAmountText(selectedEntry));
        }
        catch(NumberFormatException ignored)
        {
        }
        return whiteChatColourId;
    }

    private Button createMapValuesButton(DuskConfigCustomFileEntry fileEntry, String key, String selectedEntry)
    {
        // Builds a value entry from the text after ";". Its callback writes changes back as
        // "key;values".
        DuskConfigValueEntry valueEntry = fileEntry.getMapValueEntry(this.getDisplayName(key), this.getMapValues(selectedEntry), values -> this.setMapValues(key, values));
        // Opens a nested registry screen on that value entry, with this screen as its parent.
        return new DuskConfigButton(0, 0, 80, 20, this.getMapValuesLabel(valueEntry), button -> this.minecraft.gui.setScreen(new DuskConfigRegistryScreen(this, valueEntry)));
    }

    private Component getMapValuesLabel(DuskConfigValueEntry valueEntry)
    {
        // An empty list shows "none", a single-choice entry shows the one chosen name, and
        // anything else shows a count label.
        List<String> values = valueEntry.getIdList();
        if(values.isEmpty())
        {
            return Component.translatable("gui.none").withStyle(ChatFormatting.GRAY);
        }
        if(valueEntry.single)
        {
            return Component.literal(DuskConfigRegistryIds.getName(valueEntry.registry, IdAmount.getId(values.get(0))));
        }
        return DuskConfigRegistryIds.getAmountLabel(valueEntry.registry, values.size());
    }

    private String getMapValues(String selectedEntry)
    {
        return StringFunctions.getTextAfter(selectedEntry, ";");
    }

    private void setMapValues(String key, String values)
    {
        for(int i = 0; i < this.selectedIds.size(); i++)
        {
            if(this.getEntryId(this.selectedIds.get(i)).equalsIgnoreCase(key))
            {
                this.selectedIds.set(i, key + ";" + values);
                return;
            }
        }
    }

    private String getDisplayName(String id)
    {
        return this.getName(id).isEmpty() ? id : this.getName(id);
    }

    private EditBox createAmountBox(String id, String selectedEntry)
    {
        // The hint and tooltip depend on the entry kind: weights get a fitted hint and are
        // registered for the share tooltips.
        EditBox amountBox = new EditBox(this.font, 0, 0, 44, 20, this.getAmountBoxLabel());
        amountBox.setValue(this.getAmountText(selectedEntry));
        if(this.entry.weights)
        {
            amountBox.setHint(this.getHintThatFits(amountBox, this.getAmountBoxLabel()));
            this.weightBoxes.put(id, amountBox);
        }
        else if(this.entry.hasLevelDurationValues())
        {
            amountBox.setTooltip(Tooltip.create(this.getAmountBoxLabel()));
        }
        // Invalid text only recolours the box and is never stored, so selectedIds keeps the last
        // valid amount. Valid text is stored stripped, and the weight shares are recomputed.
        amountBox.setResponder(text ->
        {
            if(!this.isValidAmountBoxText(text.strip()))
            {
                amountBox.setTextColor(0xFFFF0000);
                return;
            }
            amountBox.setTextColor(0xFFE0E0E0);
            this.setAmount(id, text.strip());
            this.refreshWeightTooltips();
        });
        return amountBox;
    }

    private String getAmountText(String selectedEntry)
    {
        // For value entries the text after the last "=" is used. For example, "mod:thing=2.5"
        // gives "2.5", and an entry with no "=" gives "1".
        if(this.entry.idValues)
        {
            if(!selectedEntry.contains("="))
            {
                return "1";
            }
            return StringFunctions.getTextAfterLast(selectedEntry, "=").strip();
        }
        return new IdAmount(selectedEntry).getAmountText();
    }

    private Component getHintThatFits(EditBox editBox, Component hint)
    {
        // Cuts the hint to the box's inner width so it is not drawn past the edge.
        String fittedHint = DuskConfigRow.fitLabel(this.font, hint.getString(), editBox.getInnerWidth());
        return Component.literal(fittedHint).withStyle(hint.getStyle());
    }

    private Component getAmountBoxLabel()
    {
        if(this.entry.weights)
        {
            return Component.translatable("collective.collective.gui.weight");
        }
        if(this.entry.hasLevelDurationValues())
        {
            return Component.translatable("collective.collective.gui.levelseconds");
        }
        if(this.entry.idValues)
        {
            return Component.translatable("collective.collective.gui.value");
        }
        return Component.translatable("collective.collective.gui.amount");
    }

    private boolean isValidAmountBoxText(String text)
    {
        if(this.entry.weights)
        {
            return IdAmount.isValidWeightText(text);
        }
        if(this.entry.hasLevelDurationValues())
        {
            // Accepts one or two groups of up to nine digits separated by ":", for example "5" or
            // "2:30".
            return text.matches("\\d{1,9}(:\\d{1,9})?");
        }
        if(this.entry.idValues)
        {
            // Accepts an optional minus sign and an optional fraction, for example "-3.25". Each
            // part is limited to nine digits.
            return text.matches("-?\\d{1,9}(\\.\\d{1,9})?");
        }
        return IdAmount.isValidAmountText(text);
    }

    private void refreshWeightTooltips()
    {
        if(this.weightBoxes.isEmpty())
        {
            return;
        }

        // Sums the maximum of every selected entry, including entries the search may be hiding.
        int totalWeight = 0;
        for(String selectedEntry : this.selectedIds)
        {
            totalWeight += new IdAmount(selectedEntry).maximum;
        }

        for(String selectedEntry : this.selectedIds)
        {
            EditBox weightBox = this.weightBoxes.get(this.getEntryId(selectedEntry));
            if(weightBox == null)
            {
                continue;
            }

            // Each box shows its entry's percentage of the total. For example, weights 3 and 1
            // give a total of 4, so the tooltips read 75.0 and 25.0. A total of 0 leaves every
            // share at 0.0 and avoids dividing by zero.
            double share = 0.0D;
            if(totalWeight > 0)
            {
                share = (new IdAmount(selectedEntry).maximum * 100.0D) / totalWeight;
            }
            weightBox.setTooltip(Tooltip.create(Component.translatable("collective.collective.gui.weightshare", String.format(Locale.ROOT, "%.1f", share))));
        }
    }

    private void setAmount(String id, String amountText)
    {
        for(int i = 0; i < this.selectedIds.size(); i++)
        {
            if(this.getEntryId(this.selectedIds.get(i)).equalsIgnoreCase(id))
            {
                // Only the first matching entry changes. The reset button is updated in place
                // because the rows are not rebuilt while the player types.
                this.selectedIds.set(i, this.getAmountEntry(id, amountText));
                this.updateResetButton(id);
                return;
            }
        }
    }

    private String getAmountEntry(String id, String amountText)
    {
        // Value entries keep the raw text. Other entries go through IdAmount so the stored form
        // follows its own format.
        if(this.entry.idValues)
        {
            return id + "=" + amountText;
        }
        return new IdAmount(id + "=" + amountText).toEntry();
    }

    /**
     * The order of checks matters. Map keys come before ";", part-value entries use the position
     * parser, entries without numbers are the id as is, and numbered entries go through IdAmount.
     */
    private String getEntryId(String selectedEntry)
    {
        if(this.entry.isIdMap())
        {
            return StringFunctions.getTextBefore(selectedEntry, ";").strip();
        }
        if(this.entry.hasIdPartValues())
        {
            return DuskConfigEntry.getPositionEntryId(selectedEntry);
        }
        if(!this.entry.hasIdNumbers())
        {
            return selectedEntry;
        }
        return IdAmount.getId(selectedEntry);
    }

    private void refreshAvailableList()
    {
        if(this.availableList == null)
        {
            return;
        }

        // Shows the suggestions unless "show all" is on. A fresh list is built each time, so
        // sorting never reorders the source lists.
        List<String> shownIds = new ArrayList<>(this.suggestedIds);
        if(this.showAll)
        {
            shownIds = new ArrayList<>(this.registryIds);
        }
        if(this.showsVariants())
        {
            shownIds.sort(Comparator.comparing(this::getSortName));
        }

        Set<String> selectedEntryIds = this.getSelectedEntryIds();
        List<DuskConfigIdRow> availableRows = new ArrayList<>();

        for(String id : shownIds)
        {
            // Hides ids already selected, compared in lower case, and ids that fail the search.
            if(!selectedEntryIds.contains(id.toLowerCase(Locale.ROOT)) && this.matchesSearch(id))
            {
                availableRows.add(new DuskConfigIdRow(this.getIcon(id), this.getModIcon(id), this.getEffectSprite(id), this.getName(id), id, 0xFFFFFFFF, Component.literal("+").withStyle(ChatFormatting.GREEN), button -> this.addId(id)));
            }
        }

        this.availableList.setRows(availableRows);
    }

    private Set<String> getSelectedEntryIds()
    {
        Set<String> selectedEntryIds = new HashSet<>();
        for(String selectedEntry : this.selectedIds)
        {
            selectedEntryIds.add(this.getEntryId(selectedEntry).toLowerCase(Locale.ROOT));
        }
        return selectedEntryIds;
    }

    private boolean isSelected(String id)
    {
        // The argument is reduced to its id first, so both bare ids and full entry strings can be
        // checked.
        String comparedId = this.getEntryId(id);
        for(String selectedEntry : this.selectedIds)
        {
            if(this.getEntryId(selectedEntry).equalsIgnoreCase(comparedId))
            {
                return true;
            }
        }
        return false;
    }

    private boolean isLoaded(String id)
    {
        // Compares the id, or its main entity id for variants, against every registry id with
        // ConfigFunctions.isInIdList. The result is cached, so the scan runs once per id.
        return this.loadedIds.computeIfAbsent(id, loadedId ->
        {
            String checkedId = this.getMainEntityIdIfVariant(loadedId);
            for(String registryId : this.registryIds)
            {
                if(ConfigFunctions.isInIdList(checkedId, registryId))
                {
                    return true;
                }
            }
            return false;
        });
    }

    private String getMainEntityIdIfVariant(String id)
    {
        if(!this.showsVariants())
        {
            return id;
        }

        String mainEntityId = DuskConfigRegistryIds.getMainEntityId(this.entry.registry, id);
        // Falls back to the id itself when no main entity id is found.
        return mainEntityId == null ? id : mainEntityId;
    }

    private ItemStack getIcon(String id)
    {
        if(this.showsVariants())
        {
            // showsVariants is fixed for the life of the screen, so both branches can share one
            // cache.
            return this.icons.computeIfAbsent(id, iconId -> DuskConfigRegistryIds.getIconWithVariants(this.entry.registry, iconId));
        }
        return this.icons.computeIfAbsent(id, iconId -> DuskConfigRegistryIds.getIcon(this.entry.registry, iconId));
    }

    private DuskConfigModIcons getModIcon(String id)
    {
        // Mod icons exist only for the "mod" registry. Other rows get null.
        if(!this.entry.registry.equals("mod"))
        {
            return null;
        }
        return DuskConfigModIcons.getIcon(id);
    }

    private Identifier getEffectSprite(String id)
    {
        return DuskConfigRegistryIds.getEffectSprite(this.entry.registry, id);
    }

    private String getName(String id)
    {
        if(this.showsVariants())
        {
            return this.names.computeIfAbsent(id, nameId -> DuskConfigRegistryIds.getNameWithVariants(this.entry.registry, nameId));
        }
        return this.names.computeIfAbsent(id, nameId -> DuskConfigRegistryIds.getName(this.entry.registry, nameId));
    }

    private void addId(String id)
    {
        // Empty ids and ids already selected are ignored.
        if(!id.isEmpty() && !this.isSelected(id))
        {
            if(this.entry.single)
            {
                // A single-choice entry rejects patterns containing "*" and clears the list, so it
                // holds at most one id.
                if(id.contains("*"))
                {
                    return;
                }

                this.selectedIds.clear();
            }
            
            // New entries get the default value for their kind, for example "id=15" for chat
            // colours or "key;" for a map with no values yet.
            if(this.entry.isIdMap())
            {
                this.selectedIds.add(id + ";");
            }
            else if(this.entry.hasChatColourValues())
            {
                this.selectedIds.add(id + "=" + whiteChatColourId);
            }
            else if(this.entry.hasIdNumbers())
            {
                this.selectedIds.add(new IdAmount(id).toEntry());
            }
            else if(this.entry.hasIdPositions())
            {
                this.selectedIds.add(id + "=" + this.entry.getDefaultPositionText());
            }
            else if(this.entry.hasIdColours())
            {
                this.selectedIds.add(id + "=" + ColourFunctions.getRgbPartsText(0xFFFFFF));
            }
            else
            {
                this.selectedIds.add(id);
            }
            this.refreshLists();
        }
    }

    private Component getRemoveLabel(String id)
    {
        if(id.equals(this.pendingRemovalId))
        {
            return Component.literal("✔").withStyle(ChatFormatting.RED);
        }

        return Component.literal("-").withStyle(ChatFormatting.RED);
    }

    /**
     * Removal takes two presses. The first marks the id and turns its label into a check mark, and
     * a second press on the same id removes it.
     */
    private void pressRemove(String id)
    {
        if(id.equals(this.pendingRemovalId))
        {
            this.pendingRemovalId = null;
            this.removeId(id);
            return;
        }

        this.pendingRemovalId = id;
        this.refreshSelectedList();
    }

    private void removeId(String id)
    {
        // Removes every entry with this id, ignoring case, then rebuilds both lists so the id
        // reappears among the available ones.
        this.selectedIds.removeIf(selectedEntry -> this.getEntryId(selectedEntry).equalsIgnoreCase(id));
        this.refreshLists();
    }

    @Override
    public boolean mouseClicked(@NotNull MouseButtonEvent mouseButtonEvent, boolean doubleClick)
    {
        // Saved before dispatch so that a click which confirmed or changed the pending removal can
        // be told apart from one that left it untouched.
        String pendingBeforeClick = this.pendingRemovalId;
        boolean handled;
        // Button 3 over the search box clears it. The responder then refreshes the searched list.
        if(mouseButtonEvent.button() == 3 && this.searchBox.isMouseOver(mouseButtonEvent.x(), mouseButtonEvent.y()))
        {
            this.searchBox.setValue("");
            handled = true;
        }
        else
        {
            handled = super.mouseClicked(mouseButtonEvent, doubleClick);
        }

        // Any click that did not confirm the pending removal cancels it
        if(pendingBeforeClick != null && pendingBeforeClick.equals(this.pendingRemovalId))
        {
            this.pendingRemovalId = null;
            this.refreshSelectedList();
        }

        return handled;
    }

    @Override
    public void onClose()
    {
        // Returns without writing, so any edits not confirmed with Done are lost.
        this.minecraft.gui.setScreen(this.parent);
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor guiGraphics)
    {
        super.extractRenderState(guiGraphics);
        // The lists were added with addWidget, which does not render them, so they are drawn here
        // after the base screen.
        this.selectedList.extractRenderState(guiGraphics);
        if(this.availableList != null)
        {
            this.availableList.extractRenderState(guiGraphics);
        }
        guiGraphics.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);
        guiGraphics.text(this.font, Component.translatable("pack.selected.title").append(" (" + this.selectedIds.size() + ")"), 12, 34 + 6, 0xFFA0A0A0);
        // The notices below apply only to registries that need a world.
        if(!DuskConfigRegistryIds.needsWorld(this.entry.registry))
        {
            return;
        }
        // An empty registry means there is nothing to pick, so a wrapped notice takes the place of
        // the available column.
        if(this.registryIds.isEmpty())
        {
            this.extractWorldNeededNotice(guiGraphics);
        }
        else if(this.minecraft.level == null && DuskConfigRegistryIds.worldCreationRegistries == null)
        {
            // With no level loaded and no world-creation registries available, a small notice is
            // drawn at 0.75 scale between the title and the search row.
            guiGraphics.pose().pushMatrix();
            guiGraphics.pose().translate(this.width / 2.0F, 23.0F);
            guiGraphics.pose().scale(0.75F, 0.75F);
            guiGraphics.centeredText(this.font, this.getOutOfWorldNotice(), 0, 0, 0xFFFFAA00);
            guiGraphics.pose().popMatrix();
        }
    }

    private Component getOutOfWorldNotice()
    {
        // Built-in registries ask for a world, and others say the list comes from a cache.
        if(DuskConfigRegistryIds.isBuiltInRegistry(this.entry.registry))
        {
            return Component.translatable("collective.collective.gui.worldneeded");
        }
        return Component.translatable("collective.collective.gui.cachedlist");
    }

    private void extractWorldNeededNotice(GuiGraphicsExtractor guiGraphics)
    {
        int noticeX = this.width / 2 + 15;
        int noticeY = 70;
        int noticeWidth = this.width / 2 - 35;

        // Wraps the notice to the column width and advances by the line height plus 2 for each
        // line.
        for(FormattedCharSequence noticeLine : this.font.split(Component.translatable("collective.collective.gui.worldneeded"), noticeWidth))
        {
            guiGraphics.text(this.font, noticeLine, noticeX, noticeY, 0xFFA0A0A0);
            noticeY += this.font.lineHeight + 2;
        }
    }

}
