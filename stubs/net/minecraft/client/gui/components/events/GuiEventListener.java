// Host stand-in (not Minecraft/Forge code): something on a screen that hears clicks, keys and typing.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) { return false; }
    default boolean mouseReleased(double mouseX, double mouseY, int button) { return false; }
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }
    default boolean charTyped(char c, int modifiers) { return false; }
    default boolean m_5953_(double mouseX, double mouseY) { return false; }
    default void m_93692_(boolean focused) {}
    default boolean isFocused() { return false; }
}
