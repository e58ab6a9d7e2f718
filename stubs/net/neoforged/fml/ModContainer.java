// Stand-in for NeoForge's ModContainer: one loaded mod, its metadata and the instance of its start class.
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo modInfo;
    Object mod;

    ModContainer(IModInfo modInfo) {
        this.modInfo = modInfo;
    }

    public String getModId() {
        return modInfo.getModId();
    }

    public IModInfo getModInfo() {
        return modInfo;
    }

    public Object getMod() {
        return mod;
    }
}
