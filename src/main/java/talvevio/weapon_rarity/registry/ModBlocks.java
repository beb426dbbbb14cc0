/*
 * Registers the mod's four workstation blocks through a deferred register, so each block is only
 * built by its supplier when the block registry event fires. All four share one property chain:
 * the same map color, the 2.5F/3.0F pair, the same sound type and the argument-less m_60955_ call.
 * They differ only in the block class, the constructor arguments and the constant returned by the
 * per-state lambda. ModBlockEntities and ModItems resolve these RegistryObjects with get(), so
 * they depend on this register being attached to the event bus.
 */
package talvevio.weapon_rarity.registry;

import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorBlock;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlock;
import talvevio.weapon_rarity.block.reforgingtable.ReforgingTableBlock;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollBlock;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "weaponrarity");

    /**
     * The lambda ignores its state argument and returns 8 for every block state; the reforging
     * table and the deconstructor use the same value.
     */
    public static final RegistryObject<Block> POWER_ENCHANT_TABLE =
            BLOCKS.register("power_enchant_table", () ->
                    new PowerEnchantBlock(net.minecraft.world.level.block.state.BlockBehaviour.Properties.m_284310_()
                            .m_284180_(net.minecraft.world.level.material.MapColor.f_283825_)
                            .m_60913_(2.5F, 3.0F)
                            .m_60918_(net.minecraft.world.level.block.SoundType.f_56736_)
                            .m_60955_()
                            .m_60953_(state -> 8))
            );

    /**
     * Only the reforging table constructor takes arguments after the properties: a translation key
     * in the container.weaponrarity namespace, an int written in hex and a double, all passed as
     * they stand.
     */
    public static final RegistryObject<Block> REFORGING_TABLE =
            BLOCKS.register("reforging_table", () ->
                    new ReforgingTableBlock(
                            net.minecraft.world.level.block.state.BlockBehaviour.Properties.m_284310_()
                                    .m_284180_(net.minecraft.world.level.material.MapColor.f_283825_)
                                    .m_60913_(2.5F, 3.0F)
                                    .m_60918_(net.minecraft.world.level.block.SoundType.f_56736_)
                                    .m_60955_()
                                    .m_60953_(state -> 8),
                            "container.weaponrarity.reforging_table",
                            0x4EFF4E,
                            0.0
                    )
            );

    public static final RegistryObject<Block> SECONDARY_REROLL_TABLE =
            BLOCKS.register("secondary_reroll_table", () ->
                    new SecondaryRerollBlock(
                            net.minecraft.world.level.block.state.BlockBehaviour.Properties.m_284310_()
                                    .m_284180_(net.minecraft.world.level.material.MapColor.f_283825_)
                                    .m_60913_(2.5F, 3.0F)
                                    .m_60918_(net.minecraft.world.level.block.SoundType.f_56736_)
                                    .m_60955_()
                                    .m_60953_(state -> 6)
                    )
            );

    /**
     * The block entity type, the block item and the menu all reuse this path, each in its own
     * registry.
     */
    public static final RegistryObject<Block> RARITY_DECONSTRUCTOR =
            BLOCKS.register("rarity_deconstructor", () ->
                    new RarityDeconstructorBlock(
                            net.minecraft.world.level.block.state.BlockBehaviour.Properties.m_284310_()
                                    .m_284180_(net.minecraft.world.level.material.MapColor.f_283825_)
                                    .m_60913_(2.5F, 3.0F)
                                    .m_60918_(net.minecraft.world.level.block.SoundType.f_56736_)
                                    .m_60955_()
                                    .m_60953_(state -> 8)
                    )
            );

}
