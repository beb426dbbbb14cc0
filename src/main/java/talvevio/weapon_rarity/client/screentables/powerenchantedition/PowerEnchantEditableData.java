/*
 * Holds an in-memory, editable copy of power enchant settings: nine rarity keys, each with fifteen
 * tier lines of a success chance and three item-and-count costs. The constructor fills every tier
 * with defaults, and fromConfig then overwrites them from PowerEnchantConfig. A rarity or tier
 * whose config is null is skipped, so it keeps those defaults.
 */
package talvevio.weapon_rarity.client.screentables.powerenchantedition;

import talvevio.weapon_rarity.config.PowerEnchantConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PowerEnchantEditableData {

    /**
     * Order matters: the constructor builds rarities in this same order, so position i here is
     * rarities.get(i), and the editor's rarity index wraps using this list's size.
     */
    public static final List<String> RARITY_KEYS = Arrays.asList(
            "common",
            "uncommon",
            "rare",
            "epic",
            "legendary",
            "mythic",
            "divine",
            "unique",
            "ascendant"
    );

    public final List<RarityData> rarities = new ArrayList<>();

    public PowerEnchantEditableData() {
        for (String key : RARITY_KEYS) {
            rarities.add(new RarityData(key));
        }
    }

    /**
     * Case-insensitive linear search, so getRarity("RARE") finds the "rare" entry; returns null
     * when no key matches.
     */
    public RarityData getRarity(String key) {
        for (RarityData rarity : rarities) {
            if (rarity.key.equalsIgnoreCase(key)) return rarity;
        }
        return null;
    }

    /**
     * Returns null rather than throwing for an index outside 0 to size - 1.
     */
    public RarityData getRarity(int index) {
        if (index < 0 || index >= rarities.size()) return null;
        return rarities.get(index);
    }

    public static PowerEnchantEditableData fromConfig() {
        PowerEnchantEditableData data = new PowerEnchantEditableData();

        for (String rarityKey : RARITY_KEYS) {
            PowerEnchantConfig.RarityConfig rarityConfig = PowerEnchantConfig.getRarity(rarityKey);
            RarityData rarityData = data.getRarity(rarityKey);
            if (rarityConfig == null || rarityData == null) continue;

            for (int tier = 1; tier <= 15; tier++) {
                PowerEnchantConfig.TierConfig cfg = rarityConfig.getTier(tier);
                if (cfg == null) continue;

                // Tiers are numbered from 1 but the list starts at 0, so tier 1 is tiers.get(0)
                // and tier 15 is tiers.get(14).
                TierLine line = rarityData.tiers.get(tier - 1);
                line.successChance = cfg.successChance().get();
                line.cost1Item = cfg.cost1Item().get();
                line.cost1Count = cfg.cost1Count().get();
                line.cost2Item = cfg.cost2Item().get();
                line.cost2Count = cfg.cost2Count().get();
                line.cost3Item = cfg.cost3Item().get();
                line.cost3Count = cfg.cost3Count().get();
            }
        }

        return data;
    }

    public static class RarityData {
        public final String key;
        public final List<TierLine> tiers = new ArrayList<>();

        public RarityData(String key) {
            this.key = key;
            // Each rarity always gets exactly 15 lines numbered 1 to 15, so fromConfig's tier - 1
            // index is always in range.
            for (int i = 1; i <= 15; i++) {
                tiers.add(new TierLine(i));
            }
        }
    }

    public static class TierLine {
        public final int tier;
        /**
         * Defaults kept for any tier the config does not supply: a chance of 1.0 and one stone for
         * each cost.
         */
        public double successChance = 1.0D;
        public String cost1Item = "minecraft:stone";
        public int cost1Count = 1;
        public String cost2Item = "minecraft:stone";
        public int cost2Count = 1;
        public String cost3Item = "minecraft:stone";
        public int cost3Count = 1;

        public TierLine(int tier) {
            this.tier = tier;
        }
    }
}
