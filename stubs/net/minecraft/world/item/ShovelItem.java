// Host stand-in (not Minecraft/Forge code): a shovel.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    /**
     * No block tag is passed, while Minecraft's shovel passes its mineable tag.
     */
    public ShovelItem(Tier tier, float damage, float speed, Properties p) { super(damage, speed, tier, p); }
}
