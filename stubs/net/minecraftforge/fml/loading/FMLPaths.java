// Host stand-in (not Minecraft/Forge code): game folders; CONFIGDIR comes from -Dforge.configDir (default run/config).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    CONFIGDIR;
    public Path get() { return Paths.get(System.getProperty("forge.configDir", "run/config")).toAbsolutePath(); }
}
