// Host stand-in (not Minecraft/Forge code): a pickaxe.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    /**
     * No block tag is passed, while Minecraft's pickaxe passes its mineable tag.
     */
    public PickaxeItem(Tier tier, int damage, float speed, Properties p) { super(damage, speed, tier, p); }
}
