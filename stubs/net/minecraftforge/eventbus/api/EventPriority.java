// Host stand-in (not Minecraft/Forge code): listener priorities, called first to last.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
