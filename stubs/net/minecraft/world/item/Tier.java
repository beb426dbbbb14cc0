// Host stand-in (not Minecraft/Forge code): a tool material tier.
package net.minecraft.world.item;

public interface Tier {
    int getUses();
    float getSpeed();
    float m_6631_();
}
