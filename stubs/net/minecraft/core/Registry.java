// Host stand-in (not Minecraft/Forge code): marker type for registry keys (the live registries are Forge's).
package net.minecraft.core;

public interface Registry<T> {}
