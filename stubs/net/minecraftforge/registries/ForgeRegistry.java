// Host stand-in (not Minecraft/Forge code): an ordered registry; unknown ids give the default entry where one is set.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> ids = new IdentityHashMap<>();
    ForgeRegistry(ResourceKey<Registry<V>> key, ResourceLocation defaultKey) { this.key = key; this.defaultKey = defaultKey; }
    public ResourceKey<Registry<V>> getRegistryKey() { return key; }
    /**
     * Keeps no integer ids and never locks, so entries are taken at any time, unlike Forge, whose
     * registries refuse new entries once frozen after loading.
     */
    public synchronized void register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalArgumentException("Duplicate registration " + id + " in " + key.location());
        if (ids.containsKey(value)) throw new IllegalArgumentException("Value registered twice: " + id + " and " + ids.get(value));
        byId.put(id, value); ids.put(value, id);
    }
    public V getValue(ResourceLocation id) { V v = byId.get(id); return v != null || defaultKey == null ? v : byId.get(defaultKey); }
    public ResourceLocation getKey(V value) { return ids.get(value); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Collection<V> getValues() { return Collections.unmodifiableCollection(byId.values()); }
    public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byId.keySet()); }
    public Iterator<V> iterator() { return getValues().iterator(); }
}
