/*
 * Defines a Forge config spec that holds three tunable numbers for each of six stats (sword
 * damage, bow damage, shield armor, armor defense, tool mining speed and staff spell power) and
 * nine rarities: a base value, a per-tier increment and a milestone bonus. The static initializer
 * builds the nested sections through defineFormula, stores each result in a constant, and builds
 * SPEC last. getFormulaConfig maps a stat key and a rarity index back to one of those 54 entries
 * for callers that compute the stat.
 */
package talvevio.weapon_rarity.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class PrimaryStatConfig
{
    /**
     * Assigned at the end of the static block, after all 54 formula entries are defined on the
     * builder.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Rarity constants in each group follow the order common, uncommon, rare, epic, legendary,
     * mythic, divine, unique, ascendant, which is also the index order 0 to 8 that
     * getFormulaConfig uses.
     */
    public static final FormulaConfig SWORD_COMMON;
    public static final FormulaConfig SWORD_UNCOMMON;
    public static final FormulaConfig SWORD_RARE;
    public static final FormulaConfig SWORD_EPIC;
    public static final FormulaConfig SWORD_LEGENDARY;
    public static final FormulaConfig SWORD_MYTHIC;
    public static final FormulaConfig SWORD_DIVINE;
    public static final FormulaConfig SWORD_UNIQUE;
    public static final FormulaConfig SWORD_ASCENDANT;

    public static final FormulaConfig BOW_COMMON;
    public static final FormulaConfig BOW_UNCOMMON;
    public static final FormulaConfig BOW_RARE;
    public static final FormulaConfig BOW_EPIC;
    public static final FormulaConfig BOW_LEGENDARY;
    public static final FormulaConfig BOW_MYTHIC;
    public static final FormulaConfig BOW_DIVINE;
    public static final FormulaConfig BOW_UNIQUE;
    public static final FormulaConfig BOW_ASCENDANT;

    public static final FormulaConfig SHIELD_COMMON;
    public static final FormulaConfig SHIELD_UNCOMMON;
    public static final FormulaConfig SHIELD_RARE;
    public static final FormulaConfig SHIELD_EPIC;
    public static final FormulaConfig SHIELD_LEGENDARY;
    public static final FormulaConfig SHIELD_MYTHIC;
    public static final FormulaConfig SHIELD_DIVINE;
    public static final FormulaConfig SHIELD_UNIQUE;
    public static final FormulaConfig SHIELD_ASCENDANT;

    public static final FormulaConfig ARMOR_COMMON;
    public static final FormulaConfig ARMOR_UNCOMMON;
    public static final FormulaConfig ARMOR_RARE;
    public static final FormulaConfig ARMOR_EPIC;
    public static final FormulaConfig ARMOR_LEGENDARY;
    public static final FormulaConfig ARMOR_MYTHIC;
    public static final FormulaConfig ARMOR_DIVINE;
    public static final FormulaConfig ARMOR_UNIQUE;
    public static final FormulaConfig ARMOR_ASCENDANT;

    public static final FormulaConfig TOOL_COMMON;
    public static final FormulaConfig TOOL_UNCOMMON;
    public static final FormulaConfig TOOL_RARE;
    public static final FormulaConfig TOOL_EPIC;
    public static final FormulaConfig TOOL_LEGENDARY;
    public static final FormulaConfig TOOL_MYTHIC;
    public static final FormulaConfig TOOL_DIVINE;
    public static final FormulaConfig TOOL_UNIQUE;
    public static final FormulaConfig TOOL_ASCENDANT;

    public static final FormulaConfig STAFF_COMMON;
    public static final FormulaConfig STAFF_UNCOMMON;
    public static final FormulaConfig STAFF_RARE;
    public static final FormulaConfig STAFF_EPIC;
    public static final FormulaConfig STAFF_LEGENDARY;
    public static final FormulaConfig STAFF_MYTHIC;
    public static final FormulaConfig STAFF_DIVINE;
    public static final FormulaConfig STAFF_UNIQUE;
    public static final FormulaConfig STAFF_ASCENDANT;

    /**
     * Holds the config value handles rather than plain numbers, so a caller reads the current file
     * values through each handle's get() when it needs them.
     */
    public record FormulaConfig(ForgeConfigSpec.DoubleValue baseValue, ForgeConfigSpec.DoubleValue perTier, ForgeConfigSpec.DoubleValue milestoneBonus)
    {
    }

    private static FormulaConfig defineFormula(ForgeConfigSpec.Builder builder, String rarityKey, double defaultBase, double defaultPerTier, double defaultMilestoneBonus)
    {
        // Pushing the rarity key nests the three entries under it, giving paths such as
        // primary_stat_progression.sword_damage.common.base_value; the matching pop returns the
        // builder to the stat section for the next rarity.
        builder.push(rarityKey);
           
        // Each value is limited to the range -1,000,000 to 1,000,000, so negative bases or bonuses
        // are allowed.
        ForgeConfigSpec.DoubleValue baseValue      = builder.defineInRange("base_value", defaultBase, -1_000_000.0, 1_000_000.0);
        ForgeConfigSpec.DoubleValue perTier        = builder.defineInRange("per_tier", defaultPerTier, -1_000_000.0, 1_000_000.0);
        ForgeConfigSpec.DoubleValue milestoneBonus = builder.defineInRange("milestone_bonus", defaultMilestoneBonus, -1_000_000.0, 1_000_000.0);
           
        builder.pop();
           
        return new FormulaConfig(baseValue, perTier, milestoneBonus);
    }

    static
    {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
           
        // By the formula in this header, sword common at tier 7 reaches one milestone, giving 0.13
        // + 0.01 * 7 + 0.025 * 1 = 0.225; at tier 15 it reaches three, giving 0.13 + 0.15 + 0.075
        // = 0.355.
        builder.comment("Primary stat progression formula config.", "Formula: value = base_value + (per_tier * tier) + (milestone_bonus * milestonesReached)", "milestonesReached: 0 for tier 0-4, 1 for 5-9, 2 for 10-14, 3 for 15", "Each rarity section only defines: base_value, per_tier, milestone_bonus").push("primary_stat_progression");

        // Each stat section is pushed, filled with nine rarities and popped before the next one,
        // so the stat keys sit side by side under primary_stat_progression; the pushes and pops
        // must stay balanced or later sections nest under the wrong parent.
        builder.push("sword_damage");
        SWORD_COMMON = defineFormula(builder, "common", 0.13, 0.01, 0.025);
        SWORD_UNCOMMON = defineFormula(builder, "uncommon", 0.39, 0.01, 0.06);
        SWORD_RARE = defineFormula(builder, "rare", 0.8, 0.015, 0.115);
        SWORD_EPIC = defineFormula(builder, "epic", 1.3, 0.02, 0.22);
        SWORD_LEGENDARY = defineFormula(builder, "legendary", 2.0, 0.025, 0.275);
        SWORD_MYTHIC = defineFormula(builder, "mythic", 2.80, 0.045, 0.245);
        SWORD_DIVINE = defineFormula(builder, "divine", 3.31, 0.075, 0.325);
        SWORD_UNIQUE = defineFormula(builder, "unique", 3.6, 0.11, 0.31);
        SWORD_ASCENDANT = defineFormula(builder, "ascendant", 4.3, 0.12, 0.62);
        builder.pop();
           
        builder.push("bow_damage");
        BOW_COMMON = defineFormula(builder, "common", 0.13, 0.01, 0.025);
        BOW_UNCOMMON = defineFormula(builder, "uncommon", 0.42, 0.01, 0.05);
        BOW_RARE = defineFormula(builder, "rare", 0.8, 0.015, 0.115);
        BOW_EPIC = defineFormula(builder, "epic", 1.3, 0.02, 0.22);
        BOW_LEGENDARY = defineFormula(builder, "legendary", 2.0, 0.025, 0.275);
        BOW_MYTHIC = defineFormula(builder, "mythic", 2.80, 0.045, 0.245);
        BOW_DIVINE = defineFormula(builder, "divine", 3.30, 0.075, 0.325);
        BOW_UNIQUE = defineFormula(builder, "unique", 3.6, 0.11, 0.31);
        BOW_ASCENDANT = defineFormula(builder, "ascendant", 5.3, 0.21, 0.45);
        builder.pop();
           
        builder.push("shield_armor");
        SHIELD_COMMON = defineFormula(builder, "common", 0.05, 0.01, 0.005);
        SHIELD_UNCOMMON = defineFormula(builder, "uncommon", 0.08, 0.01, 0.01);
        SHIELD_RARE = defineFormula(builder, "rare", 0.12, 0.01, 0.04);
        SHIELD_EPIC = defineFormula(builder, "epic", 0.18, 0.01, 0.05);
        // Shield milestone bonuses do not rise with rarity: legendary 0.02 and mythic 0.005 sit
        // below epic 0.05, while base and per-tier values never decrease from one rarity to the
        // next.
        SHIELD_LEGENDARY = defineFormula(builder, "legendary", 0.24, 0.02, 0.02);
        SHIELD_MYTHIC = defineFormula(builder, "mythic", 0.30, 0.03, 0.005);
        SHIELD_DIVINE = defineFormula(builder, "divine", 0.38, 0.04, 0.01);
        SHIELD_UNIQUE = defineFormula(builder, "unique", 0.48, 0.05, 0.04);
        SHIELD_ASCENDANT = defineFormula(builder, "ascendant", 0.60, 0.06, 0.1);
        builder.pop();
           
        builder.push("armor_defense");
        ARMOR_COMMON = defineFormula(builder, "common", 2.0, 1.0, 1.0);
        ARMOR_UNCOMMON = defineFormula(builder, "uncommon", 3.0, 1.0, 1.0);
        ARMOR_RARE = defineFormula(builder, "rare", 4.0, 1.0, 2.0);
        ARMOR_EPIC = defineFormula(builder, "epic", 5.0, 1.0, 2.0);
        ARMOR_LEGENDARY = defineFormula(builder, "legendary", 6.0, 1.0, 2.0);
        ARMOR_MYTHIC = defineFormula(builder, "mythic", 8.0, 1.0, 2.0);
        ARMOR_DIVINE = defineFormula(builder, "divine", 10.0, 1.0, 3.0);
        ARMOR_UNIQUE = defineFormula(builder, "unique", 12.0, 1.0, 5.0);
        // Armor defense uses whole-number steps; e.g. ascendant at tier 10 gives 16 + 2 * 10 + 7 *
        // 2 = 50 by the header formula.
        ARMOR_ASCENDANT = defineFormula(builder, "ascendant", 16.0, 2.0, 7.0);
        builder.pop();
           
        builder.push("tool_mining_speed");
        TOOL_COMMON = defineFormula(builder, "common", 0.16, 0.003, 0.019);
        TOOL_UNCOMMON = defineFormula(builder, "uncommon", 0.20, 0.003, 0.019);
        TOOL_RARE = defineFormula(builder, "rare", 0.24, 0.003, 0.019);
        TOOL_EPIC = defineFormula(builder, "epic", 0.30, 0.005, 0.041);
        TOOL_LEGENDARY = defineFormula(builder, "legendary", 0.36, 0.006, 0.04);
        TOOL_MYTHIC = defineFormula(builder, "mythic", 0.44, 0.008, 0.062);
        TOOL_DIVINE = defineFormula(builder, "divine", 0.56, 0.01, 0.084);
        TOOL_UNIQUE = defineFormula(builder, "unique", 0.72, 0.014, 0.1);
        TOOL_ASCENDANT = defineFormula(builder, "ascendant", 0.90, 0.02, 0.154);
        builder.pop();

        // Staff defaults repeat the bow defaults entry for entry, but they are separate entries,
        // so each can be tuned on its own in the file.
        builder.push("staff_spell_power");
        STAFF_COMMON = defineFormula(builder, "common", 0.13, 0.01, 0.025);
        STAFF_UNCOMMON = defineFormula(builder, "uncommon", 0.42, 0.01, 0.05);
        STAFF_RARE = defineFormula(builder, "rare", 0.8, 0.015, 0.115);
        STAFF_EPIC = defineFormula(builder, "epic", 1.3, 0.02, 0.22);
        STAFF_LEGENDARY = defineFormula(builder, "legendary", 2.0, 0.025, 0.275);
        STAFF_MYTHIC = defineFormula(builder, "mythic", 2.80, 0.045, 0.245);
        STAFF_DIVINE = defineFormula(builder, "divine", 3.30, 0.075, 0.325);
        STAFF_UNIQUE = defineFormula(builder, "unique", 3.6, 0.11, 0.31);
        STAFF_ASCENDANT = defineFormula(builder, "ascendant", 5.3, 0.21, 0.45);
        builder.pop();

        // Closes primary_stat_progression, the outermost section opened together with the header
        // comment.
        builder.pop();
        SPEC = builder.build();
    }

    /**
     * Returns null both for an unknown stat key and for a rarity index outside 0..8, so callers
     * must check the result; e.g. ("bow_damage", 8) gives BOW_ASCENDANT and ("bow_damage", 9)
     * gives null. Keys are matched exactly, case included.
     */
    public static FormulaConfig getFormulaConfig(String statKey, int rarityIdx)
    {
        return switch (statKey)
        {
            case "sword_damage" -> getByRarity(rarityIdx, SWORD_COMMON, SWORD_UNCOMMON, SWORD_RARE, SWORD_EPIC, SWORD_LEGENDARY, SWORD_MYTHIC, SWORD_DIVINE, SWORD_UNIQUE, SWORD_ASCENDANT);
            case "bow_damage" -> getByRarity(rarityIdx, BOW_COMMON, BOW_UNCOMMON, BOW_RARE, BOW_EPIC, BOW_LEGENDARY, BOW_MYTHIC, BOW_DIVINE, BOW_UNIQUE, BOW_ASCENDANT);
            case "shield_armor" -> getByRarity(rarityIdx, SHIELD_COMMON, SHIELD_UNCOMMON, SHIELD_RARE, SHIELD_EPIC, SHIELD_LEGENDARY, SHIELD_MYTHIC, SHIELD_DIVINE, SHIELD_UNIQUE, SHIELD_ASCENDANT);
            case "armor_defense" -> getByRarity(rarityIdx, ARMOR_COMMON, ARMOR_UNCOMMON, ARMOR_RARE, ARMOR_EPIC, ARMOR_LEGENDARY, ARMOR_MYTHIC, ARMOR_DIVINE, ARMOR_UNIQUE, ARMOR_ASCENDANT);
            case "tool_mining_speed" -> getByRarity(rarityIdx, TOOL_COMMON, TOOL_UNCOMMON, TOOL_RARE, TOOL_EPIC, TOOL_LEGENDARY, TOOL_MYTHIC, TOOL_DIVINE, TOOL_UNIQUE, TOOL_ASCENDANT);
            case "staff_spell_power" -> getByRarity(rarityIdx, STAFF_COMMON, STAFF_UNCOMMON, STAFF_RARE, STAFF_EPIC, STAFF_LEGENDARY, STAFF_MYTHIC, STAFF_DIVINE, STAFF_UNIQUE, STAFF_ASCENDANT);
            default -> null;
        };
    }

    @SafeVarargs
    private static FormulaConfig getByRarity(int rarityIdx, FormulaConfig... configs)
    {
        // The bound comes from the number of configs passed, nine in every call here, so a
        // negative index or one past the end yields null instead of throwing.
        if (rarityIdx < 0 || rarityIdx >= configs.length) return null;
        return configs[rarityIdx];
    }
}
