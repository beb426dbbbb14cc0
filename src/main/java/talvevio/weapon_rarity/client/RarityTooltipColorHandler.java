/*
 * Listens on the Forge event bus on the client and, when TooltipStyleDecider allows it, replaces a
 * tooltip's background and border colors with a set chosen from the stack tag's "R" string.
 * getColors turns that string into a TooltipColors record. A null result leaves the event's colors
 * as they were.
 */
package talvevio.weapon_rarity.client;

import talvevio.weapon_rarity.client.tooltip.TooltipStyleDecider;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Задаёт цвета tooltip по rarity, если {@link TooltipStyleDecider}
 * разрешает custom-цвета.
 */
@Mod.EventBusSubscriber(modid = "weaponrarity", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RarityTooltipColorHandler {
    private RarityTooltipColorHandler() {}

    @SubscribeEvent
    public static void onTooltipColor(RenderTooltipEvent.Color event) {
        if (!TooltipStyleDecider.shouldUseCustomColors()) {
            return;
        }

        ItemStack stack = event.getItemStack();
        // Stacks with no tag, or whose tag has no "R" entry, keep the default tooltip colors.
        if (stack.m_41619_() || !stack.m_41782_()) {
            return;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("R")) {
            return;
        }

        // Only the "R" string is consulted here, not the numeric "RI" entry or the initialization
        // flag used for slot backgrounds.
        String rarity = tag.m_128461_("R");
        TooltipColors colors = getColors(rarity);
        if (colors == null) {
            return;
        }

        event.setBackgroundStart(colors.backgroundStart());
        event.setBackgroundEnd(colors.backgroundEnd());
        event.setBorderStart(colors.borderStart());
        event.setBorderEnd(colors.borderEnd());
    }

    /**
     * Matching ignores case, so "Epic" and "EPIC" both pick the epic set. Null, blank or
     * unrecognised names return null.
     */
    public static TooltipColors getColors(String rarity) {
        if (rarity == null || rarity.isBlank()) {
            return null;
        }

        return switch (rarity.toLowerCase()) {
            case "common" -> new TooltipColors(0xF0101010, 0xF0191919, 0xFF9A9A9A, 0xFF666666);
            case "uncommon" -> new TooltipColors(0xF00C160C, 0xF0162A16, 0xFF59FF59, 0xFF2FAF2F);
            case "rare" -> new TooltipColors(0xF00C1220, 0xF0162440, 0xFF4C86FF, 0xFF244DBF);
            case "epic" -> new TooltipColors(0xF0160C22, 0xF0281640, 0xFFE066FF, 0xFF8E35B8);
            case "legendary" -> new TooltipColors(0xF0221606, 0xF03C2808, 0xFFFFDC4A, 0xFFE38A00);
            case "mythic" -> new TooltipColors(0xF0240C10, 0xF03E141A, 0xFFFF6B6B, 0xFFB83232);
            case "divine" -> new TooltipColors(0xF0081C1E, 0xF0123438, 0xFF72FFFF, 0xFF2DBABA);
            case "unique" -> new TooltipColors(0xF01A0C1E, 0xF0301640, 0xFFFF6FFF, 0xFFBC43C9);
            case "ascendant" -> new TooltipColors(0xF02A1806, 0xF0482A08, 0xFFFFC83D, 0xFFFF7A00);
            default -> null;
        };
    }

    /**
     * The first pair becomes the start and end of the tooltip background gradient and the second
     * pair the start and end of its border.
     */
    public record TooltipColors(int backgroundStart, int backgroundEnd, int borderStart, int borderEnd) {
    }
}
