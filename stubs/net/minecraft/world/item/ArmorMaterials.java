// Host stand-in (not Minecraft/Forge code): the vanilla armor materials (defense by boots, leggings, chestplate, helmet).
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    /**
     * Minecraft also has a TURTLE material.
     */
    LEATHER(0, 1, 2, 3, 1), CHAIN(0, 1, 4, 5, 2), IRON(0, 2, 5, 6, 2), GOLD(0, 1, 3, 5, 2), DIAMOND(2, 3, 6, 8, 3), NETHERITE(3, 3, 6, 8, 3);
    private final float toughness; private final int[] defense;
    ArmorMaterials(float toughness, int... defense) { this.toughness = toughness; this.defense = defense; }
    public int getDefenseForType(ArmorItem.Type type) { return defense[3 - type.ordinal()]; }
    public float getToughness() { return toughness; }
}
