/*
 * Resolves the item costs and success chance for raising an item of a given rarity from
 * currentTier, reading config tier currentTier + 1 clamped to 1 through 15. Cost slots with a
 * non-positive count or a blank id are skipped silently. Ids that fail to parse or name no
 * registered item are skipped and recorded once each as a ConfigError, and the login notifier
 * reads these. hasEnoughForTier checks the resolved costs against a list of stacks.
 */
package talvevio.weapon_rarity.block.powerenchant.config;

import talvevio.weapon_rarity.config.PowerEnchantConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Power enchantment costs and success chances read from PowerEnchantConfig.
 *
 * Invalid or unknown items in config are skipped and reported as a login warning.
 */
public class PowerEnchantCosts {

    public record ResolvedCost(Item item, int count) {}
    /** A single config parsing error reported on login. */
    public record ConfigError(String path, String itemId, String reason) {}

    /**
     * Errors keep their insertion order, and ERROR_KEYS removes duplicates by path, id and reason.
     * clearErrors empties both together so they stay in step.
     */
    private static final List<ConfigError> LOAD_ERRORS = Collections.synchronizedList(new ArrayList<>());
    private static final Set<String> ERROR_KEYS = ConcurrentHashMap.newKeySet();

    /**
     * currentTier 15 gives 16, which clamps to 15, so a maxed item still reads the tier 15 entry.
     * currentTier -1 gives 0, which clamps to 1.
     */
    private static int clampTier(int tier) {
        if (tier < 1) return 1;
        if (tier > 15) return 15;
        return tier;
    }

    public static double getSuccessChance(String rarityKey, int currentTier) {
        PowerEnchantConfig.RarityConfig rarityConfig = PowerEnchantConfig.getRarity(rarityKey);
        // An unknown rarity or a missing tier gives a chance of 0.0.
        if (rarityConfig == null) return 0.0D;

        int nextTier = clampTier(currentTier + 1);
        PowerEnchantConfig.TierConfig tier = rarityConfig.getTier(nextTier);
        if (tier == null) return 0.0D;

        return tier.successChance().get();
    }

    public static List<ResolvedCost> getCosts(String rarityKey, int currentTier) {
        PowerEnchantConfig.RarityConfig rarityConfig = PowerEnchantConfig.getRarity(rarityKey);
        // An empty list means no cost, and hasEnoughForTier treats that as affordable.
        if (rarityConfig == null) return Collections.emptyList();

        int nextTier = clampTier(currentTier + 1);
        PowerEnchantConfig.TierConfig tier = rarityConfig.getTier(nextTier);
        if (tier == null) return Collections.emptyList();

        List<ResolvedCost> out = new ArrayList<>(3);
        addCost(out, tier.cost1Item().get(), tier.cost1Count().get(),
                "power_enchant.toml -> power_enchant." + rarityKey + ".tier_" + nextTier + ".cost_1_item");
        addCost(out, tier.cost2Item().get(), tier.cost2Count().get(),
                "power_enchant.toml -> power_enchant." + rarityKey + ".tier_" + nextTier + ".cost_2_item");
        addCost(out, tier.cost3Item().get(), tier.cost3Count().get(),
                "power_enchant.toml -> power_enchant." + rarityKey + ".tier_" + nextTier + ".cost_3_item");
        return out;
    }

    private static void addCost(List<ResolvedCost> out, String itemId, int count, String path) {
        // A non-positive count or a blank id marks an unused cost slot, which is not reported as
        // an error.
        if (count <= 0) return;
        if (itemId == null || itemId.isBlank()) return;

        ResourceLocation rl = ResourceLocation.m_135820_(itemId);
        if (rl == null) {
            registerError(path, itemId, "invalid_resource_location");
            return;
        }

        Item item = ForgeRegistries.ITEMS.getValue(rl);
        // Both a null lookup and the Items.f_41852_ result count as unknown_item.
        if (item == null || item == Items.f_41852_) {
            registerError(path, itemId, "unknown_item");
            return;
        }
        out.add(new ResolvedCost(item, count));
    }

    private static void registerError(String path, String itemId, String reason) {
        String key = path + "|" + itemId + "|" + reason;
        if (ERROR_KEYS.add(key)) {
            LOAD_ERRORS.add(new ConfigError(path, itemId, reason));
        }
    }

    /** Login warnings for missing/invalid items configured in power_enchant.toml. */
    public static List<ConfigError> getLoadErrors() {
        // Copies under the list's own lock so that a caller's iteration cannot race with
        // concurrent adds.
        synchronized (LOAD_ERRORS) {
            return List.copyOf(LOAD_ERRORS);
        }
    }

    public static boolean hasErrors() {
        return !LOAD_ERRORS.isEmpty();
    }

    public static void clearErrors() {
        LOAD_ERRORS.clear();
        ERROR_KEYS.clear();
    }

    /**
     * Each cost is summed separately across all matching stacks, so a cost of 10 is met by stacks
     * of 6 and 4. Two costs naming the same item are each checked against the full amount held,
     * not against their combined total.
     */
    public static boolean hasEnoughForTier(String rarityKey, int currentTier, List<ItemStack> inventory) {
        List<ResolvedCost> costs = getCosts(rarityKey, currentTier);
        if (costs.isEmpty()) return true;

        for (ResolvedCost cost : costs) {
            int needed = cost.count();
            int have = 0;

            for (ItemStack st : inventory) {
                if (st.m_41619_()) continue;
                if (st.m_41720_() != cost.item()) continue;
                have += st.m_41613_();
                if (have >= needed) break;
            }

            if (have < needed) return false;
        }
        return true;
    }
}
