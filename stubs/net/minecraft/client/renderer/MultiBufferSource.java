// Host stand-in (not Minecraft/Forge code): where renderers send vertices (nothing is drawn).
package net.minecraft.client.renderer;

public interface MultiBufferSource {}
