// Host stand-in (not Minecraft/Forge code): the particle types the mod names.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123745_ = new SimpleParticleType(), f_123809_ = new SimpleParticleType();
}
