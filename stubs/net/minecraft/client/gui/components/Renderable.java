// Host stand-in (not Minecraft/Forge code): something a screen draws (drawing does nothing here).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public interface Renderable {
    void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick);
}
