/*
 * Keeps every player's killed-entity progress in one world-level SavedData keyed by player UUID.
 * get passes load, the no-argument constructor and DATA_NAME through a chain of calls on the
 * server, and the other helpers all work on the map in the instance it returns. m_7176_ writes the
 * map under "players" and load reads it back, with each player's EntityMfPlayerProgress stored
 * under its UUID string. Entity ids are kept as ResourceLocation.toString() strings such as
 * "minecraft:zombie", so adds and lookups compare the same form.
 */
package talvevio.weapon_rarity.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public class EntityMfSavedData extends SavedData {

    private static final String DATA_NAME = "weaponrarity_entity_mf_progress";

    private final Map<UUID, EntityMfPlayerProgress> playerProgress = new HashMap<>();

    public static EntityMfSavedData get(MinecraftServer server) {
        return server.m_129783_()
                .m_8895_()
                .m_164861_(
                        EntityMfSavedData::load,
                        EntityMfSavedData::new,
                        DATA_NAME
                );
    }

    public static void copyPlayerProgress(ServerPlayer oldPlayer, ServerPlayer newPlayer) {
        // Returns without any change when either player is null or the old player's f_8924_ is
        // null. It also returns when the old UUID has no entry.
        if (oldPlayer == null || newPlayer == null || oldPlayer.f_8924_ == null) {
            return;
        }

        EntityMfSavedData data = get(oldPlayer.f_8924_);

        UUID oldId = oldPlayer.m_20148_();
        UUID newId = newPlayer.m_20148_();

        EntityMfPlayerProgress oldProgress = data.playerProgress.get(oldId);

        if (oldProgress == null) {
            return;
        }

        // The copy goes through setKilledEntities, which adds the ids into a new set, so later
        // kills recorded under one UUID do not appear under the other. If both players share a
        // UUID, the entry is replaced by an equal copy.
        EntityMfPlayerProgress copy = new EntityMfPlayerProgress();
        copy.setKilledEntities(oldProgress.getKilledEntities());

        data.playerProgress.put(newId, copy);
        data.m_77762_();
    }

    public boolean addEntityKill(ServerPlayer player, ResourceLocation entityId) {
        if (player == null || entityId == null) {
            return false;
        }

        // computeIfAbsent creates an empty record the first time a player is seen.
        EntityMfPlayerProgress progress = this.playerProgress.computeIfAbsent(
                player.m_20148_(),
                ignored -> new EntityMfPlayerProgress()
        );

        boolean added = progress.addKilledEntity(entityId.toString());

        // m_77762_ is only called when a new id went in. A repeated kill returns false and skips
        // the call.
        if (added) {
            this.m_77762_();
        }

        return added;
    }

    /**
     * Callers always get an unmodifiable set: either an empty set or the record's read-only view.
     */
    public Set<String> getKilledEntities(ServerPlayer player) {
        if (player == null) {
            return Collections.emptySet();
        }

        EntityMfPlayerProgress progress = this.playerProgress.get(player.m_20148_());

        if (progress == null) {
            return Collections.emptySet();
        }

        return progress.getKilledEntities();
    }

    public boolean hasKilledEntity(ServerPlayer player, ResourceLocation entityId) {
        if (player == null || entityId == null) {
            return false;
        }

        EntityMfPlayerProgress progress = this.playerProgress.get(player.m_20148_());

        if (progress == null) {
            return false;
        }

        return progress.hasKilledEntity(entityId.toString());
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag playersTag = new CompoundTag();

        for (Map.Entry<UUID, EntityMfPlayerProgress> entry : this.playerProgress.entrySet()) {
            playersTag.m_128365_(entry.getKey().toString(), entry.getValue().save());
        }

        tag.m_128365_("players", playersTag);
        return tag;
    }

    public static EntityMfSavedData load(CompoundTag tag) {
        EntityMfSavedData data = new EntityMfSavedData();

        if (tag.m_128425_("players", 10)) {
            CompoundTag playersTag = tag.m_128469_("players");

            // A key that is not a valid UUID makes UUID.fromString throw IllegalArgumentException.
            // The catch skips only that entry, and the loop goes on loading the rest.
            for (String key : playersTag.m_128431_()) {
                try {
                    UUID playerId = UUID.fromString(key);
                    CompoundTag progressTag = playersTag.m_128469_(key);

                    data.playerProgress.put(
                            playerId,
                            EntityMfPlayerProgress.load(progressTag)
                    );
                } catch (IllegalArgumentException ignored) {
                }
            }
        }

        return data;
    }
}
