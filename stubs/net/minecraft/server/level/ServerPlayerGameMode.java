// Host stand-in (not Minecraft/Forge code): the server's record of a player's game mode.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType mode = GameType.SURVIVAL;
    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
    public GameType m_9290_() { return mode; }
    public boolean changeGameModeForPlayer(GameType type) {
        if (type == mode) return false;
        mode = type;
        type.updatePlayerAbilities(player.m_150110_());
        return true;
    }
}
