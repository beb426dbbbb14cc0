/*
 * Shows a two-line tooltip whose translation keys are built from a base key given at construction.
 * For a base key "x", the lines use "x.line1" in grey and "x.line2" in dark grey.
 */
package talvevio.weapon_rarity.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class RarityFragmentItem extends Item {

    private final String tooltipBaseKey;

    public RarityFragmentItem(Properties properties, String tooltipBaseKey) {
        super(properties);
        this.tooltipBaseKey = tooltipBaseKey;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(tooltipBaseKey + ".line1")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_(tooltipBaseKey + ".line2")
                .m_130940_(ChatFormatting.DARK_GRAY));
        // The base tooltip lines are added after the two own lines, so they appear below them.
        super.m_7373_(stack, level, tooltip, flag);
    }
}
