// Host stand-in (not Minecraft/Forge code): the client's game mode; a menu button click reaches the server
// player's open menu at once.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
    private final Minecraft mc;

    public MultiPlayerGameMode(Minecraft mc) { this.mc = mc; }

    public void m_105208_(int containerId, int buttonId) {
        ServerPlayer sp = mc.serverPlayer();
        AbstractContainerMenu menu = sp == null ? null : sp.f_36096_;
        if (menu == null || menu.f_38840_ != containerId || !menu.m_6875_(sp)) return;
        if (menu.m_6366_(sp, buttonId)) menu.m_38946_();
    }
}
