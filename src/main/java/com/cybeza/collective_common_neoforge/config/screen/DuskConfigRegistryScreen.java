/*
 * Lets the player edit one config entry's list of ids by moving ids between a selected list on the
 * left and an available list on the right, or, for fixed lists, by editing values on a single
 * full-width list. Edits happen on the working copy selectedIds; every change rebuilds rows
 * through refreshSelectedList and refreshAvailableList. The value widget in each row (amount box,
 * colour, chat colour, position or nested map screen) writes back into selectedIds by matching the
 * entry id case-insensitively. Only Done copies selectedIds into the entry; closing returns to the
 * parent screen without writing anything.
 */
package com.cybeza.collective_common_neoforge.config.screen;

import com.cybeza.collective_common_neoforge.config.DuskConfigCustomFileEntry;
import com.cybeza.collective_common_neoforge.config.DuskConfigEntry;
import com.cybeza.collective_common_neoforge.config.DuskConfigValueEntry;
import com.cybeza.collective_common_neoforge.functions.ColourFunctions;
import com.cybeza.collective_common_neoforge.functions.ConfigFunctions;
import com.cybeza.collective_common_neoforge.functions.StringFunctions;
import com.cybeza.collective_common_neoforge.objects.IdAmount;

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
    /** Chat colour id used for new entries and when a stored colour id can't be parsed. */
    private static final int whiteChatColourId = 15;

    private final Screen parent;
    private final DuskConfigEntry entry;
    private final List<String> selectedIds = new ArrayList<>();
    private final List<String> initialIds;
    private final List<String> registryIds;
    private final List<String> suggestedIds;
    private final HashMap<String, ItemStack> icons = new HashMap<>();
    private final HashMap<String, String> names = new HashMap<>();
    private final HashMap<String, Boolean> loadedIds = new HashMap<>();
    private final HashMap<String, EditBox> weightBoxes = new HashMap<>();
    private final HashMap<String, String> defaultEntries;
    private final HashMap<String, Button> resetButtons = new HashMap<>();
    private DuskConfigIdList selectedList;
    private DuskConfigIdList availableList;
    private EditBox searchBox;
    private boolean showAll;
    private String pendingRemovalId = null;
    private String search = "";

    /**
     * Copies the entry's ids, dropping later ones whose entry id matches an earlier one
     * case-insensitively, and snapshots them in initialIds to detect unsaved changes. entry is
     * assigned before the loop because isSelected reads its format through getEntryId.
     */
    public DuskConfigRegistryScreen(Screen parent, DuskConfigEntry entry)
    {
        super(Component.literal(entry.getDisplayName()));
        this.parent = parent;
        this.entry = entry;
        for (String id : entry.getIdList())
        {
            if (!isSelected(id))
            {
                selectedIds.add(id);
            }
        }
        this.initialIds = new ArrayList<>(selectedIds);
        this.registryIds = getAllIds();
        this.suggestedIds = getSuggestedIds();
        this.defaultEntries = getDefaultEntries();
        // With no suggestions the screen starts on the full registry list, and the filter button
        // is disabled, so the empty suggestion view cannot be reached.
        this.showAll = suggestedIds.isEmpty();
    }

    /**
     * Adds variant ids that the registry list lacks, so variants can also be picked and are
     * checked by isLoaded.
     */
    private List<String> getAllIds()
    {
        List<String> allIds = DuskConfigRegistryIds.getIds(entry.registry);
        for (String variantId : entry.getVariantIds())
        {
            if (!allIds.contains(variantId)) allIds.add(variantId);
        }
        return allIds;
    }

    private List<String> getSuggestedIds()
    {
        if (hasVariantList()) return new ArrayList<>(entry.getVariantIds());
        return DuskConfigRegistryIds.getSuggestedIds(entry.registry, entry.filter);
    }

    private boolean hasVariantList()
    {
        return !entry.getVariantIds().isEmpty();
    }

    /**
     * A fixed list only edits values of ids already present; it has no available list, no add and
     * no remove buttons.
     */
    private boolean isFixedList()
    {
        return entry.isFixedList() && (entry.hasIdNumbers() || entry.hasChatColourValues() || entry.isIdMap());
    }

    private boolean showsVariants()
    {
        return hasVariantList() || isFixedList();
    }

    /**
     * Runs again whenever the screen is re-initialised, so the init helpers keep scroll positions
     * of existing lists and restore the search text.
     */
    @Override
    protected void init()
    {
        super.init();
        if (isFixedList()) initFixedList();
        else initPickerLists();
        addCancelButton(width / 2 - 154, height - 28);
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button ->
        {
            entry.setIdList(selectedIds);
            onClose();
        }).pos(width / 2 + 4, height - 28).size(150, 20).build());
    }

    /**
     * Two lists each half the width minus margins. A non-null selectedList means a re-init, so old
     * scroll amounts are read before new lists replace them and reapplied after refreshLists fills
     * the rows.
     */
    private void initPickerLists()
    {
        int listWidth = width / 2 - 15;
        int listHeight = height - 122;
        double selectedScroll = 0;
        double availableScroll = 0;
        if (selectedList != null)
        {
            selectedScroll = selectedList.scrollAmount();
            availableScroll = availableList.scrollAmount();
        }
        selectedList = addWidget(new DuskConfigIdList(minecraft, 10, 58, listWidth, listHeight, getSelectedRowHeight()));
        availableList = addWidget(new DuskConfigIdList(minecraft, width / 2 + 5, 58, listWidth, listHeight));
        int searchWidth = listWidth;
        // The search box is shortened by 84 to fit the 80-wide filter button plus a 4-pixel gap;
        // with width 400, listWidth is 185, the search box spans 205 to 306 and the button 310 to
        // 390, ending where the list ends.
        if (!entry.filter.isEmpty() || hasVariantList())
        {
            searchWidth = listWidth - 84;
            addFilterButton(width / 2 + 5 + searchWidth + 4);
        }
        addSearchBox(width / 2 + 5, searchWidth, availableList);
        if (!entry.registry.equals("mod")) addPatternRow(listWidth);
        refreshLists();
        selectedList.setScrollAmount(selectedScroll);
        availableList.setScrollAmount(availableScroll);
    }

    /**
     * Only the selected list exists here, so availableList stays null and refreshAvailableList
     * does nothing.
     */
    private void initFixedList()
    {
        int listWidth = width - 20;
        int listHeight = height - 98;
        double selectedScroll = 0;
        if (selectedList != null) selectedScroll = selectedList.scrollAmount();
        selectedList = addWidget(new DuskConfigIdList(minecraft, 10, 58, listWidth, listHeight, getSelectedRowHeight()));
        addSearchBox(width - 210, 200, selectedList);
        refreshLists();
        selectedList.setScrollAmount(selectedScroll);
    }

    /**
     * Taller rows leave space for the two detail lines of bounded positions.
     */
    private int getSelectedRowHeight()
    {
        if (entry.hasIdPositions() && entry.bounds) return 32;
        return 24;
    }

    /**
     * The responder refreshes only the list the box searches, and resets its scroll since the
     * earlier offset may exceed the shorter filtered list.
     */
    private void addSearchBox(int x, int width, DuskConfigIdList searchedList)
    {
        searchBox = addRenderableWidget(new EditBox(font, x, 34, width, 20, Component.translatable("gui.recipebook.search_hint")));
        searchBox.setHint(Component.translatable("gui.recipebook.search_hint").withStyle(ChatFormatting.DARK_GRAY));
        searchBox.setValue(search);
        searchBox.setResponder(text ->
        {
            search = text;
            if (searchedList == selectedList) refreshSelectedList();
            else refreshAvailableList();
            searchedList.setScrollAmount(0);
        });
    }

    /**
     * List equality is order-sensitive, so a remove and re-add of the same id still counts as a
     * change because it moves to the end.
     */
    @Override
    protected boolean hasUnsavedChanges()
    {
        return !selectedIds.equals(initialIds);
    }

    /**
     * Free-text input for ids or patterns that the lists don't offer; the text is stripped, and
     * empty or already selected ids are ignored by addId.
     */
    private void addPatternRow(int listWidth)
    {
        EditBox patternBox = addRenderableWidget(new EditBox(font, 10, height - 54, listWidth - 65, 20, Component.translatable("collective.collective.gui.idpattern")));
        patternBox.setMaxLength(Integer.MAX_VALUE);
        patternBox.setHint(getHintThatFits(patternBox, Component.translatable("collective.collective.gui.idpattern").withStyle(ChatFormatting.DARK_GRAY)));
        addRenderableWidget(new DuskConfigButton(listWidth - 50, height - 54, 60, 20, Component.translatable("collective.collective.gui.add"), button ->
        {
            addId(patternBox.getValue().strip());
            patternBox.setValue("");
        }));
    }

    private void addFilterButton(int x)
    {
        Button filterButton = addRenderableWidget(new DuskConfigButton(x, 34, 80, 20, getFilterLabel(), this::toggleFilter, this::toggleFilter));
        if (suggestedIds.isEmpty())
        {
            filterButton.active = false;
            filterButton.setTooltip(Tooltip.create(Component.translatable("collective.collective.gui.worldneeded")));
        }
    }

    /**
     * Switches between the suggested and full lists, rebuilding only the available side.
     */
    private void toggleFilter(Button button)
    {
        showAll = !showAll;
        button.setMessage(getFilterLabel());
        refreshAvailableList();
        availableList.setScrollAmount(0);
    }

    private Component getFilterLabel()
    {
        if (showAll) return DuskConfigRegistryIds.getAllLabel(entry.registry);
        else if (hasVariantList()) return DuskConfigRegistryIds.getSuggestedLabel();
        else return DuskConfigRegistryIds.getFilterLabel(entry.filter);
    }

    private void refreshLists()
    {
        refreshSelectedList();
        refreshAvailableList();
    }

    /**
     * Both maps are cleared because createValueWidget and createResetButton fill them again for
     * the rows being built; rows hidden by the search get no entries. Ids not found in the
     * registry are drawn grey instead of white.
     */
    private void refreshSelectedList()
    {
        weightBoxes.clear();
        resetButtons.clear();
        List<DuskConfigIdRow> selectedRows = new ArrayList<>();
        for (String selectedEntry : getShownSelectedEntries())
        {
            String id = getEntryId(selectedEntry);
            int colour = 0xFF808080;
            if (isLoaded(id)) colour = 0xFFFFFFFF;
            AbstractWidget valueWidget = createValueWidget(id, selectedEntry);
            Button resetButton = createResetButton(id, selectedEntry);
            DuskConfigIdRow selectedRow;
            // Fixed-list rows are built without a remove button.
            if (isFixedList()) selectedRow = new DuskConfigIdRow(getIcon(id), getModIcon(id), getEffectSprite(id), getName(id), id, colour, valueWidget, resetButton);
            else selectedRow = new DuskConfigIdRow(getIcon(id), getModIcon(id), getEffectSprite(id), getName(id), id, colour, getRemoveLabel(id), button -> pressRemove(id), valueWidget, resetButton);
            if (entry.hasIdPositions()) selectedRow.setDetailLines(DuskConfigPositionScreen.getPositionLines(entry.bounds, DuskConfigEntry.getPositionText(selectedEntry)));
            selectedRows.add(selectedRow);
        }
        selectedList.setRows(selectedRows);
        refreshWeightTooltips();
    }

    /**
     * Returns null when the id has no default entry, so the row shows no reset button; otherwise
     * the button is enabled only while the current entry differs from the default.
     */
    private Button createResetButton(String id, String selectedEntry)
    {
        String defaultEntry = defaultEntries.get(id.toLowerCase(Locale.ROOT));
        if (defaultEntry == null) return null;
        Button resetButton = new DuskConfigButton(0, 0, 40, 20, Component.translatable("controls.reset").withStyle(ChatFormatting.RED), button -> resetToDefault(id, defaultEntry));
        resetButton.setTooltip(Tooltip.create(Component.translatable("collective.collective.message.configdefault", getDefaultValueText(defaultEntry))));
        resetButton.active = !isDefaultEntry(selectedEntry, defaultEntry);
        resetButtons.put(id.toLowerCase(Locale.ROOT), resetButton);
        return resetButton;
    }

    /**
     * Ignores spaces and case, so "minecraft:cow = 5" equals "minecraft:cow=5".
     */
    private boolean isDefaultEntry(String selectedEntry, String defaultEntry)
    {
        return selectedEntry.replace(" ", "").equalsIgnoreCase(defaultEntry.replace(" ", ""));
    }

    /**
     * Called after an amount edit so the reset button's active state follows the new value without
     * rebuilding rows.
     */
    private void updateResetButton(String id)
    {
        Button resetButton = resetButtons.get(id.toLowerCase(Locale.ROOT));
        if (resetButton == null) return;
        String defaultEntry = defaultEntries.get(id.toLowerCase(Locale.ROOT));
        for (String selectedEntry : selectedIds)
        {
            if (getEntryId(selectedEntry).equalsIgnoreCase(id))
            {
                resetButton.active = !isDefaultEntry(selectedEntry, defaultEntry);
            }
        }
    }

    private String getDefaultValueText(String defaultEntry)
    {
        if (entry.isIdMap()) return getMapValues(defaultEntry);
        if (entry.hasIdPositions()) return getPositionLabel(defaultEntry).getString();
        if (entry.hasIdColours()) return ColourFunctions.getRgbString(getIdColour(defaultEntry)).replace(",", ", ");
        return getAmountText(defaultEntry);
    }

    /**
     * Replaces the whole entry with the default text, then rebuilds rows so value widgets show the
     * restored value.
     */
    private void resetToDefault(String id, String defaultEntry)
    {
        for (int i = 0; i < selectedIds.size(); i++)
        {
            if (getEntryId(selectedIds.get(i)).equalsIgnoreCase(id)) selectedIds.set(i, defaultEntry);
        }
        refreshSelectedList();
    }

    /**
     * Keys are lower-cased entry ids, matching the lookups in createResetButton and
     * updateResetButton.
     */
    private HashMap<String, String> getDefaultEntries()
    {
        HashMap<String, String> entriesById = new HashMap<>();
        for (String defaultEntry : entry.getDefaultIdList()) entriesById.put(getEntryId(defaultEntry).toLowerCase(Locale.ROOT), defaultEntry);
        return entriesById;
    }

    /**
     * The search filters this list only in fixed mode; in picker mode the search box belongs to
     * the available list. Entries are sorted by display name when variants are shown.
     */
    private List<String> getShownSelectedEntries()
    {
        List<String> shownEntries = new ArrayList<>();
        for (String selectedEntry : selectedIds)
        {
            if (isFixedList() && !matchesSearch(getEntryId(selectedEntry))) continue;
            shownEntries.add(selectedEntry);
        }
        if (showsVariants()) shownEntries.sort(Comparator.comparing(selectedEntry -> getSortName(getEntryId(selectedEntry))));
        return shownEntries;
    }

    /**
     * An empty search matches every id because every string contains the empty string.
     */
    private boolean matchesSearch(String id)
    {
        String searchText = search.strip().toLowerCase(Locale.ROOT);
        return id.toLowerCase(Locale.ROOT).contains(searchText) || getName(id).toLowerCase(Locale.ROOT).contains(searchText);
    }

    private String getSortName(String id)
    {
        if (getName(id).isEmpty()) return id.toLowerCase(Locale.ROOT);
        return getName(id).toLowerCase(Locale.ROOT);
    }

    /**
     * The first matching format wins, in the same order addId uses to pick a default value.
     */
    private AbstractWidget createValueWidget(String id, String selectedEntry)
    {
        if (entry instanceof DuskConfigCustomFileEntry fileEntry && fileEntry.isIdMap()) return createMapValuesButton(fileEntry, id, selectedEntry);
        if (entry.hasChatColourValues()) return createChatColourButton(id, selectedEntry);
        if (entry.hasIdNumbers()) return createAmountBox(id, selectedEntry);
        if (entry.hasIdPositions()) return createPositionButton(id, selectedEntry);
        if (entry.hasIdColours()) return createIdColourButton(id, selectedEntry);
        return null;
    }

    /**
     * The picked colour is written as id=rgb parts; the button colour is captured when the row is
     * built, so it changes once rows are rebuilt.
     */
    private Button createIdColourButton(String id, String selectedEntry)
    {
        int colour = getIdColour(selectedEntry);
        Component title = Component.literal(getDisplayName(id));
        Button colourButton = new DuskConfigButton(0, 0, 40, 20, Component.literal("■■■").withStyle(style -> style.withColor(colour)), button -> minecraft.gui.setScreen(new DuskConfigColourScreen(this, title, colour, pickedColour -> setIdPart(id, ColourFunctions.getRgbPartsText(pickedColour)))));
        colourButton.setTooltip(Tooltip.create(Component.literal(ColourFunctions.getRgbString(colour).replace(",", ", "))));
        return colourButton;
    }

    /**
     * A result of -1 from the parser is treated as unreadable and shown as white.
     */
    private int getIdColour(String selectedEntry)
    {
        int colour = ColourFunctions.getRgbColourFromParts(DuskConfigEntry.getPositionText(selectedEntry));
        if (colour == -1) return 0xFFFFFF;
        return colour;
    }

    private Button createPositionButton(String id, String selectedEntry)
    {
        String positionText = DuskConfigEntry.getPositionText(selectedEntry);
        Component title = Component.literal(getDisplayName(id));
        return new DuskConfigButton(0, 0, 40, 20, Component.translatable("selectWorld.edit"), button -> minecraft.gui.setScreen(new DuskConfigPositionScreen(this, title, entry.bounds, positionText, newPositionText -> setIdPart(id, newPositionText))));
    }

    private Component getPositionLabel(String selectedEntry)
    {
        return DuskConfigPositionScreen.getPositionLabel(entry.bounds, DuskConfigEntry.getPositionText(selectedEntry));
    }

    /**
     * Replaces only the first entry whose id matches, rebuilding it as id=partText.
     */
    private void setIdPart(String id, String partText)
    {
        for (int i = 0; i < selectedIds.size(); i++)
        {
            if (getEntryId(selectedIds.get(i)).equalsIgnoreCase(id))
            {
                selectedIds.set(i, id + "=" + partText);
                return;
            }
        }
    }

    private Button createChatColourButton(String id, String selectedEntry)
    {
        int colourId = getChatColourId(selectedEntry);
        Component title = Component.literal(getDisplayName(id));
        return new DuskConfigButton(0, 0, 80, 20, DuskConfigChatColourScreen.getColourLabel(colourId), button -> minecraft.gui.setScreen(new DuskConfigChatColourScreen(this, title, colourId, pickedColourId -> setAmount(id, String.valueOf(pickedColourId)))));
    }

    /**
     * Falls back to white when the stored value isn't a whole number.
     */
    private int getChatColourId(String selectedEntry)
    {
        try
        {
            return Integer.parseInt(getAmountText(selectedEntry));
        }
        catch (NumberFormatException ignored)
        {
            return whiteChatColourId;
        }
    }

    /**
     * Opens a nested registry screen for the key's values; its value entry calls setMapValues,
     * which stores them as "key;values".
     */
    private Button createMapValuesButton(DuskConfigCustomFileEntry fileEntry, String key, String selectedEntry)
    {
        DuskConfigValueEntry valueEntry = fileEntry.getMapValueEntry(getDisplayName(key), getMapValues(selectedEntry), values -> setMapValues(key, values));
        return new DuskConfigButton(0, 0, 80, 20, getMapValuesLabel(valueEntry), button -> minecraft.gui.setScreen(new DuskConfigRegistryScreen(this, valueEntry)));
    }

    /**
     * Shows "none" for an empty list, the single value's name for single entries, or a count label
     * otherwise.
     */
    private Component getMapValuesLabel(DuskConfigValueEntry valueEntry)
    {
        List<String> values = valueEntry.getIdList();
        if (values.isEmpty()) return Component.translatable("gui.none").withStyle(ChatFormatting.GRAY);
        if (valueEntry.single) return Component.literal(DuskConfigRegistryIds.getName(valueEntry.registry, IdAmount.getId(values.get(0))));
        return DuskConfigRegistryIds.getAmountLabel(valueEntry.registry, values.size());
    }

    private String getMapValues(String selectedEntry)
    {
        return StringFunctions.getTextAfter(selectedEntry, ";");
    }

    private void setMapValues(String key, String values)
    {
        for (int i = 0; i < selectedIds.size(); i++)
        {
            if (getEntryId(selectedIds.get(i)).equalsIgnoreCase(key))
            {
                selectedIds.set(i, key + ";" + values);
                return;
            }
        }
    }

    private String getDisplayName(String id)
    {
        if (getName(id).isEmpty()) return id;
        return getName(id);
    }

    /**
     * Weight boxes are kept in weightBoxes so their share tooltips can be updated together.
     */
    private EditBox createAmountBox(String id, String selectedEntry)
    {
        EditBox amountBox = new EditBox(font, 0, 0, 44, 20, getAmountBoxLabel());
        amountBox.setValue(getAmountText(selectedEntry));
        if (entry.weights)
        {
            amountBox.setHint(getHintThatFits(amountBox, getAmountBoxLabel()));
            weightBoxes.put(id, amountBox);
        }
        else if (entry.hasLevelDurationValues())
        {
            amountBox.setTooltip(Tooltip.create(getAmountBoxLabel()));
        }
        // Invalid text turns red and isn't stored, so selectedIds keeps the last valid value until
        // the text becomes valid again.
        amountBox.setResponder(text ->
        {
            if (!isValidAmountBoxText(text.strip()))
            {
                amountBox.setTextColor(0xFFFF0000);
                return;
            }
            amountBox.setTextColor(0xFFE0E0E0);
            setAmount(id, text.strip());
            refreshWeightTooltips();
        });
        return amountBox;
    }

    /**
     * For plain id values an entry without "=" counts as 1; text after the last "=" is the value.
     */
    private String getAmountText(String selectedEntry)
    {
        if (entry.idValues)
        {
            if (!selectedEntry.contains("=")) return "1";
            return StringFunctions.getTextAfterLast(selectedEntry, "=").strip();
        }
        return new IdAmount(selectedEntry).getAmountText();
    }

    private Component getHintThatFits(EditBox editBox, Component hint)
    {
        String fittedHint = DuskConfigRow.fitLabel(font, hint.getString(), editBox.getInnerWidth());
        return Component.literal(fittedHint).withStyle(hint.getStyle());
    }

    private Component getAmountBoxLabel()
    {
        if (entry.weights) return Component.translatable("collective.collective.gui.weight");
        if (entry.hasLevelDurationValues()) return Component.translatable("collective.collective.gui.levelseconds");
        if (entry.idValues) return Component.translatable("collective.collective.gui.value");
        return Component.translatable("collective.collective.gui.amount");
    }

    /**
     * Level-duration text is one or two groups of up to nine digits, as "5" or "2:30"; plain
     * values allow a minus sign and a decimal part. Nine digits stay below the int limit.
     */
    private boolean isValidAmountBoxText(String text)
    {
        if (entry.weights) return IdAmount.isValidWeightText(text);
        if (entry.hasLevelDurationValues()) return text.matches("\\d{1,9}(:\\d{1,9})?");
        if (entry.idValues) return text.matches("-?\\d{1,9}(\\.\\d{1,9})?");
        return IdAmount.isValidAmountText(text);
    }

    /**
     * Each weight's share is its maximum over the sum of all maxima; weights 3 and 1 give a total
     * of 4 and tooltips of 75.0% and 25.0%. A total of zero shows 0.0% for all.
     */
    private void refreshWeightTooltips()
    {
        if (weightBoxes.isEmpty()) return;
        int totalWeight = 0;
        for (String selectedEntry : selectedIds) totalWeight += new IdAmount(selectedEntry).maximum;
        for (String selectedEntry : selectedIds)
        {
            EditBox weightBox = weightBoxes.get(getEntryId(selectedEntry));
            if (weightBox == null) continue;
            double share = 0;
            if (totalWeight > 0) share = new IdAmount(selectedEntry).maximum * 100.0 / totalWeight;
            weightBox.setTooltip(Tooltip.create(Component.translatable("collective.collective.gui.weightshare", String.format(Locale.ROOT, "%.1f", share))));
        }
    }

    /**
     * Only the first matching entry is updated; the reset button is updated in place because rows
     * aren't rebuilt while typing.
     */
    private void setAmount(String id, String amountText)
    {
        for (int i = 0; i < selectedIds.size(); i++)
        {
            if (getEntryId(selectedIds.get(i)).equalsIgnoreCase(id))
            {
                selectedIds.set(i, getAmountEntry(id, amountText));
                updateResetButton(id);
                return;
            }
        }
    }

    /**
     * Plain id values are stored as typed; other amounts are normalised through IdAmount.
     */
    private String getAmountEntry(String id, String amountText)
    {
        if (entry.idValues) return id + "=" + amountText;
        return new IdAmount(id + "=" + amountText).toEntry();
    }

    /**
     * Extracts the id part according to the entry format: before ";" for maps, the position id for
     * part values, the whole text when there are no numbers, otherwise the IdAmount id.
     */
    private String getEntryId(String selectedEntry)
    {
        if (entry.isIdMap()) return StringFunctions.getTextBefore(selectedEntry, ";").strip();
        if (entry.hasIdPartValues()) return DuskConfigEntry.getPositionEntryId(selectedEntry);
        if (!entry.hasIdNumbers()) return selectedEntry;
        return IdAmount.getId(selectedEntry);
    }

    /**
     * Copies the source list before sorting so registryIds and suggestedIds keep their order. Ids
     * already selected, compared lower-case, and ids not matching the search are left out.
     */
    private void refreshAvailableList()
    {
        if (availableList == null) return;
        List<String> shownIds = new ArrayList<>(suggestedIds);
        if (showAll) shownIds = new ArrayList<>(registryIds);
        if (showsVariants()) shownIds.sort(Comparator.comparing(this::getSortName));
        Set<String> selectedEntryIds = getSelectedEntryIds();
        List<DuskConfigIdRow> availableRows = new ArrayList<>();
        for (String id : shownIds)
        {
            if (selectedEntryIds.contains(id.toLowerCase(Locale.ROOT))) continue;
            if (!matchesSearch(id)) continue;
            availableRows.add(new DuskConfigIdRow(getIcon(id), getModIcon(id), getEffectSprite(id), getName(id), id, 0xFFFFFFFF, Component.literal("+").withStyle(ChatFormatting.GREEN), button -> addId(id)));
        }
        availableList.setRows(availableRows);
    }

    private Set<String> getSelectedEntryIds()
    {
        Set<String> selectedEntryIds = new HashSet<>();
        for (String selectedEntry : selectedIds) selectedEntryIds.add(getEntryId(selectedEntry).toLowerCase(Locale.ROOT));
        return selectedEntryIds;
    }

    /**
     * Compares entry ids, so an id with a different amount or value still counts as selected.
     */
    private boolean isSelected(String id)
    {
        String comparedId = getEntryId(id);
        for (String selectedEntry : selectedIds)
        {
            if (getEntryId(selectedEntry).equalsIgnoreCase(comparedId)) return true;
        }
        return false;
    }

    /**
     * Cached per id; a variant id is checked through its main entity id, against every registry id
     * with ConfigFunctions.isInIdList.
     */
    private boolean isLoaded(String id)
    {
        return loadedIds.computeIfAbsent(id, loadedId ->
        {
            String checkedId = getMainEntityIdIfVariant(loadedId);
            for (String registryId : registryIds)
            {
                if (ConfigFunctions.isInIdList(checkedId, registryId)) return true;
            }
            return false;
        });
    }

    private String getMainEntityIdIfVariant(String id)
    {
        if (!showsVariants()) return id;
        String mainEntityId = DuskConfigRegistryIds.getMainEntityId(entry.registry, id);
        if (mainEntityId == null) return id;
        return mainEntityId;
    }

    /**
     * Icons and names are cached because rows are rebuilt on every edit and keystroke.
     */
    private ItemStack getIcon(String id)
    {
        if (showsVariants()) return icons.computeIfAbsent(id, iconId -> DuskConfigRegistryIds.getIconWithVariants(entry.registry, iconId));
        return icons.computeIfAbsent(id, iconId -> DuskConfigRegistryIds.getIcon(entry.registry, iconId));
    }

    private DuskConfigModIcons getModIcon(String id)
    {
        if (!entry.registry.equals("mod")) return null;
        return DuskConfigModIcons.getIcon(id);
    }

    private Identifier getEffectSprite(String id)
    {
        return DuskConfigRegistryIds.getEffectSprite(entry.registry, id);
    }

    private String getName(String id)
    {
        if (showsVariants()) return names.computeIfAbsent(id, nameId -> DuskConfigRegistryIds.getNameWithVariants(entry.registry, nameId));
        return names.computeIfAbsent(id, nameId -> DuskConfigRegistryIds.getName(entry.registry, nameId));
    }

    /**
     * Single entries reject wildcard ids and replace the current selection. The new entry gets a
     * default value for its format, white (15) for chat colours and 0xFFFFFF for colours.
     */
    private void addId(String id)
    {
        if (id.isEmpty()) return;
        if (isSelected(id)) return;
        if (entry.single)
        {
            if (id.contains("*")) return;
            selectedIds.clear();
        }
        if (entry.isIdMap()) selectedIds.add(id + ";");
        else if (entry.hasChatColourValues()) selectedIds.add(id + "=" + whiteChatColourId);
        else if (entry.hasIdNumbers()) selectedIds.add(new IdAmount(id).toEntry());
        else if (entry.hasIdPositions()) selectedIds.add(id + "=" + entry.getDefaultPositionText());
        else if (entry.hasIdColours()) selectedIds.add(id + "=" + ColourFunctions.getRgbPartsText(0xFFFFFF));
        else selectedIds.add(id);
        refreshLists();
    }

    /**
     * A pending removal shows a red check mark so the second press confirms.
     */
    private Component getRemoveLabel(String id)
    {
        if (id.equals(pendingRemovalId)) return Component.literal("✔").withStyle(ChatFormatting.RED);
        return Component.literal("-").withStyle(ChatFormatting.RED);
    }

    /** The first press marks the id for removal, a second press on the same id removes it. */
    private void pressRemove(String id)
    {
        if (id.equals(pendingRemovalId))
        {
            pendingRemovalId = null;
            removeId(id);
            return;
        }
        pendingRemovalId = id;
        refreshSelectedList();
    }

    private void removeId(String id)
    {
        selectedIds.removeIf(selectedEntry -> getEntryId(selectedEntry).equalsIgnoreCase(id));
        refreshLists();
    }

    /**
     * Remembers the pending id before handling, since a remove press inside super may set or
     * consume it. The example cases: pressing remove on A moves null to A and keeps it; pressing A
     * again moves A to null; any other click leaves A unchanged, which cancels it. Pressing B
     * while A is pending moves A to B, so B stays pending.
     */
    @Override
    public boolean mouseClicked(@NotNull MouseButtonEvent event, boolean doubleClick)
    {
        String pendingBeforeClick = pendingRemovalId;
        boolean handled;
        // Clicking the search box with mouse button 3 clears the search, which refreshes the
        // searched list through its responder.
        if (event.button() == 3 && searchBox.isMouseOver(event.x(), event.y()))
        {
            searchBox.setValue("");
            handled = true;
        }
        else handled = super.mouseClicked(event, doubleClick);
        // A click anywhere else cancels a pending removal.
        if (pendingBeforeClick != null && pendingBeforeClick.equals(pendingRemovalId))
        {
            pendingRemovalId = null;
            refreshSelectedList();
        }
        return handled;
    }

    @Override
    public void onClose()
    {
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor guiGraphics)
    {
        super.extractRenderState(guiGraphics);
        selectedList.extractRenderState(guiGraphics);
        if (availableList != null) availableList.extractRenderState(guiGraphics);
        guiGraphics.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);
        guiGraphics.text(this.font, Component.translatable("pack.selected.title").append(" (" + selectedIds.size() + ")"), 12, 40, 0xFFA0A0A0);
        if (!DuskConfigRegistryIds.needsWorld(entry.registry)) return;
        // An empty registry list shows a wrapped notice over the available side; with ids but no
        // world and no world-creation registries, a small notice is drawn above the lists at 75%
        // scale.
        if (registryIds.isEmpty()) extractWorldNeededNotice(guiGraphics);
        else if (minecraft.level == null && DuskConfigRegistryIds.worldCreationRegistries == null)
        {
            guiGraphics.pose().pushMatrix();
            guiGraphics.pose().translate(this.width / 2f, 23);
            guiGraphics.pose().scale(0.75f, 0.75f);
            guiGraphics.centeredText(this.font, getOutOfWorldNotice(), 0, 0, 0xFFFFAA00);
            guiGraphics.pose().popMatrix();
        }
    }

    /**
     * Built-in registries need a world, while others show a note that the list is cached.
     */
    private Component getOutOfWorldNotice()
    {
        if (DuskConfigRegistryIds.isBuiltInRegistry(entry.registry)) return Component.translatable("collective.collective.gui.worldneeded");
        return Component.translatable("collective.collective.gui.cachedlist");
    }

    /**
     * Wraps the notice to the right half and steps each line down by the font height plus 2.
     */
    private void extractWorldNeededNotice(GuiGraphicsExtractor guiGraphics)
    {
        int noticeX = width / 2 + 15;
        int noticeY = 70;
        int noticeWidth = width / 2 - 35;
        for (FormattedCharSequence noticeLine : font.split(Component.translatable("collective.collective.gui.worldneeded"), noticeWidth))
        {
            guiGraphics.text(font, noticeLine, noticeX, noticeY, 0xFFA0A0A0);
            noticeY += font.lineHeight + 2;
        }
    }
}
