/*
 * Draws a rarity badge line inside a tooltip. The constructor stores the badge text as a plain
 * string and its colour, and gets the width once from RarityBadgeRenderer using the client's
 * global font. The component reports a fixed 12 from m_142103_ and the cached width whatever font
 * is passed later. Drawing is handed to RarityBadgeRenderer.renderBadge.
 */
package talvevio.weapon_rarity.client.tooltip;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;

public final class ClientRarityBadgeComponent implements ClientTooltipComponent {
    private final String rarityText;
    private final int rarityColor;
    private final int width;

    public ClientRarityBadgeComponent(RarityBadgeTooltipData data) {
        Font font = Minecraft.m_91087_().f_91062_;
        this.rarityText = data.text().getString();
        this.rarityColor = data.rarityColor();
        this.width = RarityBadgeRenderer.getBadgeWidth(font, this.rarityText);
    }

    @Override
    public int m_142103_() {
        return 12;
    }

    @Override
    public int m_142069_(Font font) {
        return this.width;
    }

    @Override
    public void m_183452_(Font font, int x, int y, GuiGraphics guiGraphics) {
        RarityBadgeRenderer.renderBadge(guiGraphics, font, x, y, this.rarityText, this.rarityColor);
    }
}
