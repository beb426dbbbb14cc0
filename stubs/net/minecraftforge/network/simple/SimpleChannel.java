// Host stand-in (not Minecraft/Forge code): a message channel; each message is encoded to bytes, decoded and handled on the other side.
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.*;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new LinkedHashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    public SimpleChannel(ResourceLocation name) { this.name = name; }
    public ResourceLocation getName() { return name; }
    public List<String> messageNames() { return byId.values().stream().map(m -> m.id + " " + m.type.getName()).toList(); }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byId.containsKey(id)) throw new IllegalArgumentException("Duplicate message id " + id + " on " + name);
        Message<M> m = new Message<>(id, type, encoder, decoder, handler);
        byId.put(id, m); byType.put(type, m);
    }
    /**
     * Forge sends this over the network, but this stub encodes, decodes and handles the message at
     * once on the calling thread, and drops it when there is no local server player.
     */
    public <M> void sendToServer(M msg) {
        ServerPlayer sender = Minecraft.m_91087_().serverPlayer();
        if (sender != null) deliver(msg, sender);
    }
    /**
     * Drops the message unless the target is the local server player, where Forge sends it to any
     * player's connection.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        ServerPlayer client = Minecraft.m_91087_().serverPlayer();
        if (target.player() != null && target.player() == client) deliver(msg, null);
    }
    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, ServerPlayer sender) {
        Message<M> m = (Message<M>) byType.get(msg.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on " + name);
        FriendlyByteBuf out = new FriendlyByteBuf();
        out.m_130130_(m.id);
        m.encoder.accept(msg, out);
        FriendlyByteBuf in = new FriendlyByteBuf(out.array());
        Message<M> dm = (Message<M>) byId.get(in.m_130242_());
        M decoded = dm.decoder.apply(in);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        dm.handler.accept(decoded, () -> ctx);
    }
}
