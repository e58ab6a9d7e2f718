/*
 * Runs a picker screen that edits the id list of one config entry: the stored ids are copied into
 * a working list, rows add, remove or change per-id values in that list, and the list is written
 * back to the entry only when Done is pressed. The constructor computes the registry ids,
 * suggested ids and default entries once, and init builds either a single fixed list or the two
 * picker lists. Every change to selectedIds is followed by a refresh that recreates the rows,
 * value widgets, reset buttons and weight tooltips from it. Each entry string holds an id plus an
 * optional value part whose separator depends on the entry type; getEntryId strips that part
 * wherever ids are compared, ignoring case. Names, icons and loaded states are cached in maps for
 * as long as the screen exists.
 */
package com.cybeza.collective_common_fabric.config.screen;

import com.cybeza.collective_common_fabric.config.DuskConfigCustomFileEntry;
import com.cybeza.collective_common_fabric.config.DuskConfigEntry;
import com.cybeza.collective_common_fabric.config.DuskConfigValueEntry;
import com.cybeza.collective_common_fabric.functions.ColourFunctions;
import com.cybeza.collective_common_fabric.functions.ConfigFunctions;
import com.cybeza.collective_common_fabric.functions.StringFunctions;
import com.cybeza.collective_common_fabric.objects.IdAmount;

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

/**
 * Screen that lets users select ids out of a registry for an id list setting.
 * Selected entries are written back to the entry when Done is pressed.
 */
public class DuskConfigRegistryScreen extends DuskConfigBaseScreen {

    /** Chat colour id of white, the fallback for missing or invalid values. */
    private static final int whiteChatColourId = 15;

    /**
     * Screen shown again by onClose, so both the Done handler and closing return to it.
     */
    private final Screen parent;
    /**
     * The edited entry. The Done handler is the only place here that writes the working list back
     * into it.
     */
    private final DuskConfigEntry entry;

    /** Currently selected ids, in their config entry format. */
    private final List<String> selectedIds = new ArrayList<>();

    /** Selected ids when the screen was opened, used to detect unsaved changes. */
    private final List<String> initialIds;

    /** All ids available in the registry, plus the variant ids of the entry. */
    private final List<String> registryIds;

    /** Ids the list suggests, from the variant ids or the entry filter. */
    private final List<String> suggestedIds;

    /** Cached icons and names for the displayed ids. */
    private final HashMap<String, ItemStack> icons = new HashMap<>();
    /**
     * Name cache keyed by the raw id string, filled lazily by getName and also used for sorting
     * and searching.
     */
    private final HashMap<String, String> names = new HashMap<>();

    /** Cached loaded state per id. */
    private final HashMap<String, Boolean> loadedIds = new HashMap<>();

    /** Weight boxes of the selected entries, keyed by their id. Empty when the entries have no weights. */
    private final HashMap<String, EditBox> weightBoxes = new HashMap<>();

    /** Default values keyed by their id, used to offer a reset per value. */
    private final HashMap<String, String> defaultEntries;

    /** Reset buttons of the selected values, keyed by their id, updated when a value changes. */
    private final HashMap<String, Button> resetButtons = new HashMap<>();

    /**
     * Replaced on every init. In fixed list mode this is the only list, and it is also the one the
     * search box filters.
     */
    private DuskConfigIdList selectedList;
    /**
     * Stays null in fixed list mode because initFixedList never creates it, which is why
     * refreshAvailableList and extractRenderState check for null.
     */
    private DuskConfigIdList availableList;
    /**
     * Recreated on every init; its text survives rebuilds through the search field rather than
     * through this widget.
     */
    private EditBox searchBox;

    /** Whether the available list shows every registry entry instead of only the suggested ones. */
    private boolean showAll;

    /** The id whose remove button is showing the confirmation tick, or null if none is primed. */
    private String pendingRemovalId = null;

    /** Current search text, kept when the layout is rebuilt. */
    private String search = "";

    /**
     * Opens a registry screen for the given config entry.
     *
     * @param parent the screen to return to when saving or canceling
     * @param entry  the config entry, its id list is changed in place
     */
    public DuskConfigRegistryScreen(Screen parent, DuskConfigEntry entry) {
        // The screen title is the entry's display name, drawn centred at the top in
        // extractRenderState.
        super(Component.literal(entry.getDisplayName()));

        // Both fields must be set before the copy loop, because isSelected calls getEntryId, which
        // reads this.entry to decide how to split an entry string.
        this.parent = parent;
        this.entry = entry;
        // Copies the stored ids but skips any whose id part, ignoring case, is already present, so
        // stored entries "a=1" then "A=2" keep only "a=1".
        for (String id : entry.getIdList()) {
            if (!this.isSelected(id)) {
                this.selectedIds.add(id);
            }
        }

        // Snapshot taken after duplicates are dropped, so a stored list with duplicates does not
        // count as an unsaved change by itself.
        this.initialIds = new ArrayList<>(this.selectedIds);
        // These lookups use only the entry, so their order does not matter; each result is
        // computed once and kept for the screen's lifetime.
        this.registryIds = this.getAllIds();
        this.suggestedIds = this.getSuggestedIds();
        this.defaultEntries = this.getDefaultEntries();
        // Without any suggestions, show the complete registry straight away.
        this.showAll = this.suggestedIds.isEmpty();
    }

    /**
     * Gets every id in the registry, including variants the registry does not know yet.
     *
     * @return the registry ids plus any variant ids that are missing from the registry
     */
    private List<String> getAllIds() {
        // The returned list is appended to in place below, and the result becomes registryIds.
        List<String> allIds = DuskConfigRegistryIds.getIds(this.entry.registry);

        for (String variantId : this.entry.getVariantIds()) {
            // Case-sensitive check, so a variant id is added unless the registry holds exactly the
            // same string.
            if (!allIds.contains(variantId)) {
                allIds.add(variantId);
            }
        }

        return allIds;
    }

    /**
     * Gets the ids the list suggests.
     *
     * @return the variant ids for variant lists, otherwise the filtered registry ids
     */
    private List<String> getSuggestedIds() {
        // Variant lists suggest a fresh copy of the variant ids; other lists ask
        // DuskConfigRegistryIds for ids matching the entry's filter.
        if (this.hasVariantList()) {
            return new ArrayList<>(this.entry.getVariantIds());
        }
        return DuskConfigRegistryIds.getSuggestedIds(this.entry.registry, this.entry.filter);
    }

    /**
     * Gets whether the list uses variant ids defined by the entry instead of registry ids.
     *
     * @return true if the entry lists variant ids
     */
    private boolean hasVariantList() {
        // An entry counts as a variant list as soon as it declares at least one variant id.
        return !this.entry.getVariantIds().isEmpty();
    }

    /**
     * Gets whether the list is a fixed set of predefined ids, such as chat colours.
     *
     * @return true if the entry is a fixed list with numbers, chat colours or map values
     */
    private boolean isFixedList() {
        // Requires the entry's fixed flag and also one of the value kinds; a fixed entry without
        // numbers, chat colours or a map is still shown as a picker.
        return this.entry.isFixedList() && (this.entry.hasIdNumbers() || this.entry.hasChatColourValues() || this.entry.isIdMap());
    }

    /**
     * Gets whether the list shows names and icons of variant ids.
     *
     * @return true if the names and icons follow the shown variants
     */
    private boolean showsVariants() {
        // When true, names and icons come from the variant-aware lookups and both lists are sorted
        // by name instead of kept in their own order.
        return this.hasVariantList() || this.isFixedList();
    }

    @Override
    protected void init() {
        // Base setup runs first, then the layout is rebuilt from scratch; init may run again, for
        // example on a resize, so widget fields are reassigned each time.
        super.init();

        // Fixed lists show only the selected list, so their ids can have their values edited but
        // cannot be added or removed here.
        if (this.isFixedList()) {
            this.initFixedList();
        } else {
            this.initPickerLists();
        }

        // The bottom row is split at the centre: this button sits left of it and Done to its
        // right, each 150 pixels wide with an 8 pixel gap.
        this.addCancelButton(this.width / 2 - 154, this.height - 28);

        // Done hands the working list itself to the entry and then returns to the parent screen.
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> {
            this.entry.setIdList(this.selectedIds);
            this.onClose();
        }).pos(this.width / 2 + 4, this.height - 28).size(150, 20).build());
    }

    /**
     * Creates the two id lists, the search box, the filter button, and if needed the manual pattern input.
     * When rebuilding the layout, for example when the window is resized, the scroll amounts are preserved.
     */
    private void initPickerLists() {
        // Each list takes half the width minus 15 pixels; with width 400 the lists are 185 wide,
        // the selected one at x 10 and the available one at x 205.
        int listWidth = (this.width / 2) - 15;
        // Height leaves 58 pixels above for the title and search row and room below for the
        // pattern row and bottom buttons; height 300 gives 178.
        int listHeight = this.height - 122;

        // On a rebuild the old lists still exist, so their scroll amounts are read before the new
        // widgets replace them; on the first init both stay 0.
        double selectedScroll = 0;
        double availableScroll = 0;
        if (this.selectedList != null) {
            selectedScroll = this.selectedList.scrollAmount();
            // availableList is non-null here because this method always assigns it together with
            // selectedList.
            availableScroll = this.availableList.scrollAmount();
        }

        // The selected row height grows to fit position detail lines, see getSelectedRowHeight.
        this.selectedList = this.addWidget(new DuskConfigIdList(this.minecraft, 10, 58, listWidth, listHeight, this.getSelectedRowHeight()));
        this.availableList = this.addWidget(new DuskConfigIdList(this.minecraft, (this.width / 2) + 5, 58, listWidth, listHeight));

        int searchWidth = listWidth;
        // The search box shrinks by 84 pixels to make room for the 80 pixel filter button plus a 4
        // pixel gap; with listWidth 185 the search box is 101 wide.
        if (!this.entry.filter.isEmpty() || this.hasVariantList()) {
            searchWidth = listWidth - 84;
            this.addFilterButton(this.width / 2 + 5 + searchWidth + 4);
        }

        this.addSearchBox(this.width / 2 + 5, searchWidth, this.availableList);

        // Mod lists have no manual pattern row.
        if (!this.entry.registry.equals("mod")) {
            // The pattern row sits under the selected list and lets ids or patterns be typed in by
            // hand.
            this.addPatternRow(listWidth);
        }

        // Rows are filled before the saved scroll amounts are restored, so the restored amounts
        // apply to the new content.
        this.refreshLists();

        this.selectedList.setScrollAmount(selectedScroll);
        this.availableList.setScrollAmount(availableScroll);
    }

    /**
     * Creates the fixed list, a wider single list with the search box at its top right.
     * When rebuilding the layout, for example when the window is resized, the scroll amount is preserved.
     */
    private void initFixedList() {
        // The fixed list spans the whole width minus 10 pixel margins, and is 24 pixels taller
        // than the picker lists because there is no pattern row.
        int listWidth = this.width - 20;
        int listHeight = this.height - 98;

        double selectedScroll = 0;
        if (this.selectedList != null) {
            selectedScroll = this.selectedList.scrollAmount();
        }

        this.selectedList = this.addWidget(new DuskConfigIdList(this.minecraft, 10, 58, listWidth, listHeight, this.getSelectedRowHeight()));

        // A 200 pixel search box right-aligned with a 10 pixel margin; it filters the selected
        // list because there is no available list.
        this.addSearchBox(this.width - 210, 200, this.selectedList);

        this.refreshLists();
        this.selectedList.setScrollAmount(selectedScroll);
    }

    /**
     * Gets the selected list row height, which grows when rows show position details on bounds lists.
     *
     * @return the row height in pixels
     */
    private int getSelectedRowHeight() {
        // Rows on bounds lists with positions show detail lines, so they get 32 pixels instead of
        // 24.
        if (this.entry.hasIdPositions() && this.entry.bounds) {
            return 32;
        }
        return 24;
    }

    /**
     * Creates the search box that filters the given list.
     *
     * @param x            the left position of the search box
     * @param width        the width of the search box
     * @param searchedList the list that the search box filters
     */
    private void addSearchBox(int x, int width, DuskConfigIdList searchedList) {
        // The previous box is discarded with the old layout, so its text is restored from the
        // search field on the next line.
        this.searchBox = this.addRenderableWidget(new EditBox(this.font, x, 34, width, 20, Component.translatable("gui.recipebook.search_hint")));
        this.searchBox.setHint(Component.translatable("gui.recipebook.search_hint").withStyle(ChatFormatting.DARK_GRAY));
        this.searchBox.setValue(this.search);
        // The responder stores the text so rebuilds keep it, refreshes only the list this box
        // filters, and scrolls that list to the top.
        this.searchBox.setResponder(text -> {
            this.search = text;
            if (searchedList == this.selectedList) {
                this.refreshSelectedList();
            } else {
                this.refreshAvailableList();
            }
            searchedList.setScrollAmount(0);
        });
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // List equality compares in order, so removing and re-adding an id that was not last
        // counts as a change, while adding and then removing an id does not.
        return !this.selectedIds.equals(this.initialIds);
    }

    /**
     * Creates the manual pattern input with an add button that accepts id patterns or single ids.
     *
     * @param listWidth the width of the id lists, used to align the input box and add button
     */
    private void addPatternRow(int listWidth) {
        // The box is 65 pixels narrower than the list to leave room for the add button beside it.
        EditBox patternBox = this.addRenderableWidget(new EditBox(this.font, 10, this.height - 54, listWidth - 65, 20, Component.translatable("collective.collective.gui.idpattern")));
        // Lifts the default length limit so long patterns are not cut off while typing.
        patternBox.setMaxLength(Integer.MAX_VALUE);
        patternBox.setHint(this.getHintThatFits(patternBox, Component.translatable("collective.collective.gui.idpattern").withStyle(ChatFormatting.DARK_GRAY)));

        // The typed text is stripped and passed to addId, which ignores empty or already selected
        // ids; the box is cleared either way.
        this.addRenderableWidget(new DuskConfigButton(listWidth - 50, this.height - 54, 60, 20, Component.translatable("collective.collective.gui.add"), button -> {
            this.addId(patternBox.getValue().strip());
            patternBox.setValue("");
        }));
    }

    /**
     * Creates the filter button next to the search box, above the available list.
     *
     * @param x the left position of the button
     */
    private void addFilterButton(int x) {
        // The button's label follows the current filter state, and pressing it flips that state.
        Button filterButton = this.addRenderableWidget(new DuskConfigButton(x, 34, 80, 20, this.getFilterLabel(), this::toggleFilter, this::toggleFilter));
        // Without suggestions there is nothing to switch back to, since the constructor already
        // set showAll; the button is disabled and its tooltip explains why.
        if (this.suggestedIds.isEmpty()) {
            filterButton.active = false;
            filterButton.setTooltip(Tooltip.create(Component.translatable("collective.collective.gui.worldneeded")));
        }
    }

    /**
     * Toggles between the all entries and the suggested entries only filter of the available list.
     *
     * @param button the filter button, updated to show the new filter label
     */
    private void toggleFilter(Button button) {
        // Flips the filter, relabels the button, rebuilds only the available rows and jumps back
        // to the top, since the old scroll position no longer matches the content.
        this.showAll = !this.showAll;
        button.setMessage(this.getFilterLabel());
        this.refreshAvailableList();
        this.availableList.setScrollAmount(0);
    }

    /**
     * Gets the label of the filter button based on the current filter.
     *
     * @return the label of the filter button
     */
    private Component getFilterLabel() {
        // The all label wins whenever showAll is set; otherwise variant lists get the generic
        // suggested label and other lists get a label from their filter.
        if (this.showAll) {
            return DuskConfigRegistryIds.getAllLabel(this.entry.registry);
        } else if (this.hasVariantList()) {
            return DuskConfigRegistryIds.getSuggestedLabel();
        }
        return DuskConfigRegistryIds.getFilterLabel(this.entry.filter);
    }

    /**
     * Fills both lists with their rows.
     */
    private void refreshLists() {
        // Needed after any change that affects both sides, since an id moving into the selected
        // list must also disappear from the available list.
        this.refreshSelectedList();
        this.refreshAvailableList();
    }

    /**
     * Fills the selected list with a row per shown selected id, including value widgets and reset buttons.
     */
    private void refreshSelectedList() {
        // Both maps are refilled while the rows are built, so stale widgets from the previous rows
        // must not stay in them.
        this.weightBoxes.clear();
        this.resetButtons.clear();
        List<DuskConfigIdRow> selectedRows = new ArrayList<>();
        for (String selectedEntry : this.getShownSelectedEntries()) {
            String id = this.getEntryId(selectedEntry);
            // Ids that are not loaded are drawn grey, and loaded ones white; the result is cached
            // per id by isLoaded.
            int colour = 0xFF808080;
            if (this.isLoaded(id)) {
                colour = 0xFFFFFFFF;
            }

            // Either of these may be null, when the entry has no value kind or the id has no
            // default value.
            AbstractWidget valueWidget = this.createValueWidget(id, selectedEntry);

            Button resetButton = this.createResetButton(id, selectedEntry);

            DuskConfigIdRow selectedRow;
            // Fixed list rows get no remove button, only the value widget and reset button.
            if (this.isFixedList()) {
                selectedRow = new DuskConfigIdRow(this.getIcon(id), this.getModIcon(id), this.getEffectSprite(id), this.getName(id), id, colour, valueWidget, resetButton);
            } else {
                selectedRow = new DuskConfigIdRow(this.getIcon(id), this.getModIcon(id), this.getEffectSprite(id), this.getName(id), id, colour,
                        this.getRemoveLabel(id), button -> this.pressRemove(id), valueWidget, resetButton);
            }
            // Position entries add the lines built from the text after the separator, which is why
            // their rows are taller on bounds lists.
            if (this.entry.hasIdPositions()) {
                selectedRow.setDetailLines(DuskConfigPositionScreen.getPositionLines(this.entry.bounds, DuskConfigEntry.getPositionText(selectedEntry)));
            }
            selectedRows.add(selectedRow);
        }
        // Weight tooltips are refreshed after the rows, because createAmountBox refills
        // weightBoxes while the rows are built.
        this.selectedList.setRows(selectedRows);
        this.refreshWeightTooltips();
    }

    /**
     * Creates the reset button of a value that has a default, active only while the value differs from it.
     *
     * @param id            the entry id, used to look up its default
     * @param selectedEntry the entry currently shown, compared against its default
     * @return the reset button, or null if the entry has no default value
     */
    private Button createResetButton(String id, String selectedEntry) {
        // Defaults are keyed by lowercase id, so the lookup must lowercase as well.
        String defaultEntry = this.defaultEntries.get(id.toLowerCase(Locale.ROOT));
        if (defaultEntry == null) {
            return null;
        }

        Button resetButton = new DuskConfigButton(0, 0, 40, 20, Component.translatable("controls.reset").withStyle(ChatFormatting.RED),
                button -> this.resetToDefault(id, defaultEntry));
        resetButton.setTooltip(Tooltip.create(Component.translatable("collective.collective.message.configdefault", this.getDefaultValueText(defaultEntry))));
        // The reset button starts disabled when the value already equals its default.
        resetButton.active = !this.isDefaultEntry(selectedEntry, defaultEntry);
        // Kept so updateResetButton can re-enable or disable this button while an amount box is
        // edited, without rebuilding the rows.
        this.resetButtons.put(id.toLowerCase(Locale.ROOT), resetButton);
        return resetButton;
    }

    /**
     * Gets whether a value is still its default entry, ignoring spaces and case.
     *
     * @param selectedEntry the entry currently shown
     * @param defaultEntry  the default entry of the value
     * @return true if the value is unchanged
     */
    private boolean isDefaultEntry(String selectedEntry, String defaultEntry) {
        // Removes spaces from both sides and compares ignoring case, so "a = 1" and "A=1" count as
        // the same entry.
        return selectedEntry.replace(" ", "").equalsIgnoreCase(defaultEntry.replace(" ", ""));
    }

    /**
     * Updates the reset button of a value, enabled only when it differs from its default.
     *
     * @param id the entry id of the changed value
     */
    private void updateResetButton(String id) {
        // Only flips the existing button's state, which leaves the amount box being typed into in
        // place.
        Button resetButton = this.resetButtons.get(id.toLowerCase(Locale.ROOT));
        if (resetButton == null) {
            return;
        }

        String defaultEntry = this.defaultEntries.get(id.toLowerCase(Locale.ROOT));
        // No early exit, so with several matching entries the last one decides the button state.
        for (String selectedEntry : this.selectedIds) {
            if (this.getEntryId(selectedEntry).equalsIgnoreCase(id)) {
                resetButton.active = !this.isDefaultEntry(selectedEntry, defaultEntry);
            }
        }
    }

    /**
     * Gets the default value as text for the default value tooltip.
     *
     * @param defaultEntry the default entry of the value
     * @return the default value as text, for example an amount or a position name
     */
    private String getDefaultValueText(String defaultEntry) {
        // Map entries show their value part, position entries their label, colour entries their
        // rgb text with spaced commas, and everything else the amount text.
        if (this.entry.isIdMap()) {
            return this.getMapValues(defaultEntry);
        } else if (this.entry.hasIdPositions()) {
            return this.getPositionLabel(defaultEntry).getString();
        } else if (this.entry.hasIdColours()) {
            return ColourFunctions.getRgbString(this.getIdColour(defaultEntry)).replace(",", ", ");
        }
        return this.getAmountText(defaultEntry);
    }

    /**
     * Resets a value to its default entry.
     *
     * @param id           the entry id of the value
     * @param defaultEntry the default entry to set back
     */
    private void resetToDefault(String id, String defaultEntry) {
        // Replaces every matching entry with the default string, then rebuilds the rows so the
        // value widgets show the restored value.
        for (int i = 0; i < this.selectedIds.size(); i++) {
            if (this.getEntryId(this.selectedIds.get(i)).equalsIgnoreCase(id)) {
                this.selectedIds.set(i, defaultEntry);
            }
        }
        this.refreshSelectedList();
    }

    /**
     * Gets the default entry per entry id.
     *
     * @return the default entries keyed by their lowercase id
     */
    private HashMap<String, String> getDefaultEntries() {
        // Keys are lowercase ids; if the default list holds the same id twice, the later entry
        // wins.
        HashMap<String, String> entriesById = new HashMap<>();
        for (String defaultEntry : this.entry.getDefaultIdList()) {
            entriesById.put(this.getEntryId(defaultEntry).toLowerCase(Locale.ROOT), defaultEntry);
        }
        return entriesById;
    }

    /**
     * Gets the selected entries shown in the selected list, filtered by search on fixed lists
     * and sorted by name when variants are shown.
     *
     * @return the entries shown by the selected list
     */
    private List<String> getShownSelectedEntries() {
        List<String> shownEntries = new ArrayList<>();
        for (String selectedEntry : this.selectedIds) {
            // Search only filters this list on fixed lists; in picker mode the search box filters
            // the available list instead.
            if (this.isFixedList() && !this.matchesSearch(this.getEntryId(selectedEntry))) {
                continue;
            }
            shownEntries.add(selectedEntry);
        }
        if (this.showsVariants()) {
            // Sorts the copy only, so selectedIds and therefore the saved list keep their
            // insertion order.
            shownEntries.sort(Comparator.comparing(selectedEntry -> this.getSortName(this.getEntryId(selectedEntry))));
        }
        return shownEntries;
    }

    /**
     * Gets whether an id matches the active search text, searching both the id and the name.
     *
     * @param id the id to check
     * @return true if no search text is set or the id matches it
     */
    private boolean matchesSearch(String id) {
        // An empty or blank search becomes the empty string, which every string contains, so
        // everything matches.
        String searchText = this.search.strip().toLowerCase(Locale.ROOT);
        return id.toLowerCase(Locale.ROOT).contains(searchText) || this.getName(id).toLowerCase(Locale.ROOT).contains(searchText);
    }

    /**
     * Gets the sort name of an id, falling back to the id when no name exists.
     *
     * @param id the id to create the sort name for
     * @return the lowercase name, or the lowercase id when the id has no name
     */
    private String getSortName(String id) {
        // Ids without a name sort by their own text, lowercased, so they mix in with the named
        // ids.
        if (this.getName(id).isEmpty()) {
            return id.toLowerCase(Locale.ROOT);
        }
        return this.getName(id).toLowerCase(Locale.ROOT);
    }

    /**
     * Creates the value widget for a selected id, such as a chat colour button or an amount box.
     *
     * @param id            the entry id
     * @param selectedEntry the entry string with its stored value
     * @return the value widget, or null when the entry has no values
     */
    private AbstractWidget createValueWidget(String id, String selectedEntry) {
        // The checks run in a fixed order, so an entry with both chat colour values and id numbers
        // gets the chat colour button; map entries need a custom file entry to get a button.
        if (this.entry instanceof DuskConfigCustomFileEntry fileEntry && fileEntry.isIdMap()) {
            return this.createMapValuesButton(fileEntry, id, selectedEntry);
        } else if (this.entry.hasChatColourValues()) {
            return this.createChatColourButton(id, selectedEntry);
        } else if (this.entry.hasIdNumbers()) {
            return this.createAmountBox(id, selectedEntry);
        } else if (this.entry.hasIdPositions()) {
            return this.createPositionButton(id, selectedEntry);
        } else if (this.entry.hasIdColours()) {
            return this.createIdColourButton(id, selectedEntry);
        }
        return null;
    }

    /**
     * Creates the button that opens the colour picker for an id colour.
     *
     * @param id            the entry id, used to name the colour picker
     * @param selectedEntry the entry string with its stored rgb parts
     * @return the colour picker button, tinted with the current colour
     */
    private Button createIdColourButton(String id, String selectedEntry) {
        // The stored colour is read once; the picker callback writes the picked colour back
        // through setIdPart.
        int colour = this.getIdColour(selectedEntry);
        Component title = Component.literal(this.getDisplayName(id));

        Button colourButton = new DuskConfigButton(0, 0, 40, 20, Component.literal("■■■").withStyle(style -> style.withColor(colour)),
                button -> this.minecraft.gui.setScreen(new DuskConfigColourScreen(this, title, colour, pickedColour -> this.setIdPart(id, ColourFunctions.getRgbPartsText(pickedColour)))));
        // The tooltip shows the same rgb text used for the default value, with a space after each
        // comma.
        colourButton.setTooltip(Tooltip.create(Component.literal(ColourFunctions.getRgbString(colour).replace(",", ", "))));
        return colourButton;
    }

    /**
     * Gets the id colour of a selected id from its stored rgb parts, falling back to white for invalid parts.
     *
     * @param selectedEntry the entry string with its stored rgb parts
     * @return the rgb colour
     */
    private int getIdColour(String selectedEntry) {
        int colour = ColourFunctions.getRgbColourFromParts(DuskConfigEntry.getPositionText(selectedEntry));
        // -1 marks parts that could not be read, so those fall back to white, written as 0xFFFFFF
        // without an alpha byte.
        return colour == -1 ? 0xFFFFFF : colour;
    }

    /**
     * Creates the button that opens the position picker for a position id.
     *
     * @param id            the entry id, used to name the picker
     * @param selectedEntry the entry string with its stored position text
     * @return the position picker button
     */
    private Button createPositionButton(String id, String selectedEntry) {
        // The position text is read now, so the picker opens with the value this row was built
        // with.
        String positionText = DuskConfigEntry.getPositionText(selectedEntry);
        Component title = Component.literal(this.getDisplayName(id));

        return new DuskConfigButton(0, 0, 40, 20, Component.translatable("selectWorld.edit"),
                button -> this.minecraft.gui.setScreen(new DuskConfigPositionScreen(this, title, this.entry.bounds, positionText,
                        newPositionText -> this.setIdPart(id, newPositionText))));
    }

    /**
     * Gets the display label of a position id.
     *
     * @param selectedEntry the entry string with its stored position text
     * @return the position label
     */
    private Component getPositionLabel(String selectedEntry) {
        // The label is built by DuskConfigPositionScreen from the bounds flag and the text after
        // the separator.
        return DuskConfigPositionScreen.getPositionLabel(this.entry.bounds, DuskConfigEntry.getPositionText(selectedEntry));
    }

    /**
     * Replaces the text after the '=' separator of the entry with a given id.
     *
     * @param id       the id of the selected entry
     * @param partText the new text after the separator
     */
    private void setIdPart(String id, String partText) {
        // Only the first matching entry changes; it becomes the given id, "=" and the new text,
        // which drops any earlier value part.
        for (int i = 0; i < this.selectedIds.size(); i++) {
            if (this.getEntryId(this.selectedIds.get(i)).equalsIgnoreCase(id)) {
                this.selectedIds.set(i, id + "=" + partText);
                return;
            }
        }
    }

    /**
     * Creates the button that opens the Minecraft chat colour picker for a chat colour id.
     *
     * @param id            the entry id, used to name the colour picker
     * @param selectedEntry the entry string with its stored chat colour id
     * @return the colour picker button, labelled with the current chat colour
     */
    private Button createChatColourButton(String id, String selectedEntry) {
        // The chat colour id is parsed from the amount text; the picker callback stores the picked
        // id through setAmount.
        int colourId = this.getChatColourId(selectedEntry);
        Component title = Component.literal(this.getDisplayName(id));

        return new DuskConfigButton(0, 0, 80, 20, DuskConfigChatColourScreen.getColourLabel(colourId),
                button -> this.minecraft.gui.setScreen(new DuskConfigChatColourScreen(this, title, colourId, pickedColourId -> this.setAmount(id, String.valueOf(pickedColourId)))));
    }

    /**
     * Gets the chat colour id stored in the entry.
     *
     * @param selectedEntry the entry string with its stored chat colour id
     * @return the chat colour id, or white for invalid values
     */
    private int getChatColourId(String selectedEntry) {
        try {
            // Text that is not a whole number, such as "x=abc", throws here and falls back to
            // white.
            return Integer.parseInt(this.getAmountText(selectedEntry));
        } catch (NumberFormatException e) {
            return whiteChatColourId;
        }
    }

    /**
     * Creates the button that opens a registry screen for the values of a map id.
     *
     * @param fileEntry     the custom file entry that creates the value entry
     * @param key           the map key, used to name the registry screen
     * @param selectedEntry the entry string with its stored map values
     * @return the button that opens the values registry screen
     */
    private Button createMapValuesButton(DuskConfigCustomFileEntry fileEntry, String key, String selectedEntry) {
        // Builds a value entry whose change callback writes into this screen's working list, then
        // opens another registry screen for it with this screen as parent.
        DuskConfigValueEntry valueEntry = fileEntry.getMapValueEntry(this.getDisplayName(key), this.getMapValues(selectedEntry), values -> this.setMapValues(key, values));

        return new DuskConfigButton(0, 0, 80, 20, this.getMapValuesLabel(valueEntry),
                button -> this.minecraft.gui.setScreen(new DuskConfigRegistryScreen(this, valueEntry)));
    }

    /**
     * Gets the button label for the selected values of a map id.
     *
     * @param valueEntry the value entry, its id list holds the selected values
     * @return the name of a single selected value, the amount of selected values, or none
     */
    private Component getMapValuesLabel(DuskConfigValueEntry valueEntry) {
        // An empty selection shows a grey none label, a single-value entry shows the name of its
        // only value, and any other entry shows a count such as two selected values.
        List<String> values = valueEntry.getIdList();
        if (values.isEmpty()) {
            return Component.translatable("gui.none").withStyle(ChatFormatting.GRAY);
        }

        if (valueEntry.single) {
            return Component.literal(DuskConfigRegistryIds.getName(valueEntry.registry, IdAmount.getId(values.get(0))));
        }

        return DuskConfigRegistryIds.getAmountLabel(valueEntry.registry, values.size());
    }

    /**
     * Gets the stored values text of a map entry, the part after the ';' separator.
     *
     * @param selectedEntry the map entry
     * @return the values text
     */
    private String getMapValues(String selectedEntry) {
        // A map entry is its key, ";" and the values text, so this returns everything after the
        // separator.
        return StringFunctions.getTextAfter(selectedEntry, ";");
    }

    /**
     * Replaces the values of the map entry with a given key.
     *
     * @param key    the map key of the entry
     * @param values the new values text
     */
    private void setMapValues(String key, String values) {
        for (int i = 0; i < this.selectedIds.size(); i++) {
            if (this.getEntryId(this.selectedIds.get(i)).equalsIgnoreCase(key)) {
                // Rebuilds the entry as key, ";" and the new values, leaving every other entry
                // untouched.
                this.selectedIds.set(i, key + ";" + values);
                return;
            }
        }
    }

    /**
     * Gets the display name of an id used in screen titles, the name when one exists and the id otherwise.
     *
     * @param id the id to get the display name for
     * @return the name of the id or the id when it has no name
     */
    private String getDisplayName(String id) {
        // Falls back to the raw id when the name lookup returns an empty string.
        if (this.getName(id).isEmpty()) {
            return id;
        }
        return this.getName(id);
    }

    /**
     * Creates the amount box for a selected id.
     *
     * @param id            the entry id
     * @param selectedEntry the entry string with its stored amount
     * @return the amount box, which marks invalid text in red
     */
    private EditBox createAmountBox(String id, String selectedEntry) {
        // A 44 pixel box whose label, hint or tooltip depends on whether the entry holds weights,
        // level durations or plain values.
        EditBox amountBox = new EditBox(this.font, 0, 0, 44, 20, this.getAmountBoxLabel());
        amountBox.setValue(this.getAmountText(selectedEntry));
        // Weight boxes are registered by their id so refreshWeightTooltips can find them; level
        // duration boxes get a tooltip naming their unit instead.
        if (this.entry.weights) {
            amountBox.setHint(this.getHintThatFits(amountBox, this.getAmountBoxLabel()));
            this.weightBoxes.put(id, amountBox);
        } else if (this.entry.hasLevelDurationValues()) {
            amountBox.setTooltip(Tooltip.create(this.getAmountBoxLabel()));
        }
        // Invalid text turns red and is not stored, so the working list keeps the last valid
        // amount; valid text is stored and the weight shares are recomputed.
        amountBox.setResponder(text -> {
            if (!this.isValidAmountBoxText(text.strip())) {
                amountBox.setTextColor(0xFFFF0000);
                return;
            }
            amountBox.setTextColor(0xFFE0E0E0);
            this.setAmount(id, text.strip());
            this.refreshWeightTooltips();
        });
        return amountBox;
    }

    /**
     * Gets the amount text of an entry, defaulting to one for value entries without a value.
     *
     * @param selectedEntry the entry string
     * @return the amount text
     */
    private String getAmountText(String selectedEntry) {
        // Value entries without "=" default to "1", and otherwise use the text after the last "=",
        // so "x=2.5" gives "2.5"; other entries are parsed by IdAmount.
        if (this.entry.idValues) {
            if (!selectedEntry.contains("=")) {
                return "1";
            }
            return StringFunctions.getTextAfterLast(selectedEntry, "=").strip();
        }
        return new IdAmount(selectedEntry).getAmountText();
    }

    /**
     * Fits a hint into the visible width of a text field.
     *
     * @param editBox the text field the hint belongs to
     * @param hint    the hint text to fit
     * @return the fitted hint text, in the hint style
     */
    private Component getHintThatFits(EditBox editBox, Component hint) {
        // Shortens the hint with DuskConfigRow.fitLabel to the box's inner width and keeps the
        // hint's own style, such as its dark grey colour.
        String fittedHint = DuskConfigRow.fitLabel(this.font, hint.getString(), editBox.getInnerWidth());
        return Component.literal(fittedHint).withStyle(hint.getStyle());
    }

    /**
     * Gets the name of the amount box based on the entry type.
     *
     * @return the name of the amount box
     */
    private Component getAmountBoxLabel() {
        if (this.entry.weights) {
            return Component.translatable("collective.collective.gui.weight");
        } else if (this.entry.hasLevelDurationValues()) {
            return Component.translatable("collective.collective.gui.levelseconds");
        } else if (this.entry.idValues) {
            return Component.translatable("collective.collective.gui.value");
        }
        return Component.translatable("collective.collective.gui.amount");
    }

    /**
     * Gets whether a given text is allowed in the amount box of this entry type.
     *
     * @param text the text in the amount box
     * @return true if the text can be translated back into an amount or value
     */
    private boolean isValidAmountBoxText(String text) {
        // The checks follow the same order as getAmountBoxLabel, so the label and the accepted
        // text always describe the same value kind.
        if (this.entry.weights) {
            return IdAmount.isValidWeightText(text);
        } else if (this.entry.hasLevelDurationValues()) {
            // Accepts a number or two numbers joined by a colon, such as "5" or "2:30"; nine
            // digits at most keep each part below the int limit.
            return text.matches("\\d{1,9}(:\\d{1,9})?");
        } else if (this.entry.idValues) {
            // Accepts an optional minus sign and an optional decimal part, such as "-3" or "0.25",
            // again with at most nine digits per part.
            return text.matches("-?\\d{1,9}(\\.\\d{1,9})?");
        }
        return IdAmount.isValidAmountText(text);
    }

    /**
     * Updates the tooltip of every weight box with its share, based on the current weights.
     */
    private void refreshWeightTooltips() {
        if (this.weightBoxes.isEmpty()) {
            return;
        }

        // The total sums every selected entry's maximum, including entries hidden from the list.
        int totalWeight = 0;
        for (String selectedEntry : this.selectedIds) {
            totalWeight += new IdAmount(selectedEntry).maximum;
        }

        for (String selectedEntry : this.selectedIds) {
            // Entries without a registered box, for example when the rows hold other widgets, are
            // skipped.
            EditBox weightBox = this.weightBoxes.get(this.getEntryId(selectedEntry));
            if (weightBox == null) {
                continue;
            }

            double share = 0;
            // With weights 3 and 1 the total is 4, giving shares of 75.0 and 25.0; a total of 0
            // leaves every share at 0 instead of dividing by zero.
            if (totalWeight > 0) {
                share = (100.0 * new IdAmount(selectedEntry).maximum) / totalWeight;
            }
            // Formatting uses the root locale, so the share always has a dot and one decimal.
            weightBox.setTooltip(Tooltip.create(Component.translatable("collective.collective.gui.weightshare", String.format(Locale.ROOT, "%.1f", share))));
        }
    }

    /**
     * Replaces the amount of the entry with a given id.
     *
     * @param id     the id of the selected entry
     * @param amount the new amount text
     */
    private void setAmount(String id, String amount) {
        for (int i = 0; i < this.selectedIds.size(); i++) {
            if (this.getEntryId(this.selectedIds.get(i)).equalsIgnoreCase(id)) {
                // The new entry string is normalised by getAmountEntry before it replaces the old
                // one, and the reset button is updated to match.
                this.selectedIds.set(i, this.getAmountEntry(id, amount));
                this.updateResetButton(id);
                return;
            }
        }
    }

    /**
     * Creates the entry string for an amount or value text.
     *
     * @param id     the entry id
     * @param amount the typed in amount text or value
     * @return the amount entry
     */
    private String getAmountEntry(String id, String amount) {
        if (this.entry.idValues) {
            // Value entries keep the typed text as is, while other entries go through IdAmount,
            // which rewrites "id=amount" into its entry form.
            return id + "=" + amount;
        }
        return new IdAmount(id + "=" + amount).toEntry();
    }

    /**
     * Gets the id of an entry, ignoring its values and amounts.
     *
     * @param selectedEntry the entry string
     * @return the entry id
     */
    private String getEntryId(String selectedEntry) {
        // Map entries take the key before ";", entries with part values use the position id,
        // entries with numbers use IdAmount's id, and all others are the id itself.
        if (this.entry.isIdMap()) {
            return StringFunctions.getTextBefore(selectedEntry, ";").strip();
        } else if (this.entry.hasIdPartValues()) {
            return DuskConfigEntry.getPositionEntryId(selectedEntry);
        }
        return !this.entry.hasIdNumbers() ? selectedEntry : IdAmount.getId(selectedEntry);
    }

    /**
     * Fills the available list with the suggested ids, or with all registry ids when the filter is off,
     * minus the ids that are already selected.
     */
    private void refreshAvailableList() {
        // There is nothing to fill in fixed list mode, where no available list exists.
        if (this.availableList == null) {
            return;
        }

        // Works on a copy, so sorting never reorders suggestedIds or registryIds.
        List<String> shownIds = new ArrayList<>(this.suggestedIds);
        if (this.showAll) {
            shownIds = new ArrayList<>(this.registryIds);
        }
        if (this.showsVariants()) {
            shownIds.sort(Comparator.comparing(this::getSortName));
        }

        // Selected ids are gathered once into a lowercase set, so each shown id is checked
        // ignoring case without scanning the whole working list again.
        Set<String> selectedEntryIds = this.getSelectedEntryIds();
        List<DuskConfigIdRow> availableRows = new ArrayList<>();
        for (String id : shownIds) {
            if (!selectedEntryIds.contains(id.toLowerCase(Locale.ROOT)) && this.matchesSearch(id)) {
                // Each available row has a green plus button that adds its id through addId.
                availableRows.add(new DuskConfigIdRow(this.getIcon(id), this.getModIcon(id), this.getEffectSprite(id), this.getName(id), id,
                        0xFFFFFFFF, Component.literal("+").withStyle(ChatFormatting.GREEN), button -> this.addId(id)));
            }
        }
        this.availableList.setRows(availableRows);
    }

    /**
     * Gets the ids of the selected entries, ignoring amounts and values.
     *
     * @return the lowercase ids of the selected entries
     */
    private Set<String> getSelectedEntryIds() {
        // Stores ids lowercase, so refreshAvailableList must lowercase the ids it checks.
        Set<String> selectedEntryIds = new HashSet<>();
        for (String selectedEntry : this.selectedIds) {
            selectedEntryIds.add(this.getEntryId(selectedEntry).toLowerCase(Locale.ROOT));
        }
        return selectedEntryIds;
    }

    /**
     * Gets whether the id is already selected in the selected list, ignoring case.
     *
     * @param id the id or entry to check
     * @return true if the id is already selected
     */
    private boolean isSelected(String id) {
        // The argument goes through getEntryId too, so a full entry such as "a=2" is compared by
        // its id "a".
        String comparedId = this.getEntryId(id);

        for (String selectedEntry : this.selectedIds) {
            if (this.getEntryId(selectedEntry).equalsIgnoreCase(comparedId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets whether the id is currently loaded, using the cache or calculating it once per id.
     * When variants are shown, the loaded state of the main entity is used.
     *
     * @param id the id to check
     * @return true if the id matches a registry id
     */
    private boolean isLoaded(String id) {
        // The registry is scanned only the first time an id is checked; afterwards the cached
        // result is returned.
        return this.loadedIds.computeIfAbsent(id, loadedId -> {
            // For variant lists a variant counts as loaded when the entity it belongs to is in the
            // registry.
            String checkedId = this.getMainEntityIdIfVariant(loadedId);
            for (String registryId : this.registryIds) {
                if (ConfigFunctions.isInIdList(checkedId, registryId)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Gets the main entity id a variant id belongs to, or the id itself when no entity maps to it.
     *
     * @param id the id to get the main entity id for
     * @return the main entity id, or the given id when variants are not shown or no main id is known
     */
    private String getMainEntityIdIfVariant(String id) {
        if (!this.showsVariants()) {
            return id;
        }

        // A null result means no main entity is known for this id, so the id is used unchanged.
        String mainEntityId = DuskConfigRegistryIds.getMainEntityId(this.entry.registry, id);
        if (mainEntityId == null) {
            return id;
        }
        return mainEntityId;
    }

    /**
     * Gets the cached icon of a registry id.
     *
     * @param id the registry id
     * @return the icon stack of the id
     */
    private ItemStack getIcon(String id) {
        if (this.showsVariants()) {
            // Both lookups share one cache keyed by id, and an id's icon is only computed the
            // first time it is asked for.
            return this.icons.computeIfAbsent(id, iconId -> DuskConfigRegistryIds.getIconWithVariants(this.entry.registry, iconId));
        }
        return this.icons.computeIfAbsent(id, iconId -> DuskConfigRegistryIds.getIcon(this.entry.registry, iconId));
    }

    /**
     * Gets the mod icon of an id on a mod list, or null when the list is not for mods.
     *
     * @param id the mod id
     * @return the mod icon, or null when the list is not for mods
     */
    private DuskConfigModIcons getModIcon(String id) {
        // Mod icons exist only for the mod registry; all other rows get null.
        if (!this.entry.registry.equals("mod")) {
            return null;
        }
        return DuskConfigModIcons.getIcon(id);
    }

    /**
     * Gets the effect icon sprite of an id.
     *
     * @param id the registry id
     * @return the effect sprite of the id
     */
    private Identifier getEffectSprite(String id) {
        // Not cached, so DuskConfigRegistryIds is asked again on every row rebuild.
        return DuskConfigRegistryIds.getEffectSprite(this.entry.registry, id);
    }

    /**
     * Gets the cached display name of a registry id.
     *
     * @param id the registry id
     * @return the display name of the id
     */
    private String getName(String id) {
        if (this.showsVariants()) {
            // Variant-aware names are used whenever showsVariants is true, matching the icon
            // lookup.
            return this.names.computeIfAbsent(id, nameId -> DuskConfigRegistryIds.getNameWithVariants(this.entry.registry, nameId));
        }
        return this.names.computeIfAbsent(id, nameId -> DuskConfigRegistryIds.getName(this.entry.registry, nameId));
    }

    /**
     * Adds an id to the selected list, replacing the whole list when only one id is allowed.
     *
     * @param id the id to add
     */
    private void addId(String id) {
        // Empty text and ids that are already selected, ignoring case, change nothing.
        if (id.isEmpty() || this.isSelected(id)) {
            return;
        } else if (this.entry.single) {
            // Single-id entries reject ids containing "*", then clear the list so the new id
            // replaces the old one.
            if (id.contains("*")) {
                return;
            }
            this.selectedIds.clear();
        }
        // The starting entry depends on the value kind, in the same order as createValueWidget: an
        // empty map, white chat colour, IdAmount's default, the entry's default position, or white
        // rgb parts.
        if (this.entry.isIdMap()) {
            this.selectedIds.add(id + ";");
        } else if (this.entry.hasChatColourValues()) {
            this.selectedIds.add(id + "=" + whiteChatColourId);
        } else if (this.entry.hasIdNumbers()) {
            this.selectedIds.add(new IdAmount(id).toEntry());
        } else if (this.entry.hasIdPositions()) {
            this.selectedIds.add(id + "=" + this.entry.getDefaultPositionText());
        } else if (this.entry.hasIdColours()) {
            this.selectedIds.add(id + "=" + ColourFunctions.getRgbPartsText(0xFFFFFF));
        } else {
            this.selectedIds.add(id);
        }

        // Both lists are refreshed so the new id appears as selected and disappears from the
        // available list.
        this.refreshLists();
    }

    /**
     * Gets the label of the remove button, a tick when the remove press is primed.
     *
     * @param id the id of the row the button belongs to
     * @return the confirmation tick when primed, otherwise a red minus
     */
    private Component getRemoveLabel(String id) {
        // Only the primed row shows the tick; every other row keeps the minus.
        if (id.equals(this.pendingRemovalId)) {
            return Component.literal("✔").withStyle(ChatFormatting.RED);
        }
        return Component.literal("-").withStyle(ChatFormatting.RED);
    }

    /**
     * Requires two presses to remove a selected id, clicking anywhere else cancels the removal.
     *
     * @param id the id of the row the remove button belongs to
     */
    private void pressRemove(String id) {
        // A second press on the primed row removes the id; a first press only primes it and
        // rebuilds the rows to show the tick.
        if (id.equals(this.pendingRemovalId)) {
            this.pendingRemovalId = null;
            this.removeId(id);
        } else {
            this.pendingRemovalId = id;
            this.refreshSelectedList();
        }
    }

    /**
     * Removes an id from the selected list.
     *
     * @param id the id to remove
     */
    private void removeId(String id) {
        // Removes every entry whose id matches ignoring case, then refreshes both lists so the id
        // can be added again.
        this.selectedIds.removeIf(selectedEntry -> this.getEntryId(selectedEntry).equalsIgnoreCase(id));
        this.refreshLists();
    }

    @Override
    public boolean mouseClicked(@NotNull MouseButtonEvent event, boolean doubleClick) {
        // Remembers the primed id so a click that leaves it unchanged, meaning a click anywhere
        // other than a remove button, can cancel it afterwards.
        String pendingBeforeClick = this.pendingRemovalId;
        boolean handled;
        // A press of mouse button 3 over the search box clears it instead of being passed on to
        // the widgets.
        if ((event.button() == 3) && this.searchBox.isMouseOver(event.x(), event.y())) {
            this.searchBox.setValue("");
            handled = true;
        } else {
            handled = super.mouseClicked(event, doubleClick);
        }

        // After a first press the primed id is new, and after a second press it is null, so
        // neither clears it; any other click leaves it unchanged and cancels it here.
        if (pendingBeforeClick != null && pendingBeforeClick.equals(this.pendingRemovalId)) {
            this.pendingRemovalId = null;
            this.refreshSelectedList();
        }
        return handled;
    }

    @Override
    public void onClose() {
        // Returning to the parent does not write to the entry; only the Done handler does that.
        this.minecraft.gui.setScreen(this.parent);
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor guiGraphics) {
        // The lists were added with addWidget, which does not draw them, so they are drawn here
        // after the base screen.
        super.extractRenderState(guiGraphics);
        this.selectedList.extractRenderState(guiGraphics);
        if (this.availableList != null) {
            this.availableList.extractRenderState(guiGraphics);
        }

        guiGraphics.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);
        // The count covers the whole working list, including entries hidden by the search on fixed
        // lists.
        guiGraphics.text(this.font, Component.translatable("pack.selected.title").append(" (" + this.selectedIds.size() + ")"), 12, 40, 0xFFA0A0A0);

        // Registries that do not need a world show no notices.
        if (!DuskConfigRegistryIds.needsWorld(this.entry.registry)) {
            return;
        }

        // An empty registry gets a wrapped notice in the available list area; otherwise, outside a
        // world with no creation registries, a small notice is drawn under the title.
        if (this.registryIds.isEmpty()) {
            this.extractWorldNeededNotice(guiGraphics);
        } else if (this.minecraft.level == null && DuskConfigRegistryIds.worldCreationRegistries == null) {
            // The notice is drawn at 75 percent size, centred, at y 23, between the title and the
            // search row.
            guiGraphics.pose().pushMatrix();
            guiGraphics.pose().translate(this.width / 2.0F, 23);
            guiGraphics.pose().scale(0.75F, 0.75F);
            guiGraphics.centeredText(this.font, this.getOutOfWorldNotice(), 0, 0, 0xFFFFAA00);
            guiGraphics.pose().popMatrix();
        }
    }

    /**
     * Gets the notice shown when the list is opened outside a world.
     *
     * @return the world needed notice for built-in registries, otherwise the cached list notice
     */
    private Component getOutOfWorldNotice() {
        // Built-in registries need a world, while other registries can show a cached list that may
        // be out of date.
        if (DuskConfigRegistryIds.isBuiltInRegistry(this.entry.registry)) {
            return Component.translatable("collective.collective.gui.worldneeded");
        }
        return Component.translatable("collective.collective.gui.cachedlist");
    }

    /**
     * Draws the world needed notice in the empty available list.
     *
     * @param guiGraphics the render state where the notice is drawn
     */
    private void extractWorldNeededNotice(GuiGraphicsExtractor guiGraphics) {
        // Starts 10 pixels inside the available list, which begins at half the width plus 5.
        int noticeX = this.width / 2 + 15;
        int noticeY = 70;
        // The list is half the width minus 15 wide, so half the width minus 35 leaves a 10 pixel
        // margin on both sides.
        int noticeWidth = (this.width / 2) - 35;
        for (FormattedCharSequence noticeLine : this.font.split(Component.translatable("collective.collective.gui.worldneeded"), noticeWidth)) {
            guiGraphics.text(this.font, noticeLine, noticeX, noticeY, 0xFFA0A0A0);
            // Each wrapped line moves down by the font's line height plus 2 pixels of spacing.
            noticeY += this.font.lineHeight + 2;
        }
    }
}
