/*
 * Answers whether an item stack carries a weapon rarity tooltip frame while the tooltipoverhaul
 * mod is loaded, reading the WR_TooltipEnabled flag and the WR_TooltipFrame string from the
 * stack's tag. isWeaponRarityStack is the gate that the other two methods call first.
 * getVisualFrameKey normalises the frame name, and matchesFrameRarity compares that name with
 * rarity names supplied by the caller.
 */
package talvevio.weapon_rarity.compat.tooltipoverhaul;

import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

public final class TooltipOverhaulCompat
{
    private static final String TOOLTIP_OVERHAUL_MOD_ID = "tooltipoverhaul";

    private TooltipOverhaulCompat()
    {
    }

    public static boolean isActive()
    {
        return ModList.get().isLoaded(TOOLTIP_OVERHAUL_MOD_ID);
    }

    public static boolean isWeaponRarityStack(ItemStack stack)
    {
        if (!isActive() || stack == null || stack.m_41619_())
            return false;

        CompoundTag tag = stack.m_41783_();
        if (tag == null)
            return false;

        if (!tag.m_128471_("WR_TooltipEnabled"))
            return false;

        String frameKey = tag.m_128461_("WR_TooltipFrame");
        return frameKey != null && !frameKey.isBlank();
    }

    public static String getVisualFrameKey(ItemStack stack)
    {
        if (!isWeaponRarityStack(stack))
            return "";

        CompoundTag tag = stack.m_41783_();
        if (tag == null)
            return "";

        String frameKey = tag.m_128461_("WR_TooltipFrame");
        if (frameKey == null || frameKey.isBlank())
            return "";

        // Trimming and lowercasing with Locale.ROOT make the key comparable whatever its case or
        // padding; an empty return always means the stack has no usable frame.
        return frameKey.trim().toLowerCase(Locale.ROOT);
    }

    public static boolean matchesFrameRarity(ItemStack stack, Iterable<String> candidates)
    {
        if (!isWeaponRarityStack(stack) || candidates == null)
            return false;

        String stackFrameKey = getVisualFrameKey(stack);
        if (stackFrameKey.isEmpty())
            return false;

        for (String candidate : candidates)
        {
            if (candidate == null)
                continue;

            // Candidates are normalised the same way as the frame key, so " Legendary " matches a
            // stored frame of "LEGENDARY"; null or blank candidates are skipped rather than ending
            // the match.
            String rarityKey = candidate.trim().toLowerCase(Locale.ROOT);
            if (rarityKey.isEmpty())
                continue;

            if (stackFrameKey.equals(rarityKey))
                return true;
        }

        return false;
    }
}
