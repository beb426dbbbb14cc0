/*
 * Holds one player's set of killed entity ids as strings and round-trips it through a CompoundTag
 * under the key "killed_entities". The set collapses duplicates, add refuses blank ids, and load
 * drops them.
 */
package talvevio.weapon_rarity.data;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

public class EntityMfPlayerProgress {

    private final Set<String> killedEntities = new HashSet<>();

    public Set<String> getKilledEntities() {
        // Returns a read-only view rather than a copy, so it reflects later adds and clears on
        // this object.
        return Collections.unmodifiableSet(killedEntities);
    }

    public boolean hasKilledEntity(String entityId) {
        return entityId != null && killedEntities.contains(entityId);
    }

    /**
     * Returns false for a null, blank or already-present id, so true means the set grew by exactly
     * one.
     */
    public boolean addKilledEntity(String entityId) {
        if (entityId == null || entityId.isBlank()) {
            return false;
        }

        return killedEntities.add(entityId);
    }

    public void setKilledEntities(Set<String> ids) {
        // Because the set is cleared first, passing this object's own getKilledEntities view
        // leaves the set empty.
        killedEntities.clear();

        if (ids != null) {
            killedEntities.addAll(ids);
        }
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();

        ListTag list = new ListTag();
        for (String id : killedEntities) {
            list.add(StringTag.m_129297_(id));
        }

        tag.m_128365_("killed_entities", list);
        return tag;
    }

    public static EntityMfPlayerProgress load(CompoundTag tag) {
        EntityMfPlayerProgress progress = new EntityMfPlayerProgress();

        if (tag.m_128425_("killed_entities", 9)) {
            ListTag list = tag.m_128437_("killed_entities", 8);

            for (int i = 0; i < list.size(); i++) {
                String id = list.m_128778_(i);

                // Blank entries are skipped on load, matching the rule in addKilledEntity.
                if (!id.isBlank()) {
                    progress.killedEntities.add(id);
                }
            }
        }

        return progress;
    }
}
