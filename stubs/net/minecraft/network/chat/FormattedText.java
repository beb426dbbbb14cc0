// Host stand-in (not Minecraft/Forge code): text that has a plain string form.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
