// Host stand-in (not Minecraft/Forge code): text laid out for drawing; here just its characters and style.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public record FormattedCharSequence(String getString, Style style) {}
