// Host stand-in (not Minecraft/Forge code): a sword.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, int damage, float speed, Properties p) { super(tier, damage, speed, p); }
}
