// Stand-in for NeoForge's IModFile: a mod's folder or jar, in which its own files are found.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path findResource(String... pathName);
}
