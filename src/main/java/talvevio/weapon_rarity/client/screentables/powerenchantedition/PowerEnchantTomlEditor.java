/*
 * Writes the edited power-enchant values into power_enchant.toml under the config directory, then
 * copies the same values into the matching PowerEnchantConfig tier entries. Both passes walk
 * data.rarities and then each rarity's tiers, skipping null entries. Both run every value through
 * the same helpers, so the file and memory get identical values: chances clamped to 0..1, counts
 * floored at 0, and item ids that don't resolve to a registered item replaced by minecraft:stone.
 * An exception during the file step is printed, and the in-memory update is then skipped.
 */
package talvevio.weapon_rarity.client.screentables.powerenchantedition;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;

import talvevio.weapon_rarity.config.PowerEnchantConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public class PowerEnchantTomlEditor {

    private static final String FILE_NAME = "talvevio/rarity_system/power_enchant.toml";

    public static void save(PowerEnchantEditableData data) {
        Path file = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);

        try {
            // This creates the talvevio/rarity_system folders if they are absent, so the first
            // save does not fail.
            Files.createDirectories(file.getParent());

            CommentedFileConfig toml = CommentedFileConfig.builder(file)
                    .sync()
                    .preserveInsertionOrder()
                    .writingMode(WritingMode.REPLACE)
                    .build();

            // The existing file is loaded first, so keys this save never sets are written back
            // with their old values.
            toml.load();
            toml.setComment("power_enchant", "Editable power enchant data");

            for (PowerEnchantEditableData.RarityData rarity : data.rarities) {
                if (rarity == null) continue;

                for (PowerEnchantEditableData.TierLine line : rarity.tiers) {
                    if (line == null) continue;

                    // For example, rarity key "rare" with tier 2 gives
                    // "power_enchant.rare.tier_2", and ".success_chance" and the cost keys are
                    // appended to it.
                    String base = "power_enchant." + rarity.key + ".tier_" + line.tier;

                    toml.set(base + ".success_chance", clampChance(line.successChance));

                    toml.set(base + ".cost_1_item", safeItemId(line.cost1Item));
                    // A negative count is stored as 0.
                    toml.set(base + ".cost_1_count", Math.max(0, line.cost1Count));

                    toml.set(base + ".cost_2_item", safeItemId(line.cost2Item));
                    toml.set(base + ".cost_2_count", Math.max(0, line.cost2Count));

                    toml.set(base + ".cost_3_item", safeItemId(line.cost3Item));
                    toml.set(base + ".cost_3_count", Math.max(0, line.cost3Count));
                }
            }

            toml.save();
            toml.close();

            // This is reached only after save and close succeed; a rarity or tier missing from
            // PowerEnchantConfig is still written to the file.
            tryReloadInMemoryValues(data);

        } catch (Exception e) {
            // The caller gets no signal of failure; nothing is rethrown or returned.
            e.printStackTrace();
        }
    }

    private static void tryReloadInMemoryValues(PowerEnchantEditableData data) {
        for (PowerEnchantEditableData.RarityData rarity : data.rarities) {
            if (rarity == null) continue;

            PowerEnchantConfig.RarityConfig rarityConfig = PowerEnchantConfig.getRarity(rarity.key);
            if (rarityConfig == null) continue;

            for (PowerEnchantEditableData.TierLine line : rarity.tiers) {
                if (line == null) continue;

                // Tiers are matched by line.tier, not by their position in rarity.tiers.
                PowerEnchantConfig.TierConfig tierConfig = rarityConfig.getTier(line.tier);
                if (tierConfig == null) continue;

                tierConfig.successChance().set(clampChance(line.successChance));

                tierConfig.cost1Item().set(safeItemId(line.cost1Item));
                tierConfig.cost1Count().set(Math.max(0, line.cost1Count));

                tierConfig.cost2Item().set(safeItemId(line.cost2Item));
                tierConfig.cost2Count().set(Math.max(0, line.cost2Count));

                tierConfig.cost3Item().set(safeItemId(line.cost3Item));
                tierConfig.cost3Count().set(Math.max(0, line.cost3Count));
            }
        }
    }

    /**
     * A null or blank id becomes "minecraft:stone", as does text for which m_135820_ returns null.
     * So does a result that is null or equals Items.f_41852_. Otherwise the item's own registry
     * key is returned, not the typed text, so surrounding spaces are dropped.
     */
    private static String safeItemId(String itemId) {
        if (itemId == null || itemId.isBlank()) return "minecraft:stone";
        ResourceLocation id = ResourceLocation.m_135820_(itemId.trim());
        if (id == null) return "minecraft:stone";
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null || item == Items.f_41852_) return "minecraft:stone";
        ResourceLocation real = ForgeRegistries.ITEMS.getKey(item);
        return (real != null) ? real.toString() : "minecraft:stone";
    }

    /**
     * NaN fails both comparisons and is returned unchanged.
     */
    private static double clampChance(double chance) {
        if (chance < 0) return 0.0;
        if (chance > 1) return 1.0;
        return chance;
    }
}
