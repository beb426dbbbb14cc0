package talvevio.weapon_rarity;

import talvevio.weapon_rarity.block.powerenchant.config.PowerEnchantCosts;
import talvevio.weapon_rarity.config.PowerEnchantConfig;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** A player logging in is told of a cost item in power_enchant.toml that doesn't exist. */
class ConfigErrorNotifierTest {

    @Test
    void loginReportsAnUnknownCostItem() {
        TestGame game = TestGame.start();
        assertEquals(List.of(), texts(game.player));
        PowerEnchantConfig.COMMON.getTier(1).cost1Item().set("weaponrarity:no_such_item");

        // The table looks up the costs of a common item's first tier: the unknown one is left out.
        List<PowerEnchantCosts.ResolvedCost> costs = PowerEnchantCosts.getCosts("common", 0);
        assertEquals(List.of(Items.f_151052_, Items.BOOK), costs.stream().map(PowerEnchantCosts.ResolvedCost::item).toList());

        ServerPlayer other = game.server.logIn("Other");
        assertEquals(List.of("[Weapon Rarity] Se detectaron errores en power_enchant.toml.",
                "- power_enchant.toml -> power_enchant.common.tier_1.cost_1_item = weaponrarity:no_such_item (unknown_item)"), texts(other));
    }

    private static List<String> texts(ServerPlayer player) {
        return player.messages.stream().map(Component::getString).toList();
    }
}
