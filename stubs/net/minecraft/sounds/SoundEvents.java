// Host stand-in (not Minecraft/Forge code): the sounds the mod names.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent f_11665_ = new SoundEvent(), f_11887_ = new SoundEvent(), f_12496_ = new SoundEvent();
}
