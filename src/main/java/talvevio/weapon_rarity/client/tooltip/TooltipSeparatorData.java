/*
 * Carries a separator's color, width and height as tooltip data.
 */
package talvevio.weapon_rarity.client.tooltip;

import net.minecraft.world.inventory.tooltip.TooltipComponent;

public record TooltipSeparatorData(int color, int width, int height) implements TooltipComponent {
}
