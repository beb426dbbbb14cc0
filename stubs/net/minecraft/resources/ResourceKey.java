// Host stand-in (not Minecraft/Forge code): a typed key (registry name + location).
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(ResourceLocation registryName, ResourceLocation location) {
    private static final ResourceLocation ROOT = new ResourceLocation("root");
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation name) { return new ResourceKey<>(ROOT, name); }
    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
