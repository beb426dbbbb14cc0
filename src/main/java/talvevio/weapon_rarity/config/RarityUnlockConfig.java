/*
 * Defines the server-side rarity tuning as one Forge config spec with two sections: a percentage
 * chance per rarity and a minimum Magic Find per rarity. Each section has nine entries in the same
 * Common-to-Ascendant order. The static block defines every value and then builds SPEC. The three
 * helpers read the live values back in that fixed order, so index 0 is Common and 8 is Ascendant
 * in the array and in both lookups. The values can only be read through get() once SPEC has been
 * registered and loaded.
 */
package talvevio.weapon_rarity.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Configs para pesos de raridade e thresholds de advancements
 * - 9 nveis: Common, Uncommon, Rare, Epic, Legendary, Mythic, Divine, Unique, Ascendant
 */
public class RarityUnlockConfig {

    /**
     * Built last in the static initializer, after every value below has been defined on the same
     * builder, so it describes both sections.
     */
    public static final ForgeConfigSpec SPEC;

    // ======== PESOS DE RARIDADE (valores de CHANCE/ RAREZA TOTAL):
    public static final ForgeConfigSpec.DoubleValue COMMON_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue UNCOMMON_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue RARE_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue EPIC_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue LEGENDARY_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue MYTHIC_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue DIVINE_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue UNIQUE_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue ASCENDANT_WEIGHT;

    // ======== THRESHOLDS DE MAGIC FIND:
    public static final ForgeConfigSpec.IntValue COMMON_MF;
    public static final ForgeConfigSpec.IntValue UNCOMMON_MF;
    public static final ForgeConfigSpec.IntValue RARE_MF;
    public static final ForgeConfigSpec.IntValue EPIC_MF;
    public static final ForgeConfigSpec.IntValue LEGENDARY_MF;
    public static final ForgeConfigSpec.IntValue MYTHIC_MF;
    public static final ForgeConfigSpec.IntValue DIVINE_MF;
    public static final ForgeConfigSpec.IntValue UNIQUE_MF;
    public static final ForgeConfigSpec.IntValue ASCENDANT_MF;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // ======== PESOS DE RARIDADE (valores de CHANCE/ RAREZA TOTAL):
        builder
                .comment(
                        "Exact percentage chance for each rarity.",
                        "These values are real percentages and should normally sum to 100.",
                        "Example: 0.02 means 0.02%."
                )
                .push("rarity_weights");

        // Each chance is limited to 0..100 on its own, and nothing here checks the total. The
        // defaults add up to exactly 100 (76.79 + 15 + 5 + 2 + 0.8 + 0.25 + 0.1 + 0.04 + 0.02 =
        // 100.00), so changing one without adjusting another moves the total away from 100.
        COMMON_WEIGHT = builder
                .defineInRange("common", 76.79, 0.0, 100.0);

        UNCOMMON_WEIGHT = builder
                .defineInRange("uncommon", 15.0, 0.0, 100.0);

        RARE_WEIGHT = builder
                .defineInRange("rare", 5.0, 0.0, 100.0);

        EPIC_WEIGHT = builder
                .defineInRange("epic", 2.0, 0.0, 100.0);

        LEGENDARY_WEIGHT = builder
                .defineInRange("legendary", 0.8, 0.0, 100.0);

        MYTHIC_WEIGHT = builder
                .defineInRange("mythic", 0.25, 0.0, 100.0);

        DIVINE_WEIGHT = builder
                .defineInRange("divine", 0.1, 0.0, 100.0);

        UNIQUE_WEIGHT = builder
                .defineInRange("unique", 0.04, 0.0, 100.0);

        ASCENDANT_WEIGHT = builder
                .defineInRange("ascendant", 0.02, 0.0, 100.0);

        // This pop must run before the next push. Without it, the Magic Find section would nest
        // inside rarity_weights, and its keys reuse the same names, such as "common"; only the
        // section they sit in keeps them apart.
        builder.pop();

        // ======== THRESHOLDS DE MAGIC FIND:
        builder.comment(
                "Minimum Magic Find required to unlock each rarity.",
                "These thresholds are configurable."
        ).push("magic_find_advancements");

        // Each threshold is range-checked to 0..1000000 on its own, so nothing here keeps them
        // ascending. The defaults rise from 0 for Common through 1200, 2500 and so on up to 23000
        // for Ascendant.
        COMMON_MF = builder
                .defineInRange("common", 0, 0, 1000000);

        UNCOMMON_MF = builder
                .defineInRange("uncommon", 1200, 0, 1000000);

        RARE_MF = builder
                .defineInRange("rare", 2500, 0, 1000000);

        EPIC_MF = builder
                .defineInRange("epic", 3900, 0, 1000000);

        LEGENDARY_MF = builder
                .defineInRange("legendary", 5600, 0, 1000000);

        MYTHIC_MF = builder
                .defineInRange("mythic", 8600, 0, 1000000);

        DIVINE_MF = builder
                .defineInRange("divine", 12800, 0, 1000000);

        UNIQUE_MF = builder
                .defineInRange("unique", 16200, 0, 1000000);

        ASCENDANT_MF = builder
                .defineInRange("ascendant", 23000, 0, 1000000);

        builder.pop();

        SPEC = builder.build();
    }

    /**
     * Retorna um array com os 9 pesos de raridade
     */
    public static double[] getRarityWeightsArray() {
        // A new array is built on each call, and element i equals getWeightByIndex(i) for i in
        // 0..8 because both list the weights in the same order.
        return new double[]{
                COMMON_WEIGHT.get(),
                UNCOMMON_WEIGHT.get(),
                RARE_WEIGHT.get(),
                EPIC_WEIGHT.get(),
                LEGENDARY_WEIGHT.get(),
                MYTHIC_WEIGHT.get(),
                DIVINE_WEIGHT.get(),
                UNIQUE_WEIGHT.get(),
                ASCENDANT_WEIGHT.get()
        };
    }

    /**
     * Retorna o peso de uma raridade especfica pelo ndice
     */
    public static double getWeightByIndex(int index) {
        // An index outside 0..8 returns 0.0 instead of throwing; for example, both 9 and -1 give
        // 0.0.
        return switch (index) {
            case 0 -> COMMON_WEIGHT.get();
            case 1 -> UNCOMMON_WEIGHT.get();
            case 2 -> RARE_WEIGHT.get();
            case 3 -> EPIC_WEIGHT.get();
            case 4 -> LEGENDARY_WEIGHT.get();
            case 5 -> MYTHIC_WEIGHT.get();
            case 6 -> DIVINE_WEIGHT.get();
            case 7 -> UNIQUE_WEIGHT.get();
            case 8 -> ASCENDANT_WEIGHT.get();
            default -> 0.0;
        };
    }

    /**
     * Retorna o threshold de MF de uma raridade especfica pelo ndice
     */
    public static int getMagicFindThresholdByIndex(int index) {
        // An index outside 0..8 gives Integer.MAX_VALUE, the largest int, whereas the weight
        // lookup gives 0.0 for the same index. Index 0 defaults to 0, the lowest allowed
        // threshold.
        return switch (index) {
            case 0 -> COMMON_MF.get();
            case 1 -> UNCOMMON_MF.get();
            case 2 -> RARE_MF.get();
            case 3 -> EPIC_MF.get();
            case 4 -> LEGENDARY_MF.get();
            case 5 -> MYTHIC_MF.get();
            case 6 -> DIVINE_MF.get();
            case 7 -> UNIQUE_MF.get();
            case 8 -> ASCENDANT_MF.get();
            default -> Integer.MAX_VALUE;
        };
    }
}
