// Host stand-in (not Minecraft/Forge code): what a player may do (creative building, flight).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
}
