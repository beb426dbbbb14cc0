// Host stand-in (not Minecraft/Forge code): a digging tool (axe, pickaxe, shovel, hoe).
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
    public DiggerItem(float damage, float speed, Tier tier, Properties p) { super(tier, damage, speed, p); }
}
