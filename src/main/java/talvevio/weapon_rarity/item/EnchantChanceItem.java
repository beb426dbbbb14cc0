/*
 * Carries a fixed bonus percentage and shows it in the tooltip. The value is set once through the
 * constructor and read back by the getter. The tooltip maps three known values to their own
 * translated lines and always ends with a grey line about the item being consumed.
 */
package talvevio.weapon_rarity.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EnchantChanceItem extends Item {

    private final int bonusPercent;

    public EnchantChanceItem(Properties properties, int bonusPercent) {
        super(properties);
        this.bonusPercent = bonusPercent;
    }

    public int getBonusPercent() {
        return bonusPercent;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Only 15, 25 and 50 have lines, as enchant_chance_1 to 3; any other value, say 40, skips
        // the switch and shows just the base lines and the consumed line.
        switch (bonusPercent) {
            case 15 -> tooltip.add(Component.m_237115_("tooltip.weaponrarity.enchant_chance_1")
                    .m_130940_(ChatFormatting.GOLD));
            case 25 -> tooltip.add(Component.m_237115_("tooltip.weaponrarity.enchant_chance_2")
                    .m_130940_(ChatFormatting.GOLD));
            case 50 -> tooltip.add(Component.m_237115_("tooltip.weaponrarity.enchant_chance_3")
                    .m_130940_(ChatFormatting.GOLD));
        }
        tooltip.add(Component.m_237115_("tooltip.weaponrarity.enchant_chance_consumed")
                .m_130940_(ChatFormatting.GRAY));
    }
}
