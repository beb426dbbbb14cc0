// Host stand-in (not Minecraft/Forge code): an item made of a tier; weapons and tools add attack modifiers.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.*;

public class TieredItem extends Item {
    /**
     * These ids are made from names here, where vanilla uses the fixed attack damage and speed ids
     * held in Item.
     */
    static final UUID DAMAGE_ID = UUID.nameUUIDFromBytes("stand-in:weapon_damage".getBytes()), SPEED_ID = UUID.nameUUIDFromBytes("stand-in:weapon_speed".getBytes());
    private final Tier tier;
    final float attackDamage, attackSpeed;
    public TieredItem(Tier tier, Properties p) { this(tier, Float.NaN, 0, p); }
    TieredItem(Tier tier, float damage, float speed, Properties p) {
        super(p.durability(tier.getUses()));
        this.tier = tier; attackDamage = damage + tier.m_6631_(); attackSpeed = speed;
    }
    public Tier m_43314_() { return tier; }
    @Override public Map<Attribute, List<AttributeModifier>> getDefaultAttributeModifiers(EquipmentSlot slot) {
        Map<Attribute, List<AttributeModifier>> m = super.getDefaultAttributeModifiers(slot);
        if (slot == EquipmentSlot.MAINHAND && !Float.isNaN(attackDamage)) {
            m.put(Attributes.f_22281_, new ArrayList<>(List.of(new AttributeModifier(DAMAGE_ID, "Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION))));
            m.put(Attributes.ATTACK_SPEED, new ArrayList<>(List.of(new AttributeModifier(SPEED_ID, "Weapon modifier", attackSpeed, AttributeModifier.Operation.ADDITION))));
        }
        return m;
    }
}
