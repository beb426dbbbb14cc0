/*
 * A request with no payload, sent from client to server, asking for the rarity info that the
 * client's info screen shows. On the server thread, the handler collects the magic-find thresholds
 * and the sender's magic find and sends them back to that player alone, in a
 * SyncRarityInfoS2CPacket. Encode writes nothing and decode just builds a new instance.
 */
package talvevio.weapon_rarity.network.packet;

import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.network.WeaponRarityNetwork;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class RequestRarityInfoC2SPacket {

    public static void encode(RequestRarityInfoC2SPacket message, FriendlyByteBuf buf) {
    }

    public static RequestRarityInfoC2SPacket decode(FriendlyByteBuf buf) {
        return new RequestRarityInfoC2SPacket();
    }

    public static void handle(RequestRarityInfoC2SPacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // Without a sending player there is nobody to answer, so the request is ignored.
            if (sender == null) return;

            List<Integer> thresholds = new ArrayList<>();
            // Collects nine thresholds, for indexes 0 through 8 inclusive, in index order. The
            // client receives them in this same order.
            for (int i = 0; i <= 8; i++) {
                thresholds.add(RarityUnlockConfig.getMagicFindThresholdByIndex(i));
            }

            // The cast drops the fraction, so a magic find of 12.9 is sent as 12.
            int magicFind = (int) UnifiedRarityUtil.getPlayerMagicFind(sender);

            WeaponRarityNetwork.INSTANCE.send(
                    PacketDistributor.PLAYER.with(() -> sender),
                    new SyncRarityInfoS2CPacket(thresholds, magicFind)
            );
        });
        // Marked handled right away, while the queued work runs later on the server thread.
        context.setPacketHandled(true);
    }
}
