// Host stand-in (not Minecraft/Forge code): where an item model is drawn.
package net.minecraft.world.item;

/**
 * Minecraft also has hand and head contexts.
 */
public enum ItemDisplayContext { NONE, GUI, GROUND, FIXED }
