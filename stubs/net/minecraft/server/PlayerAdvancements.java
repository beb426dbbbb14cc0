// Host stand-in (not Minecraft/Forge code): one player's advancement progress; completing one posts AdvancementEarnEvent.
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
    private ServerPlayer player;
    public PlayerAdvancements(MinecraftServer server, ServerPlayer player) { this.player = player; }
    public void setPlayer(ServerPlayer p) { player = p; }
    public AdvancementProgress m_135996_(Advancement a) { return progress.computeIfAbsent(a, k -> new AdvancementProgress(k.getRequirements())); }
    /**
     * Grants no rewards and sends no chat announcement, unlike Minecraft, which does both when an
     * advancement is completed.
     */
    public boolean m_135988_(Advancement a, String criterion) {
        AdvancementProgress p = m_135996_(a);
        boolean wasDone = p.m_8193_();
        if (!p.grantProgress(criterion)) return false;
        if (!wasDone && p.m_8193_()) MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, a));
        return true;
    }
}
