// Host stand-in (not Minecraft/Forge code): a shield.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties p) { super(p); }
}
