// Host stand-in (not Minecraft/Forge code): the client's player; it lives in the ClientLevel and shares the
// server player's inventory, game mode and permissions.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Minecraft mc;
    private final ServerPlayer server;

    public LocalPlayer(Minecraft mc, ClientLevel level, ServerPlayer server) {
        super(level, server.m_36316_());
        this.mc = mc;
        this.server = server;
    }

    @Override public Inventory m_150109_() { return server.m_150109_(); }
    @Override public boolean m_7500_() { return server.m_7500_(); }
    @Override public boolean m_20310_(int level) { return server.m_20310_(level); }

    @Override public void closeContainer() {
        if (mc.serverPlayer() == server) server.closeContainer();
        super.closeContainer();
    }
}
