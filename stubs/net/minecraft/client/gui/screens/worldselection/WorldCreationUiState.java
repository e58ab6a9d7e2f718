// Stand-in for Minecraft's WorldCreationUiState: the choices made on the Create World screen; every change tells the listeners.
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class WorldCreationUiState {
    private final WorldCreationContext settings;
    private final List<Consumer<WorldCreationUiState>> listeners = new ArrayList<>();
    /**
     * Plain English here, whereas Minecraft takes the default world name from the
     * selectWorld.newWorld translation.
     */
    private String name = "New World";
    private String seed = "";
    private boolean allowCommands;
    /**
     * Kept as a field of its own here, whereas Minecraft reads and writes this choice through the
     * world generation options in the context.
     */
    private boolean generateStructures = true;
    private boolean bonusChest;

    public WorldCreationUiState(WorldCreationContext settings) {
        this.settings = settings;
    }

    public WorldCreationContext getSettings() {
        return settings;
    }

    public void addListener(Consumer<WorldCreationUiState> listener) {
        listeners.add(listener);
    }

    private void onChanged() {
        listeners.forEach(listener -> listener.accept(this));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        onChanged();
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
        onChanged();
    }

    public boolean isAllowCommands() {
        return allowCommands;
    }

    public void setAllowCommands(boolean allowCommands) {
        this.allowCommands = allowCommands;
        onChanged();
    }

    public boolean isGenerateStructures() {
        return generateStructures;
    }

    public void setGenerateStructures(boolean generateStructures) {
        this.generateStructures = generateStructures;
        onChanged();
    }

    public boolean isBonusChest() {
        return bonusChest;
    }

    public void setBonusChest(boolean bonusChest) {
        this.bonusChest = bonusChest;
        onChanged();
    }
}
