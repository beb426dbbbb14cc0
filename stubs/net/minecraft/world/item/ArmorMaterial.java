// Host stand-in (not Minecraft/Forge code): an armor material.
package net.minecraft.world.item;

public interface ArmorMaterial {
    int getDefenseForType(ArmorItem.Type type);
    float getToughness();
}
