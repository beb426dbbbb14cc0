// Host stand-in (not Minecraft/Forge code): a sound (never played).
package net.minecraft.sounds;

public class SoundEvent {}
