/*
 * Draws a rarity badge at any position: a translucent fill in the rarity color, one-pixel beveled
 * edges and white text inset by the padding. getBadgeWidth returns the same width renderBadge
 * draws, so callers can reserve space before drawing. Layout and colors match the badge in
 * ClientRarityHeaderComponent.
 */
package talvevio.weapon_rarity.client.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class RarityBadgeRenderer {

    public static final int BADGE_PAD_X = 5;
    public static final int BADGE_HEIGHT = 10;

    private RarityBadgeRenderer() {
    }

    public static int getBadgeWidth(Font font, String rarityText) {
        // Example: text 30 pixels wide gives a 40-pixel badge.
        return font.m_92895_(rarityText) + BADGE_PAD_X * 2;
    }

    public static void renderBadge(GuiGraphics guiGraphics, Font font, int x, int y, String rarityText, int rarityColor) {
        int badgeWidth = getBadgeWidth(font, rarityText);

        // Alpha 0x95 replaces any alpha in rarityColor; the edges use brightened and darkened
        // copies at alpha 0xC0.
        int badgeBg = withAlpha(rarityColor, 0x95);
        int badgeTop = withAlpha(brighten(rarityColor, 0.35f), 0xC0);
        int badgeBottom = withAlpha(darken(rarityColor, 0.30f), 0xC0);

        // Fill first, edges over it, text last; at the corners the later edge wins.
        guiGraphics.m_280509_(x, y, x + badgeWidth, y + BADGE_HEIGHT, badgeBg);
        guiGraphics.m_280509_(x, y, x + badgeWidth, y + 1, badgeTop);
        guiGraphics.m_280509_(x, y + BADGE_HEIGHT - 1, x + badgeWidth, y + BADGE_HEIGHT, badgeBottom);
        guiGraphics.m_280509_(x, y, x + 1, y + BADGE_HEIGHT, badgeTop);
        guiGraphics.m_280509_(x + badgeWidth - 1, y, x + badgeWidth, y + BADGE_HEIGHT, badgeBottom);

        guiGraphics.m_280056_(font, rarityText, x + BADGE_PAD_X, y + 1, 0xFFFFFFFF, false);
    }

    private static int withAlpha(int rgb, int alpha) {
        return ((alpha & 0xFF) << 24) | (rgb & 0x00FFFFFF);
    }

    /**
     * brighten moves each channel toward 255 by amount and darken scales it by 1 − amount; both
     * truncate and keep alpha.
     */
    private static int brighten(int color, float amount) {
        int a = (color >>> 24) & 0xFF;
        int r = (color >>> 16) & 0xFF;
        int g = (color >>> 8) & 0xFF;
        int b = color & 0xFF;

        r = Math.min(255, (int) (r + (255 - r) * amount));
        g = Math.min(255, (int) (g + (255 - g) * amount));
        b = Math.min(255, (int) (b + (255 - b) * amount));

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int darken(int color, float amount) {
        int a = (color >>> 24) & 0xFF;
        int r = (color >>> 16) & 0xFF;
        int g = (color >>> 8) & 0xFF;
        int b = color & 0xFF;

        r = Math.max(0, (int) (r * (1.0F - amount)));
        g = Math.max(0, (int) (g * (1.0F - amount)));
        b = Math.max(0, (int) (b * (1.0F - amount)));

        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
