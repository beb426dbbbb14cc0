/*
 * Decides from client config and the loaded mods whether the rarity tooltip uses its custom layout
 * and custom colors. Each check returns false when its enable flag is off, or when its
 * auto-disable flag is on and one of three named tooltip mods is loaded. Otherwise it returns
 * true.
 */
package talvevio.weapon_rarity.client.tooltip;

import talvevio.weapon_rarity.config.WeaponRarityClientConfig;

import net.minecraftforge.fml.ModList;

public final class TooltipStyleDecider {
    private TooltipStyleDecider() {}

    /**
     * Queries the mod list on every call; the result is not cached.
     */
    public static boolean hasExternalTooltipMod() {
        return ModList.get().isLoaded("obscure_tooltips")
                || ModList.get().isLoaded("tooltipoverhaul")
                || ModList.get().isLoaded("legendarytooltips");
    }

    public static boolean shouldUseCustomStyle() {
        if (!WeaponRarityClientConfig.ENABLE_CUSTOM_TOOLTIP_STYLE.get()) {
            return false;
        }

        if (WeaponRarityClientConfig.AUTO_DISABLE_CUSTOM_TOOLTIP_STYLE_WITH_TOOLTIP_MODS.get() && hasExternalTooltipMod()) {
            return false;
        }

        return true;
    }

    public static boolean shouldUseCustomColors() {
        if (!WeaponRarityClientConfig.ENABLE_CUSTOM_TOOLTIP_COLORS.get()) {
            return false;
        }

        if (WeaponRarityClientConfig.AUTO_DISABLE_CUSTOM_TOOLTIP_COLORS_WITH_TOOLTIP_MODS.get() && hasExternalTooltipMod()) {
            return false;
        }

        return true;
    }
}
