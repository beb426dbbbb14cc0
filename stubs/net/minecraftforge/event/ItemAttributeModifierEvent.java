// Host stand-in (not Minecraft/Forge code): lets listeners change an item stack's attribute modifiers for a slot.
package net.minecraftforge.event;

import java.util.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge's event works on a Multimap and also offers removeModifier, removeAttribute,
 * clearModifiers and getOriginalModifiers; this one can only add.
 */
public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final EquipmentSlot slot;
    private final Map<Attribute, List<AttributeModifier>> modifiers = new LinkedHashMap<>();
    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slot, Map<Attribute, List<AttributeModifier>> original) {
        this.stack = stack; this.slot = slot;
        original.forEach((a, l) -> modifiers.put(a, new ArrayList<>(l)));
    }
    public ItemStack getItemStack() { return stack; }
    public EquipmentSlot getSlotType() { return slot; }
    /** The modifiers after the listeners' changes. */
    public Map<Attribute, List<AttributeModifier>> getModifiers() { return Collections.unmodifiableMap(modifiers); }
    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        List<AttributeModifier> l = modifiers.computeIfAbsent(attribute, a -> new ArrayList<>());
        if (l.contains(modifier)) return false;
        return l.add(modifier);
    }
}
