// Host stand-in (not Minecraft/Forge code): a vertical list of entries with a selection; a click on a row goes
// to that entry (no scrolling; drawing does nothing but calls each visible entry's render).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> implements GuiEventListener, Renderable {
    private final List<E> entries = new ArrayList<>();
    protected final int itemHeight;
    public int f_93388_, f_93392_;
    protected int y0, y1, x0;
    private E selected;

    public ObjectSelectionList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
        f_93388_ = width; this.y0 = y0; this.y1 = y1; this.itemHeight = itemHeight; f_93392_ = width;
    }

    public List<E> m_6702_() { return entries; }
    protected int m_7085_(E e) { entries.add(e); return entries.size() - 1; }
    protected void m_93516_() { entries.clear(); selected = null; }
    public E m_93511_() { return selected; }
    public void m_6987_(E e) { selected = e; }
    public void m_93507_(int left) { x0 = left; f_93392_ = left + f_93388_; }
    public void m_93488_(boolean b) {}
    public void m_93496_(boolean b) {}
    public void m_93471_(boolean b) {}
    public int m_5759_() { return f_93388_; }
    protected int m_5756_() { return f_93392_; }
    /**
     * Draws no highlight in this stub, unlike Minecraft, which fills the selected row's box.
     */
    protected void m_240140_(GuiGraphics gfx, int top, int width, int height, int outerColor, int innerColor) {}

    private int rowLeft() { return x0 + f_93388_ / 2 - m_5759_() / 2; }
    /**
     * Ignores any scroll offset, unlike Minecraft's list, which subtracts its scroll amount so
     * rows move as the list scrolls.
     */
    private int rowTop(int i) { return y0 + 4 + i * itemHeight; }

    private E getEntryAtPosition(double mx, double my) {
        int i = (int) Math.floor((my - y0 - 4) / itemHeight);
        boolean inRow = mx >= rowLeft() && mx < rowLeft() + m_5759_() && my >= y0 + 4 && my < y1;
        return inRow && i >= 0 && i < entries.size() ? entries.get(i) : null;
    }

    @Override public boolean m_5953_(double mx, double my) { return mx >= x0 && mx < f_93392_ && my >= y0 && my < y1; }

    @Override public boolean m_6375_(double mx, double my, int button) {
        if (!m_5953_(mx, my)) return false;
        E e = getEntryAtPosition(mx, my);
        return e != null && e.m_6375_(mx, my, button);
    }

    @Override public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        E hovered = m_5953_(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        for (int i = 0; i < entries.size(); i++) {
            int top = rowTop(i);
            if (top + itemHeight < y0 || top > y1) continue;
            E e = entries.get(i);
            if (e == selected) m_240140_(gfx, top, m_5759_(), itemHeight - 4, -1, 0xFF000000);
            e.m_6311_(gfx, i, top, rowLeft(), m_5759_(), itemHeight - 4, mouseX, mouseY, e == hovered, partialTick);
        }
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void m_6311_(GuiGraphics gfx, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick);
        public abstract Component m_142172_();
    }
}
