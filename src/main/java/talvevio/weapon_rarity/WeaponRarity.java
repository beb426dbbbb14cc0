/*
 * Bootstraps the mod. The constructor makes sure the shared config folder exists and registers the
 * five config specs inside it. It then attaches the block, block entity, item, menu and
 * creative-tab registers to the mod event bus and adds a common setup listener. Common setup
 * registers networking, the capability and the file-based configs in queued main-thread work.
 * Separately, the nested client-only subscriber binds menu types to their screens and the power
 * enchant table block entity to its renderer. Setup logging in every phase is gated by the same
 * RaritySystem flag.
 */
package talvevio.weapon_rarity;

import talvevio.weapon_rarity.client.render.PowerEnchantBER;
import talvevio.weapon_rarity.client.screentables.DirectRarityEditorScreen;
import talvevio.weapon_rarity.client.screentables.PowerEnchantScreen;
import talvevio.weapon_rarity.client.screentables.RarityDeconstructorScreen;
import talvevio.weapon_rarity.client.screentables.ReforgingTableScreen;
import talvevio.weapon_rarity.client.screentables.SecondaryRerollScreen;
import talvevio.weapon_rarity.compat.legendarytitles.LegendaryTitlesCompat;
import talvevio.weapon_rarity.config.PowerEnchantConfig;
import talvevio.weapon_rarity.config.PrimaryStatConfig;
import talvevio.weapon_rarity.config.RaritySystem;
import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.config.WeaponRarityClientConfig;
import talvevio.weapon_rarity.registry.ModBlockEntities;
import talvevio.weapon_rarity.registry.ModBlocks;
import talvevio.weapon_rarity.registry.ModCreativeTabs;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(WeaponRarity.MODID)
public class WeaponRarity {

    public static final String MODID = "weaponrarity";
    public static final Logger LOGGER = LogManager.getLogger(MODID);

    public WeaponRarity() {

        // The mod bus is captured once so that the deferred registers and the setup listener below
        // all attach to the same bus during construction.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        /* =========================================================
         * CREAR CARPETA DE CONFIGS SI NO EXISTE
         * ========================================================= */

        Path configDir = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system");

        try {
            // createDirectories does nothing when the folder already exists and also creates
            // missing parents, so repeated launches do not fail here; the folder has to exist
            // before the config files under it are registered.
            Files.createDirectories(configDir);
        } catch (Exception e) {
            // Any I/O failure aborts mod construction instead of letting the config registrations
            // below point into a folder that is not there.
            throw new RuntimeException("The mod configs folder could not be created", e);
        }

        /* =========================================================
         * REGISTRAR TODAS LAS CONFIGS EN UNA SOLA CARPETA
         * ========================================================= */

        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                RarityUnlockConfig.SPEC,
                "talvevio/rarity_system/rarity_unlocks.toml"
        );

        // All config files share the talvevio/rarity_system folder; each path is relative to the
        // game config directory, so renaming one moves that file and abandons any edited copy.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                RaritySystem.SPEC,
                "talvevio/rarity_system/rarity_system.toml"
        );

        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                PowerEnchantConfig.COMMON_SPEC,
                "talvevio/rarity_system/power_enchant.toml"
        );

        // This is the only spec registered as CLIENT, so it is loaded on the client side and not
        // by a dedicated server, unlike the COMMON specs around it.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.CLIENT,
                WeaponRarityClientConfig.SPEC,
                "talvevio/rarity_system/weapon_rarity_client.toml"
        );

        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                PrimaryStatConfig.SPEC,
                "talvevio/rarity_system/primary-stats.toml"
        );

        /* =========================================================
         * REGISTER DEFERREDS
         * ========================================================= */

        ModBlocks.BLOCKS.register(modBus);
        // Deferred registers must be attached during construction so their entries are created
        // when the registry events fire; the menu types from ModMenus are the ones the client
        // screen bindings resolve later.
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModCreativeTabs.register(modBus);

        // Common setup goes through a method reference on this instance, while the client hooks
        // use the static annotated subscriber below.
        modBus.addListener(this::setup);
    }

    /* =========================================================
     * COMMON SETUP
     * ========================================================= */

    private void setup(FMLCommonSetupEvent event) {

        // enqueueWork runs the block on the main thread after the parallel setup phase, so these
        // registrations and config loads do not run concurrently with other mods' setup code.
        event.enqueueWork(() -> {

            // Networking
            talvevio.weapon_rarity.network.WeaponRarityNetwork.register();

            // Capabilities
            talvevio.weapon_rarity.data.MagicFindCapability.register();

            // Entity magic find config
            talvevio.weapon_rarity.config.EntityMfConfig.init();

            // Restriction / secondary stats config
            talvevio.weapon_rarity.util.SimpleRestrictionUtil.init();
            talvevio.weapon_rarity.util.SecondaryStatsConfig.init();

            LegendaryTitlesCompat.ensureWeaponRarityFile();

            if (RaritySystem.ENABLE_SETUP_LOGS.get()) {
                LOGGER.info("WeaponRarity common setup complete");
            }

        });

    }

    /* =========================================================
     * CLIENT ONLY
     * ========================================================= */

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        /**
         * Screen bindings call get() on the menu registry objects, so they run in client setup,
         * after registration has filled those objects, and not in the constructor.
         */
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {

            event.enqueueWork(() -> {

                // Each call binds one menu type to a factory; when that menu is opened on the
                // client, the factory receives the menu, the player inventory and the title and
                // builds the matching screen.
                MenuScreens.m_96206_(
                        ModMenus.POWER_ENCHANT_TABLE_MENU.get(),
                        (menu, playerInventory, title) ->
                                new PowerEnchantScreen(menu, playerInventory, title)
                );

                MenuScreens.m_96206_(
                        ModMenus.REFORGING_MENU.get(),
                        (menu, playerInventory, title) ->
                                new ReforgingTableScreen(menu, playerInventory, title)
                );

                MenuScreens.m_96206_(
                        ModMenus.SECONDARY_REROLL_MENU.get(),
                        (menu, playerInventory, title) ->
                                new SecondaryRerollScreen(menu, playerInventory, title)
                );

                MenuScreens.m_96206_(
                        ModMenus.DIRECT_RARITY_EDITOR_MENU.get(),
                        (menu, playerInventory, title) ->
                                new DirectRarityEditorScreen(menu, playerInventory, title)
                );

                MenuScreens.m_96206_(
                        ModMenus.RARITY_DECONSTRUCTOR_MENU.get(),
                        (menu, playerInventory, title) ->
                                new RarityDeconstructorScreen(menu, playerInventory, title)
                );

                if (RaritySystem.ENABLE_SETUP_LOGS.get()) {
                    LOGGER.info("WeaponRarity client screens registered");
                }

            });

        }

        /**
         * Renderer registration has its own event and is not wrapped in enqueueWork, unlike the
         * screen bindings above.
         */
        @SubscribeEvent
        public static void registerBER(EntityRenderersEvent.RegisterRenderers event) {

            // PowerEnchantBER::new acts as the renderer provider and is called with the renderer
            // context when block entity renderers are built.
            event.registerBlockEntityRenderer(
                    ModBlockEntities.POWER_ENCHANT_TABLE_BE.get(),
                    PowerEnchantBER::new
            );

            if (RaritySystem.ENABLE_SETUP_LOGS.get()) {
                LOGGER.info("WeaponRarity block entity renderers registered");
            }

        }

    }

}
