// Host stand-in (not Minecraft/Forge code): loaded mods: those constructed by the launcher, minecraft, forge, and -Dforge.loadedMods.
package net.minecraftforge.fml;

import java.util.*;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    public static ModList get() { return INSTANCE; }
    public void addMod(String modId) { mods.computeIfAbsent(modId, ModContainer::new); }
    public boolean isLoaded(String modId) { return getModContainerById(modId).isPresent(); }
    public Optional<? extends ModContainer> getModContainerById(String modId) {
        if (mods.containsKey(modId)) return Optional.of(mods.get(modId));
        // Unlike Forge, ids listed in forge.loadedMods count as loaded, each lookup making a new
        // container.
        boolean extra = modId.equals("minecraft") || modId.equals("forge")
            || Arrays.stream(System.getProperty("forge.loadedMods", "").split(",")).map(String::trim).anyMatch(modId::equals);
        return extra ? Optional.of(new ModContainer(modId)) : Optional.empty();
    }
}
