/*
 * Runs one power enchantment attempt on the item in the menu's item slot. process checks the
 * rarity key "R" and tier "T" and the cost, takes the materials, rolls against the configured
 * chance, then hands off to handleSuccess or handleFailure. Both branches rewrite "T" and rebuild
 * the stats list "S" through recalculateStatsForTier, which derives the primary stat from the
 * rarity index and tier. The stack is edited in place and then put back into the slot, and the
 * block entity records a numeric result code for the outcome.
 */
package talvevio.weapon_rarity.block.powerenchant;

import talvevio.weapon_rarity.handler.UnifiedEquipmentHandler;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Handles the server-side power enchantment logic:
 * - Success & failure handling
 * - Stat recalculation
 * - Item equipment tracking
 */
final class PowerEnchantProcessor {
    private PowerEnchantProcessor() {}

    /**
     * Processes the power enchantment attempt.
     * DIRECTLY MODIFIES the item in the slot.
     */
    static boolean process(PowerEnchantMenu menu, Player player) {
        // Every early return of false happens before anything is consumed or changed. This covers
        // a missing block entity, a null m_58904_() value, and m_5776_() returning true.
        if (menu.blockEntity == null || menu.blockEntity.m_58904_() == null ||
            menu.blockEntity.m_58904_().m_5776_()) {
            return false;
        }

        ItemStack targetItem = menu.blockEntity.getItem(PowerEnchantMenu.ITEM_SLOT);
        
        // Validation
        if (targetItem.m_41619_() || !targetItem.m_41782_()) return false;
        CompoundTag nbt = targetItem.m_41784_();
        // Only items that carry a rarity key "R" qualify, and recalculateStatsForTier later looks
        // that key up in UnifiedRarityUtil.RARITIES.
        if (!nbt.m_128441_("R")) return false;

        UnifiedRarityUtil.ItemType itemType = SimpleRestrictionUtil.getItemType(targetItem);
        if (itemType == null) return false;

        // The current tier is "T". An item at MAX_TIER or above is refused, so the attempt never
        // goes past the cap.
        int currentTier = nbt.m_128451_("T");
        if (currentTier >= PowerEnchantMenu.MAX_TIER) return false;

        boolean isCreative = player.m_150110_().f_35937_;
        // Protection is read before any consumption, but it only matters when a failure happens at
        // tier 5 or above.
        boolean hasProtection = menu.hasValidProtectionForTier(currentTier);

        // Check Cost
        if (!isCreative && !menu.hasAllMaterials(player)) return false;

        // Roll for success
        double chance = menu.getEffectiveSuccessChanceForTier(currentTier);
        // A chance of 1.0 or more skips the roll and always succeeds. With chance 0.35, a rolled
        // value of 0.2 succeeds and 0.5 fails.
        boolean success = true;
        
        if (chance < 1.0) {
            double roll = menu.blockEntity.m_58904_().m_213780_().m_188500_();
            success = roll < chance;
        }

        // Consume Resources (if not creative)
        if (!isCreative) {
            // The cost is taken before the outcome is applied, so it is spent on both success and
            // failure. Creative players pay nothing.
            menu.consumeAllMaterials(player);
            menu.consumeEnchantChanceItem(); // If applicable
        }

        if (success) {
            handleSuccess(menu, player, targetItem, nbt, itemType, currentTier);
        } else {
            handleFailure(menu, targetItem, nbt, itemType, currentTier, isCreative, hasProtection);
        }

        // True means an attempt was made, not that it succeeded. The outcome is stored through
        // setLastResult.
        return true;
    }

    /**
     * Sets result code 1 below tier 5 and leaves the item unchanged. At tier 5 or above with
     * protection, it sets code 3, consumes the protection item unless the player is in creative,
     * and leaves the item unchanged. Without protection, it sets code 4, drops the tier to
     * getDegradedTier, prunes tier-gained stats and recomputes the primary stat.
     */
    private static void handleFailure(PowerEnchantMenu menu, ItemStack item, CompoundTag nbt, UnifiedRarityUtil.ItemType itemType, int currentTier, boolean isCreative, boolean hasProtection) {
        if (currentTier >= 5) {
            if (hasProtection) {
                if (!isCreative) menu.consumeProtectionItemForTier(currentTier);
                menu.blockEntity.setLastResult(3);
                // Protected items remain untouched
            } else {
                int degradedTier = menu.getDegradedTier(currentTier);
                nbt.m_128405_("T", degradedTier);
                // Tier-gained entries must be pruned before recalculation, because updateStatsList
                // carries over every non-fixed entry from the old list.
                removeTierGainedAboveTier(nbt, degradedTier);
                recalculateStatsForTier(item, nbt, itemType, degradedTier);
                menu.blockEntity.setLastResult(4);
            }
        } else {
            menu.blockEntity.setLastResult(1);
            // Normal failure
        }

        // Play Sound
        if (menu.blockEntity.m_58904_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, menu.blockEntity.m_58899_(), SoundEvents.f_11665_, SoundSource.BLOCKS, 0.8f, 0.5f);
        }

        // Force NBT Save to block entity and update client
        menu.blockEntity.setItem(PowerEnchantMenu.ITEM_SLOT, item);
        menu.blockEntity.m_6596_();
        if (menu.blockEntity.m_58904_() instanceof ServerLevel serverLevel) {
            serverLevel.m_7260_(menu.blockEntity.m_58899_(), menu.blockEntity.m_58900_(), menu.blockEntity.m_58900_(), 3);
        }
    }

    /**
     * Raises the tier by one, capped at MAX_TIER, and flags the E5, E10 and E15 milestones on the
     * 4 to 5, 9 to 10 and 14 to 15 steps. It then rebuilds the primary stat and records result
     * code 2.
     */
    private static void handleSuccess(PowerEnchantMenu menu, Player player, ItemStack item, CompoundTag nbt, UnifiedRarityUtil.ItemType itemType, int currentTier) {
        int newTier = Math.min(PowerEnchantMenu.MAX_TIER, currentTier + 1);
        nbt.m_128405_("T", newTier);

        // --- Milestone Logic ---
        // Mark milestones based on transitions
        if (currentTier == 4 && newTier == 5) nbt.m_128379_("E5", true);
        // These flags are removed again by removeTierGainedAboveTier when a failure drops the tier
        // back below 5, 10 or 15.
        if (currentTier == 9 && newTier == 10) nbt.m_128379_("E10", true);
        if (currentTier == 14 && newTier == 15) nbt.m_128379_("E15", true);
        // -----------------------

        // Recalculate stats
        recalculateStatsForTier(item, nbt, itemType, newTier);

        // Force NBT Save to block entity and update client
        menu.blockEntity.setItem(PowerEnchantMenu.ITEM_SLOT, item);
        menu.blockEntity.m_6596_();
        menu.blockEntity.setLastResult(2);
        
        // Keep equipment sync
        if (player instanceof ServerPlayer sp && isItemEquipped(player, item)) {
            // forceRecalc runs only when this exact stack object is also held or worn by the
            // player.
            UnifiedEquipmentHandler.forceRecalc(sp);
        }

        if (menu.blockEntity.m_58904_() instanceof ServerLevel serverLevel) {
            serverLevel.m_7260_(menu.blockEntity.m_58899_(), menu.blockEntity.m_58900_(), menu.blockEntity.m_58900_(), 3);
            // Reaching MAX_TIER plays a different sound from an ordinary upgrade.
            if (newTier == PowerEnchantMenu.MAX_TIER) {
                // MAX TIER SOUND
                serverLevel.m_5594_(null, menu.blockEntity.m_58899_(), SoundEvents.f_12496_, SoundSource.BLOCKS, 1.0f, 1.0f);
            } else {
                serverLevel.m_5594_(null, menu.blockEntity.m_58899_(), SoundEvents.f_11887_, SoundSource.BLOCKS, 1.0f, 1.0f);
            }
        }
    }

    /**
     * Keeps every entry of "S" except those flagged "tg" whose tier is above newTier. The tier is
     * read from "st", or from "v" truncated to an int when "st" is absent. With newTier 6, a "tg"
     * entry with st 7 is dropped and one with st 6 stays.
     */
    private static void removeTierGainedAboveTier(CompoundTag nbt, int newTier) {
        // When "S" is not a list this returns at once, so the milestone flags below are also left
        // as they are.
        if (!nbt.m_128425_("S", 9)) return;
        ListTag statsList = nbt.m_128437_("S", 10);
        ListTag filteredList = new ListTag();

        for (int i = 0; i < statsList.size(); i++) {
            CompoundTag statTag = statsList.m_128728_(i);
            if (statTag.m_128471_("tg")) {
                int tier = statTag.m_128441_("st") ? statTag.m_128451_("st") : (int) statTag.m_128459_("v");
                if (tier > newTier) continue;
            }
            filteredList.add(statTag);
        }

        nbt.m_128365_("S", filteredList);

        // Clears the milestone flags above the new tier, so a later climb sets them again.
        // Degrading from 12 to 9 removes E10 and E15 but keeps E5.
        if (newTier < 5) nbt.m_128473_("E5");
        if (newTier < 10) nbt.m_128473_("E10");
        if (newTier < 15) nbt.m_128473_("E15");
    }

    /**
     * Finds the position of "R" in RARITIES, using index 0 when no key matches. It then asks
     * StatRegistry for the primary value at that rarity index and tier. Item types with no primary
     * definition or key leave the item unchanged.
     */
    private static void recalculateStatsForTier(ItemStack item, CompoundTag nbt, UnifiedRarityUtil.ItemType itemType, int tier) {
        String rarityKey = nbt.m_128461_("R");
        int rarityIndex = 0;
        for (int i = 0; i < UnifiedRarityUtil.RARITIES.size(); i++) {
            if (UnifiedRarityUtil.RARITIES.get(i).key.equals(rarityKey)) {
                rarityIndex = i;
                break;
            }
        }

        StatRegistry.StatDefinition primaryDef = StatRegistry.getPrimary(itemType);
        String primaryKey = StatRegistry.getPrimaryKey(itemType);

        if (primaryDef != null && primaryKey != null) {
            double value = StatRegistry.getValue(primaryKey, rarityIndex, tier);
            updatePrimaryStatNBT(item, primaryDef, primaryKey, value, tier);
        }
    }

    /**
     * Writes the primary stat's key, value, attribute, percentage flag and tier into the WR_ keys,
     * then rebuilds "S" in the same tag.
     */
    private static void updatePrimaryStatNBT(ItemStack item, StatRegistry.StatDefinition primaryDef, String primaryKey, double value, int tier) {
        CompoundTag nbt = item.m_41784_();
        nbt.m_128359_("WR_PrimaryKey", primaryKey);
        nbt.m_128347_("WR_PrimaryValue", value);
        nbt.m_128359_("WR_PrimaryAttr", primaryDef.attributeId().toString());
        nbt.m_128379_("WR_PrimaryIsPercent", primaryDef.isPercentage());
        nbt.m_128405_("WR_PrimaryTier", tier);
        updateStatsList(nbt, primaryDef.attributeId(), value, primaryDef.isPercentage(), primaryDef.operation());
        item.m_41751_(nbt);
    }

    /**
     * Builds a fresh "S" with the primary stat first, marked fixed ("f") and not tier-gained. It
     * then appends the old entries that are not fixed or are flagged "e". Old fixed entries
     * without "e", such as the previous primary stat, are dropped, so repeated calls never
     * duplicate the primary.
     */
    private static void updateStatsList(CompoundTag nbt, ResourceLocation attributeId, double value, boolean isPercent, AttributeModifier.Operation operation) {
        ListTag statsList = new ListTag();

        CompoundTag primaryStat = new CompoundTag();
        primaryStat.m_128359_("a", attributeId.toString());
        primaryStat.m_128347_("v", value);
        primaryStat.m_128379_("f", true); // Fixed
        primaryStat.m_128379_("p", isPercent);
        primaryStat.m_128379_("e", false); 
        primaryStat.m_128379_("tg", false);
        primaryStat.m_128359_("op", operation.name());
        statsList.add(primaryStat);

        if (nbt.m_128425_("S", 9)) {
            ListTag oldList = nbt.m_128437_("S", 10);
            for (int i = 0; i < oldList.size(); i++) {
                CompoundTag oldTag = oldList.m_128728_(i);
                // Skip old primary stats, allow enchantments
                if (!oldTag.m_128471_("f") || oldTag.m_128471_("e")) {
                    statsList.add(oldTag);
                }
            }
        }
        nbt.m_128365_("S", statsList);
    }

    /**
     * Compares by reference, so an equal copy of the item does not count. It checks m_21205_,
     * m_21206_ and each stack in f_35975_.
     */
    private static boolean isItemEquipped(Player player, ItemStack target) {
        if (player.m_21205_() == target) return true;
        if (player.m_21206_() == target) return true;
        for (ItemStack armor : player.m_150109_().f_35975_) {
            if (armor == target) return true;
        }
        return false;
    }
}
