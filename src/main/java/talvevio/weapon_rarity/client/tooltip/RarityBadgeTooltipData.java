/*
 * Tooltip data pairing the badge text with its rarity color; it holds values only and draws
 * nothing.
 */
package talvevio.weapon_rarity.client.tooltip;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public record RarityBadgeTooltipData(Component text, int rarityColor) implements TooltipComponent {
}
