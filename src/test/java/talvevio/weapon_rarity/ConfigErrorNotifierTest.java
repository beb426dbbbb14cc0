package talvevio.weapon_rarity;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import talvevio.weapon_rarity.block.powerenchant.config.PowerEnchantCosts;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** A player logging in is told of the cost items in power_enchant.toml that don't exist or aren't ids, as the file holds them then. */
class ConfigErrorNotifierTest {

    /**
     * Key prefix for the section the test edits. getCosts below takes 2 for this tier_3 section.
     */
    private static final String TIER = "power_enchant.uncommon.tier_3.";

    @Test
    void loginReportsTheFilesBrokenCostItemsAfresh() {
        // With the default file, the first player gets no notice.
        TestGame game = TestGame.start();
        assertEquals(List.of(), texts(game.player));

        // Two broken cost items written to the file and the config reloaded; no table has looked them up
        edit("weaponrarity:no_such_gem", "Not An Id!");
        // The notice comes from the reloaded file at login; no table lookup is needed for the
        // errors to be found.
        ServerPlayer other = game.server.logIn("Other");
        // The expected lines are compared as exact strings, including the Spanish header text.
        assertEquals(List.of("[Weapon Rarity] Se detectaron errores en power_enchant.toml.",
                "- power_enchant.toml -> " + TIER + "cost_1_item = weaponrarity:no_such_gem (unknown_item)",
                "- power_enchant.toml -> " + TIER + "cost_2_item = Not An Id! (invalid_resource_location)"), texts(other));
        // The table's costs leave both out
        assertEquals(List.of(Items.BOOK), PowerEnchantCosts.getCosts("uncommon", 2).stream().map(PowerEnchantCosts.ResolvedCost::item).toList());

        // The file mended and reloaded: the next login gets no notice
        edit("weaponrarity:fusion_fragment", "minecraft:copper_ingot");
        assertEquals(List.of(), texts(game.server.logIn("Third")));
    }

    /** Writes the tier's first two cost items to power_enchant.toml and reloads the configs. */
    private static void edit(String cost1, String cost2) {
        // sync() makes save() write to disk before StandInLauncher.loadConfigs reads the file
        // again.
        try (CommentedFileConfig toml = CommentedFileConfig.builder(TestGame.CONFIG_DIR.resolve("talvevio/rarity_system/power_enchant.toml")).sync().build()) {
            toml.load();
            toml.set(TIER + "cost_1_item", cost1);
            toml.set(TIER + "cost_2_item", cost2);
            toml.save();
            StandInLauncher.loadConfigs();
        }
    }

    private static List<String> texts(ServerPlayer player) {
        return player.messages.stream().map(Component::getString).toList();
    }
}
