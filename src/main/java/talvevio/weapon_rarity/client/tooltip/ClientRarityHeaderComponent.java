/*
 * Draws a tooltip header row for a RarityHeaderTooltipData: the stack's icon, its title in white
 * and a colored rarity badge under the title, all over a layer of small animated particles. The
 * constructor measures the title and rarity text once with the client font to fix the row width,
 * while the height is a constant 36. On each draw it asks RarityTooltipAnimator for the time since
 * the current tooltip started. It then picks a particle style from the lowercased rarity text,
 * places each particle with particleX and particleY, and paints the icon, title and badge over
 * them. The badge matches RarityBadgeRenderer in layout and colors.
 */
package talvevio.weapon_rarity.client.tooltip;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public final class ClientRarityHeaderComponent implements ClientTooltipComponent {

    private static final int OUTER_PAD_X = 10;
    private static final int OUTER_PAD_TOP = 7;
    private static final int OUTER_PAD_BOTTOM = 7;

    private static final int ICON_SIZE = 16;
    private static final int ICON_X = 10;
    private static final int ICON_Y = 8;

    /**
     * Title and badge share this left edge; with the icon at x 10 and 16 pixels wide, the text
     * starts 8 pixels right of the icon.
     */
    private static final int TEXT_OFFSET_X = 34;
    private static final int TITLE_Y = 7;
    private static final int BADGE_Y = 19;

    private static final int BADGE_PAD_X = 5;
    private static final int BADGE_HEIGHT = 10;

    /**
     * Inset of the particle area from each edge of the component, keeping particles 2 pixels
     * inside the row.
     */
    private static final int FX_LEFT_PAD = 2;
    private static final int FX_RIGHT_PAD = 2;
    private static final int FX_TOP_PAD = 2;
    private static final int FX_BOTTOM_PAD = 2;

    private final ItemStack stack;
    private final FormattedCharSequence title;
    private final String rarityText;
    private final int rarityColor;
    /**
     * Set once in the constructor and returned unchanged by the size methods, so layout and
     * particle area stay the same on every frame.
     */
    private final int width;
    private final int height;

    public ClientRarityHeaderComponent(RarityHeaderTooltipData data) {
        Font font = Minecraft.m_91087_().f_91062_;

        this.stack = data.stack();
        this.title = data.title().m_7532_();
        this.rarityText = data.rarityLine().getString();
        this.rarityColor = data.rarityColor();

        int titleWidth = font.m_92724_(this.title);
        int rarityWidth = font.m_92895_(this.rarityText);
        // The badge is the rarity text plus BADGE_PAD_X on each side; the draw method recomputes
        // the same sum, so the two must stay in step.
        int badgeWidth = rarityWidth + BADGE_PAD_X * 2;

        // The wider of title and badge sets the row width. Example: a 60-pixel title and 30-pixel
        // rarity text give a 40-pixel badge, so the width is max(26, 34 + 60 + 10) = 104.
        this.width = Math.max(
                ICON_SIZE + OUTER_PAD_X,
                TEXT_OFFSET_X + Math.max(titleWidth, badgeWidth) + OUTER_PAD_X
        );

        // The title starts at y 7 and the 10-pixel badge at y 19 ends at y 29, so the rest of the
        // 36 pixels is bottom margin.
        this.height = 36;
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
        int iconX = x + ICON_X;
        int iconY = y + ICON_Y;

        int textX = x + TEXT_OFFSET_X;
        int titleY = y + TITLE_Y;
        int badgeY = y + BADGE_Y;

        // Called on every draw; the animator restarts its clock when the item or rarity text
        // changes or when draws stop for a while, so particles start over each time a tooltip
        // reappears.
        long elapsedMs = RarityTooltipAnimator.getElapsed(this.stack, this.rarityText);

        // Particles go first so the icon, title and badge drawn afterwards appear on top of them.
        this.renderHeaderParticles(x, y, guiGraphics, elapsedMs);

        guiGraphics.m_280480_(this.stack, iconX, iconY);
        guiGraphics.m_280649_(font, this.title, textX, titleY, 0xFFFFFFFF, false);

        int badgeTextWidth = font.m_92895_(this.rarityText);
        int badgeWidth = badgeTextWidth + BADGE_PAD_X * 2;

        // Example: rarity color 0x3CBF3C gives a background of 0x953CBF3C; the top and left edges
        // lift red 60 to 60 + 195 × 0.35 = 128, and the bottom and right edges lower it to 60 ×
        // 0.7 = 42, both at alpha 0xC0, for a beveled look.
        int badgeBg = withAlpha(this.rarityColor, 0x95);
        int badgeTop = withAlpha(brighten(this.rarityColor, 0.35f), 0xC0);
        int badgeBottom = withAlpha(darken(this.rarityColor, 0.30f), 0xC0);

        // Background fill first, then one-pixel edges over it; later calls win at the corners, so
        // the top-right corner takes the darker color and the bottom-left the brighter one.
        guiGraphics.m_280509_(textX, badgeY, textX + badgeWidth, badgeY + BADGE_HEIGHT, badgeBg);
        guiGraphics.m_280509_(textX, badgeY, textX + badgeWidth, badgeY + 1, badgeTop);
        guiGraphics.m_280509_(textX, badgeY + BADGE_HEIGHT - 1, textX + badgeWidth, badgeY + BADGE_HEIGHT, badgeBottom);
        guiGraphics.m_280509_(textX, badgeY, textX + 1, badgeY + BADGE_HEIGHT, badgeTop);
        guiGraphics.m_280509_(textX + badgeWidth - 1, badgeY, textX + badgeWidth, badgeY + BADGE_HEIGHT, badgeBottom);

        // Text sits BADGE_PAD_X in from the badge's left edge and one pixel below its top.
        guiGraphics.m_280056_(font, this.rarityText, textX + BADGE_PAD_X, badgeY + 1, 0xFFFFFFFF, false);
    }

    /**
     * Particles stay within the component bounds minus the FX pads; for the 104 x 36 example that
     * is a 100 x 32 area starting at (x + 2, y + 2).
     */
    private void renderHeaderParticles(int x, int y, GuiGraphics gg, long elapsedMs) {
        int left = x + FX_LEFT_PAD;
        int top = y + FX_TOP_PAD;
        int right = x + this.width - FX_RIGHT_PAD;
        int bottom = y + this.height - FX_BOTTOM_PAD;

        int areaW = right - left;
        int areaH = bottom - top;

        // Skips all particles when the area is too small for the shapes and for the 10-pixel
        // margins used in particleX and particleY.
        if (areaW <= 12 || areaH <= 10) {
            return;
        }

        long time = elapsedMs;
        // The style is chosen by the displayed rarity text, lowercased so case does not matter; a
        // null text or any name not listed falls through to the grey dots also used for common.
        String key = this.rarityText == null ? "" : this.rarityText.toLowerCase();

        // Each case passes a particle count, a primary and secondary color with alpha in the high
        // byte, and a speed factor for upward travel.
        switch (key) {
            case "common" -> renderDots(gg, left, top, areaW, areaH, time, 5, 0x44777777, 0x33555555, 0.55);
            case "uncommon" -> renderLeaves(gg, left, top, areaW, areaH, time, 6, 0x8860FF60, 0x553CBF3C, 0.75);
            case "rare" -> renderSnowflakes(gg, left, top, areaW, areaH, time, 6, 0x886AA8FF, 0x554E7FD6, 0.80);
            case "epic" -> renderStars(gg, left, top, areaW, areaH, time, 6, 0x88D27BFF, 0x556C37C7, 0.78);
            case "legendary" -> renderShines(gg, left, top, areaW, areaH, time, 7, 0x99FFD54A, 0x66E6A800, 0.68);
            case "mythic" -> renderDiamonds(gg, left, top, areaW, areaH, time, 6, 0x88FF6B6B, 0x55C93A3A, 0.62);
            case "divine" -> renderCrossShines(gg, left, top, areaW, areaH, time, 7, 0x887EFFFF, 0x554CD9D9, 0.86);
            case "unique" -> renderPetals(gg, left, top, areaW, areaH, time, 6, 0x88FF7BFF, 0x55CC54CC, 0.72);
            case "ascendant" -> renderCrownedStars(gg, left, top, areaW, areaH, time, 7, 0x99FFC85A, 0x66FF8A1A, 0.95);
            default -> renderDots(gg, left, top, areaW, areaH, time, 5, 0x44777777, 0x33555555, 0.55);
        }
    }

    /**
     * Each style helper loops over the particle indices, takes a position from particleX and
     * particleY with its own spacing, drift, phase and wobble constants, and draws even indices in
     * colorA and odd ones in colorB.
     */
    private static void renderDots(GuiGraphics gg, int left, int top, int w, int h, long time, int count, int colorA, int colorB, double speed) {
        for (int i = 0; i < count; i++) {
            int px = particleX(left, w, time, i, 15, 0.010, 1.6);
            int py = particleY(top, h, time, i, speed, 19, 0.8);
            drawDot(gg, px, py, (i & 1) == 0 ? colorA : colorB);
        }
    }

    private static void renderLeaves(GuiGraphics gg, int left, int top, int w, int h, long time, int count, int colorA, int colorB, double speed) {
        for (int i = 0; i < count; i++) {
            int px = particleX(left, w, time, i, 17, 0.013, 2.0);
            int py = particleY(top, h, time, i, speed, 23, 1.0);
            drawLeaf(gg, px, py, (i & 1) == 0 ? colorA : colorB);
        }
    }

    private static void renderSnowflakes(GuiGraphics gg, int left, int top, int w, int h, long time, int count, int colorA, int colorB, double speed) {
        for (int i = 0; i < count; i++) {
            int px = particleX(left, w, time, i, 18, 0.012, 2.2);
            int py = particleY(top, h, time, i, speed, 25, 1.4);
            drawSnowflake(gg, px, py, (i & 1) == 0 ? colorA : colorB);
        }
    }

    private static void renderStars(GuiGraphics gg, int left, int top, int w, int h, long time, int count, int colorA, int colorB, double speed) {
        for (int i = 0; i < count; i++) {
            int px = particleX(left, w, time, i, 16, 0.020, 2.2);
            int py = particleY(top, h, time, i, speed, 27, 1.4);
            drawStar(gg, px, py, (i & 1) == 0 ? colorA : colorB);
        }
    }

    /**
     * Even indices draw a shine in colorA and odd indices a star in colorB.
     */
    private static void renderShines(GuiGraphics gg, int left, int top, int w, int h, long time, int count, int colorA, int colorB, double speed) {
        for (int i = 0; i < count; i++) {
            int px = particleX(left, w, time, i, 14, 0.018, 2.6);
            int py = particleY(top, h, time, i, speed, 21, 1.2);
            if ((i % 2) == 0) {
                drawShine(gg, px, py, colorA);
            } else {
                drawStar(gg, px, py, colorB);
            }
        }
    }

    private static void renderDiamonds(GuiGraphics gg, int left, int top, int w, int h, long time, int count, int colorA, int colorB, double speed) {
        for (int i = 0; i < count; i++) {
            int px = particleX(left, w, time, i, 18, 0.014, 1.8);
            int py = particleY(top, h, time, i, speed, 22, 0.9);
            drawDiamond(gg, px, py, (i & 1) == 0 ? colorA : colorB);
        }
    }

    private static void renderCrossShines(GuiGraphics gg, int left, int top, int w, int h, long time, int count, int colorA, int colorB, double speed) {
        for (int i = 0; i < count; i++) {
            int px = particleX(left, w, time, i, 13, 0.022, 2.4);
            int py = particleY(top, h, time, i, speed, 20, 1.0);
            if ((i & 1) == 0) {
                drawCross(gg, px, py, colorA);
            } else {
                drawShine(gg, px, py, colorB);
            }
        }
    }

    private static void renderPetals(GuiGraphics gg, int left, int top, int w, int h, long time, int count, int colorA, int colorB, double speed) {
        for (int i = 0; i < count; i++) {
            int px = particleX(left, w, time, i, 17, 0.016, 2.8);
            int py = particleY(top, h, time, i, speed, 24, 1.5);
            drawPetal(gg, px, py, (i & 1) == 0 ? colorA : colorB);
        }
    }

    /**
     * Here the crown on even indices uses colorB and the star on odd indices uses colorA.
     */
    private static void renderCrownedStars(GuiGraphics gg, int left, int top, int w, int h, long time, int count, int colorA, int colorB, double speed) {
        for (int i = 0; i < count; i++) {
            int px = particleX(left, w, time, i, 12, 0.026, 3.0);
            int py = particleY(top, h, time, i, speed, 18, 1.6);
            if ((i % 2) == 0) {
                drawMiniCrown(gg, px, py, colorB);
            } else {
                drawStar(gg, px, py, colorA);
            }
        }
    }

    /**
     * A per-index base spread across the usable width plus a drift that grows with time, wrapped
     * by the usable width so particles re-enter from the left, plus a sine wobble, then clamped to
     * keep a 4-pixel shape inside. Example: width 100 gives usable 90; index 2 with spacing 15 at
     * time 0 has base (30 + 14) % 90 = 44 and drift 22, wobble sin(2.54) × 1.6 ≈ 0.9 rounds to 1,
     * so px = left + 3 + 66 + 1 = left + 70, within left + 1 to left + 95.
     */
    private static int particleX(int left, int width, long time, int index, int spacing, double driftSpeed, double wobbleAmp) {
        // At least 10, so the modulo below never divides by zero, even for narrow areas.
        int usable = Math.max(10, width - 10);
        double base = (index * spacing + index * 7) % usable;
        double drift = time * driftSpeed + index * 11.0;
        double wobble = Math.sin((time * 0.0035) + index * 1.27) * wobbleAmp;
        int px = left + 3 + (int) ((base + drift) % usable) + (int) Math.round(wobble);
        return Math.max(left + 1, Math.min(left + width - 5, px));
    }

    /**
     * Travel grows by time / 28 × riseSpeed plus a per-index phase and is subtracted from near the
     * bottom, so particles rise and wrap back down every usable pixels. Example: height 32 gives
     * usable 22; index 1 with phase 19 at time 0 has travel 19 and sway sin(0.91) × 0.8 ≈ 0.63,
     * rounding to 1, so py = top + 28 − 19 + 1 = top + 10, within top + 1 to top + 27.
     */
    private static int particleY(int top, int height, long time, int index, double riseSpeed, int phase, double swayAmp) {
        int usable = Math.max(10, height - 10);
        double travel = (time / 28.0 * riseSpeed) + index * phase;
        double sway = Math.sin((time * 0.0022) + index * 0.91) * swayAmp;
        // The cast binds before the modulo, so travel is cut to whole pixels before wrapping.
        int py = top + height - 4 - (int) travel % usable + (int) Math.round(sway);
        return Math.max(top + 1, Math.min(top + height - 5, py));
    }

    /**
     * The shape helpers fill spans of at most 4 x 5 pixels from (x, y); the upper clamps in
     * particleX and particleY keep each shape inside the particle area.
     */
    private static void drawDot(GuiGraphics gg, int x, int y, int color) {
        gg.m_280509_(x, y, x + 2, y + 2, color);
    }

    private static void drawLeaf(GuiGraphics gg, int x, int y, int color) {
        gg.m_280509_(x, y + 1, x + 1, y + 3, color);
        gg.m_280509_(x + 1, y, x + 2, y + 2, color);
        gg.m_280509_(x + 1, y + 2, x + 2, y + 4, color);
    }

    private static void drawSnowflake(GuiGraphics gg, int x, int y, int color) {
        gg.m_280509_(x + 1, y, x + 2, y + 4, color);
        gg.m_280509_(x, y + 1, x + 4, y + 2, color);
        gg.m_280509_(x, y + 3, x + 1, y + 4, color);
        gg.m_280509_(x + 3, y + 3, x + 4, y + 4, color);
    }

    private static void drawStar(GuiGraphics gg, int x, int y, int color) {
        gg.m_280509_(x + 1, y, x + 2, y + 4, color);
        gg.m_280509_(x, y + 1, x + 4, y + 2, color);
        gg.m_280509_(x + 1, y + 1, x + 3, y + 3, color);
        gg.m_280509_(x, y + 3, x + 1, y + 4, color);
        gg.m_280509_(x + 3, y + 3, x + 4, y + 4, color);
    }

    private static void drawShine(GuiGraphics gg, int x, int y, int color) {
        gg.m_280509_(x + 1, y, x + 2, y + 5, color);
        gg.m_280509_(x, y + 2, x + 4, y + 3, color);
    }

    private static void drawDiamond(GuiGraphics gg, int x, int y, int color) {
        gg.m_280509_(x + 1, y, x + 2, y + 1, color);
        gg.m_280509_(x, y + 1, x + 3, y + 3, color);
        gg.m_280509_(x + 1, y + 3, x + 2, y + 4, color);
    }

    private static void drawCross(GuiGraphics gg, int x, int y, int color) {
        gg.m_280509_(x + 1, y, x + 2, y + 5, color);
        gg.m_280509_(x, y + 2, x + 4, y + 3, color);
    }

    private static void drawPetal(GuiGraphics gg, int x, int y, int color) {
        gg.m_280509_(x + 1, y, x + 2, y + 1, color);
        gg.m_280509_(x, y + 1, x + 3, y + 3, color);
        gg.m_280509_(x + 1, y + 3, x + 2, y + 4, color);
    }

    /**
     * A four-pixel base at y + 2 topped by single pixels that zigzag up to y at x + 1 and x + 3.
     */
    private static void drawMiniCrown(GuiGraphics gg, int x, int y, int color) {
        gg.m_280509_(x, y + 2, x + 4, y + 3, color);
        gg.m_280509_(x, y + 1, x + 1, y + 2, color);
        gg.m_280509_(x + 1, y, x + 2, y + 1, color);
        gg.m_280509_(x + 2, y + 1, x + 3, y + 2, color);
        gg.m_280509_(x + 3, y, x + 4, y + 1, color);
    }

    /**
     * Replaces the high byte with the given alpha and keeps the low 24 color bits.
     */
    private static int withAlpha(int rgb, int alpha) {
        return ((alpha & 0xFF) << 24) | (rgb & 0x00FFFFFF);
    }

    /**
     * Moves each channel the given fraction toward 255, truncating, and keeps the input's alpha.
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

    /**
     * Scales each channel by 1 − amount, truncating, and keeps the input's alpha.
     */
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
