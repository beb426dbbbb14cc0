/*
 * Draws a tooltip row holding one horizontal line in the color, width and height taken from its
 * TooltipSeparatorData; the size methods return those values unchanged.
 */
package talvevio.weapon_rarity.client.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;

public final class ClientTooltipSeparatorComponent implements ClientTooltipComponent {

    private final int color;
    private final int width;
    private final int height;

    public ClientTooltipSeparatorComponent(TooltipSeparatorData data) {
        this.color = data.color();
        this.width = data.width();
        this.height = data.height();
    }

    @Override
    public int m_142103_() {
        return this.height;
    }

    @Override
    public int m_142069_(Font font) {
        return this.width;
    }

    @Override
    public void m_183452_(Font font, int x, int y, GuiGraphics guiGraphics) {
        int sidePad = 8;
        // The line sits at half the height, rounded down, and is inset 8 pixels at each end: width
        // 100 and height 6 draw from x + 8 to x + 92 at y + 3.
        int lineY = y + Math.max(0, this.height / 2);

        guiGraphics.m_280509_(
                x + sidePad,
                lineY,
                x + this.width - sidePad,
                lineY + 1,
                this.color
        );
    }
}
