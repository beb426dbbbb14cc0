// Host stand-in (not Minecraft/Forge code): a third-party tooltip frame that applies to the items of the listed vanilla
// rarities (the target of the mod's CustomFrameDataMixin).
package dev.xylonity.tooltipoverhaul.client.frame;

import java.util.List;
import java.util.Locale;
import net.minecraft.world.item.ItemStack;

public class CustomFrameData {
    private final List<String> rarities;

    public CustomFrameData(List<String> rarities) { this.rarities = rarities; }

    public boolean matchesRarity(ItemStack stack) {
        return rarities != null && !stack.m_41619_() && rarities.contains(stack.getRarity().name().toLowerCase(Locale.ROOT));
    }
}
