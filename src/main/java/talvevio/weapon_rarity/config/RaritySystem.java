/*
 * Builds a small Forge config spec under a rarity_system section with three on/off switches for
 * attribute recalculation, secondary reroll and setup logging, all off by default.
 */
package talvevio.weapon_rarity.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class RaritySystem
{
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLE_ATTRIBUTE_LOGS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SECONDARY_REROLL_LOGS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SETUP_LOGS;

    static
    {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("rarity_system");

        ENABLE_ATTRIBUTE_LOGS =
                builder
                        .comment("Enable attribute recalculation logs.")
                        .define("enable_attribute_logs", false);

        ENABLE_SECONDARY_REROLL_LOGS =
                builder
                        .comment("Enable secondary reroll stat dump logs.")
                        .define("enable_secondary_reroll_logs", false);

        ENABLE_SETUP_LOGS =
                builder
                        .comment("Enable setup/register lifecycle logs.")
                        .define("enable_setup_logs", false);

        builder.pop();

        // The build comes after the three define calls so the spec includes all of them; each flag
        // then reads its value from the loaded file through its handle's get().
        SPEC = builder.build();
    }

}
