// Host stand-in (not Minecraft/Forge code): an entity's value of one attribute: base value plus modifiers by UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import javax.annotation.Nullable;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;
    public AttributeInstance(Attribute attribute) { this.attribute = attribute; baseValue = attribute.getDefaultValue(); }
    public double m_22115_() { return baseValue; }
    public void m_22100_(double v) { baseValue = v; }
    public Set<AttributeModifier> m_22122_() { return new LinkedHashSet<>(modifiers.values()); }
    @Nullable public AttributeModifier getModifier(UUID id) { return modifiers.get(id); }
    public boolean hasModifier(AttributeModifier m) { return modifiers.containsKey(m.getId()); }
    /**
     * Stored like a transient modifier here; in the game permanent ones are also saved with the
     * entity.
     */
    public void m_22118_(AttributeModifier m) { addTransientModifier(m); }
    public void addTransientModifier(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.getId(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    public void m_22120_(UUID id) { modifiers.remove(id); }
    public void m_22130_(AttributeModifier m) { modifiers.remove(m.getId()); }
    /** base + additions; then + base-sum * each MULTIPLY_BASE; then * (1 + each MULTIPLY_TOTAL); clamped by the attribute. */
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.ADDITION) base += m.getAmount();
        double v = base;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) v += base * m.getAmount();
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) v *= 1 + m.getAmount();
        return attribute.sanitizeValue(v);
    }
}
