/*
 * Registers every item of the mod in one deferred register: a fusion fragment, nine rarity
 * fragments, three protector tiers, three enchant chance tiers, four block items for the
 * workstations in ModBlocks, and the direct rarity editor. Each entry is a RegistryObject whose
 * supplier builds the item only when the item registry event fires, so the block items can safely
 * call ModBlocks ....get() inside their suppliers. ModCreativeTabs lists these same entries in its
 * own order. The tooltip keys passed to the constructors follow the pattern
 * tooltip.weaponrarity.<registry path>.
 */
package talvevio.weapon_rarity.registry;

import talvevio.weapon_rarity.item.DescriptiveBlockItem;
import talvevio.weapon_rarity.item.DirectRarityEditorItem;
import talvevio.weapon_rarity.item.EnchantChanceItem;
import talvevio.weapon_rarity.item.FusionFragmentItem;
import talvevio.weapon_rarity.item.ProtectorItemHigh;
import talvevio.weapon_rarity.item.ProtectorItemlow;
import talvevio.weapon_rarity.item.ProtectorItemmediium;
import talvevio.weapon_rarity.item.RarityFragmentItem;

public class ModItems {

    /**
     * Fully qualified names are used instead of imports; the namespace matches the other
     * registers, so item and block ids share the weaponrarity prefix.
     */
    public static final net.minecraftforge.registries.DeferredRegister<net.minecraft.world.item.Item> ITEMS =
            net.minecraftforge.registries.DeferredRegister.create(net.minecraftforge.registries.ForgeRegistries.ITEMS, "weaponrarity");

    /**
     * The fusion fragment passes no stack size argument, unlike the fragments below that pass 64,
     * so it keeps whatever the Item.Properties default is.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> FUSION_FRAGMENT =
            ITEMS.register("fusion_fragment", () ->
                    new FusionFragmentItem(new net.minecraft.world.item.Item.Properties()
                            .m_41497_(net.minecraft.world.item.Rarity.RARE)
                            .m_41486_()
                    )
            );

    /**
     * Each rarity fragment follows the same pattern: a stack size argument of 64, a vanilla
     * Rarity, the m_41486_ call, and a tooltip key built from its own registry path.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> COMMON_FRAGMENT =
            ITEMS.register("common_fragment", () ->
                    new RarityFragmentItem(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.COMMON)
                                    .m_41486_(),
                            "tooltip.weaponrarity.common_fragment"
                    )
            );

    /**
     * The first three fragments map one to one onto the vanilla rarities COMMON, UNCOMMON and
     * RARE.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> UNCOMMON_FRAGMENT =
            ITEMS.register("uncommon_fragment", () ->
                    new RarityFragmentItem(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.UNCOMMON)
                                    .m_41486_(),
                            "tooltip.weaponrarity.uncommon_fragment"
                    )
            );

    /**
     * RARE is the last vanilla Rarity used only once here; the vanilla Rarity enum has just
     * COMMON, UNCOMMON, RARE and EPIC.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> RARE_FRAGMENT =
            ITEMS.register("rare_fragment", () ->
                    new RarityFragmentItem(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.RARE)
                                    .m_41486_(),
                            "tooltip.weaponrarity.rare_fragment"
                    )
            );

    /**
     * The epic fragment is the first of six entries that pass EPIC, through ascendant.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> EPIC_FRAGMENT =
            ITEMS.register("epic_fragment", () ->
                    new RarityFragmentItem(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.EPIC)
                                    .m_41486_(),
                            "tooltip.weaponrarity.epic_fragment"
                    )
            );

    /**
     * Legendary shares EPIC with epic, so the vanilla Rarity alone cannot tell the top six tiers
     * apart; only the class instance, the registry path and the tooltip key differ.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> LEGENDARY_FRAGMENT =
            ITEMS.register("legendary_fragment", () ->
                    new RarityFragmentItem(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.EPIC)
                                    .m_41486_(),
                            "tooltip.weaponrarity.legendary_fragment"
                    )
            );

    /**
     * Mythic is the third tier on EPIC, with the same stack size and m_41486_ call as the rest.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> MYTHIC_FRAGMENT =
            ITEMS.register("mythic_fragment", () ->
                    new RarityFragmentItem(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.EPIC)
                                    .m_41486_(),
                            "tooltip.weaponrarity.mythic_fragment"
                    )
            );

    /**
     * Divine is also on EPIC; only its path and tooltip key set it apart from mythic.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> DIVINE_FRAGMENT =
            ITEMS.register("divine_fragment", () ->
                    new RarityFragmentItem(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.EPIC)
                                    .m_41486_(),
                            "tooltip.weaponrarity.divine_fragment"
                    )
            );

    /**
     * Unique is the fifth fragment on EPIC.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> UNIQUE_FRAGMENT =
            ITEMS.register("unique_fragment", () ->
                    new RarityFragmentItem(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.EPIC)
                                    .m_41486_(),
                            "tooltip.weaponrarity.unique_fragment"
                    )
            );

    /**
     * Ascendant is the top of the nine-fragment ladder and the last fragment that ModCreativeTabs
     * lists.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> ASCENDANT_FRAGMENT =
            ITEMS.register("ascendant_fragment", () ->
                    new RarityFragmentItem(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.EPIC)
                                    .m_41486_(),
                            "tooltip.weaponrarity.ascendant_fragment"
                    )
            );

    /**
     * The protector items take only properties, skip the m_41486_ call that the fragments make,
     * and step their Rarity up as UNCOMMON, RARE, EPIC from low to high.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> PROTECTOR_LOW =
            ITEMS.register("protector_low", () ->
                    new ProtectorItemlow(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.UNCOMMON)
                    )
            );

    /**
     * The path and the field keep the mediium spelling; changing the path changes the item id, so
     * existing references to weaponrarity:protector_mediium would no longer resolve.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> PROTECTOR_MEDIIUM =
            ITEMS.register("protector_mediium", () ->
                    new ProtectorItemmediium(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.RARE)
                    )
            );

    /**
     * The high tier uses EPIC, the highest vanilla Rarity.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> PROTECTOR_HIGH =
            ITEMS.register("protector_high", () ->
                    new ProtectorItemHigh(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.EPIC)
                    )
            );

    /**
     * The int after the properties goes to EnchantChanceItem; it rises 15, 25, 50 across the three
     * tiers while the Rarity rises UNCOMMON, RARE, EPIC.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> ENCHANT_CHANCE_1 =
            ITEMS.register("enchant_chance_1", () ->
                    new EnchantChanceItem(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.UNCOMMON),
                            15
                    )
            );

    /**
     * The second tier passes 25, ten above the first.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> ENCHANT_CHANCE_2 =
            ITEMS.register("enchant_chance_2", () ->
                    new EnchantChanceItem(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.RARE),
                            25
                    )
            );

    /**
     * The third tier passes 50, double the second tier's 25.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> ENCHANT_CHANCE_3 =
            ITEMS.register("enchant_chance_3", () ->
                    new EnchantChanceItem(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(net.minecraft.world.item.Rarity.EPIC),
                            50
                    )
            );

    // Power Enchant Table item (para la creative tab)
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> POWER_ENCHANT_TABLE_ITEM =
            ITEMS.register("power_enchant_table", () ->
                    new DescriptiveBlockItem(
                            ModBlocks.POWER_ENCHANT_TABLE.get(),
                            new net.minecraft.world.item.Item.Properties().m_41497_(net.minecraft.world.item.Rarity.UNCOMMON),
                            "tooltip.weaponrarity.power_enchant_table"
                    )
            );

    /**
     * Each block item reuses its block's registry path, so the item and the block share an id such
     * as weaponrarity:reforging_table; the supplier's ModBlocks.REFORGING_TABLE.get() works only
     * after blocks are registered.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> REFORGING_TABLE_ITEM =
            ITEMS.register("reforging_table", () ->
                    new DescriptiveBlockItem(
                            ModBlocks.REFORGING_TABLE.get(),
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41497_(net.minecraft.world.item.Rarity.UNCOMMON),
                            "tooltip.weaponrarity.reforging_table"
                    )
            );

    /**
     * The deconstructor item follows the same pattern, and its tooltip key follows the block path
     * rarity_deconstructor.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> RARITY_DECONSTRUCTOR_ITEM =
            ITEMS.register("rarity_deconstructor", () ->
                    new DescriptiveBlockItem(
                            ModBlocks.RARITY_DECONSTRUCTOR.get(),
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41497_(net.minecraft.world.item.Rarity.UNCOMMON),
                            "tooltip.weaponrarity.rarity_deconstructor"
                    )
            );

    /**
     * This is the last block item; like the other three it passes UNCOMMON and no stack size
     * argument, and it links to its block only through ModBlocks.SECONDARY_REROLL_TABLE.get().
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> SECONDARY_REROLL_TABLE_ITEM =
            ITEMS.register("secondary_reroll_table", () ->
                    new DescriptiveBlockItem(
                            ModBlocks.SECONDARY_REROLL_TABLE.get(),
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41497_(net.minecraft.world.item.Rarity.UNCOMMON),
                            "tooltip.weaponrarity.secondary_reroll_table"
                    )
            );

    // === Editor directo de rareza ===
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> DIRECT_RARITY_EDITOR =
            ITEMS.register("direct_rarity_editor", () ->
                    new DirectRarityEditorItem(
                            new net.minecraft.world.item.Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(net.minecraft.world.item.Rarity.EPIC)
                                    .m_41486_()
                    )
            );

}
