// Host stand-in (not Minecraft/Forge code): a loaded mod.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo info;
    public ModContainer(String modId) {
        // Display name here is just the mod id.
        info = new IModInfo() { public String getModId() { return modId; } public String getDisplayName() { return modId; } };
    }
    public String getModId() { return info.getModId(); }
    public IModInfo getModInfo() { return info; }
}
