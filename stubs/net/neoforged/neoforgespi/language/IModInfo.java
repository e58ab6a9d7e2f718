// Stand-in for NeoForge's IModInfo: what a mod's entry in META-INF/neoforge.mods.toml declares.
package net.neoforged.neoforgespi.language;

import java.util.Optional;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    Optional<String> getLogoFile();

    IModFileInfo getOwningFile();
}
