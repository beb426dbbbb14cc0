/*
 * Declares the client-side display switches as a Forge config spec. One toggle for slot
 * backgrounds sits directly in the weapon_rarity_client section, and the name-color toggle plus
 * four tooltip style and color toggles sit in a nested tooltip section. Every option is a boolean
 * that defaults to true, and the text passed to comment() is written next to its key for users to
 * read.
 */
package talvevio.weapon_rarity.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class WeaponRarityClientConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLE_RARITY_SLOT_BACKGROUNDS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CUSTOM_TOOLTIP_STYLE;
    public static final ForgeConfigSpec.BooleanValue AUTO_DISABLE_CUSTOM_TOOLTIP_STYLE_WITH_TOOLTIP_MODS;

    public static final ForgeConfigSpec.BooleanValue ENABLE_CUSTOM_TOOLTIP_COLORS;
    public static final ForgeConfigSpec.BooleanValue AUTO_DISABLE_CUSTOM_TOOLTIP_COLORS_WITH_TOOLTIP_MODS;

    public static final ForgeConfigSpec.BooleanValue ENABLE_RARITY_NAME_COLOR;

    /**
     * The private constructor keeps the class as a holder of static config values only.
     */
    private WeaponRarityClientConfig() {
    }

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Keys defined after a push land under that path. So enable_rarity_slot_backgrounds sits
        // at weapon_rarity_client.enable_rarity_slot_backgrounds, and every option after the next
        // push sits under weapon_rarity_client.tooltip.
        builder.push("weapon_rarity_client");

        ENABLE_RARITY_SLOT_BACKGROUNDS = builder
                .comment("Enable rarity background textures behind items in inventory/container slots.")
                .define("enable_rarity_slot_backgrounds", true);

        builder.push("tooltip");

        ENABLE_RARITY_NAME_COLOR = builder
                .comment("Enable rarity color on the item name inside the tooltip.")
                .define("enable_rarity_name_color", true);

        ENABLE_CUSTOM_TOOLTIP_STYLE = builder
                .comment(
                        "Enable WeaponRarity custom tooltip layout.",
                        "When disabled, the tooltip keeps vanilla/external mod styling,",
                        "but WeaponRarity data like rarity, tier slots, owner and stats can still be added as text."
                )
                .define("enable_custom_tooltip_style", true);

        // Layout and colors each get their own pair of switches, a manual toggle and an
        // auto-disable toggle, so the two can be configured independently of each other.
        AUTO_DISABLE_CUSTOM_TOOLTIP_STYLE_WITH_TOOLTIP_MODS = builder
                .comment(
                        "Automatically disable WeaponRarity custom tooltip layout",
                        "when tooltip overhaul mods are detected.",
                        "Detected mods: obscure_tooltips, tooltipoverhaul, legendarytooltips."
                )
                .define("auto_disable_custom_tooltip_style_with_tooltip_mods", true);

        ENABLE_CUSTOM_TOOLTIP_COLORS = builder
                .comment(
                        "Enable WeaponRarity custom tooltip background and border colors.",
                        "When disabled, vanilla or external tooltip mod colors are preserved."
                )
                .define("enable_custom_tooltip_colors", true);

        AUTO_DISABLE_CUSTOM_TOOLTIP_COLORS_WITH_TOOLTIP_MODS = builder
                .comment(
                        "Automatically disable WeaponRarity custom tooltip background/border colors",
                        "when tooltip overhaul mods are detected.",
                        "Detected mods: obscure_tooltips, tooltipoverhaul, legendarytooltips."
                )
                .define("auto_disable_custom_tooltip_colors_with_tooltip_mods", true);

        // The first pop closes tooltip and the second closes weapon_rarity_client. Both must run
        // before build() so the sections nest as intended.
        builder.pop();
        builder.pop();

        SPEC = builder.build();
    }
}
