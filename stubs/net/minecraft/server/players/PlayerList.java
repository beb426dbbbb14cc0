// Host stand-in (not Minecraft/Forge code): the server's online players (by UUID) and their advancement progress.
package net.minecraft.server.players;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> getPlayers() { return List.copyOf(players.values()); }
    @Nullable public ServerPlayer m_11259_(UUID id) { return players.get(id); }
    @Nullable public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players.values()) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }
    public void add(ServerPlayer p) { players.put(p.m_20148_(), p); }
    public void remove(ServerPlayer p) { players.remove(p.m_20148_(), p); }
    /** One progress record per player UUID, kept across respawns and log-ins; handed the player asking for it, as the game does. */
    public PlayerAdvancements getPlayerAdvancements(ServerPlayer p) {
        PlayerAdvancements a = advancements.computeIfAbsent(p.m_20148_(), k -> new PlayerAdvancements(server, p));
        a.setPlayer(p);
        return a;
    }
}
