/*
 * Registers the menu types for the four workstations and for the direct rarity editor. Each type
 * comes from IForgeMenuType.create, whose factory builds the client-side menu from a network
 * buffer when the screen is opened with extra data. For the workstations, the factory reads a
 * BlockPos from the buffer, looks up the block entity at that position and binds the menu to it if
 * the class matches. Otherwise the menu is built without a block entity. The editor factory reads
 * nothing from the buffer and uses only the window id and the inventory.
 */
package talvevio.weapon_rarity.registry;

import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorBlockEntity;
import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorMenu;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlockEntity;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantMenu;
import talvevio.weapon_rarity.block.reforgingtable.RarityReforgingBlockEntity;
import talvevio.weapon_rarity.block.reforgingtable.ReforgingTableMenu;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollBlockEntity;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollMenu;
import talvevio.weapon_rarity.menu.DirectRarityEditorMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "weaponrarity");

    public static final RegistryObject<MenuType<PowerEnchantMenu>> POWER_ENCHANT_TABLE_MENU =
            MENUS.register("power_enchant_table",
                    () -> IForgeMenuType.create((windowId, playerInv, buf) -> {
                        // The buffer must begin with the block position written by the code that
                        // opens this menu; this is the only value read.
                        BlockPos pos = buf.m_130135_();
                        // Resolves the block entity at pos through the level reached from
                        // playerInv; a position holding another block or no block entity takes the
                        // fallback below.
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        // A pattern-matching instanceof also rejects null, so a missing block
                        // entity falls through to the fallback instead of throwing.
                        if (blockEntity instanceof PowerEnchantBlockEntity be) {
                            // The power enchant menu passes null as its fourth argument even when
                            // the block entity is found, unlike the reforging and deconstructor
                            // menus, which pass be.getData().
                            return new PowerEnchantMenu(windowId, playerInv, be, null);
                        }
                        // The fallback uses the same four-argument constructor with both trailing
                        // arguments null, whereas the other workstation menus switch to a
                        // two-argument constructor.
                        return new PowerEnchantMenu(windowId, playerInv, null, null);
                    })
            );

    public static final RegistryObject<MenuType<ReforgingTableMenu>> REFORGING_MENU =
            MENUS.register("reforging_table",
                    () -> IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        if (blockEntity instanceof RarityReforgingBlockEntity be) {
                            // Both the block entity and its getData() result go to the menu, so
                            // the client menu starts bound to this block entity's data object.
                            return new ReforgingTableMenu(windowId, playerInv, be, be.getData());
                        }
                        // The fallback uses the two-argument constructor, leaving the menu without
                        // a block entity or data object.
                        return new ReforgingTableMenu(windowId, playerInv);
                    })
            );

    public static final RegistryObject<MenuType<SecondaryRerollMenu>> SECONDARY_REROLL_MENU =
            MENUS.register("secondary_reroll_table",
                    () -> IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        if (blockEntity instanceof SecondaryRerollBlockEntity be) {
                            // The secondary reroll menu passes null for the fourth argument, like
                            // the power enchant menu.
                            return new SecondaryRerollMenu(windowId, playerInv, be, null);
                        }
                        return new SecondaryRerollMenu(windowId, playerInv);
                    })
            );

    public static final RegistryObject<MenuType<RarityDeconstructorMenu>> RARITY_DECONSTRUCTOR_MENU =
            MENUS.register("rarity_deconstructor",
                    () -> IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        if (blockEntity instanceof RarityDeconstructorBlockEntity be) {
                            // Same pattern as the reforging menu: the block entity and
                            // be.getData() are both passed in.
                            return new RarityDeconstructorMenu(windowId, playerInv, be, be.getData());
                        }
                        return new RarityDeconstructorMenu(windowId, playerInv);
                    })
            );

    // === Menú del Direct Rarity Editor ===
    public static final RegistryObject<MenuType<DirectRarityEditorMenu>> DIRECT_RARITY_EDITOR_MENU =
            MENUS.register("direct_rarity_editor",
                    () -> IForgeMenuType.create((windowId, playerInv, buf) ->
                            new DirectRarityEditorMenu(windowId, playerInv)));
}
