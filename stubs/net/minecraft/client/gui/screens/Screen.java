// Host stand-in (not Minecraft/Forge code): a screen holding widgets; init sets its size and rebuilds them,
// clicks and keys go to the children (Escape closes), tick, close returns to no screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements GuiEventListener, Renderable {
    protected final Component f_96539_;
    public int f_96543_, f_96544_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) { f_96539_ = title; }

    public List<GuiEventListener> m_6702_() { return children; }
    public GuiEventListener getFocused() { return focused; }

    public void setFocused(GuiEventListener l) {
        if (focused != null && focused != l) focused.m_93692_(false);
        focused = l;
        if (l != null) l.m_93692_(true);
    }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        children.add(widget);
        renderables.add(widget);
        return widget;
    }

    protected void m_169413_() { children.clear(); renderables.clear(); setFocused(null); }

    public void init(Minecraft mc, int width, int height) {
        f_96541_ = mc; f_96547_ = mc.f_91062_; f_96543_ = width; f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() {}
    public void m_86600_() {}
    public void removed() {}
    public boolean m_7043_() { return true; }
    public void m_7379_() { f_96541_.m_91152_(null); }
    public void m_280273_(GuiGraphics gfx) {}

    @Override public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(renderables)) r.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    @Override public boolean m_6375_(double mx, double my, int button) {
        for (GuiEventListener l : List.copyOf(children)) {
            if (l.m_6375_(mx, my, button)) { setFocused(l); return true; }
        }
        return false;
    }

    /**
     * Goes to the focused child, unlike Minecraft, which gives the release to the child under the
     * pointer.
     */
    @Override public boolean mouseReleased(double mx, double my, int button) { return focused != null && focused.mouseReleased(mx, my, button); }

    /**
     * Handles no Tab focus moves, unlike Minecraft's screen, where Tab moves focus between
     * children.
     */
    @Override public boolean keyPressed(int key, int scan, int mods) {
        if (key == 256) { m_7379_(); return true; }
        return focused != null && focused.keyPressed(key, scan, mods);
    }

    @Override public boolean charTyped(char c, int mods) { return focused != null && focused.charTyped(c, mods); }
}
