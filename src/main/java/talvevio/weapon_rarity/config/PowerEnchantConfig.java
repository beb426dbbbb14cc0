/*
 * Builds a Forge common config spec that holds nine rarity keys, each with fifteen tiers of a
 * success chance and three item costs, where a cost is an item id string plus a count. The static
 * block opens a power_enchant section, calls buildRarity once per key, closes the section and only
 * then builds COMMON_SPEC, so every value handle exists before the spec is built. buildRarity
 * opens a section for one rarity and calls tier fifteen times with hard-coded defaults. tier opens
 * tier_N, defines seven values and wraps their handles in a TierConfig. Callers reach a tier
 * through getRarity and then RarityConfig.getTier, which takes a 1-based tier number.
 */
package talvevio.weapon_rarity.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * All fields are set once in the static block when the class is first initialized, so every caller
 * sees the same final holders.
 */
public class PowerEnchantConfig {
    /**
     * The built spec covers every value defined in the static block, with paths such as
     * power_enchant.epic.tier_11.cost_2_item.
     */
    public static final ForgeConfigSpec COMMON_SPEC;

    /**
     * There is one holder per rarity key, each wrapping fifteen tiers of value handles; getRarity
     * maps key strings to these fields.
     */
    public static final RarityConfig COMMON;
    public static final RarityConfig UNCOMMON;
    public static final RarityConfig RARE;
    public static final RarityConfig EPIC;
    public static final RarityConfig LEGENDARY;
    public static final RarityConfig MYTHIC;
    public static final RarityConfig DIVINE;
    public static final RarityConfig UNIQUE;
    public static final RarityConfig ASCENDANT;

    static {
        // A single builder is shared by every buildRarity and tier call, so the nesting depends on
        // each push having exactly one matching pop; an unmatched push would place all later paths
        // under the wrong section.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Every rarity section below is nested under this one, so each value path begins with
        // power_enchant.
        builder.push("power_enchant");

        // Each call pushes and pops its own rarity section, so after it returns the builder is
        // back at power_enchant, ready for the next key.
        COMMON = buildRarity(builder, "common");
        UNCOMMON = buildRarity(builder, "uncommon");
        RARE = buildRarity(builder, "rare");
        EPIC = buildRarity(builder, "epic");
        LEGENDARY = buildRarity(builder, "legendary");
        MYTHIC = buildRarity(builder, "mythic");
        DIVINE = buildRarity(builder, "divine");
        UNIQUE = buildRarity(builder, "unique");
        ASCENDANT = buildRarity(builder, "ascendant");

        // Closes power_enchant so that push and pop are balanced before the spec is built.
        builder.pop();
        // build runs after every define, so the spec holds all 135 tier sections, nine rarities
        // times fifteen tiers, with seven values each.
        COMMON_SPEC = builder.build();
    }

    /**
     * Fields are value handles rather than plain numbers: reading through one gives the currently
     * loaded config value, not the default that was passed to tier.
     */
    public record TierConfig(
        ForgeConfigSpec.DoubleValue successChance,
        ForgeConfigSpec.ConfigValue<String> cost1Item,
        ForgeConfigSpec.IntValue cost1Count,
        ForgeConfigSpec.ConfigValue<String> cost2Item,
        ForgeConfigSpec.IntValue cost2Count,
        ForgeConfigSpec.ConfigValue<String> cost3Item,
        ForgeConfigSpec.IntValue cost3Count
    ) {
    }

    /**
     * buildRarity always fills this array with fifteen entries, and index 0 holds tier 1.
     */
    public record RarityConfig(TierConfig[] tiers) {
        public TierConfig getTier(int tier) {
            // Tier numbers are 1-based: 0, negative numbers and anything above the array length
            // return null instead of throwing, so callers must check for null; for example,
            // getTier(16) on a fifteen-entry array gives null.
            if (tier < 1 || tier > tiers.length) {
                return null;
            }
            // Shifts to the 0-based index, so getTier(1) reads tiers[0] and getTier(15) reads
            // tiers[14].
            return tiers[tier - 1];
        }
    }

    /**
     * Called only from the static block while the builder is already inside power_enchant; it
     * returns with the builder back at that same level.
     */
    private static RarityConfig buildRarity(ForgeConfigSpec.Builder builder, String rarityKey) {
        builder.push(rarityKey);
        // The fifteen slots match the tier numbers 1 to 15 passed to tier, and every switch branch
        // fills all of them, so no slot is left null.
        TierConfig[] tiers = new TierConfig[15];

        // Each named case supplies hard-coded defaults for one rarity; values already present in
        // the config file override them once it is loaded. Across the named cases, cost 1 is
        // always fusion_fragment and cost 3 is always a book, while the cost 2 material changes
        // with the tier.
        switch (rarityKey) {
            // Common keeps copper as cost 2 at all fifteen tiers, and its success chance falls
            // from 1.00 at tier 1 to 0.55 at tier 15.
            case "common" -> {
                tiers[0] = tier(builder, rarityKey, 1, 1.00, "weaponrarity:fusion_fragment", 3, "minecraft:copper_ingot", 3, "minecraft:book", 3);
                tiers[1] = tier(builder, rarityKey, 2, 0.98, "weaponrarity:fusion_fragment", 3, "minecraft:copper_ingot", 4, "minecraft:book", 3);
                tiers[2] = tier(builder, rarityKey, 3, 0.96, "weaponrarity:fusion_fragment", 4, "minecraft:copper_ingot", 5, "minecraft:book", 4);
                tiers[3] = tier(builder, rarityKey, 4, 0.94, "weaponrarity:fusion_fragment", 4, "minecraft:copper_ingot", 5, "minecraft:book", 4);
                tiers[4] = tier(builder, rarityKey, 5, 0.92, "weaponrarity:fusion_fragment", 5, "minecraft:copper_ingot", 6, "minecraft:book", 4);
                tiers[5] = tier(builder, rarityKey, 6, 0.90, "weaponrarity:fusion_fragment", 6, "minecraft:copper_ingot", 7, "minecraft:book", 6);
                tiers[6] = tier(builder, rarityKey, 7, 0.88, "weaponrarity:fusion_fragment", 7, "minecraft:copper_ingot", 8, "minecraft:book", 6);
                tiers[7] = tier(builder, rarityKey, 8, 0.85, "weaponrarity:fusion_fragment", 7, "minecraft:copper_ingot", 8, "minecraft:book", 7);
                tiers[8] = tier(builder, rarityKey, 9, 0.82, "weaponrarity:fusion_fragment", 9, "minecraft:copper_ingot", 10, "minecraft:book", 8);
                tiers[9] = tier(builder, rarityKey, 10, 0.80, "weaponrarity:fusion_fragment", 10, "minecraft:copper_ingot", 11, "minecraft:book", 9);
                tiers[10] = tier(builder, rarityKey, 11, 0.75, "weaponrarity:fusion_fragment", 11, "minecraft:copper_ingot", 12, "minecraft:book", 9);
                tiers[11] = tier(builder, rarityKey, 12, 0.70, "weaponrarity:fusion_fragment", 13, "minecraft:copper_ingot", 14, "minecraft:book", 11);
                tiers[12] = tier(builder, rarityKey, 13, 0.65, "weaponrarity:fusion_fragment", 14, "minecraft:copper_ingot", 15, "minecraft:book", 11);
                tiers[13] = tier(builder, rarityKey, 14, 0.60, "weaponrarity:fusion_fragment", 15, "minecraft:copper_ingot", 16, "minecraft:book", 12);
                tiers[14] = tier(builder, rarityKey, 15, 0.55, "weaponrarity:fusion_fragment", 17, "minecraft:copper_ingot", 19, "minecraft:book", 13);
            }
            // Uncommon uses the same materials as common with lower odds, ending at 0.45 for tier
            // 15 with 19 fragments, 20 copper and 13 books.
            case "uncommon" -> {
                tiers[0] = tier(builder, rarityKey, 1, 1.00, "weaponrarity:fusion_fragment", 3, "minecraft:copper_ingot", 3, "minecraft:book", 3);
                tiers[1] = tier(builder, rarityKey, 2, 0.97, "weaponrarity:fusion_fragment", 3, "minecraft:copper_ingot", 4, "minecraft:book", 3);
                tiers[2] = tier(builder, rarityKey, 3, 0.95, "weaponrarity:fusion_fragment", 4, "minecraft:copper_ingot", 5, "minecraft:book", 4);
                tiers[3] = tier(builder, rarityKey, 4, 0.93, "weaponrarity:fusion_fragment", 5, "minecraft:copper_ingot", 5, "minecraft:book", 4);
                tiers[4] = tier(builder, rarityKey, 5, 0.90, "weaponrarity:fusion_fragment", 5, "minecraft:copper_ingot", 6, "minecraft:book", 5);
                tiers[5] = tier(builder, rarityKey, 6, 0.87, "weaponrarity:fusion_fragment", 7, "minecraft:copper_ingot", 8, "minecraft:book", 6);
                tiers[6] = tier(builder, rarityKey, 7, 0.84, "weaponrarity:fusion_fragment", 8, "minecraft:copper_ingot", 8, "minecraft:book", 6);
                tiers[7] = tier(builder, rarityKey, 8, 0.80, "weaponrarity:fusion_fragment", 8, "minecraft:copper_ingot", 9, "minecraft:book", 7);
                tiers[8] = tier(builder, rarityKey, 9, 0.75, "weaponrarity:fusion_fragment", 10, "minecraft:copper_ingot", 11, "minecraft:book", 8);
                tiers[9] = tier(builder, rarityKey, 10, 0.70, "weaponrarity:fusion_fragment", 11, "minecraft:copper_ingot", 12, "minecraft:book", 9);
                tiers[10] = tier(builder, rarityKey, 11, 0.65, "weaponrarity:fusion_fragment", 12, "minecraft:copper_ingot", 13, "minecraft:book", 9);
                tiers[11] = tier(builder, rarityKey, 12, 0.60, "weaponrarity:fusion_fragment", 14, "minecraft:copper_ingot", 15, "minecraft:book", 11);
                tiers[12] = tier(builder, rarityKey, 13, 0.55, "weaponrarity:fusion_fragment", 15, "minecraft:copper_ingot", 16, "minecraft:book", 11);
                tiers[13] = tier(builder, rarityKey, 14, 0.50, "weaponrarity:fusion_fragment", 16, "minecraft:copper_ingot", 17, "minecraft:book", 12);
                tiers[14] = tier(builder, rarityKey, 15, 0.45, "weaponrarity:fusion_fragment", 19, "minecraft:copper_ingot", 20, "minecraft:book", 13);
            }
            // Rare is the first case to swap cost 2 from copper to iron, at tier 6; it never
            // reaches diamond.
            case "rare" -> {
                tiers[0] = tier(builder, rarityKey, 1, 1.00, "weaponrarity:fusion_fragment", 4, "minecraft:copper_ingot", 5, "minecraft:book", 3);
                tiers[1] = tier(builder, rarityKey, 2, 0.97, "weaponrarity:fusion_fragment", 4, "minecraft:copper_ingot", 5, "minecraft:book", 3);
                tiers[2] = tier(builder, rarityKey, 3, 0.94, "weaponrarity:fusion_fragment", 5, "minecraft:copper_ingot", 6, "minecraft:book", 4);
                tiers[3] = tier(builder, rarityKey, 4, 0.90, "weaponrarity:fusion_fragment", 5, "minecraft:copper_ingot", 6, "minecraft:book", 4);
                tiers[4] = tier(builder, rarityKey, 5, 0.87, "weaponrarity:fusion_fragment", 5, "minecraft:copper_ingot", 7, "minecraft:book", 5);
                // At the switch to iron the book count drops from 5 at tier 5 to 4 here, so counts
                // do not rise steadily across a material change.
                tiers[5] = tier(builder, rarityKey, 6, 0.82, "weaponrarity:fusion_fragment", 7, "minecraft:iron_ingot", 7, "minecraft:book", 4);
                tiers[6] = tier(builder, rarityKey, 7, 0.78, "weaponrarity:fusion_fragment", 8, "minecraft:iron_ingot", 8, "minecraft:book", 5);
                tiers[7] = tier(builder, rarityKey, 8, 0.72, "weaponrarity:fusion_fragment", 9, "minecraft:iron_ingot", 9, "minecraft:book", 5);
                tiers[8] = tier(builder, rarityKey, 9, 0.65, "weaponrarity:fusion_fragment", 10, "minecraft:iron_ingot", 10, "minecraft:book", 5);
                tiers[9] = tier(builder, rarityKey, 10, 0.60, "weaponrarity:fusion_fragment", 11, "minecraft:iron_ingot", 12, "minecraft:book", 7);
                tiers[10] = tier(builder, rarityKey, 11, 0.55, "weaponrarity:fusion_fragment", 12, "minecraft:iron_ingot", 13, "minecraft:book", 7);
                tiers[11] = tier(builder, rarityKey, 12, 0.50, "weaponrarity:fusion_fragment", 13, "minecraft:iron_ingot", 14, "minecraft:book", 8);
                tiers[12] = tier(builder, rarityKey, 13, 0.45, "weaponrarity:fusion_fragment", 14, "minecraft:iron_ingot", 15, "minecraft:book", 8);
                tiers[13] = tier(builder, rarityKey, 14, 0.40, "weaponrarity:fusion_fragment", 16, "minecraft:iron_ingot", 17, "minecraft:book", 10);
                tiers[14] = tier(builder, rarityKey, 15, 0.35, "weaponrarity:fusion_fragment", 18, "minecraft:iron_ingot", 19, "minecraft:book", 11);
            }
            // From epic onward, cost 2 is copper for tiers 1 to 5, iron for tiers 6 to 10 and
            // diamond for tiers 11 to 15, and even tier 1 is below certain success at 0.98.
            case "epic" -> {
                tiers[0] = tier(builder, rarityKey, 1, 0.98, "weaponrarity:fusion_fragment", 5, "minecraft:copper_ingot", 6, "minecraft:book", 4);
                tiers[1] = tier(builder, rarityKey, 2, 0.95, "weaponrarity:fusion_fragment", 5, "minecraft:copper_ingot", 7, "minecraft:book", 4);
                tiers[2] = tier(builder, rarityKey, 3, 0.90, "weaponrarity:fusion_fragment", 7, "minecraft:copper_ingot", 9, "minecraft:book", 5);
                tiers[3] = tier(builder, rarityKey, 4, 0.85, "weaponrarity:fusion_fragment", 7, "minecraft:copper_ingot", 10, "minecraft:book", 6);
                tiers[4] = tier(builder, rarityKey, 5, 0.80, "weaponrarity:fusion_fragment", 8, "minecraft:copper_ingot", 11, "minecraft:book", 6);
                // Switching to iron lowers the cost 2 count from 11 copper at tier 5 to 7 iron
                // here.
                tiers[5] = tier(builder, rarityKey, 6, 0.72, "weaponrarity:fusion_fragment", 10, "minecraft:iron_ingot", 7, "minecraft:book", 5);
                tiers[6] = tier(builder, rarityKey, 7, 0.65, "weaponrarity:fusion_fragment", 11, "minecraft:iron_ingot", 8, "minecraft:book", 6);
                tiers[7] = tier(builder, rarityKey, 8, 0.58, "weaponrarity:fusion_fragment", 12, "minecraft:iron_ingot", 9, "minecraft:book", 7);
                tiers[8] = tier(builder, rarityKey, 9, 0.50, "weaponrarity:fusion_fragment", 13, "minecraft:iron_ingot", 10, "minecraft:book", 7);
                tiers[9] = tier(builder, rarityKey, 10, 0.45, "weaponrarity:fusion_fragment", 14, "minecraft:iron_ingot", 11, "minecraft:book", 8);
                // Diamond counts start low, 4 at tier 11 against 11 iron at tier 10, while the
                // fragment count keeps rising from 14 to 15.
                tiers[10] = tier(builder, rarityKey, 11, 0.38, "weaponrarity:fusion_fragment", 15, "minecraft:diamond", 4, "minecraft:book", 7);
                tiers[11] = tier(builder, rarityKey, 12, 0.30, "weaponrarity:fusion_fragment", 18, "minecraft:diamond", 5, "minecraft:book", 9);
                tiers[12] = tier(builder, rarityKey, 13, 0.25, "weaponrarity:fusion_fragment", 20, "minecraft:diamond", 6, "minecraft:book", 9);
                tiers[13] = tier(builder, rarityKey, 14, 0.20, "weaponrarity:fusion_fragment", 22, "minecraft:diamond", 7, "minecraft:book", 10);
                tiers[14] = tier(builder, rarityKey, 15, 0.15, "weaponrarity:fusion_fragment", 24, "minecraft:diamond", 9, "minecraft:book", 11);
            }
            // Legendary's odds fall steeply: they drop from 0.90 to 0.50 by tier 5 and fall below
            // one in ten by tier 10, at 0.08.
            case "legendary" -> {
                tiers[0] = tier(builder, rarityKey, 1, 0.90, "weaponrarity:fusion_fragment", 6, "minecraft:copper_ingot", 7, "minecraft:book", 5);
                tiers[1] = tier(builder, rarityKey, 2, 0.80, "weaponrarity:fusion_fragment", 6, "minecraft:copper_ingot", 8, "minecraft:book", 6);
                tiers[2] = tier(builder, rarityKey, 3, 0.70, "weaponrarity:fusion_fragment", 8, "minecraft:copper_ingot", 10, "minecraft:book", 7);
                tiers[3] = tier(builder, rarityKey, 4, 0.60, "weaponrarity:fusion_fragment", 9, "minecraft:copper_ingot", 11, "minecraft:book", 8);
                tiers[4] = tier(builder, rarityKey, 5, 0.50, "weaponrarity:fusion_fragment", 10, "minecraft:copper_ingot", 12, "minecraft:book", 9);
                tiers[5] = tier(builder, rarityKey, 6, 0.35, "weaponrarity:fusion_fragment", 10, "minecraft:iron_ingot", 8, "minecraft:book", 9);
                tiers[6] = tier(builder, rarityKey, 7, 0.25, "weaponrarity:fusion_fragment", 11, "minecraft:iron_ingot", 9, "minecraft:book", 10);
                tiers[7] = tier(builder, rarityKey, 8, 0.18, "weaponrarity:fusion_fragment", 12, "minecraft:iron_ingot", 10, "minecraft:book", 11);
                tiers[8] = tier(builder, rarityKey, 9, 0.12, "weaponrarity:fusion_fragment", 13, "minecraft:iron_ingot", 11, "minecraft:book", 12);
                tiers[9] = tier(builder, rarityKey, 10, 0.08, "weaponrarity:fusion_fragment", 14, "minecraft:iron_ingot", 12, "minecraft:book", 13);
                tiers[10] = tier(builder, rarityKey, 11, 0.06, "weaponrarity:fusion_fragment", 15, "minecraft:diamond", 5, "minecraft:book", 13);
                tiers[11] = tier(builder, rarityKey, 12, 0.05, "weaponrarity:fusion_fragment", 18, "minecraft:diamond", 6, "minecraft:book", 14);
                tiers[12] = tier(builder, rarityKey, 13, 0.04, "weaponrarity:fusion_fragment", 20, "minecraft:diamond", 7, "minecraft:book", 15);
                tiers[13] = tier(builder, rarityKey, 14, 0.03, "weaponrarity:fusion_fragment", 22, "minecraft:diamond", 8, "minecraft:book", 16);
                // 0.025 is a 2.5 percent chance; the range check in tier accepts any fraction from
                // 0 to 1, so values this fine are valid.
                tiers[14] = tier(builder, rarityKey, 15, 0.025, "weaponrarity:fusion_fragment", 24, "minecraft:diamond", 9, "minecraft:book", 17);
            }
            // Mythic starts at 0.85 and ends at 0.020, and its fragment count equals or exceeds
            // legendary's at every tier, for example 25 against 24 at tier 15.
            case "mythic" -> {
                tiers[0] = tier(builder, rarityKey, 1, 0.85, "weaponrarity:fusion_fragment", 6, "minecraft:copper_ingot", 8, "minecraft:book", 5);
                tiers[1] = tier(builder, rarityKey, 2, 0.75, "weaponrarity:fusion_fragment", 7, "minecraft:copper_ingot", 9, "minecraft:book", 6);
                tiers[2] = tier(builder, rarityKey, 3, 0.65, "weaponrarity:fusion_fragment", 9, "minecraft:copper_ingot", 11, "minecraft:book", 7);
                tiers[3] = tier(builder, rarityKey, 4, 0.55, "weaponrarity:fusion_fragment", 10, "minecraft:copper_ingot", 12, "minecraft:book", 8);
                tiers[4] = tier(builder, rarityKey, 5, 0.45, "weaponrarity:fusion_fragment", 11, "minecraft:copper_ingot", 13, "minecraft:book", 9);
                tiers[5] = tier(builder, rarityKey, 6, 0.30, "weaponrarity:fusion_fragment", 11, "minecraft:iron_ingot", 9, "minecraft:book", 9);
                tiers[6] = tier(builder, rarityKey, 7, 0.22, "weaponrarity:fusion_fragment", 12, "minecraft:iron_ingot", 10, "minecraft:book", 10);
                tiers[7] = tier(builder, rarityKey, 8, 0.16, "weaponrarity:fusion_fragment", 13, "minecraft:iron_ingot", 11, "minecraft:book", 11);
                tiers[8] = tier(builder, rarityKey, 9, 0.12, "weaponrarity:fusion_fragment", 14, "minecraft:iron_ingot", 12, "minecraft:book", 12);
                tiers[9] = tier(builder, rarityKey, 10, 0.08, "weaponrarity:fusion_fragment", 15, "minecraft:iron_ingot", 13, "minecraft:book", 13);
                tiers[10] = tier(builder, rarityKey, 11, 0.06, "weaponrarity:fusion_fragment", 16, "minecraft:diamond", 6, "minecraft:book", 13);
                tiers[11] = tier(builder, rarityKey, 12, 0.045, "weaponrarity:fusion_fragment", 19, "minecraft:diamond", 7, "minecraft:book", 14);
                tiers[12] = tier(builder, rarityKey, 13, 0.035, "weaponrarity:fusion_fragment", 21, "minecraft:diamond", 8, "minecraft:book", 15);
                tiers[13] = tier(builder, rarityKey, 14, 0.025, "weaponrarity:fusion_fragment", 23, "minecraft:diamond", 9, "minecraft:book", 16);
                tiers[14] = tier(builder, rarityKey, 15, 0.020, "weaponrarity:fusion_fragment", 25, "minecraft:diamond", 10, "minecraft:book", 17);
            }
            // Divine uses finer steps in its later tiers, for example 0.085 at tier 9 and 0.018 at
            // tier 15.
            case "divine" -> {
                tiers[0] = tier(builder, rarityKey, 1, 0.80, "weaponrarity:fusion_fragment", 7, "minecraft:copper_ingot", 9, "minecraft:book", 5);
                tiers[1] = tier(builder, rarityKey, 2, 0.70, "weaponrarity:fusion_fragment", 8, "minecraft:copper_ingot", 10, "minecraft:book", 6);
                tiers[2] = tier(builder, rarityKey, 3, 0.55, "weaponrarity:fusion_fragment", 10, "minecraft:copper_ingot", 12, "minecraft:book", 7);
                tiers[3] = tier(builder, rarityKey, 4, 0.45, "weaponrarity:fusion_fragment", 11, "minecraft:copper_ingot", 13, "minecraft:book", 8);
                tiers[4] = tier(builder, rarityKey, 5, 0.35, "weaponrarity:fusion_fragment", 12, "minecraft:copper_ingot", 14, "minecraft:book", 9);
                tiers[5] = tier(builder, rarityKey, 6, 0.25, "weaponrarity:fusion_fragment", 12, "minecraft:iron_ingot", 10, "minecraft:book", 9);
                tiers[6] = tier(builder, rarityKey, 7, 0.18, "weaponrarity:fusion_fragment", 13, "minecraft:iron_ingot", 11, "minecraft:book", 10);
                tiers[7] = tier(builder, rarityKey, 8, 0.12, "weaponrarity:fusion_fragment", 14, "minecraft:iron_ingot", 12, "minecraft:book", 11);
                tiers[8] = tier(builder, rarityKey, 9, 0.085, "weaponrarity:fusion_fragment", 15, "minecraft:iron_ingot", 13, "minecraft:book", 12);
                tiers[9] = tier(builder, rarityKey, 10, 0.06, "weaponrarity:fusion_fragment", 16, "minecraft:iron_ingot", 14, "minecraft:book", 13);
                tiers[10] = tier(builder, rarityKey, 11, 0.045, "weaponrarity:fusion_fragment", 17, "minecraft:diamond", 7, "minecraft:book", 13);
                tiers[11] = tier(builder, rarityKey, 12, 0.035, "weaponrarity:fusion_fragment", 20, "minecraft:diamond", 8, "minecraft:book", 14);
                tiers[12] = tier(builder, rarityKey, 13, 0.028, "weaponrarity:fusion_fragment", 22, "minecraft:diamond", 9, "minecraft:book", 15);
                tiers[13] = tier(builder, rarityKey, 14, 0.022, "weaponrarity:fusion_fragment", 24, "minecraft:diamond", 10, "minecraft:book", 16);
                tiers[14] = tier(builder, rarityKey, 15, 0.018, "weaponrarity:fusion_fragment", 26, "minecraft:diamond", 11, "minecraft:book", 17);
            }
            // Unique starts at 0.70, and its last five tiers drop by one hundredth per tier, from
            // 0.06 at tier 11 to 0.02 at tier 15.
            case "unique" -> {
                tiers[0] = tier(builder, rarityKey, 1, 0.70, "weaponrarity:fusion_fragment", 8, "minecraft:copper_ingot", 10, "minecraft:book", 5);
                tiers[1] = tier(builder, rarityKey, 2, 0.60, "weaponrarity:fusion_fragment", 9, "minecraft:copper_ingot", 11, "minecraft:book", 6);
                tiers[2] = tier(builder, rarityKey, 3, 0.45, "weaponrarity:fusion_fragment", 11, "minecraft:copper_ingot", 13, "minecraft:book", 7);
                tiers[3] = tier(builder, rarityKey, 4, 0.35, "weaponrarity:fusion_fragment", 12, "minecraft:copper_ingot", 14, "minecraft:book", 8);
                tiers[4] = tier(builder, rarityKey, 5, 0.28, "weaponrarity:fusion_fragment", 13, "minecraft:copper_ingot", 15, "minecraft:book", 9);
                tiers[5] = tier(builder, rarityKey, 6, 0.20, "weaponrarity:fusion_fragment", 13, "minecraft:iron_ingot", 11, "minecraft:book", 9);
                tiers[6] = tier(builder, rarityKey, 7, 0.14, "weaponrarity:fusion_fragment", 14, "minecraft:iron_ingot", 12, "minecraft:book", 10);
                tiers[7] = tier(builder, rarityKey, 8, 0.10, "weaponrarity:fusion_fragment", 15, "minecraft:iron_ingot", 13, "minecraft:book", 11);
                tiers[8] = tier(builder, rarityKey, 9, 0.08, "weaponrarity:fusion_fragment", 16, "minecraft:iron_ingot", 14, "minecraft:book", 12);
                tiers[9] = tier(builder, rarityKey, 10, 0.07, "weaponrarity:fusion_fragment", 17, "minecraft:iron_ingot", 15, "minecraft:book", 13);
                tiers[10] = tier(builder, rarityKey, 11, 0.06, "weaponrarity:fusion_fragment", 18, "minecraft:diamond", 8, "minecraft:book", 13);
                tiers[11] = tier(builder, rarityKey, 12, 0.05, "weaponrarity:fusion_fragment", 21, "minecraft:diamond", 9, "minecraft:book", 14);
                tiers[12] = tier(builder, rarityKey, 13, 0.04, "weaponrarity:fusion_fragment", 23, "minecraft:diamond", 10, "minecraft:book", 15);
                tiers[13] = tier(builder, rarityKey, 14, 0.03, "weaponrarity:fusion_fragment", 25, "minecraft:diamond", 11, "minecraft:book", 16);
                tiers[14] = tier(builder, rarityKey, 15, 0.02, "weaponrarity:fusion_fragment", 27, "minecraft:diamond", 12, "minecraft:book", 17);
            }
            // Ascendant has the lowest tier 1 chance of the named cases at 0.60 and the smallest
            // tier 15 chance at 0.01, with 28 fragments, 13 diamonds and 17 books at that tier.
            case "ascendant" -> {
                tiers[0] = tier(builder, rarityKey, 1, 0.60, "weaponrarity:fusion_fragment", 9, "minecraft:copper_ingot", 11, "minecraft:book", 5);
                tiers[1] = tier(builder, rarityKey, 2, 0.50, "weaponrarity:fusion_fragment", 10, "minecraft:copper_ingot", 12, "minecraft:book", 6);
                tiers[2] = tier(builder, rarityKey, 3, 0.40, "weaponrarity:fusion_fragment", 12, "minecraft:copper_ingot", 14, "minecraft:book", 7);
                tiers[3] = tier(builder, rarityKey, 4, 0.30, "weaponrarity:fusion_fragment", 13, "minecraft:copper_ingot", 15, "minecraft:book", 8);
                tiers[4] = tier(builder, rarityKey, 5, 0.22, "weaponrarity:fusion_fragment", 14, "minecraft:copper_ingot", 16, "minecraft:book", 9);
                tiers[5] = tier(builder, rarityKey, 6, 0.15, "weaponrarity:fusion_fragment", 14, "minecraft:iron_ingot", 12, "minecraft:book", 9);
                tiers[6] = tier(builder, rarityKey, 7, 0.11, "weaponrarity:fusion_fragment", 15, "minecraft:iron_ingot", 13, "minecraft:book", 10);
                tiers[7] = tier(builder, rarityKey, 8, 0.08, "weaponrarity:fusion_fragment", 16, "minecraft:iron_ingot", 14, "minecraft:book", 11);
                tiers[8] = tier(builder, rarityKey, 9, 0.07, "weaponrarity:fusion_fragment", 17, "minecraft:iron_ingot", 15, "minecraft:book", 12);
                tiers[9] = tier(builder, rarityKey, 10, 0.06, "weaponrarity:fusion_fragment", 18, "minecraft:iron_ingot", 16, "minecraft:book", 13);
                tiers[10] = tier(builder, rarityKey, 11, 0.05, "weaponrarity:fusion_fragment", 19, "minecraft:diamond", 9, "minecraft:book", 13);
                tiers[11] = tier(builder, rarityKey, 12, 0.04, "weaponrarity:fusion_fragment", 22, "minecraft:diamond", 10, "minecraft:book", 14);
                tiers[12] = tier(builder, rarityKey, 13, 0.03, "weaponrarity:fusion_fragment", 24, "minecraft:diamond", 11, "minecraft:book", 15);
                tiers[13] = tier(builder, rarityKey, 14, 0.02, "weaponrarity:fusion_fragment", 26, "minecraft:diamond", 12, "minecraft:book", 16);
                tiers[14] = tier(builder, rarityKey, 15, 0.01, "weaponrarity:fusion_fragment", 28, "minecraft:diamond", 13, "minecraft:book", 17);
            }
            // A key without its own case gets fifteen tiers with a success chance of 1.00 and one
            // stone for each of the three costs.
            default -> {
                for (int i = 0; i < 15; i++) {
                    // i + 1 keeps the tier numbers at 1 to 15, so the section names tier_1 to
                    // tier_15 match those of the named cases.
                    tiers[i] = tier(builder, rarityKey, i + 1, 1.00, "minecraft:stone", 1, "minecraft:stone", 1, "minecraft:stone", 1);
                }
            }
        }

        // Closes the rarity section opened at the top, which returns the builder to power_enchant.
        builder.pop();
        return new RarityConfig(tiers);
    }

    /**
     * Defines one tier's seven values under tier_<tierIndex> inside the current rarity section and
     * returns their handles. The rarityKey argument only shapes the comment text written for each
     * value; the path comes from the surrounding pushes.
     */
    private static TierConfig tier(
        ForgeConfigSpec.Builder builder,
        String rarityKey,
        int tierIndex,
        double success,
        String cost1Item,
        int cost1Count,
        String cost2Item,
        int cost2Count,
        String cost3Item,
        int cost3Count
    ) {
        // For tierIndex 7 inside rare, the section is tier_7, so the success value's full path is
        // power_enchant.rare.tier_7.success_chance.
        String section = "tier_" + tierIndex;
        builder.push(section);
        // The 0 to 1 range treats success as a probability; a file value such as 1.5 fails this
        // range check.
        ForgeConfigSpec.DoubleValue successChance = builder
            .comment("Success chance for rarity " + rarityKey + ", tier " + tierIndex)
            .defineInRange("success_chance", success, 0, 1);
        // Item ids are defined with only a default string and no list or format check, so turning
        // the id into an item is left to the code that reads this value.
        ForgeConfigSpec.ConfigValue<String> c1Item = builder
            .comment("Cost 1 item id for rarity " + rarityKey + ", tier " + tierIndex)
            .define("cost_1_item", cost1Item);
        // Counts may range from 0 up to Integer.MAX_VALUE; a negative count is out of range, and
        // zero is allowed.
        ForgeConfigSpec.IntValue c1Count = builder
            .comment("Cost 1 amount for rarity " + rarityKey + ", tier " + tierIndex)
            .defineInRange("cost_1_count", cost1Count, 0, Integer.MAX_VALUE);
        ForgeConfigSpec.ConfigValue<String> c2Item = builder
            .comment("Cost 2 item id for rarity " + rarityKey + ", tier " + tierIndex)
            .define("cost_2_item", cost2Item);
        ForgeConfigSpec.IntValue c2Count = builder
            .comment("Cost 2 amount for rarity " + rarityKey + ", tier " + tierIndex)
            .defineInRange("cost_2_count", cost2Count, 0, Integer.MAX_VALUE);
        ForgeConfigSpec.ConfigValue<String> c3Item = builder
            .comment("Cost 3 item id for rarity " + rarityKey + ", tier " + tierIndex)
            .define("cost_3_item", cost3Item);
        ForgeConfigSpec.IntValue c3Count = builder
            .comment("Cost 3 amount for rarity " + rarityKey + ", tier " + tierIndex)
            .defineInRange("cost_3_count", cost3Count, 0, Integer.MAX_VALUE);
        // Pops tier_N so that the next tier call pushes its section as a sibling under the same
        // rarity.
        builder.pop();

        // The argument order must match the record's components, item then count for costs 1, 2
        // and 3; swapping two handles of the same type would still compile.
        return new TierConfig(successChance, c1Item, c1Count, c2Item, c2Count, c3Item, c3Count);
    }

    /**
     * Maps a rarity key to its holder. Matching is exact and case-sensitive, so "Epic" or any
     * unknown key falls through to COMMON, and a null key throws NullPointerException from the
     * string switch.
     */
    public static RarityConfig getRarity(String rarityKey) {
        return switch (rarityKey) {
            case "common" -> COMMON;
            case "uncommon" -> UNCOMMON;
            case "rare" -> RARE;
            case "epic" -> EPIC;
            case "legendary" -> LEGENDARY;
            case "mythic" -> MYTHIC;
            case "divine" -> DIVINE;
            case "unique" -> UNIQUE;
            case "ascendant" -> ASCENDANT;
            default -> COMMON;
        };
    }
}
