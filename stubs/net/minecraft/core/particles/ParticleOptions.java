// Host stand-in (not Minecraft/Forge code): a particle to show (particles are not drawn).
package net.minecraft.core.particles;

public interface ParticleOptions {}
