/*
 * On each server player login, clears the recorded errors and resolves costs for every rarity with
 * currentTier 0 to 14, meaning next tiers 1 to 15. This makes PowerEnchantCosts record bad item
 * ids from the config as it stands now. If errors exist, the player gets a red header, at most
 * five yellow lines of path, id and reason, and a gray count of the rest. With 8 errors, five
 * lines show and the remainder reads 3.
 */
package talvevio.weapon_rarity.block.powerenchant.config;

import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class PowerEnchantConfigErrorNotifier {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Every rarity and tier of power_enchant.toml is resolved afresh, so the notice lists what the file holds now.
        PowerEnchantCosts.clearErrors();
        for (UnifiedRarityUtil.RarityConfig rarity : UnifiedRarityUtil.RARITIES) {
            for (int tier = 0; tier < 15; tier++) PowerEnchantCosts.getCosts(rarity.key, tier);
        }

        List<PowerEnchantCosts.ConfigError> errors = PowerEnchantCosts.getLoadErrors();
        if (errors.isEmpty()) return;

        player.m_213846_(Component.m_237113_("[Weapon Rarity] Se detectaron errores en power_enchant.toml.")
                .m_130940_(ChatFormatting.RED));

        int max = Math.min(errors.size(), 5);
        for (int i = 0; i < max; i++) {
            PowerEnchantCosts.ConfigError error = errors.get(i);
            player.m_213846_(Component.m_237113_("- " + error.path() + " = " + error.itemId() + " (" + error.reason() + ")")
                    .m_130940_(ChatFormatting.YELLOW));
        }

        if (errors.size() > max) {
            player.m_213846_(Component.m_237113_("... y " + (errors.size() - max) + " error(es) m\u00e1s.")
                    .m_130940_(ChatFormatting.GRAY));
        }
    }
}
