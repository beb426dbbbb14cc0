/*
 * Carries the magic-find thresholds and the player's magic find from server to client. On the
 * client it opens the rarity info screen. The wire format is a count, then each threshold, then
 * the magic find, and the buffer constructor reads them back in that order. The handler queues the
 * work on the main thread. DistExecutor then calls the client handler only on the client dist, so
 * the screen classes are never loaded on a dedicated server.
 */
package talvevio.weapon_rarity.network.packet;

import talvevio.weapon_rarity.network.client.WeaponRarityClientPacketHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncRarityInfoS2CPacket {
    private final List<Integer> thresholds;
    private final int playerMagicFind;

    public SyncRarityInfoS2CPacket(List<Integer> thresholds, int playerMagicFind) {
        this.thresholds = thresholds;
        this.playerMagicFind = playerMagicFind;
    }

    /**
     * The count read first sets both the loop bound and the list capacity. With a count of 0 the
     * list is empty, and the magic find comes next.
     */
    public SyncRarityInfoS2CPacket(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        this.thresholds = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            thresholds.add(buf.m_130242_());
        }
        this.playerMagicFind = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(thresholds.size());
        for (Integer threshold : thresholds) {
            // A null entry is sent as 0, so the client always gets exactly thresholds.size()
            // values.
            buf.m_130130_(threshold == null ? 0 : threshold);
        }
        buf.m_130130_(playerMagicFind);
    }

    public static SyncRarityInfoS2CPacket decode(FriendlyByteBuf buf) {
        return new SyncRarityInfoS2CPacket(buf);
    }

    public static void handle(SyncRarityInfoS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> WeaponRarityClientPacketHandler.handleSyncRarityInfo(msg));
        });
        context.setPacketHandled(true);
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Integer> getThresholds() {
        return thresholds;
    }

    public int getPlayerMagicFind() {
        return playerMagicFind;
    }
}
