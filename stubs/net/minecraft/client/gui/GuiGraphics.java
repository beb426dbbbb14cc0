// Host stand-in (not Minecraft/Forge code): the drawing surface of screens and tooltips; drawing does nothing
// (text calls return where the text ends, by the fixed-width font).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * No method here posts Forge's tooltip events, which Minecraft's tooltip drawing fires before
 * drawing; the tests post them themselves.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { return x + font.m_92895_(text); }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return x + font.m_92852_(text); }
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return x + font.m_92724_(text); }
    public void m_280137_(Font font, String text, int centerX, int y, int color) {}
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {}
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {}
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {}
    public void m_280480_(ItemStack stack, int x, int y) {}
    public void m_280302_(Font font, ItemStack stack, int x, int y, String text) {}
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {}
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {}
}
