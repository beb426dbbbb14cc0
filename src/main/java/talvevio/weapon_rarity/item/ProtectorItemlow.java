/*
 * Shows a tooltip naming the common, uncommon and rare rarities, each translated and tinted with
 * its own colour. The colours are found by key in the shared rarity list. The three names fill the
 * arguments of a single grey line.
 */
package talvevio.weapon_rarity.item;

import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ProtectorItemlow extends Item {

    public ProtectorItemlow(Properties props) {
        super(props);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237110_("tooltip.weaponrarity.protector_low",
                coloredRarity("common"),
                coloredRarity("uncommon"),
                coloredRarity("rare")).m_130940_(ChatFormatting.GRAY));
    }

    private static Component coloredRarity(String key) {
        return Component.m_237115_("rarity.weaponrarity." + key)
                .m_130938_(style -> style.m_178520_(getRarityColor(key)));
    }

    /**
     * First matching key wins; when no entry has the key, the name is drawn in white, 0xFFFFFF.
     */
    private static int getRarityColor(String key) {
        for (var rarity : UnifiedRarityUtil.RARITIES) {
            if (rarity.key.equals(key)) {
                return rarity.color;
            }
        }
        return 0xFFFFFF;
    }
}
