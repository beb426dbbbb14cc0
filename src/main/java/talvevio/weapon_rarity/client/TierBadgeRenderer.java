/*
 * Draws a tier badge over an item slot by taking one 32-pixel cell from a sheet of badges and
 * drawing it at 16 pixels. shouldRender is the gate: the stack needs a tag with both "R" and "T"
 * entries and a "T" value from 1 to MAX_TIER. renderBadge checks it before reading the tier.
 */
package talvevio.weapon_rarity.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class TierBadgeRenderer {
    private static final ResourceLocation TIER_BADGES = new ResourceLocation("weaponrarity",
            "textures/gui/tier_badges.png");

    public static final int SOURCE_WIDTH = 32;
    public static final int SOURCE_HEIGHT = 32;
    public static final int RENDER_WIDTH = 16;
    public static final int RENDER_HEIGHT = 16;
    /**
     * A 160 by 96 sheet of 32-pixel cells holds 5 columns and 3 rows, exactly 15 cells, matching
     * MAX_TIER.
     */
    public static final int TEXTURE_WIDTH = 160;
    public static final int TEXTURE_HEIGHT = 96;
    public static final int COLUMNS = 5;
    public static final int MAX_TIER = 15;

    private TierBadgeRenderer() {}

    public static boolean shouldRender(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return false;

        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return false;
        }

        if (!tag.m_128441_("R")) return false;


        if (!tag.m_128441_("T")) return false;

        int tier = tag.m_128451_("T");

        return tier >= 1 && tier <= MAX_TIER;
    }

    public static int getTier(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_("T");
    }

    public static void renderBadge(GuiGraphics guiGraphics, int slotX, int slotY, ItemStack stack) {
        if (!shouldRender(stack)) return;

        int tier = getTier(stack);
        // Tiers start at 1 and cells at 0. Tier 7 gives index 6, so spriteX is (6 % 5) * 32 = 32
        // and spriteY is (6 / 5) * 32 = 32: second column, second row.
        int index = tier - 1;

        int spriteX = (index % COLUMNS) * SOURCE_WIDTH;
        int spriteY = (index / COLUMNS) * SOURCE_HEIGHT;

        int renderX = slotX;
        int renderY = slotY;

        guiGraphics.m_280168_().m_85836_();
        // The z offset of 300 puts the badge in front of anything drawn at lower depth. The paired
        // pose-stack calls around it confine the offset to this badge alone.
        guiGraphics.m_280168_().translate(0.0D, 0.0D, 300.0D);

        guiGraphics.blit(
                TIER_BADGES,

                renderX,
                renderY,


                RENDER_WIDTH,
                RENDER_HEIGHT,


                spriteX,
                spriteY,

                SOURCE_WIDTH,
                SOURCE_HEIGHT,

                TEXTURE_WIDTH,
                TEXTURE_HEIGHT
        );

        guiGraphics.m_280168_().m_85849_();
    }
}
