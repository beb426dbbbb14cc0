// Host stand-in (not Minecraft/Forge code): a trident.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties p) { super(p); }
}
