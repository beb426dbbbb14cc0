/*
 * Runs client-side work for two server packets. The packets' handlers call these methods only on
 * the client, so client classes stay off the server. One method opens the rarity info screen. The
 * other passes reforging results to the open reforging table menu.
 */
package talvevio.weapon_rarity.network.client;

import talvevio.weapon_rarity.block.reforgingtable.ReforgingTableMenu;
import talvevio.weapon_rarity.client.screentables.reforgingedition.RarityInfoScreen;
import talvevio.weapon_rarity.network.packet.SyncRarityInfoS2CPacket;
import talvevio.weapon_rarity.network.packet.SyncReforgingDataS2CPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class WeaponRarityClientPacketHandler {
    private WeaponRarityClientPacketHandler() {}

    public static void handleSyncRarityInfo(SyncRarityInfoS2CPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        // The screen currently shown, possibly none, becomes the parent of the info screen.
        Screen parent = mc.f_91080_;
        mc.m_91152_(new RarityInfoScreen(parent, msg.getThresholds(), msg.getPlayerMagicFind()));
    }

    public static void handleSyncReforgingData(SyncReforgingDataS2CPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (!(mc.f_91074_.f_36096_ instanceof ReforgingTableMenu menu)) return;
        // Drops data meant for a container that has since been closed or replaced, because the ids
        // no longer match.
        if (menu.f_38840_ != msg.getContainerId()) return;

        menu.applySyncedDataFromServer(msg.getRarityKey(), msg.getChancePercent());
    }
}
