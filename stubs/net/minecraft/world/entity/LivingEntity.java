// Host stand-in (not Minecraft/Forge code): an entity with health, attributes and equipment.
package net.minecraft.world.entity;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;
import net.minecraftforge.registries.ForgeRegistries;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class), lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); health = m_21233_(); }

    /** Every registered attribute is present (created with its default on first use). */
    @Nullable public AttributeInstance m_21051_(@Nullable Attribute a) {
        // The game gives null for an attribute the entity type lacks, such as attack damage on a
        // cow.
        if (a == null || ForgeRegistries.ATTRIBUTES.getKey(a) == null) return null;
        return attributes.computeIfAbsent(a, AttributeInstance::new);
    }
    public double getAttributeValue(Attribute a) { AttributeInstance i = m_21051_(a); return i == null ? 0 : i.m_22135_(); }
    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public float m_21233_() { return (float) getAttributeValue(Attributes.f_22276_); }
    public boolean isDeadOrDying() { return health <= 0; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public ItemStack m_21205_() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public Iterable<ItemStack> m_6168_() { return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD)); }
    /**
     * The game also sends elytra to the chest, and carved pumpkins and mob heads to the head.
     */
    public static EquipmentSlot m_147233_(ItemStack stack) {
        if (stack.m_41720_() instanceof ArmorItem a) return a.getEquipmentSlot();
        return stack.m_41720_() instanceof ShieldItem ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND;
    }

    /** As the game does each tick: for every slot whose stack changed, swap the stacks' attribute modifiers and post LivingEquipmentChangeEvent. */
    public void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack from = lastEquipment.getOrDefault(slot, ItemStack.f_41583_), to = getItemBySlot(slot);
            if (ItemStack.m_41728_(from, to)) continue;
            from.getAttributeModifiers(slot).forEach((a, ms) -> { AttributeInstance i = m_21051_(a); if (i != null) ms.forEach(i::m_22130_); });
            to.getAttributeModifiers(slot).forEach((a, ms) -> { AttributeInstance i = m_21051_(a); if (i != null) ms.forEach(m -> { i.m_22130_(m); i.addTransientModifier(m); }); });
            lastEquipment.put(slot, to.m_41777_());
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, from, to));
        }
    }

    /** Posts LivingHurtEvent; unless canceled takes the (possibly changed) amount from health, and on death posts LivingDeathEvent. */
    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying()) return false;
        // The game also posts LivingAttackEvent first, lowers damage for armor and the like, posts
        // LivingDamageEvent and keeps a hurt cooldown.
        LivingHurtEvent e = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(e)) return false;
        m_21153_(health - e.getAmount());
        if (isDeadOrDying()) MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        return true;
    }
}
