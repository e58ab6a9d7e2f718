// Stand-in for NeoForge's IModFileInfo: the mod file that declares a mod.
package net.neoforged.neoforgespi.language;

import net.neoforged.neoforgespi.locating.IModFile;

public interface IModFileInfo {
    IModFile getFile();
}
