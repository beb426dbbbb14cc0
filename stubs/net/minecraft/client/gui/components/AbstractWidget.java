// Host stand-in (not Minecraft/Forge code): a widget with bounds, message, active/visible, hover and focus;
// it reacts to clicks only when active and visible (drawing does nothing).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * Clicks play no sound here and no hover tooltip is kept, while Minecraft's widgets play a press
 * sound on click and update their tooltip after drawing.
 */
public abstract class AbstractWidget implements GuiEventListener, Renderable {
    public int f_93618_, f_93619_;
    public boolean f_93623_ = true, f_93624_ = true;
    private int x, y;
    private Component message;
    private boolean hovered, focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; f_93618_ = width; f_93619_ = height; this.message = message;
    }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public boolean m_274382_() { return hovered || focused; }
    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean isFocused() { return focused; }

    @Override public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        hovered = inside(mouseX, mouseY);
        m_87963_(gfx, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick);

    protected boolean inside(double mx, double my) { return mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_; }
    @Override public boolean m_5953_(double mx, double my) { return f_93623_ && f_93624_ && inside(mx, my); }

    @Override public boolean m_6375_(double mx, double my, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || !inside(mx, my)) return false;
        onClick(mx, my);
        return true;
    }

    @Override public boolean mouseReleased(double mx, double my, int button) {
        if (button != 0) return false;
        m_7691_(mx, my);
        return true;
    }

    public void onClick(double mx, double my) {}
    public void m_7691_(double mx, double my) {}
}
