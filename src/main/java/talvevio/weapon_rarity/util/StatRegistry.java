package talvevio.weapon_rarity.util;

import talvevio.weapon_rarity.config.PrimaryStatConfig;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

public class StatRegistry {

    public enum StatType {
        PERCENTAGE,
        FLAT
    }

    public enum Slot {
        PRIMARY,
        SECONDARY
    }

    public enum ItemCategory {
        WEAPON_ONLY,
        ARMOR_ONLY,
        SHIELD_ONLY,
        ALL
    }

    /**
     * values is null for primary stats, whose numbers come from config formulas; isPercentage
     * concerns display type only and is independent of operation.
     */
    public record StatDefinition(
        ResourceLocation attributeId,
        String displayKey,
        StatType type,
        AttributeModifier.Operation operation,
        Slot slot,
        double[] values,                 // Secondary stats only: one value per rarity index
        ItemCategory category
    ) {
        public boolean isPercentage() { return type == StatType.PERCENTAGE; }
    }

    private static final Map<String, StatDefinition> REGISTRY = new HashMap<>();
    private static final Map<UnifiedRarityUtil.ItemType, String> PRIMARY_STATS = new EnumMap<>(UnifiedRarityUtil.ItemType.class);

    // Custom attribute
    public static final ResourceLocation WEAPON_DAMAGE_MULTIPLIER =
        new ResourceLocation("weaponrarity", "weapon_damage_multiplier");

    // Max tier for primary stat scaling
    public static final int MAX_TIER = 15;

    // ================================================================
    // PRIMARY STAT DEFINITIONS (unified rarity system)
    // One primary stat per item type.
    // Values are resolved via config formulas, not static values.
    // ================================================================
    static {
        // Sword: weapon damage multiplier
        register("sword_damage", new StatDefinition(
            WEAPON_DAMAGE_MULTIPLIER,
            "stat.weaponrarity.damage_multiplier",
            StatType.PERCENTAGE,
            AttributeModifier.Operation.MULTIPLY_BASE,
            Slot.PRIMARY, null,
            ItemCategory.ALL
        ));
        // Each PRIMARY_STATS entry must name a key registered just above, otherwise getPrimary
        // returns null for that item type.
        PRIMARY_STATS.put(UnifiedRarityUtil.ItemType.SWORD, "sword_damage");

        // Bow: projectile damage bonus (AttributeCore)
        register("bow_damage", new StatDefinition(
            new ResourceLocation("attributecore", "projectile_percent_bonus"),
            "attribute.name.attributecore.projectile_percent_bonus",
            StatType.PERCENTAGE,
            AttributeModifier.Operation.ADDITION,
            Slot.PRIMARY, null,
            ItemCategory.ALL
        ));
        PRIMARY_STATS.put(UnifiedRarityUtil.ItemType.BOW, "bow_damage");

        // Shield: armor multiplier (vanilla armor MULTIPLY_BASE)
        register("shield_armor", new StatDefinition(
            ForgeRegistries.ATTRIBUTES.getKey(Attributes.f_22284_),
            "attribute.name.generic.armor",
            StatType.PERCENTAGE,
            AttributeModifier.Operation.MULTIPLY_BASE,
            Slot.PRIMARY, null,
            ItemCategory.ALL
        ));
        PRIMARY_STATS.put(UnifiedRarityUtil.ItemType.SHIELD, "shield_armor");

        // Armor: defense (flat armor points)
        register("armor_defense", new StatDefinition(
            ForgeRegistries.ATTRIBUTES.getKey(Attributes.f_22284_),
            "attribute.name.generic.armor",
            StatType.FLAT,
            AttributeModifier.Operation.ADDITION,
            Slot.PRIMARY, null,
            ItemCategory.ARMOR_ONLY
        ));
        PRIMARY_STATS.put(UnifiedRarityUtil.ItemType.ARMOR, "armor_defense");

        // Tool: mining speed (AttributeCore)
        register("tool_mining_speed", new StatDefinition(
            new ResourceLocation("attributecore", "tool_mining_speed"),
            "attribute.name.attributecore.tool_mining_speed",
            StatType.PERCENTAGE,
            AttributeModifier.Operation.MULTIPLY_BASE,
            Slot.PRIMARY, null,
            ItemCategory.ALL
        ));
        PRIMARY_STATS.put(UnifiedRarityUtil.ItemType.TOOL, "tool_mining_speed");

        // Staff: spell power (Iron's Spells)
        register("staff_spell_power", new StatDefinition(
            new ResourceLocation("irons_spellbooks", "spell_power"),
            "attribute.name.irons_spellbooks.spell_power",
            StatType.PERCENTAGE,
            AttributeModifier.Operation.MULTIPLY_BASE,
            Slot.PRIMARY, null,
            ItemCategory.ALL
        ));
        PRIMARY_STATS.put(UnifiedRarityUtil.ItemType.STAFF, "staff_spell_power");
    }

    // ================================================================
    // REGISTRATION
    // ================================================================

    /** Clears all secondary stat definitions. */
    public static void clearSecondary() {
        // Only secondary entries are removed; primary definitions registered in the static block
        // survive, so this can run before re-registering secondaries from config.
        REGISTRY.entrySet().removeIf(e -> e.getValue().slot() == Slot.SECONDARY);
    }

    /** Registers a secondary stat definition. */
    public static void registerSecondary(String key,
                                          ResourceLocation attributeId,
                                          StatType type,
                                          AttributeModifier.Operation operation,
                                          double[] values,
                                          ItemCategory category) {
        // Secondary stats carry no display key, and a key reused here replaces the earlier
        // definition, including a primary one with the same key.
        REGISTRY.put(key, new StatDefinition(attributeId, null, type, operation, Slot.SECONDARY, values, category));
    }

    private static void register(String key, StatDefinition def) {
        REGISTRY.put(key, def);
    }

    // ================================================================
    // ACCESSORS
    // ================================================================

    public static StatDefinition get(String key) {
        return REGISTRY.get(key);
    }

    /** Returns the primary stat definition for the given item type. */
    public static StatDefinition getPrimary(UnifiedRarityUtil.ItemType type) {
        String key = PRIMARY_STATS.get(type);
        // Item types without a primary stat yield null here, unlike getValue which yields 0.0.
        return key != null ? REGISTRY.get(key) : null;
    }

    /** Returns the primary stat key for the given item type. */
    public static String getPrimaryKey(UnifiedRarityUtil.ItemType type) {
        return PRIMARY_STATS.get(type);
    }

    /** Returns all secondary stat keys filtered by item compatibility. */
    public static List<String> getSecondaryKeys(UnifiedRarityUtil.ItemType itemType) {
        // Order follows HashMap iteration, so the returned order is not stable across different
        // key sets; callers should not rely on it.
        return REGISTRY.entrySet().stream()
            .filter(e -> e.getValue().slot() == Slot.SECONDARY)
            .filter(e -> switch (e.getValue().category()) {
                case ALL          -> true;
                case WEAPON_ONLY  -> itemType == UnifiedRarityUtil.ItemType.SWORD
                                  || itemType == UnifiedRarityUtil.ItemType.BOW
                                  || itemType == UnifiedRarityUtil.ItemType.TOOL
                                  || itemType == UnifiedRarityUtil.ItemType.STAFF;
                case ARMOR_ONLY   -> itemType == UnifiedRarityUtil.ItemType.ARMOR;
                case SHIELD_ONLY  -> itemType == UnifiedRarityUtil.ItemType.SHIELD;
            })
            .map(Map.Entry::getKey)
            .toList();
    }

    /** Returns all secondary stat keys (unfiltered). */
    public static List<String> getSecondaryKeys() {
        return REGISTRY.entrySet().stream()
            .filter(e -> e.getValue().slot() == Slot.SECONDARY)
            .map(Map.Entry::getKey)
            .toList();
    }

    // ================================================================
    // VALUE RESOLUTION (unified rarity system)
    // ================================================================

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Returns how many tier milestones have been reached for milestone bonus scaling.
     * Milestones at tiers 5, 10, and 15.
     */
    private static int getMilestonesReached(int tier) {
        // Thresholds match MAX_TIER, so the clamped tier can reach at most three milestones.
        if (tier >= 15) return 3;
        if (tier >= 10) return 2;
        if (tier >= 5)  return 1;
        return 0;
    }

    /**
     * Rounds a stat value to three decimal places.
     */
    private static double roundStat(double value) {
        // Example: 0.123456 becomes 0.123; halves round up as Math.round does, so 0.0005 becomes
        // 0.001.
        return Math.round(value * 1000.0) / 1000.0;
    }

    /**
     * Resolves the primary stat value from config formula.
     * Formula: baseValue[rarity] + (perTier[rarity] * tier) + milestoneBonus[rarity] * milestones
     * The result is passed through roundStat().
     */
    private static double getPrimaryValueFromConfig(String key, int rarityIdx, int tier) {
        PrimaryStatConfig.FormulaConfig cfg = PrimaryStatConfig.getFormulaConfig(key, rarityIdx);
        // A rarity with no formula config resolves to 0.0 rather than throwing.
        if (cfg == null) return 0.0;

        // Milestones add in steps rather than per tier: tier 9 counts one milestone, tier 10
        // counts two.
        int milestonesReached = getMilestonesReached(tier);
        // Example: base 0.1, perTier 0.02, milestoneBonus 0.05 at tier 10 gives 0.1 + 0.2 + 0.1 =
        // 0.4.
        double value = cfg.baseValue().get()
            + (cfg.perTier().get() * tier)
            + (cfg.milestoneBonus().get() * milestonesReached);

        return roundStat(value);
    }

    /**
     * Gets the value of a stat at the given rarity index (0-8) and tier (0-15).
     * For primary stats: resolved dynamically from config formulas.
     * For secondary stats: looked up from the stat's values array.
     */
    public static double getValue(String key, int rarityIdx, int tier) {
        // An unknown key yields 0.0 rather than null, so callers cannot tell an unregistered stat
        // from one worth zero.
        StatDefinition def = REGISTRY.get(key);
        if (def == null) return 0.0;
        // Rarity is clamped to 0..8 before either branch, so out-of-range indices fall back to the
        // lowest or highest rarity instead of failing.
        rarityIdx = clamp(rarityIdx, 0, 8);

        if (def.slot() == Slot.PRIMARY) {
            // Tier is clamped only for primary stats; secondary lookups ignore tier entirely.
            tier = clamp(tier, 0, MAX_TIER);
            return getPrimaryValueFromConfig(key, rarityIdx, tier);
        }

        // Secondary: fixed array lookup — clamp index to array length for safety
        double[] values = def.values();
        if (values == null || values.length == 0) return 0.0;
        // A values array shorter than nine entries repeats its last element for higher rarities;
        // e.g. a 3-element array returns values[2] for rarity 5.
        if (rarityIdx >= values.length) rarityIdx = values.length - 1;
        return values[rarityIdx];
    }

    // ================================================================
    // COMPATIBILITY
    // ================================================================

    /** Checks whether the given stat key can be applied to the given item type. */
    public static boolean canApplyTo(String statKey, UnifiedRarityUtil.ItemType itemType) {
        StatDefinition def = REGISTRY.get(statKey);
        if (def == null) return false;

        // An unknown key is never applicable, while a known key's category decides purely by item
        // type, regardless of slot.
        return switch (def.category()) {
            case ALL          -> true;
            case WEAPON_ONLY  -> itemType == UnifiedRarityUtil.ItemType.SWORD
                              || itemType == UnifiedRarityUtil.ItemType.BOW
                              || itemType == UnifiedRarityUtil.ItemType.TOOL
                              || itemType == UnifiedRarityUtil.ItemType.STAFF;
            case ARMOR_ONLY   -> itemType == UnifiedRarityUtil.ItemType.ARMOR;
            case SHIELD_ONLY  -> itemType == UnifiedRarityUtil.ItemType.SHIELD;
        };
    }
}
