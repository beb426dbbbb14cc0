// Host stand-in (not Minecraft/Forge code): a piece of armor worn in one slot, adding armor and toughness there.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.*;

public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final Type type;
    public ArmorItem(ArmorMaterial material, Type type, Properties p) { super(p.m_41487_(1)); this.material = material; this.type = type; }
    public Type getType() { return type; }
    public EquipmentSlot getEquipmentSlot() { return type.getSlot(); }
    public int getDefense() { return material.getDefenseForType(type); }
    /**
     * Unlike the game, no knockback-resistance modifier is ever added, so netherite pieces give
     * only armor and toughness here.
     */
    @Override public Map<Attribute, List<AttributeModifier>> getDefaultAttributeModifiers(EquipmentSlot slot) {
        Map<Attribute, List<AttributeModifier>> m = super.getDefaultAttributeModifiers(slot);
        if (slot != type.getSlot()) return m;
        UUID id = UUID.nameUUIDFromBytes(("stand-in:armor:" + slot).getBytes());
        m.put(Attributes.f_22284_, new ArrayList<>(List.of(new AttributeModifier(id, "Armor modifier", getDefense(), AttributeModifier.Operation.ADDITION))));
        if (material.getToughness() > 0)
            m.put(Attributes.ARMOR_TOUGHNESS, new ArrayList<>(List.of(new AttributeModifier(id, "Armor toughness", material.getToughness(), AttributeModifier.Operation.ADDITION))));
        return m;
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);
        private final EquipmentSlot slot;
        Type(EquipmentSlot slot) { this.slot = slot; }
        public EquipmentSlot getSlot() { return slot; }
    }
}
