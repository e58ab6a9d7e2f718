// Stand-in for Forge's IModFile: a mod's folder or jar, in which its own files are found.
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path findResource(String... pathName);
}
