/*
 * Defines one creative tab that lists every item registered in ModItems, with the fusion fragment
 * as its icon and a translatable title. The builder lambdas run lazily, so each ModItems ....get()
 * only happens when the icon is made or the contents are filled, after item registration. Calling
 * get() at class load, before registration, would fail. The register method attaches the deferred
 * register to a bus, and the tab exists only after that.
 */
package talvevio.weapon_rarity.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "weaponrarity");

    public static final RegistryObject<CreativeModeTab> WEAPON_RARITY_TAB =
            CREATIVE_MODE_TABS.register("weapon_rarity_tab", () ->
                    CreativeModeTab.builder()
                            .m_257737_(() -> new ItemStack(ModItems.FUSION_FRAGMENT.get()))
                            .m_257941_(Component.m_237115_("creativetab.weaponrarity"))
                            .m_257501_((params, output) -> {

                                // Entries appear in the order they are added: the fusion
                                // fragment, then the nine rarity fragments from common to
                                // ascendant.
                                output.m_246326_(ModItems.FUSION_FRAGMENT.get());

                                output.m_246326_(ModItems.COMMON_FRAGMENT.get());
                                output.m_246326_(ModItems.UNCOMMON_FRAGMENT.get());
                                output.m_246326_(ModItems.RARE_FRAGMENT.get());
                                output.m_246326_(ModItems.EPIC_FRAGMENT.get());
                                output.m_246326_(ModItems.LEGENDARY_FRAGMENT.get());
                                output.m_246326_(ModItems.MYTHIC_FRAGMENT.get());
                                output.m_246326_(ModItems.DIVINE_FRAGMENT.get());
                                output.m_246326_(ModItems.UNIQUE_FRAGMENT.get());
                                output.m_246326_(ModItems.ASCENDANT_FRAGMENT.get());

                                // Three protector tiers follow the fragments, low to high; the
                                // constant PROTECTOR_MEDIIUM keeps the spelling used in ModItems
                                // and must match it exactly.
                                output.m_246326_(ModItems.PROTECTOR_LOW.get());
                                output.m_246326_(ModItems.PROTECTOR_MEDIIUM.get());
                                output.m_246326_(ModItems.PROTECTOR_HIGH.get());

                                // The enchant chance items follow, in tier order 1 to 3.
                                output.m_246326_(ModItems.ENCHANT_CHANCE_1.get());
                                output.m_246326_(ModItems.ENCHANT_CHANCE_2.get());
                                output.m_246326_(ModItems.ENCHANT_CHANCE_3.get());

                                // The four workstation block items; a new ModItems entry appears
                                // in the tab only if it is also added to this lambda.
                                output.m_246326_(ModItems.POWER_ENCHANT_TABLE_ITEM.get());
                                output.m_246326_(ModItems.REFORGING_TABLE_ITEM.get());
                                output.m_246326_(ModItems.RARITY_DECONSTRUCTOR_ITEM.get());
                                output.m_246326_(ModItems.SECONDARY_REROLL_TABLE_ITEM.get());

                                // The direct rarity editor is listed last.
                                output.m_246326_(ModItems.DIRECT_RARITY_EDITOR.get());
                            })
                            .m_257652_()

            );

    /**
     * Registra las pestañas en el bus de eventos.
     */
    public static void register(IEventBus bus) {
        // Must be called with the mod event bus before registration runs, or
        // WEAPON_RARITY_TAB.get() fails.
        CREATIVE_MODE_TABS.register(bus);
    }
}
