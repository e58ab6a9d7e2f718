// Stand-in for Forge's IModInfo: what a mod's entry in META-INF/mods.toml declares.
package net.minecraftforge.forgespi.language;

import java.util.Optional;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    Optional<String> getLogoFile();

    IModFileInfo getOwningFile();
}
