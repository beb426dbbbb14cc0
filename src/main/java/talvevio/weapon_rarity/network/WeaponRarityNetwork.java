/*
 * Sets up the mod's Forge network channel and registers its four message types, each with an
 * encoder, a decoder and a handler. Other code sends packets through INSTANCE once register has
 * been called. The channel connects only peers that report the same protocol string.
 */
package talvevio.weapon_rarity.network;

import talvevio.weapon_rarity.network.packet.RequestRarityInfoC2SPacket;
import talvevio.weapon_rarity.network.packet.SyncHealthPacket;
import talvevio.weapon_rarity.network.packet.SyncRarityInfoS2CPacket;
import talvevio.weapon_rarity.network.packet.SyncReforgingDataS2CPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class WeaponRarityNetwork {
    private static final String PROTOCOL_VERSION = "1.0";

    /**
     * Both the client check and the server check compare the peer's version to "1.0", so any other
     * value makes the connection refuse the channel.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("weaponrarity", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Message ids come from this counter in the order of the calls below, so SyncHealthPacket gets
     * 0 and RequestRarityInfoC2SPacket gets 3. Reordering or inserting a registration changes the
     * ids, and both sides must run the same code.
     */
    private static int packetId = 0;

    /**
     * Call this once during setup, before any packet is sent. A second call would keep counting
     * from 4.
     */
    public static void register() {
        INSTANCE.registerMessage(
                packetId++,
                SyncHealthPacket.class,
                SyncHealthPacket::encode,
                SyncHealthPacket::decode,
                SyncHealthPacket::handle
        );

        INSTANCE.registerMessage(
                packetId++,
                SyncReforgingDataS2CPacket.class,
                SyncReforgingDataS2CPacket::encode,
                SyncReforgingDataS2CPacket::decode,
                SyncReforgingDataS2CPacket::handle
        );

        // The encode methods of this packet and the one above are instance methods. The unbound
        // references act as (message, buffer) consumers.
        INSTANCE.registerMessage(
                packetId++,
                SyncRarityInfoS2CPacket.class,
                SyncRarityInfoS2CPacket::encode,
                SyncRarityInfoS2CPacket::decode,
                SyncRarityInfoS2CPacket::handle
        );

        INSTANCE.registerMessage(
                packetId++,
                RequestRarityInfoC2SPacket.class,
                RequestRarityInfoC2SPacket::encode,
                RequestRarityInfoC2SPacket::decode,
                RequestRarityInfoC2SPacket::handle
        );
    }
}
