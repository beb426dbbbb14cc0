/*
 * Sends the outcome of a reforge to the client: a container id, a rarity key and a chance percent.
 * The client applies these to its open reforging table menu only if that menu's id matches. Fields
 * are written as id, key, double and read back in the same order by the buffer constructor. The
 * handler queues the work on the main thread and calls the client-side code only on the client
 * dist.
 */
package talvevio.weapon_rarity.network.packet;

import talvevio.weapon_rarity.network.client.WeaponRarityClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncReforgingDataS2CPacket {
    private final int containerId;
    private final String rarityKey;
    private final double chancePercent;

    public SyncReforgingDataS2CPacket(int containerId, String rarityKey, double chancePercent) {
        this.containerId = containerId;
        // A null key is stored as an empty string, so encode always has a string to write and the
        // client never receives null.
        this.rarityKey = rarityKey == null ? "" : rarityKey;
        this.chancePercent = chancePercent;
    }

    /**
     * The read order must stay in step with encode. Moving one field would shift every value that
     * follows it.
     */
    public SyncReforgingDataS2CPacket(FriendlyByteBuf buf) {
        this.containerId = buf.m_130242_();
        this.rarityKey = buf.m_130277_();
        this.chancePercent = buf.readDouble();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(containerId);
        buf.m_130070_(rarityKey);
        buf.writeDouble(chancePercent);
    }

    public static SyncReforgingDataS2CPacket decode(FriendlyByteBuf buf) {
        return new SyncReforgingDataS2CPacket(buf);
    }

    public static void handle(SyncReforgingDataS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // The nested supplier delays loading the client handler class until the dist is known
            // to be the client.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> WeaponRarityClientPacketHandler.handleSyncReforgingData(msg));
        });
        // Set outside the queued work, so the packet counts as handled even if the client later
        // ignores it.
        context.setPacketHandled(true);
    }

    public int getContainerId() {
        return containerId;
    }

    public String getRarityKey() {
        return rarityKey;
    }

    public double getChancePercent() {
        return chancePercent;
    }
}
