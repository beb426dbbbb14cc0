// Host stand-in (not Minecraft/Forge code): a button that runs its action when clicked or when Enter/Space is
// pressed while focused, only when active and visible; built with Button.Builder.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    protected final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void onPress() { onPress.onPress(this); }
    @Override public void onClick(double mx, double my) { onPress(); }
    /**
     * Draws nothing in this stub, unlike Minecraft, which draws the button's background and label.
     */
    @Override protected void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {}

    @Override public boolean keyPressed(int key, int scan, int mods) {
        if (!f_93623_ || !f_93624_ || !isFocused() || (key != 257 && key != 32 && key != 335)) return false;
        onPress();
        return true;
    }

    public interface OnPress { void onPress(Button button); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder m_252987_(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }
}
