// Host stand-in (not Minecraft/Forge code): a level's saved data by name; save() keeps each dirty entry's tag,
// which a later computeIfAbsent after clear() loads back (a stand-in for the files a host writes).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> saved.containsKey(n) ? load.apply(saved.get(n).copy()) : create.get());
    }

    public void save() {
        cache.forEach((name, data) -> { if (data.isDirty()) { saved.put(name, data.m_7176_(new CompoundTag())); data.setDirty(false); } });
    }

    public void clear() { cache.clear(); }
}
