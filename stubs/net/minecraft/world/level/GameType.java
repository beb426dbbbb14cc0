// Host stand-in (not Minecraft/Forge code): a player's game mode.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
    public boolean isCreative() { return this == CREATIVE; }
    /**
     * Only this one flag is set, while Minecraft also sets the other ability flags.
     */
    public void updatePlayerAbilities(Abilities a) { a.f_35937_ = this == CREATIVE; }
}
