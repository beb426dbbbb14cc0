// Host stand-in (not Minecraft/Forge code): all registries by registry key, in creation order.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();
    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();
    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) { return (ForgeRegistry<V>) create((ResourceKey<Registry<V>>) key, null); }
    @SuppressWarnings("unchecked")
    synchronized <V> ForgeRegistry<V> create(ResourceKey<Registry<V>> key, String defaultKey) {
        return (ForgeRegistry<V>) registries.computeIfAbsent(key.location(), k -> new ForgeRegistry<>(key, defaultKey == null ? null : new ResourceLocation(defaultKey)));
    }
    public synchronized List<ForgeRegistry<?>> getRegistries() { return new ArrayList<>(registries.values()); }
}
