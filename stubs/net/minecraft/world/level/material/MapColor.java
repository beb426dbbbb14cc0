// Host stand-in (not Minecraft/Forge code): a block's map colour (no drawing).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283825_ = new MapColor();
}
