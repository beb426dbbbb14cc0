// Host stand-in (not Minecraft/Forge code): data for an image part of an item tooltip.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {}
