/*
 * Awards magic find to players who take part in killing an entity type that has a positive
 * configured reward. Hurt events record, per target UUID, when each attacking player last hit it.
 * On death that record is removed, and each player whose last hit falls within the window has the
 * kill offered to EntityMfSavedData. The entity share is never incremented directly.
 * recalculateEntityMf rebuilds it by summing configured rewards over the saved kill list, then
 * applies the combined modifier through AdvancementHandler.
 */
package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.config.EntityMfConfig;
import talvevio.weapon_rarity.data.EntityMfSavedData;
import talvevio.weapon_rarity.data.MagicFindCapability;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class EntityMfHandler {

    /**
     * The test is strictly greater-than, so a hit exactly 30000 ms before death still counts.
     */
    private static final long PARTICIPATION_WINDOW_MS = 30_000L;

    /**
     * Maps target entity UUID to a map of player UUID to last hit time in ms. Only targets with a
     * positive reward are entered. Entries leave on death or through cleanupExpired.
     */
    private static final Map<UUID, Map<UUID, Long>> PARTICIPANTS = new HashMap<>();

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }

        LivingEntity target = event.getEntity();
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
        if (entityId == null) {
            return;
        }

        int reward = EntityMfConfig.getMagicFind(entityId);
        if (reward <= 0) {
            return;
        }

        ServerPlayer player = resolveParticipatingPlayer(event.getSource().m_7639_(), event.getSource().m_7640_());
        if (player == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // A later hit overwrites the player's timestamp, so the window runs from the most recent
        // hit.
        PARTICIPANTS.computeIfAbsent(target.m_20148_(), ignored -> new HashMap<>())
                .put(player.m_20148_(), now);
        cleanupExpired(now);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }

        LivingEntity target = event.getEntity();
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
        if (entityId == null) {
            return;
        }

        int reward = EntityMfConfig.getMagicFind(entityId);
        if (reward <= 0) {
            return;
        }

        long now = System.currentTimeMillis();
        // Removing the target's entry means a repeated death event for the same UUID finds nothing
        // and rewards no one.
        Map<UUID, Long> participants = PARTICIPANTS.remove(target.m_20148_());
        if (participants == null || participants.isEmpty()) {
            return;
        }

        for (Map.Entry<UUID, Long> entry : participants.entrySet()) {
            UUID playerId = entry.getKey();
            long lastHitTime = entry.getValue();
            // Example: last hit at 10000 ms and death at 45000 ms gives 35000 > 30000, so that
            // player is skipped.
            if (now - lastHitTime > PARTICIPATION_WINDOW_MS) {
                continue;
            }

            // Players are looked up by UUID among those online. Anyone who has left since their
            // hit, or a level with no server, yields null and is skipped.
            ServerPlayer player = target.m_9236_().m_7654_() == null
                    ? null
                    : target.m_9236_().m_7654_().m_6846_().m_11259_(playerId);
            if (player == null) {
                continue;
            }

            EntityMfSavedData data = EntityMfSavedData.get(player.f_8924_);
            // The recompute and the message happen only when addEntityKill returns true. Otherwise
            // this participant is passed over.
            if (!data.addEntityKill(player, entityId)) {
                continue;
            }

            recalculateEntityMf(player);
            player.m_213846_(Component.m_237110_(
                    "weaponrarity.magicfind.gained_entity",
                    reward,
                    target.m_5446_()
            ));
        }

        cleanupExpired(now);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        recalculateEntityMf(player);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        recalculateEntityMf(player);
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        recalculateEntityMf(player);
    }

    /**
     * Rebuilds the entity share from scratch, so each saved kill counts at its current configured
     * value, not the value when it was made. Ids that fail to parse are skipped.
     */
    public static void recalculateEntityMf(ServerPlayer player) {
        EntityMfSavedData data = EntityMfSavedData.get(player.f_8924_);
        int total = 0;
        for (String idStr : data.getKilledEntities(player)) {
            ResourceLocation rl = ResourceLocation.m_135820_(idStr);
            if (rl == null) {
                continue;
            }
            total += EntityMfConfig.getMagicFind(rl);
        }

        MagicFindCapability.IMagicFind cap = MagicFindCapability.get(player);
        cap.setEntityAmount(total);
        AdvancementHandler.applyMagicFindModifier(player, cap.getTotalAmount());
    }

    /**
     * The first entity is checked first. The second is used only when the first is not a server
     * player.
     */
    private static ServerPlayer resolveParticipatingPlayer(Entity sourceEntity, Entity directEntity) {
        if (sourceEntity instanceof ServerPlayer sourcePlayer) {
            return sourcePlayer;
        }
        if (directEntity instanceof ServerPlayer directPlayer) {
            return directPlayer;
        }
        return null;
    }

    /**
     * Drops player entries that are past the window, then drops any target left with no players.
     * It scans the whole map on every tracked hurt and every death.
     */
    private static void cleanupExpired(long now) {
        Iterator<Map.Entry<UUID, Map<UUID, Long>>> outer = PARTICIPANTS.entrySet().iterator();
        while (outer.hasNext()) {
            Map.Entry<UUID, Map<UUID, Long>> entityEntry = outer.next();
            Map<UUID, Long> players = entityEntry.getValue();
            players.entrySet().removeIf(e -> now - e.getValue() > PARTICIPATION_WINDOW_MS);
            if (players.isEmpty()) {
                outer.remove();
            }
        }
    }
}
