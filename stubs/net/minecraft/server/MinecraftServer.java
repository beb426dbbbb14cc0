// Host stand-in (not Minecraft/Forge code): the integrated server of a single-player session: levels, players, advancements.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    /**
     * Only the overworld and the nether exist here, with no End level.
     */
    public static final ResourceLocation OVERWORLD = new ResourceLocation("minecraft", "overworld"), NETHER = new ResourceLocation("minecraft", "the_nether");
    private static MinecraftServer current;
    private final Map<ResourceLocation, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements;

    public MinecraftServer() {
        Bootstrap.bootStrap();
        current = this;
        advancements = new ServerAdvancementManager();
        for (ResourceLocation dim : List.of(OVERWORLD, NETHER)) levels.put(dim, new ServerLevel(this, dim));
    }

    @Nullable public static MinecraftServer current() { return current; }
    public ServerLevel m_129783_() { return levels.get(OVERWORLD); }
    /**
     * Keyed by the dimension's location, where Minecraft's getLevel takes a ResourceKey.
     */
    @Nullable public ServerLevel getLevel(ResourceLocation dimension) { return levels.get(dimension); }
    public Collection<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; }
    public ServerAdvancementManager m_129889_() { return advancements; }

    /** Creates the player (an offline-mode UUID from the name) in the overworld and posts PlayerLoggedInEvent. */
    public ServerPlayer logIn(String name) {
        ServerPlayer p = new ServerPlayer(this, m_129783_(), new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        playerList.add(p);
        p.serverLevel().addFreshEntity(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }
    public void logOut(ServerPlayer p) {
        p.closeContainer();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        playerList.remove(p);
        p.serverLevel().entities.remove(p);
    }
    /** As Forge does: the old player's capabilities are invalidated, the new one (same profile) is made, PlayerEvent.Clone then PlayerRespawnEvent. Returning from the End keeps the inventory. */
    public ServerPlayer respawn(ServerPlayer old, boolean endConquered) {
        old.closeContainer();
        old.invalidateCaps();
        ServerPlayer p = new ServerPlayer(this, endConquered ? old.serverLevel() : m_129783_(), old.m_36316_());
        p.setGameMode(old.f_8941_.m_9290_());
        p.permissionLevel = old.permissionLevel;
        if (endConquered) for (int i = 0; i < 41; i++) p.m_150109_().m_6836_(i, old.m_150109_().m_8020_(i));
        playerList.remove(old);
        old.serverLevel().entities.remove(old);
        playerList.add(p);
        p.serverLevel().addFreshEntity(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(p, old, !endConquered));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, endConquered));
        return p;
    }
    public void changeDimension(ServerPlayer p, ServerLevel to) {
        ResourceLocation from = dimensionOf(p.serverLevel());
        p.closeContainer();
        p.serverLevel().entities.remove(p);
        p.setLevel(to);
        to.addFreshEntity(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(p, from, dimensionOf(to)));
    }
    @Nullable public ResourceLocation dimensionOf(ServerLevel level) {
        for (Map.Entry<ResourceLocation, ServerLevel> e : levels.entrySet()) if (e.getValue() == level) return e.getKey();
        return null;
    }
    /** Binds the item tags (as loading a world does), replacing old bindings, then posts TagsUpdatedEvent. */
    public void bindItemTags(Map<ResourceLocation, ? extends Collection<Item>> tags) {
        Map<TagKey<Item>, Collection<Item>> m = new HashMap<>();
        tags.forEach((id, items) -> m.put(TagKey.m_203882_(Registries.f_256913_, id), items));
        Item.bindTags(m);
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent());
    }
    /** One server tick for every player: PlayerTickEvent START, equipment change detection, PlayerTickEvent END. */
    public void tick() {
        for (ServerPlayer p : playerList.getPlayers()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            p.detectEquipmentUpdates();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
    }
}
