// Host stand-in (not Minecraft/Forge code): a particle type without options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {}
