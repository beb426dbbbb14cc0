/*
 * Registers four block entity types under the weaponrarity namespace, each built by a supplier
 * that ties a block entity constructor to exactly one block from ModBlocks. The types exist only
 * after BLOCK_ENTITIES is attached to an event bus and the registry event fires. Each supplier
 * calls ModBlocks ....get(), so the blocks must already be registered when these suppliers run.
 */
package talvevio.weapon_rarity.registry;

import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorBlockEntity;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlockEntity;
import talvevio.weapon_rarity.block.reforgingtable.RarityReforgingBlockEntity;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {

    /**
     * Every register shown uses the same namespace string, so ids such as
     * weaponrarity:power_enchant_table line up across blocks, items, block entity types and menus.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "weaponrarity");

    /**
     * The path repeats the block's path, which does not collide because block entity types live in
     * their own registry, apart from blocks.
     */
    public static final RegistryObject<BlockEntityType<PowerEnchantBlockEntity>> POWER_ENCHANT_TABLE_BE =
            BLOCK_ENTITIES.register("power_enchant_table", () ->
                    BlockEntityType.Builder.m_155273_(PowerEnchantBlockEntity::new,
                            ModBlocks.POWER_ENCHANT_TABLE.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<RarityReforgingBlockEntity>> RARITY_REFORGING_BE =
            BLOCK_ENTITIES.register("rarity_reforging_table", () ->
                    BlockEntityType.Builder.m_155273_(RarityReforgingBlockEntity::new,
                            ModBlocks.REFORGING_TABLE.get()).m_58966_(null));

    /**
     * ModMenus checks for this same SecondaryRerollBlockEntity class at the opened position before
     * binding the menu to it.
     */
    public static final RegistryObject<BlockEntityType<SecondaryRerollBlockEntity>> SECONDARY_REROLL_BE =
            BLOCK_ENTITIES.register("secondary_reroll_table", () ->
                    BlockEntityType.Builder.m_155273_(SecondaryRerollBlockEntity::new,
                            ModBlocks.SECONDARY_REROLL_TABLE.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<RarityDeconstructorBlockEntity>> RARITY_DECONSTRUCTOR_BE =
            BLOCK_ENTITIES.register("rarity_deconstructor", () ->
                    BlockEntityType.Builder.m_155273_(RarityDeconstructorBlockEntity::new,
                            ModBlocks.RARITY_DECONSTRUCTOR.get()).m_58966_(null));

}
