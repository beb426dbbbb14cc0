// Host stand-in (not Minecraft/Forge code): common setup, after registries and configs.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {}
