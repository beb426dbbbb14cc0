// Host stand-in (not Minecraft/Forge code): what is known about a loaded mod.
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getModId();
    String getDisplayName();
}
