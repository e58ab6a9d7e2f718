/*
 * Builds the main config editing screen for one mod, working either on the client's own config or
 * on a server config received as JSON. Opening goes through getScreen, which prepares the mod and
 * may first ask whether to edit the server or the client config. Each init turns every shown entry
 * and every extra file entry into a DuskConfigSetting, and refreshRows then filters the current
 * tab's settings by its search text into the list. Setting widgets call onSettingChanged, which
 * updates the reset buttons and disables Done while any setting is invalid. Done either writes the
 * local files or sends only the changed values to the server; closing instead reloads the file or
 * stops server editing.
 */
package com.cybeza.collective_common_neoforge.config.screen;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.Blaze3D;
import com.cybeza.collective_common_neoforge.config.DuskConfig;
import com.cybeza.collective_common_neoforge.config.DuskConfigCustomFile;
import com.cybeza.collective_common_neoforge.config.DuskConfigCustomFileEntry;
import com.cybeza.collective_common_neoforge.config.DuskConfigEntry;
import com.cybeza.collective_common_neoforge.config.DuskConfigFile;
import com.cybeza.collective_common_neoforge.config.DuskConfigMod;
import com.cybeza.collective_common_neoforge.config.DuskConfigModToggles;
import com.cybeza.collective_common_neoforge.config.DuskConfigServerConfig;
import com.cybeza.collective_common_neoforge.config.DuskConfigSync;
import com.cybeza.collective_common_neoforge.networking.packets.ConfigServerClientHandler;
import com.cybeza.collective_common_neoforge.networking.packets.ConfigSyncClientHandler;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.components.tabs.MenuTabBar;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.components.tabs.TabManager;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * The main config screen UI of Dusk Config.
 * Shows all config settings and any extra config files.
 * Use {@link #getScreen(Screen, String)} to open the matching screen for the current world.
 */
public class DuskConfigEditScreen extends DuskConfigBaseScreen {

    /**
     * Whether tooltips are currently shown for all the config settings.
     */
    public static boolean showTooltips = false;

    /**
     * Screen shown again after Done or close.
     */
    private final Screen parent;
    private final DuskConfigMod configMod;
    /**
     * True when built from a server JSON object; it switches how saving and closing work and hides
     * the folder button and the enable entry.
     */
    private final boolean isServerConfig;

    /**
     * One entry per extra config file, filled once in the constructor from the local custom files
     * or from the server's files object.
     */
    private final List<DuskConfigCustomFileEntry> fileEntries = new ArrayList<>();
    /**
     * Both setting lists are rebuilt on every init and kept apart, so each tab shows only its own
     * settings.
     */
    private final List<DuskConfigSetting> settings = new ArrayList<>();
    private final List<DuskConfigSetting> fileSettings = new ArrayList<>();
    /**
     * Text of every entry in configMod.entries at construction, in the same order;
     * hasUnsavedChanges and sendChangesToServer compare by index, so the entry list must keep its
     * size while the screen is open.
     */
    private final List<String> initialValues = new ArrayList<>();

    private DuskConfigList list;
    private EditBox searchBox;
    private Button doneButton;
    private Tab filesTab;

    /**
     * Each tab keeps its own search text, so switching tabs brings back what was typed there.
     */
    private String settingsSearch = "";
    private String filesSearch = "";
    private boolean showFiles = false;

    public DuskConfigEditScreen(Screen parent, DuskConfigMod configMod) {
        this(parent, configMod, null);
    }

    public DuskConfigEditScreen(Screen parent, DuskConfigMod configMod, JsonObject serverConfig) {
        super(getConfigTitle(configMod, serverConfig != null));
        this.parent = parent;
        this.configMod = configMod;
        this.isServerConfig = serverConfig != null;

        // Server settings are applied before initialValues is captured below, so the baseline is
        // the server's values and only later edits count as changes.
        if (this.isServerConfig) {
            useServerConfig(serverConfig);
        } else {
            for (DuskConfigCustomFile config : DuskConfigCustomFile.getCustomFiles(configMod.modid)) {
                this.fileEntries.add(new DuskConfigCustomFileEntry(config));
            }
        }

        for (DuskConfigEntry entry : configMod.entries) {
            this.initialValues.add(entry.getText());
        }

        // List-only mods with extra files open on the files tab; with no files there is no tab bar
        // and this stays false.
        this.showFiles = configMod.isListOnly && !this.fileEntries.isEmpty();
    }

    private static Component getConfigTitle(DuskConfigMod configMod, boolean isServerConfig) {
        String modName = StringUtils.capitalize(configMod.name);
        if (isServerConfig)
            return Component.translatable("collective.collective.gui.serverconfigtitle", modName);
        return Component.translatable("collective.collective.gui.configtitle", modName);
    }

    /**
     * Expects a settings object and a files object; each file key is looked up as a local custom
     * file and skipped when none matches, so only files this client knows become editable.
     */
    private void useServerConfig(JsonObject serverConfig) {
        DuskConfigServerConfig.useServerSettings(
            this.configMod,
            serverConfig.getAsJsonObject("settings")
        );

        JsonObject files = serverConfig.getAsJsonObject("files");

        for (String key : files.keySet()) {
            DuskConfigCustomFile config = DuskConfigCustomFile.getCustomFile(this.configMod.modid, key);
            if (config != null)
                this.fileEntries.add(new DuskConfigCustomFileEntry(config, files.get(key).getAsString()));
        }
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // Returns true on the first entry whose text differs from its snapshot, or the first file
        // entry that is not at default.
        for (int i = 0; i < this.configMod.entries.size(); i++) {
            if (!this.configMod.entries.get(i).getText().equals(this.initialValues.get(i)))
                return true;
        }

        for (DuskConfigCustomFileEntry entry : this.fileEntries) {
            if (!entry.isDefault())
                return true;
        }

        return false;
    }

//    ===========================================
//     OPENING THE SCREEN: FIND MOD, HANDLE SERVER
//    ===========================================

    /**
     * Returns the main Dusk Config screen for this modid.
     * Does the following work before it opens:
     * <ol>
     *   <li>Find mod: If the mod has no config screen, then it returns the parent screen.</li>
     *   <li>Make mod: Prepare the config mod and reload its config file.</li>
     *   <li>Server editing prompt: If the server config can be edited, then this method shows a prompt with a client config or server config choice.</li>
     * </ol>
     */
    public static Screen getScreen(Screen parent, String modid) {
        // A mod without a config screen gets the parent back, so callers can always open whatever
        // is returned.
        if (!DuskConfigModToggles.hasConfigScreen(modid))
            return parent;

        DuskConfigMod configMod = prepareConfigMod(modid);

        // Without server edit rights the client config opens directly and the prompt is skipped.
        if (!ConfigServerClientHandler.canEditServerConfig())
            return new DuskConfigEditScreen(parent, configMod);

        return getServerOrClientPrompt(parent, configMod);
    }

    private static Screen getServerOrClientPrompt(Screen parent, DuskConfigMod configMod) {
        Component title = getConfigTitle(configMod, false);
        Component question = Component.translatable("collective.collective.gui.servereditquestion");
        Component serverButton = Component.translatable("collective.collective.gui.serverconfig");
        Component clientButton = Component.translatable("collective.collective.gui.clientconfig");

        // Choosing server only sends a request for the mod's server config; choosing client opens
        // the local editor.
        return new ConfirmScreen(editServerConfig -> {
            if (editServerConfig) {
                ConfigServerClientHandler.requestServerConfig(parent, configMod.modid);
            } else {
                Minecraft.getInstance().gui.setScreen(new DuskConfigEditScreen(parent, configMod));
            }
        }, title, question, serverButton, clientButton);
    }

    /**
     * Restores the client's own config values and prepares the config mod for this modid.
     * Reloads its config file and returns it, so that it can be used for a config screen.
     */
    public static DuskConfigMod prepareConfigMod(String modid) {
        // The steps run in this order: restore own values, get the mod from addListOnlyMod, then
        // reload its file into it.
        ConfigSyncClientHandler.restoreOwnValuesAfterLeavingServer();
        DuskConfigMod configMod = DuskConfigMod.addListOnlyMod(modid);
        DuskConfigFile.reload(configMod);
        return configMod;
    }

//    ===========================================
//     BUILD SCREEN: BUTTONS, SEARCH, NAVIGATION
//    ===========================================

    @Override
    protected void init() {
        super.init();

//      Create the settings rows and widgets before adding widgets to the screen (which happens in refreshRows).
        this.settings.clear();
        // Settings are recreated with the current width minus 3, so their widgets fit a resized
        // screen; each holds this screen so it can report changes.
        for (DuskConfigEntry entry : getShownEntries())
            this.settings.add(new DuskConfigSetting(this, entry, this.width - 3));
        this.fileSettings.clear();
        for (DuskConfigCustomFileEntry fileEntry : this.fileEntries)
            this.fileSettings.add(new DuskConfigSetting(this, fileEntry, this.width - 3));

//      Build tooltip and gui scale buttons first so edit folder button can use the leftover area.
        int topY = 44 - 16;

        // Centered box: 140 wide, starting 70 pixels left of the middle.
        this.searchBox = this.addRenderableWidget(new EditBox(this.font, this.width / 2 - 70, topY, 140, 20, Component.translatable("gui.recipebook.search_hint")));
        this.searchBox.setHint(Component.translatable("gui.recipebook.search_hint").withStyle(ChatFormatting.DARK_GRAY));
        // Restores the current tab's search after a rebuild.
        this.searchBox.setValue(getSearch());
        // Each edit stores the text for the current tab, refilters the rows and scrolls back to
        // the top, since the old position may lie past the end of a shorter list.
        this.searchBox.setResponder(text -> {
            setSearch(text);
            refreshRows();
            this.list.setScrollAmount(0);
        });

        ChatFormatting color = ChatFormatting.DARK_GRAY;
        Component state = CommonComponents.OPTION_OFF;
        // The button is dimmed and its tooltip reads off while tooltips are hidden.
        if (showTooltips) {
            color = ChatFormatting.WHITE;
            state = CommonComponents.OPTION_ON;
        }
        Button tooltipsButton = this.addRenderableWidget(Button.builder(
            Component.literal("?").withStyle(color),
            button -> {
                // showTooltips is static, so the choice carries over to later screens; rebuilding
                // re-runs init so the button and recreated settings pick up the new state.
                showTooltips = !showTooltips;
                this.rebuildWidgets();
            }
        ).pos(this.width - 67, topY).size(20, 20).build());
        tooltipsButton.setTooltip(Tooltip.create(Component.translatable("collective.collective.gui.tooltips", state)));

        // The two callbacks call cycleGuiScale with false and true, stepping the scale in either
        // direction.
        Button guiScale = this.addRenderableWidget(new DuskConfigButton(this.width - 43, topY, 30, 20, getGuiScaleLabel(), button -> cycleGuiScale(false), button -> cycleGuiScale(true)));
        guiScale.setTooltip(Tooltip.create(Component.translatable("options.generic_value", Component.translatable("options.guiScale"), getGuiScaleLabel())));

        if (!this.isServerConfig) { // Hide the folder button when editing a server config
            Component folderName = Component.translatable("collective.collective.gui.folder");
            // The folder button ends 4 pixels left of the tooltips button and grows leftwards.
            int folderLeft = tooltipsButton.getX() - 4;
            int folderButtonWidth = getFolderButtonWidth(folderName, folderLeft);
            // Opens the folder that holds the mod's config file.
            Button folderButton = this.addRenderableWidget(new DuskConfigButton(folderLeft - folderButtonWidth, topY, folderButtonWidth, 20, folderName, button -> { Blaze3D.openPath(this.configMod.path.getParent()); }));
            folderButton.setTooltip(Tooltip.create(Component.translatable("collective.collective.gui.foldertooltip")));
        }

        Component label = Component.literal("\u2764 ").withStyle(ChatFormatting.RED)
            .append(Component.literal("Patreon").withStyle(ChatFormatting.WHITE));

        // Width is the label's text width plus 12 pixels of padding; clicking goes through a link
        // confirmation screen whose parent is this screen.
        this.addRenderableWidget(new DuskConfigButton(10, topY, this.font.width(label) + 12, 20, label, ConfirmLinkScreen.confirmLink(this, URI.create("https://link.example/patreon"), true)));

//      Preserve the scroll position. This needs to happen before recreating the list widget, which starts at scroll position zero.
        double scrollAmount = 0;
        if (this.list != null)
            scrollAmount = this.list.scrollAmount();

//      Create the list widget before it gets added to the menu and before refreshRows fills it with rows.
        this.list = new DuskConfigList(this.minecraft, this.width, this.height - 92, 56, 25);
        addWidget(this.list); // Used for events
        refreshRows(); // Fills the list with rows

        // Set after refreshRows so the rows exist to scroll to.
        this.list.setScrollAmount(scrollAmount);

        // Tabs appear only when the mod has extra files.
        if (hasTabs())
            addTabBar();

        // Cancel and Done are 150 wide with an 8 pixel gap, centered; a width of 400 puts them at
        // x 46 and 204.
        int firstColumn = this.width / 2 - 154;
        int secondColumn = this.width / 2 + 4;
        int secondRow = this.height - 28;

        addCancelButton(firstColumn, secondRow);

        this.doneButton = this.addRenderableWidget(
            Button.builder(CommonComponents.GUI_DONE, button -> saveAndClose())
                .pos(secondColumn, secondRow)
                .size(150, 20)
                .build()
        );

        // Run once now so the reset buttons and Done match the current values before any edit.
        onSettingChanged();
    }

    private List<DuskConfigEntry> getShownEntries() {
        // Works on a copy, so the removal below never touches the list returned by
        // getActiveEntries.
        List<DuskConfigEntry> visibleEntries = new ArrayList<>(this.configMod.getActiveEntries());
        if (this.isServerConfig)
            visibleEntries.remove(this.configMod.enableEntry); // Don't show the enable toggle when editing a server config
        return visibleEntries;
    }

    private boolean hasTabs() {
        return !this.fileEntries.isEmpty();
    }

    private void addTabBar() {
        Tab settingsTab = new GridLayoutTab();
        this.filesTab = new GridLayoutTab();

        // Tab widgets are added and removed through this screen, and each selection goes to
        // onTabSelected.
        TabManager tabManager = new TabManager(this::addRenderableWidget, this::removeWidget, this::onTabSelected, tab -> {});
        MenuTabBar tabBar = MenuTabBar.builder(tabManager, this.width)
            .addTab(title, settingsTab)
            .addTab(Component.translatable("collective.collective.gui.extraconfigfiles"), this.filesTab)
            .build();

        tabBar.arrangeElements(this.width);
        addRenderableWidget(tabBar);
        // Selects the tab matching showFiles, so a rebuild keeps the user on the same tab.
        if (this.showFiles)
            tabBar.selectTab(1, false);
        else
            tabBar.selectTab(0, false);
    }

    private void onTabSelected(Tab tab) {
        boolean selectFiles = tab == this.filesTab;
        // Returns early when the selected tab is already shown, which covers the selection made
        // while building the bar, so a rebuild keeps the search and scroll.
        if (selectFiles == this.showFiles) return;
        this.showFiles = selectFiles;
        this.searchBox.setValue(getSearch());
        refreshRows();
        this.list.setScrollAmount(0);
    }

    private int getFolderButtonWidth(Component label, int folderLeft) {
        int searchBoxRight = this.searchBox.getX() + this.searchBox.getWidth();
        // Room between the search box plus 4 pixels and the folder's right edge; at width 400 the
        // box ends at 270 and folderLeft is 329, giving 55.
        int availableWidth = folderLeft - (searchBoxRight + 4);
        // At least 20 wide, never wider than the label plus padding; a label 40 wide with 55 free
        // gives 52.
        return Math.min(this.font.width(label) + 12, Math.max(20, availableWidth));
    }

    private List<DuskConfigSetting> getShownSettings() {
        if (this.showFiles)
            return this.fileSettings;
        else
            return this.settings;
    }

    private String getSearch() {
        if (this.showFiles)
            return this.filesSearch;
        else
            return this.settingsSearch;
    }

    private void setSearch(String text) {
        if (this.showFiles)
            this.filesSearch = text;
        else
            this.settingsSearch = text;
    }

    private List<DuskConfigSetting> getAllSettings() {
        // Covers both tabs, so validity and pending resets are checked even for the hidden tab's
        // settings.
        List<DuskConfigSetting> all = new ArrayList<>(this.settings);
        all.addAll(this.fileSettings);
        return all;
    }

    private void refreshRows() {
//      Case-insensitive match on the display name or the internal name.
        String search = getSearch().strip().toLowerCase(Locale.ROOT);

        List<DuskConfigRow> rows = new ArrayList<>();

        for (DuskConfigSetting setting : getShownSettings()) {
            String name = setting.entry.getDisplayName();
            if (name.toLowerCase(Locale.ROOT).contains(search) || setting.entry.getName().toLowerCase(Locale.ROOT).contains(search))
                rows.add(new DuskConfigRow(name, setting.widgets));
        }

        this.list.setRows(rows);
    }

    /**
     * Called after any setting changes. Updates all reset buttons from this moment, and checks if they're all valid.
     */
    public void onSettingChanged() {
        // Returns early while no Done button exists yet, as during the first init; init calls this
        // again at its end.
        if (this.doneButton == null) return;
        this.doneButton.active = true;

        for (DuskConfigSetting setting : getAllSettings()) {
            setting.updateResetButton();
            // Any invalid setting on either tab disables Done, so invalid values cannot be saved
            // through it.
            if (!setting.isValid) this.doneButton.active = false;
        }
    }

    private void saveAndClose() {
        // Server edits are sent and editing ends; local edits are written to the config file and
        // changed extra files are saved.
        if (this.isServerConfig) {
            sendChangesToServer();
            ConfigServerClientHandler.stopEditingServerConfig();
        } else {
            DuskConfig.write(this.configMod.modid);
            DuskConfigSync.applyServerValues(this.configMod);
            saveChangedFiles();
        }

        this.minecraft.gui.setScreen(this.parent);
    }

    private void saveChangedFiles() {
        IntegratedServer singleplayerServer = this.minecraft.getSingleplayerServer();

        for (DuskConfigCustomFileEntry entry : this.fileEntries) {
            // Files left at default are not written.
            if (entry.isDefault())
                continue;

            if (singleplayerServer != null) {
                // With an integrated server the save runs through its execute and receives the
                // server; otherwise save gets null.
                singleplayerServer.execute(() -> entry.save(singleplayerServer));
                continue;
            }

            entry.save(null);
        }
    }

    private void sendChangesToServer() {
        JsonObject settings = new JsonObject();
        for (int i = 0; i < this.configMod.entries.size(); i++) {
            DuskConfigEntry entry = this.configMod.entries.get(i);
            // The enable entry is never sent, and an entry equal to its snapshot at the same index
            // is skipped.
            if (entry == this.configMod.enableEntry || entry.getText().equals(this.initialValues.get(i)))
                continue;

            settings.add(entry.getName(), DuskConfigServerConfig.getJsonValue(entry));
        }

        JsonObject files = new JsonObject();
        for (DuskConfigCustomFileEntry entry : this.fileEntries) {
            if (!entry.isDefault())
                files.addProperty(entry.customFile.getKey(), entry.getText());
        }

        // Nothing is sent when neither a setting nor a file changed.
        if (settings.size() > 0 || files.size() > 0)
            ConfigServerClientHandler.sendChanges(this.configMod.modid, settings, files);
    }

//    ===========================================
//     INTERACTION
//    ===========================================

    @Override
    public boolean mouseClicked(@NotNull MouseButtonEvent click, boolean doubled) {
//      Any click cancels the resets that were pending before it.
        List<DuskConfigSetting> resetPending = getSettingsPendingReset();
        boolean clicked;

        // Button 3 over the search box clears it here instead of passing the click on.
        if (click.button() == 3 && this.searchBox.isMouseOver(click.x(), click.y())) {
            this.searchBox.setValue("");
            clicked = true;
        } else {
            clicked = super.mouseClicked(click, doubled);
        }

        // The pending list was taken before the click was handled, so resets started by this click
        // stay pending while older ones are cancelled.
        for (DuskConfigSetting setting : resetPending)
            setting.cancelPendingReset();

        return clicked;
    }

    private List<DuskConfigSetting> getSettingsPendingReset() {
        List<DuskConfigSetting> pending = new ArrayList<>();
        for (DuskConfigSetting setting : getAllSettings()) {
            if (setting.isResetPending())
                pending.add(setting);
        }
        return pending;
    }

    @Override
    public void onClose() {
        // Closing never saves: server editing just stops, and a local edit reloads the mod's
        // config file.
        if (this.isServerConfig)
            ConfigServerClientHandler.stopEditingServerConfig();
        else
            DuskConfigFile.reload(this.configMod);
        this.minecraft.gui.setScreen(this.parent);
    }

//    ===========================================
//     RENDER
//    ===========================================

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor g) {
        super.extractRenderState(g);

        this.list.extractRenderState(g);
        // With tabs the title is the first tab's label, so it is only drawn here when there is no
        // tab bar.
        if (!hasTabs())
            g.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);
    }

}
