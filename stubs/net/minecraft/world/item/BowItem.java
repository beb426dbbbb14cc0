// Host stand-in (not Minecraft/Forge code): a bow.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties p) { super(p); }
}
