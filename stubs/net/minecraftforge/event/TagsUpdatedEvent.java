// Host stand-in (not Minecraft/Forge code): posted after tags are (re)bound.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TagsUpdatedEvent extends Event {}
