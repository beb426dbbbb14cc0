// Host stand-in (not Minecraft/Forge code): kinds of slot clicks the stand-in handles.
package net.minecraft.world.inventory;

/**
 * Minecraft also has SWAP, CLONE, THROW, QUICK_CRAFT and PICKUP_ALL.
 */
public enum ClickType { PICKUP, QUICK_MOVE }
