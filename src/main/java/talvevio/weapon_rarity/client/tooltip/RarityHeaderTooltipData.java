/*
 * Tooltip data with the item stack, title, rarity line and rarity color that
 * ClientRarityHeaderComponent reads in its constructor.
 */
package talvevio.weapon_rarity.client.tooltip;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public record RarityHeaderTooltipData(ItemStack stack, Component title, Component rarityLine, int rarityColor)
        implements TooltipComponent {
}
