/*
 * Carries health values from server to client and applies them to the local player on the client's
 * main thread. Encode and decode use two floats in a fixed order, health then max health. The
 * handler writes the current base value of the max health attribute back to itself, then sets the
 * player's health to the packet's health value.
 */
package talvevio.weapon_rarity.network.packet;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.network.NetworkEvent;

public class SyncHealthPacket {

    private final float health;
    private final float maxHealth;

    public SyncHealthPacket(float health, float maxHealth) {
        this.health = health;
        this.maxHealth = maxHealth;
    }

    // WRITE packet to buffer
    public static void encode(SyncHealthPacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.health);
        buf.writeFloat(msg.maxHealth);
    }

    // READ packet from buffer
    public static SyncHealthPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments from left to right, so the first float read becomes health and
        // the second becomes maxHealth, matching the order that encode writes them.
        return new SyncHealthPacket(buf.readFloat(), buf.readFloat());
    }

    // HANDLE packet on CLIENT
    public static void handle(SyncHealthPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            LocalPlayer player = mc.f_91074_;

            // The packet is dropped when no local player exists, for example when the client is
            // not in a world.
            if (player == null) return;

            // Re-apply the current client-side max health base value
            AttributeInstance attr = player.m_21051_(Attributes.f_22276_);
            // The attribute lookup can give null, so the base value is re-applied only when the
            // instance exists.
            if (attr != null) {
                double base = attr.m_22115_();
                attr.m_22100_(base);
            }

            // Set the player's health
            player.m_21153_(msg.health);
        });

        // This runs at once, before the queued work, so the packet counts as handled even if that
        // work later returns early.
        ctx.get().setPacketHandled(true);
    }
}
