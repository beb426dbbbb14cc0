// Host stand-in (not Minecraft/Forge code): opens a menu: server menu, open event, client menu from the
// written buffer (through the menu type's factory), first sync, then the client's screen.
package net.minecraftforge.network;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public final class NetworkHooks {
    private static int windowId;

    private NetworkHooks() {}

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != null) player.closeContainer();
        // Shared by all players here, cycling 1..100; Forge keeps this counter per player.
        int id = windowId = windowId % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        extraDataWriter.accept(buf);
        player.f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        Minecraft mc = Minecraft.m_91087_();
        Player clientPlayer = mc == null ? null : mc.f_91074_;
        Inventory inv = clientPlayer != null ? clientPlayer.m_150109_() : player.m_150109_();
        // Forge sends this in a packet for the client to build later; here built at once.
        AbstractContainerMenu client = menu.getType().create(id, inv, buf);
        menu.clientCopy = client;
        menu.m_38946_();
        if (clientPlayer == null) return;
        clientPlayer.f_36096_ = client;
        MenuScreens.openScreenFor(menu.getType(), mc, id, provider.m_5446_(), client);
    }
}
