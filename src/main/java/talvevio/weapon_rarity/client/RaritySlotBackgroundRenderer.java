/*
 * Draws a rarity-specific 16-pixel background under an item, either at a Slot's position or at any
 * coordinates the caller gives. Both public entry points lead into the private render. It checks
 * the client config toggle, the stack's tag and its initialization flag, then resolves a rarity
 * index and maps that index to one of nine textures. Nothing is drawn when any check fails, so
 * callers need no guards of their own.
 */
package talvevio.weapon_rarity.client;

import talvevio.weapon_rarity.config.WeaponRarityClientConfig;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Рендер фона слота по rarity.
 * Текстуры в textures/gui/rarity перекрывают стандартный слот 16x16.
 */
public final class RaritySlotBackgroundRenderer {
    /**
     * Boolean tag key: stacks whose tag lacks it, or holds false, get no background.
     */
    private static final String WR_INITIALIZED = "WR_Initialized";

    private static final ResourceLocation COMMON_BG = new ResourceLocation("weaponrarity", "textures/gui/rarity/common.png");
    private static final ResourceLocation UNCOMMON_BG = new ResourceLocation("weaponrarity", "textures/gui/rarity/uncommon.png");
    private static final ResourceLocation RARE_BG = new ResourceLocation("weaponrarity", "textures/gui/rarity/rare.png");
    private static final ResourceLocation EPIC_BG = new ResourceLocation("weaponrarity", "textures/gui/rarity/epic.png");
    private static final ResourceLocation LEGENDARY_BG = new ResourceLocation("weaponrarity", "textures/gui/rarity/legendary.png");
    private static final ResourceLocation MYTHIC_BG = new ResourceLocation("weaponrarity", "textures/gui/rarity/mythic.png");
    private static final ResourceLocation DIVINE_BG = new ResourceLocation("weaponrarity", "textures/gui/rarity/divine.png");
    private static final ResourceLocation UNIQUE_BG = new ResourceLocation("weaponrarity", "textures/gui/rarity/unique.png");
    private static final ResourceLocation ASCENDANT_BG = new ResourceLocation("weaponrarity", "textures/gui/rarity/ascendant.png");

    private static final int TEXTURE_SIZE = 32;
    private static final int SLOT_SIZE = 16;

    private RaritySlotBackgroundRenderer() {}

    /**
     * Рисует фон rarity в координатах слота.
     */
    public static void render(GuiGraphics guiGraphics, Slot slot) {
        // A null slot is ignored here; the stack inside a non-null slot is checked by the shared
        // render.
        if (slot == null) {
            return;
        }

        render(guiGraphics, slot.m_7993_(), slot.x, slot.y);
    }

    /**
     * Рисует фон rarity для произвольной координаты,
     * без зависимости от конкретного Slot.
     */
    public static void renderPreview(GuiGraphics guiGraphics, int x, int y, ItemStack stack) {
        render(guiGraphics, stack, x, y);
    }

    private static void render(GuiGraphics guiGraphics, ItemStack stack, int x, int y) {
        if (!WeaponRarityClientConfig.ENABLE_RARITY_SLOT_BACKGROUNDS.get()) {
            return;
        }

        if (stack == null || stack.m_41619_()) {
            return;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return;
        }

        if (!tag.m_128471_(WR_INITIALIZED)) {
            return;
        }

        // The numeric "RI" entry wins when it is present. Otherwise the "R" string is converted by
        // UnifiedRarityUtil.getRarityIndexSafe, and any negative result stops drawing below.
        int rarityId = tag.m_128441_("RI")
                ? tag.m_128445_("RI")
                : UnifiedRarityUtil.getRarityIndexSafe(tag.m_128461_("R"));

        if (rarityId < 0) {
            return;
        }

        ResourceLocation texture = getTextureById(rarityId);
        if (texture == null) {
            return;
        }

        // Draws a SLOT_SIZE square from texture offset 0,0 while declaring the texture as a
        // TEXTURE_SIZE square, so both constants have to agree with the image files.
        guiGraphics.m_280163_(texture, x, y, 0, 0, SLOT_SIZE, SLOT_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
    }

    /**
     * Indices 0 to 8 each select one texture; anything above 8 returns null, which makes render
     * skip the draw.
     */
    private static ResourceLocation getTextureById(int rarityId) {
        return switch (rarityId) {
            case 0 -> COMMON_BG;
            case 1 -> UNCOMMON_BG;
            case 2 -> RARE_BG;
            case 3 -> EPIC_BG;
            case 4 -> LEGENDARY_BG;
            case 5 -> MYTHIC_BG;
            case 6 -> DIVINE_BG;
            case 7 -> UNIQUE_BG;
            case 8 -> ASCENDANT_BG;
            default -> null;
        };
    }
}
