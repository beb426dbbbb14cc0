// Host stand-in (not Minecraft/Forge code): base for objects that gather capabilities via AttachCapabilitiesEvent.
package net.minecraftforge.common.capabilities;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private final Map<ResourceLocation, ICapabilityProvider> caps = new LinkedHashMap<>();
    private boolean valid = true;
    protected CapabilityProvider(Class<B> baseClass) { this.baseClass = baseClass; }
    @SuppressWarnings("unchecked")
    protected void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        caps.putAll(event.getCapabilities());
    }
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider p : caps.values()) { LazyOptional<T> o = p.getCapability(cap, side); if (o.isPresent()) return o; }
        return LazyOptional.empty();
    }
    /**
     * Only clears the flag here; Forge's invalidateCaps also runs the invalidation listeners of
     * the attached providers.
     */
    public void invalidateCaps() { valid = false; }
    public void reviveCaps() { valid = true; }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        caps.forEach((k, p) -> { if (p instanceof INBTSerializable s) tag.m_128365_(k.toString(), (Tag) s.serializeNBT()); });
        return tag;
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void deserializeCaps(CompoundTag tag) {
        caps.forEach((k, p) -> { if (p instanceof INBTSerializable s && tag.get(k.toString()) != null) s.deserializeNBT(tag.get(k.toString())); });
    }
}
