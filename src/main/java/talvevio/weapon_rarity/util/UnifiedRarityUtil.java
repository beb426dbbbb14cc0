/*
 * Assigns, stores and reads back a rarity, an upgrade tier and a stat list in an item stack's NBT,
 * and turns them into attribute modifiers on the main hand. A rarity roll makes a weighted pick
 * among indices up to the highest rarity the player has unlocked through loot advancements, and
 * the magic_find attribute scales the weight of only that top rarity. Loot items also roll a tier,
 * which is capped by how far the rarity sits below the player's unlock and can be stepped up by
 * magic find. applyRarityWithMaxIndex and applyManualRarity write the tag entries, and getStats
 * and the nested event handler read them. The shared mutable state is RARITY_INDEX_CACHE and
 * POTENTIAL_WEAPON_ITEMS, built on concurrent and synchronized maps.
 */
package talvevio.weapon_rarity.util;

import talvevio.weapon_rarity.advancement.RSAdvancementManager;
import talvevio.weapon_rarity.config.RarityUnlockConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

public class UnifiedRarityUtil {
    
    /**
     * R holds the rarity key string and RI the same rarity as a byte index; readers prefer RI and
     * fall back to resolving R through getRarityIndexSafe.
     */
    public static final String NBT_RARITY = "R";
    public static final String NBT_RARITY_ID = "RI";
    public static final String NBT_TIER = "T";
    public static final String NBT_STATS = "S";
    
    /**
     * applyManualRarity removes these keys, together with the PreImbued flags, so a reassigned
     * rarity starts without earlier slot data.
     */
    public static final String NBT_EMPTY_SLOT_T5 = "E5";
    public static final String NBT_EMPTY_SLOT_T10 = "E10";
    public static final String NBT_EMPTY_SLOT_T15 = "E15";
    
    /**
     * Written by applyLootBeamsColor as a "#RRGGBB" hex string.
     */
    public static final String NBT_LOOTBEAMS_COLOR = "lootbeams.color";
    /**
     * The attribute event handler only adds modifiers to stacks where this flag is true.
     */
    public static final String NBT_WR_INITIALIZED = "WR_Initialized";
    public static final String NBT_WR_TOOLTIP_ENABLED = "WR_TooltipEnabled";
    public static final String NBT_WR_TOOLTIP_FRAME = "WR_TooltipFrame";
    
    /**
     * Each chance uses its own random draw in applyRarityWithMaxIndex, only for loot stacks whose
     * tier reaches 5, 10 or 15. A tier 15 item can therefore pass all three draws.
     */
    public static final double PRE_IMBUED_T5_CHANCE = 0.45;
    public static final double PRE_IMBUED_T10_CHANCE = 0.30;
    public static final double PRE_IMBUED_T15_CHANCE = 0.20;
    
    /**
     * Fixed identities for the modifiers this code adds; the event handler uses WR_DAMAGE_UUID for
     * swords and WR_TOOL_DAMAGE_UUID for tools.
     */
    public static final UUID WR_DAMAGE_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    public static final UUID WR_STAT_T5_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567891");
    public static final UUID WR_STAT_T10_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567892");
    public static final UUID WR_STAT_T15_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567893");
    public static final UUID WR_TOOL_DAMAGE_UUID = UUID.fromString(
        "b1c2d3e4-f5a6-7890-bcde-ff2233445566"
    );
    
    private static final Map<String, Integer> RARITY_INDEX_CACHE = new ConcurrentHashMap<>();

    /**
     * Every 100 magic find adds 0.5% weight to the top unlocked rarity, up to +100% at 20000 magic
     * find. For example, 4000 magic find gives 40 steps, a 0.2 bonus and a 1.2 multiplier.
     */
    private static final double MF_PER_STEP = 100.0;
    private static final double MF_WEIGHT_BONUS_PER_STEP = 0.005;
    private static final double MF_MAX_WEIGHT_BONUS = 1.00;

    /**
     * Scaled by getTierBoostPower before use. At 50000 magic find (power 0.5), the three step
     * chances become 11%, 6% and 3%.
     */
    private static final double MF_TIER_STEP_CHANCE_1 = 0.22;
    private static final double MF_TIER_STEP_CHANCE_2 = 0.12;
    private static final double MF_TIER_STEP_CHANCE_3 = 0.06;

    public enum ItemType {
        SWORD, BOW, SHIELD, ARMOR, STAFF, TOOL;
        /**
         * The lowercase constant name, e.g. SWORD gives "sword".
         */
        public final String key = name().toLowerCase();
    }

    /**
     * The event handler returns early for every slot not in this set, so only main-hand attributes
     * are changed.
     */
    private static final Set<EquipmentSlot> RELEVANT_SLOTS = EnumSet.of(EquipmentSlot.MAINHAND);

    /**
     * One decoded entry of the S list; the fields mirror the short keys a, v, f, p, e and op
     * written by statNBT.
     */
    public static class StatEntry {
        public final ResourceLocation attrId; 
        public final double value; 
        public final boolean fixed;
        public final boolean isPercentage;
        public final boolean isEmptySlot;
        public final AttributeModifier.Operation operation;

        public StatEntry(ResourceLocation attrId, double value, boolean fixed, boolean isPercentage, boolean isEmptySlot, AttributeModifier.Operation operation) {
            this.attrId = attrId; 
            this.value = value; 
            this.fixed = fixed;
            this.isPercentage = isPercentage;
            this.isEmptySlot = isEmptySlot;
            this.operation = operation;
        }
    }

    public static class RarityConfig {
        public final String key; 
        public final int color;
        
        public RarityConfig(String key, int color) { 
            this.key = key; 
            this.color = color; 
        } 
    }

    /**
     * Position in this list is the rarity index used everywhere: 0 is common and 8 is ascendant.
     * That index is stored as the RI byte and compared with the player's unlock progress, so
     * reordering the list changes what saved items mean.
     */
    public static final List<RarityConfig> RARITIES = List.of(
            new RarityConfig("common", 0xB0B0B0),
            new RarityConfig("uncommon", 0x4EFF4E),
            new RarityConfig("rare", 0x3C7BFF),
            new RarityConfig("epic", 0xD24EFF),
            new RarityConfig("legendary", 0xFFD700),
            new RarityConfig("mythic", 0xFF5A5A),
            new RarityConfig("divine", 0x55FFFF),
            new RarityConfig("unique", 0xFF55FF),
            new RarityConfig("ascendant", 0xFF7A1A)
    );

    /**
     * Walks upward from index 1 and stops at the first rarity whose loot advancement is missing,
     * so unlocks only count when they are contiguous. Holding the advancements for 1, 2 and 4
     * yields 2. A player that is not a ServerPlayer fails the check at index 1 and gets 0.
     */
    public static int getPlayerMaxUnlockedRarityIndex(Player player) {
        if (player == null) return 0;

        int maxIndex = 0;
        for (int i = 1; i < RARITIES.size(); i++) {
            if (player instanceof ServerPlayer serverPlayer
                    && RSAdvancementManager.hasLootAdvancement(serverPlayer, i)) {
                maxIndex = i;
            } else {
                break;
            }
        }
        return Mth.m_14045_(maxIndex, 0, RARITIES.size() - 1);
    }

    /**
     * Looks up attributecore:magic_find in the Forge registry. It returns 0 when that attribute is
     * not registered or the player has no instance of it; otherwise it returns the instance's
     * value.
     */
    public static double getPlayerMagicFind(Player player) {
        if (player == null) return 0.0;
        Attribute mf = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "magic_find"));
        if (mf == null) return 0.0;
        AttributeInstance inst = player.m_21051_(mf);
        if (inst == null) return 0.0;
        return inst.m_22135_();
    }

    public static int getMaxUnlockedRarityIndex(Player player) {
        return getPlayerMaxUnlockedRarityIndex(player);
    }

    public static RarityConfig rollRarity(Player player) {
        int maxIndex = getPlayerMaxUnlockedRarityIndex(player);
        // A null player has max index 0, so the roll can only return common; it then uses a newly
        // created random source.
        return rollRarityUpTo(maxIndex, player, player != null ? player.m_217043_() : RandomSource.m_216327_());
    }

    public static RarityConfig rollRarityForPlayer(Player player) {
        return rollRarity(player);
    }

    /**
     * Passing no player means no magic find bonus is applied to any weight.
     */
    public static RarityConfig rollRarityUpTo(int maxIndex, RandomSource rand) {
        return rollRarityUpTo(maxIndex, null, rand);
    }

    /**
     * Two passes over the same effective weights: the first sums them, and the second walks the
     * running total until it reaches the roll. For example, with weights 60, 30, 10, max index 2
     * and a 0.2 bonus, rare becomes 12 and the total is 102. A roll up to 60 gives common, up to
     * 90 uncommon, and above that rare. Indices beyond the config array's length are skipped.
     */
    public static RarityConfig rollRarityUpTo(int maxIndex, Player player, RandomSource rand) {
        int clampedMax = Mth.m_14045_(maxIndex, 0, RARITIES.size() - 1);
        double[] weights = RarityUnlockConfig.getRarityWeightsArray();

        double totalWeight = 0.0;
        for (int i = 0; i <= clampedMax && i < weights.length; i++) {
            double w = getEffectiveRarityWeight(player, weights[i], i, clampedMax);
            // Ignore zero or negative weights
            if (w > 0) totalWeight += w;
        }

        // If every weight in range is zero or negative, the result falls back to common.
        if (totalWeight <= 0.0) return RARITIES.get(0);

        // A random fraction scaled by the total places the roll inside the summed weight range.
        double roll = rand.m_188500_() * totalWeight;
        double accumulated = 0.0;

        for (int i = 0; i <= clampedMax && i < weights.length; i++) {
            double w = getEffectiveRarityWeight(player, weights[i], i, clampedMax);
            if (w <= 0) continue;

            accumulated += w;
            if (roll <= accumulated) {
                return RARITIES.get(i);
            }
        }

        // Reached only if rounding leaves the roll above the final accumulated sum.
        return RARITIES.get(0);
    }

    /**
     * Negative magic find counts as zero. The bonus is limited to 0..1, so the multiplier stays
     * between 1 and 2.
     */
    private static double getCurrentRarityWeightBonus(Player player) {
        if (player == null) return 0.0;

        double mf = Math.max(0.0, getPlayerMagicFind(player));
        double steps = mf / MF_PER_STEP;
        double bonus = steps * MF_WEIGHT_BONUS_PER_STEP;

        return Mth.m_14008_(bonus, 0.0, MF_MAX_WEIGHT_BONUS);
    }

    private static double getEffectiveRarityWeight(Player player, double baseWeight, int rarityIndex, int maxUnlockedIndex) {
        // If config weight is 0 (or negative) keep it disabled
        if (baseWeight <= 0.0) return 0.0;

        if (player == null) {
            return baseWeight;
        }

        // Magic find only boosts the highest unlocked rarity.
        if (rarityIndex != maxUnlockedIndex) {
            return baseWeight;
        }

        double bonus = getCurrentRarityWeightBonus(player);
        double multiplier = 1.0 + bonus;

        // Must never become 0.
        return Math.max(0.0001, baseWeight * multiplier);
    }

    /**
     * Resolves the rolled key back to its list position; no player is passed, so there is no magic
     * find bonus.
     */
    public static int rollRarityIndexUpTo(int maxIndex, RandomSource rand) {
        return getRarityIndexSafe(rollRarityUpTo(maxIndex, rand).key);
    }

    /**
     * Returns -1 for an empty stack, a stack without a tag, or a tag with neither RI nor R. RI is
     * checked first, and R is used only when RI is absent.
     */
    public static int getCurrentRarityIndex(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return -1;
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return -1;

        if (tag.m_128441_(NBT_RARITY_ID)) {
            return tag.m_128445_(NBT_RARITY_ID);
        }
        if (!tag.m_128441_(NBT_RARITY)) return -1;

        String key = tag.m_128461_(NBT_RARITY);
        return getRarityIndexSafe(key);
    }

    /**
     * Items without a rarity are never reported as matching the player's unlock.
     */
    public static boolean isAtPlayerMaxUnlockedRarity(ItemStack stack, Player player) {
        int current = getCurrentRarityIndex(stack);
        if (current < 0) return false;

        int maxUnlocked = getPlayerMaxUnlockedRarityIndex(player);
        return current == maxUnlocked;
    }

    /**
     * A null player or a negative index gives false. Otherwise an index is usable when it does not
     * exceed the player's contiguous advancement unlocks; for example, index 3 needs unlocks
     * through 3.
     */
    public static boolean canUseRarity(Player player, int rarityIdx) {
        if (player == null || rarityIdx < 0) return false;

        int maxUnlocked = getPlayerMaxUnlockedRarityIndex(player);
        return rarityIdx <= maxUnlocked;
    }

    /**
     * Checks only the advancement-based unlock index, not the magic find attribute. It returns
     * true exactly when the index is above that unlock.
     */
    public static boolean lacksMagicFind(Player player, int rarityIdx) {
        if (player == null || rarityIdx < 0) return false;
        int maxUnlocked = getPlayerMaxUnlockedRarityIndex(player);
        return rarityIdx > maxUnlocked;
    }

    public static boolean lacksEndProgress(Player player, int rarityIdx) {
        return false;
    }

    /**
     * Defaults to allowing use: a null player, an empty stack or an item without a rarity all
     * return true, and only a rarity above the player's unlock returns false.
     */
    public static boolean canUseItem(Player player, ItemStack stack) {
        if (player == null || stack.m_41619_()) return true;

        int rarityIdx = getCurrentRarityIndex(stack);
        if (rarityIdx < 0) return true;

        return canUseRarity(player, rarityIdx);
    }

    /**
     * " Epic " becomes "wr_epic"; a null or blank key gives an empty string.
     */
    public static String toTooltipFrameKey(String rarityKey) {
        if (rarityKey == null || rarityKey.isBlank()) return "";
        return "wr_" + rarityKey.trim().toLowerCase(Locale.ROOT);
    }

    public static boolean hasTooltipFrame(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return false;
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(NBT_WR_TOOLTIP_ENABLED);
    }

    public static String getTooltipFrameKey(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return "";
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return "";
        return tag.m_128461_(NBT_WR_TOOLTIP_FRAME);
    }

    /**
     * Creates the tag if needed. A null or blank key removes both frame entries; any other key is
     * trimmed and lowercased but not given the wr_ prefix, so a rarity frame should be passed
     * through toTooltipFrameKey first.
     */
    public static void setTooltipFrame(ItemStack stack, String frameKey) {
        if (stack.m_41619_()) return;
        CompoundTag tag = stack.m_41784_();

        if (frameKey == null || frameKey.isBlank()) {
            tag.m_128473_(NBT_WR_TOOLTIP_ENABLED);
            tag.m_128473_(NBT_WR_TOOLTIP_FRAME);
        } else {
            tag.m_128379_(NBT_WR_TOOLTIP_ENABLED, true);
            tag.m_128359_(NBT_WR_TOOLTIP_FRAME, frameKey.trim().toLowerCase(Locale.ROOT));
        }

        stack.m_41751_(tag);
    }

    /**
     * Unlike setTooltipFrame, this never creates a tag on a stack that has none.
     */
    public static void clearTooltipFrame(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return;
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return;
        tag.m_128473_(NBT_WR_TOOLTIP_ENABLED);
        tag.m_128473_(NBT_WR_TOOLTIP_FRAME);
        stack.m_41751_(tag);
    }

    /**
     * Chances by range: 15% tier 0, 30% tier 1, 30% tiers 2–4, 17% tiers 5–7, 6.5% tiers 8–9, 1%
     * tiers 10–12, 0.4% tiers 13–14 and 0.1% tier 15. For example, a draw of 0.80 gives 5 plus a
     * second draw of 0 to 2.
     */
    private static int rollTier(RandomSource rand) {
        double r = rand.m_188500_();
        if (r < 0.15) return 0;
        if (r < 0.45) return 1;
        if (r < 0.75) return 2 + rand.m_188503_(3);
        if (r < 0.92) return 5 + rand.m_188503_(3);
        if (r < 0.985) return 8 + rand.m_188503_(2);
        if (r < 0.995) return 10 + rand.m_188503_(3);
        if (r < 0.999) return 13 + rand.m_188503_(2);
        return 15;
    }

    /**
     * Common is always capped at 5. A rarity equal to the player's unlock, or above it (distance
     * 0), is capped at 5; one step below is capped at 10; two or more steps below are capped at
     * 15. For example, a rare item (2) for a player unlocked to legendary (4) has distance 2 and
     * cap 15.
     */
    private static int getLootTierCapForPlayer(Player player, int rarityIdx) {
        int maxUnlocked = getPlayerMaxUnlockedRarityIndex(player);
        int distance = Math.max(0, maxUnlocked - rarityIdx);

        if (rarityIdx == 0) return 5;
        if (distance == 0) return 5;
        if (distance == 1) return 10;
        return 15;
    }

    /**
     * Full power needs 100000 magic find; 25000 gives 0.25.
     */
    private static double getTierBoostPower(Player player) {
        if (player == null) return 0.0;
        double mf = Math.max(0.0, getPlayerMagicFind(player));
        double power = mf / 100000.0;
        return Mth.m_14008_(power, 0.0, 1.0);
    }

    /**
     * Up to three successive +1 steps, each tried only while the tier is below the cap, so the
     * chances chain. With power 1, base tier 4 and cap 5, the first step succeeds 22% of the time
     * and then no further step is possible. The final limit also pulls base tiers above the cap
     * down, so base 12 with cap 5 ends as 5.
     */
    private static int applyMagicFindTierBoost(Player player, int rarityIdx, int baseTier, int tierCap, RandomSource rand) {
        if (player == null || tierCap <= 0) return Mth.m_14045_(baseTier, 0, Math.max(0, tierCap));

        double mfPower = getTierBoostPower(player);
        if (mfPower <= 0.0) return Mth.m_14045_(baseTier, 0, tierCap);

        int boostedTier = baseTier;

        if (boostedTier < tierCap && rand.m_188500_() < (MF_TIER_STEP_CHANCE_1 * mfPower)) {
            boostedTier++;
        }
        if (boostedTier < tierCap && rand.m_188500_() < (MF_TIER_STEP_CHANCE_2 * mfPower)) {
            boostedTier++;
        }
        if (boostedTier < tierCap && rand.m_188500_() < (MF_TIER_STEP_CHANCE_3 * mfPower)) {
            boostedTier++;
        }

        return Mth.m_14045_(boostedTier, 0, tierCap);
    }

    private static int rollLootTierForPlayer(Player player, int rarityIdx, RandomSource rand) {
        int cap = getLootTierCapForPlayer(player, rarityIdx);
        if (cap <= 0) return 0;

        int baseTier = rollTier(rand);
        return applyMagicFindTierBoost(player, rarityIdx, baseTier, cap, rand);
    }

    /**
     * Stacks that already carry R are left unchanged, so a rarity is assigned only once.
     */
    public static void applyRarity(ItemStack stack, Player player, ItemType type, boolean isLoot) {
        if (stack.m_41619_() || player == null || type == null) return;
        CompoundTag tag = stack.m_41784_();
        if (tag.m_128441_(NBT_RARITY)) return;

        int maxIndex = getPlayerMaxUnlockedRarityIndex(player);
        applyRarityWithMaxIndex(stack, player, type, isLoot, maxIndex);
    }

    /**
     * Only the low 24 bits are kept; for example, 0x3C7BFF is written as "#3C7BFF".
     */
    public static void applyLootBeamsColor(ItemStack stack, RarityConfig rarity) {
        if (stack.m_41619_() || rarity == null) return;
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_(NBT_LOOTBEAMS_COLOR, String.format("#%06X", (rarity.color & 0xFFFFFF)));
        stack.m_41751_(tag);
    }

    /**
     * Rolls the rarity, then the tier (loot only; other items get tier 0), then the pre-imbue
     * draws, then the stats. All of these draw in order from one random source reached through the
     * player. Existing R again makes this a no-op.
     */
    public static void applyRarityWithMaxIndex(ItemStack stack, Player player, ItemType type, boolean isLoot, int maxRarityIndex) {
        if (stack.m_41619_() || player == null || type == null) return;
        CompoundTag tag = stack.m_41784_();
        if (tag.m_128441_(NBT_RARITY)) return;

        int clampedMax = Mth.m_14045_(maxRarityIndex, 0, RARITIES.size() - 1);
        RandomSource rand = player.m_9236_().m_213780_();
        RarityConfig rarity = rollRarityUpTo(clampedMax, player, rand);
        int rarityIdx = getRarityIndexSafe(rarity.key);

        int tier = isLoot ? rollLootTierForPlayer(player, rarityIdx, rand) : 0;

        tag.m_128359_(NBT_RARITY, rarity.key);
        // Every index from 0 to 8 fits in the byte.
        tag.m_128344_(NBT_RARITY_ID, (byte) rarityIdx);
        tag.m_128405_(NBT_TIER, tier);
        tag.m_128379_(NBT_WR_INITIALIZED, true);
        tag.m_128379_(NBT_WR_TOOLTIP_ENABLED, true);
        tag.m_128359_(NBT_WR_TOOLTIP_FRAME, toTooltipFrameKey(rarity.key));

        // Short-circuiting means a random draw is consumed only when the stack is loot and its
        // tier qualifies.
        boolean preImbuedT5 = isLoot && tier >= 5 && rand.m_188500_() < PRE_IMBUED_T5_CHANCE;
        boolean preImbuedT10 = isLoot && tier >= 10 && rand.m_188500_() < PRE_IMBUED_T10_CHANCE;
        boolean preImbuedT15 = isLoot && tier >= 15 && rand.m_188500_() < PRE_IMBUED_T15_CHANCE;

        generateStats(tag, rarity, tier, type, rand, preImbuedT5, preImbuedT10, preImbuedT15);

        // The tag is written back before applyLootBeamsColor, which fetches the tag again and adds
        // the color entry.
        stack.m_41751_(tag);
        applyLootBeamsColor(stack, rarity);
    }

    private static int getRarityIndex(String key) {
        // Unknown keys are cached as 0 just like real ones. The map is shared by the client and
        // server threads.
        return RARITY_INDEX_CACHE.computeIfAbsent(key, k -> {
            for (int i = 0; i < RARITIES.size(); i++) {
                if (RARITIES.get(i).key.equals(k)) return i;
            }
            return 0;
        });
    }

    /**
     * Null or blank keys return 0 before reaching the cache, because ConcurrentHashMap rejects
     * null keys.
     */
    public static int getRarityIndexSafe(String key) {
        if (key == null || key.isBlank()) return 0;
        return getRarityIndex(key);
    }

    /**
     * Builds a fresh list that replaces any previous S entry, and writes it even when empty. At
     * most one entry is added: the type's primary stat, if its attribute is registered and its key
     * is not sword_damage. Sword damage is instead added on equip by the event handler from the
     * stored rarity and tier.
     */
    private static void generateStats(CompoundTag tag, RarityConfig rarity, int tier, ItemType type, 
                                     RandomSource rand, boolean preImbuedT5, boolean preImbuedT10, boolean preImbuedT15) {
        ListTag statsList = new ListTag();
        int rarityIdx = getRarityIndexSafe(rarity.key);

        StatRegistry.StatDefinition primary = StatRegistry.getPrimary(type);
        String primaryKey = StatRegistry.getPrimaryKey(type);

        if (primary != null && primaryKey != null && isRegisteredAttribute(primary.attributeId())) {
            if (!primaryKey.equals("sword_damage")) {
                double value = StatRegistry.getValue(primaryKey, rarityIdx, tier);
                statsList.add(statNBT(primary.attributeId(), value, true, primary.isPercentage(), false, primary.operation()));
            }
        }

        tag.m_128365_(NBT_STATS, statsList);
    }

    /**
     * A missing or unrecognized op name falls back to ADDITION.
     */
    private static AttributeModifier.Operation readOperation(CompoundTag tag) {
        if (tag.m_128441_("op")) {
            try {
                return AttributeModifier.Operation.valueOf(tag.m_128461_("op"));
            } catch (IllegalArgumentException ignored) {}
        }
        return AttributeModifier.Operation.ADDITION;
    }

    private static CompoundTag statNBT(ResourceLocation id, double val, boolean fixed, boolean isPercentage, boolean isEmptySlot, AttributeModifier.Operation operation) {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("a", id.toString());
        nbt.m_128347_("v", val);
        nbt.m_128379_("f", fixed);
        nbt.m_128379_("p", isPercentage);
        nbt.m_128379_("e", isEmptySlot);
        nbt.m_128359_("op", operation.name());
        return nbt;
    }

    private static CompoundTag emptySlotNBT(int tier) {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("a", "weaponrarity:empty_slot");
        nbt.m_128347_("v", tier);
        nbt.m_128379_("f", false);
        nbt.m_128379_("p", false);
        nbt.m_128379_("e", true);
        nbt.m_128359_("op", AttributeModifier.Operation.ADDITION.name());
        return nbt;
    }

    /**
     * Returns an immutable empty list when there is no tag or no S entry. Type 10 selects compound
     * elements, so a list stored with another element type reads as empty.
     */
    public static List<StatEntry> getStats(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(NBT_STATS)) return Collections.emptyList();

        ListTag list = tag.m_128437_(NBT_STATS, 10);
        List<StatEntry> stats = new ArrayList<>(list.size());

        for (int i = 0; i < list.size(); i++) {
            CompoundTag s = list.m_128728_(i);
            boolean isPercentage = s.m_128471_("p");
            stats.add(new StatEntry(
                    new ResourceLocation(s.m_128461_("a")),
                    s.m_128459_("v"),
                    s.m_128471_("f"),
                    isPercentage,
                    s.m_128471_("e"),
                    readOperation(s)
            ));
        }

        return stats;
    }

    public record StatResult(ResourceLocation attribute, double value, String key, boolean isPercentage, AttributeModifier.Operation operation) {}

    /**
     * The pool holds the type's secondary keys that are not excluded, have a definition and map to
     * a registered attribute. One key is picked uniformly, and null is returned when the pool is
     * empty. The value comes from StatRegistry for the given rarity and tier.
     */
    public static StatResult rollRandomStat(RandomSource random, int rarityIdx, int tier, List<String> excludeKeys, ItemType itemType) {
        List<String> validPool = new ArrayList<>();

        for (String key : StatRegistry.getSecondaryKeys(itemType)) {
            if (excludeKeys.contains(key)) continue;

            StatRegistry.StatDefinition def = StatRegistry.get(key);
            if (def == null) continue;

            ResourceLocation attrId = def.attributeId();
            if (!isRegisteredAttribute(attrId)) continue;

            validPool.add(key);
        }

        if (validPool.isEmpty()) return null;

        String selectedKey = validPool.get(random.m_188503_(validPool.size()));
        StatRegistry.StatDefinition def = StatRegistry.get(selectedKey);

        if (def == null || !isRegisteredAttribute(def.attributeId())) return null;

        double value = StatRegistry.getValue(selectedKey, rarityIdx, tier);
        return new StatResult(def.attributeId(), value, selectedKey, def.isPercentage(), def.operation());
    }

    private static boolean isRegisteredAttribute(ResourceLocation attrId) {
        return attrId != null && ForgeRegistries.ATTRIBUTES.containsKey(attrId);
    }

    @Mod.EventBusSubscriber
    public static class AttributeEventHandler {
        /**
         * An identity set of Item instances found to be swords, axes or bows, wrapped in a
         * synchronized map so concurrent event calls can share it. Non-weapons are not cached and
         * repeat the type checks each time.
         */
        private static final Set<Item> POTENTIAL_WEAPON_ITEMS = Collections.newSetFromMap(Collections.synchronizedMap(new IdentityHashMap<>()));

        /**
         * Only initialized main-hand stacks with an R key get modifiers. RI is preferred over
         * resolving the key, and a missing T reads as tier 0. SWORD, TOOL and STAFF each get one
         * modifier; other types get none.
         */
        @SubscribeEvent(priority = EventPriority.NORMAL)
        public static void onItemAttributes(ItemAttributeModifierEvent event) {
            if (!RELEVANT_SLOTS.contains(event.getSlotType())) return;

            ItemStack stack = event.getItemStack();
            if (stack.m_41619_()) return;

            CompoundTag tag = stack.m_41783_();

            if (tag != null && tag.m_128471_(NBT_WR_INITIALIZED)) {
                if (!tag.m_128441_(NBT_RARITY)) return;

                ItemType type = SimpleRestrictionUtil.getItemType(stack);
                if (type == null) return;

                String rarityKey = tag.m_128461_(NBT_RARITY);
                int tier = tag.m_128451_(NBT_TIER);
                int rarityIdx = tag.m_128441_(NBT_RARITY_ID) ? tag.m_128445_(NBT_RARITY_ID) : getRarityIndexSafe(rarityKey);

                if (type == ItemType.SWORD) {
                    applyDynamicSwordDamage(event, rarityIdx, tier);
                } else if (type == ItemType.TOOL) {
                    applyToolFlatDamage(event, rarityIdx, tier);
                } else if (type == ItemType.STAFF) {
                    applyStaffSpellPower(event, rarityIdx, tier);
                }
                
                return;
            }

            Item item = stack.m_41720_();
            if (!isPotentialWeapon(item)) return;
        }

        private static boolean isPotentialWeapon(Item item) {
            if (POTENTIAL_WEAPON_ITEMS.contains(item)) return true;
            boolean isPotential = item instanceof SwordItem || item instanceof AxeItem || item instanceof BowItem;
            if (isPotential) {
                POTENTIAL_WEAPON_ITEMS.add(item);
            }
            return isPotential;
        }

        /**
         * MULTIPLY_BASE adds value times the base amount, so 0.15 adds 15% of base attack damage.
         * Zero or negative values add nothing.
         */
        private static void applyDynamicSwordDamage(ItemAttributeModifierEvent event, int rarityIdx, int tier) {
            double bonusPercent = StatRegistry.getValue("sword_damage", rarityIdx, tier);
            if (bonusPercent > 0) {
                event.addModifier(Attributes.f_22281_, new AttributeModifier(
                    WR_DAMAGE_UUID,
                    "WeaponRarity Damage Bonus",
                    bonusPercent,
                    AttributeModifier.Operation.MULTIPLY_BASE
                ));
            }
        }

        /**
         * ADDITION adds the value directly to the same attribute as the sword bonus, so 2.0 adds 2
         * damage.
         */
        private static void applyToolFlatDamage(ItemAttributeModifierEvent event, int rarityIdx, int tier) {
            double bonusFlat = StatRegistry.getValue("tool_flat_damage", rarityIdx, tier);
            if (bonusFlat > 0) {
                event.addModifier(Attributes.f_22281_, new AttributeModifier(
                    WR_TOOL_DAMAGE_UUID,
                    "WeaponRarity Tool Flat Damage",
                    bonusFlat,
                    AttributeModifier.Operation.ADDITION
                ));
            }
        }
    }

    // ============ IRON'S SPELLBOOKS INTEGRATION ============

    public static final UUID WR_STAFF_SPELL_POWER_UUID = UUID.fromString("c1d2e3f4-f5a6-7890-bcde-112233445566");

    /**
     * Adds nothing when the bonus is not positive or when no attribute with the id
     * irons_spellbooks:spell_power is registered. Otherwise the bonus is applied as a
     * MULTIPLY_BASE fraction.
     */
    private static void applyStaffSpellPower(ItemAttributeModifierEvent event, int rarityIdx, int tier) {
        double bonus = StatRegistry.getValue("staff_spell_power", rarityIdx, tier);
        if (bonus <= 0) return;

        Attribute spellPower = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("irons_spellbooks", "spell_power"));
        if (spellPower == null) return;

        event.addModifier(spellPower, new AttributeModifier(
            WR_STAFF_SPELL_POWER_UUID,
            "WeaponRarity Staff Spell Power",
            bonus,
            AttributeModifier.Operation.MULTIPLY_BASE
        ));
    }

    private static double getBaseDamage(ItemStack stack) {
        if (stack.m_41720_() instanceof SwordItem sword) {
            return sword.m_43314_().m_6631_() + 4.0;
        } else if (stack.m_41720_() instanceof AxeItem axe) {
            return axe.m_43314_().m_6631_() + 4.0;
        }
        return 4.0;
    }

    /**
     * Unlike applyRarity, this overwrites an existing rarity. The index is limited to 0..8, so 12
     * becomes ascendant, and the tier is limited to 0..StatRegistry.MAX_TIER. It clears stats,
     * slot and PreImbued keys, then regenerates stats with a new random source and no pre-imbue.
     */
    public static void applyManualRarity(ItemStack stack, ItemType type, int rarityIdx, int tier) {
        if (stack.m_41619_() || type == null) return;
        
        rarityIdx = Mth.m_14045_(rarityIdx, 0, RARITIES.size() - 1);
        tier = Mth.m_14045_(tier, 0, StatRegistry.MAX_TIER);
        
        CompoundTag tag = stack.m_41784_();
        RarityConfig rarity = RARITIES.get(rarityIdx);
        
        tag.m_128359_(NBT_RARITY, rarity.key);
        tag.m_128344_(NBT_RARITY_ID, (byte) rarityIdx);
        tag.m_128405_(NBT_TIER, tier);
        tag.m_128379_(NBT_WR_INITIALIZED, true);
        tag.m_128379_(NBT_WR_TOOLTIP_ENABLED, true);
        tag.m_128359_(NBT_WR_TOOLTIP_FRAME, toTooltipFrameKey(rarity.key));
        
        tag.m_128473_(NBT_STATS);
        tag.m_128473_(NBT_EMPTY_SLOT_T5);
        tag.m_128473_(NBT_EMPTY_SLOT_T10);
        tag.m_128473_(NBT_EMPTY_SLOT_T15);
        tag.m_128473_("PreImbuedT5");
        tag.m_128473_("PreImbuedT10");
        tag.m_128473_("PreImbuedT15");
        
        generateStats(tag, rarity, tier, type, RandomSource.m_216327_(), false, false, false);
        
        stack.m_41751_(tag);
        applyLootBeamsColor(stack, rarity);
    }
}
