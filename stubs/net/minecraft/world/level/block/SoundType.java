// Host stand-in (not Minecraft/Forge code): a block's sounds (no sound is played).
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType f_56736_ = new SoundType();
}
