package talvevio.weapon_rarity;

import talvevio.weapon_rarity.registry.ModCreativeTabs;
import talvevio.weapon_rarity.registry.ModItems;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The creative tab lists every item of the mod, and the items explain themselves in their tooltips. */
class CreativeTabTest {

    @Test
    void tabListsTheModsItemsWithTheirTooltips() {
        TestGame game = TestGame.start();
        CreativeModeTab tab = ModCreativeTabs.WEAPON_RARITY_TAB.get();

        assertEquals("Weapon Rarity", tab.getDisplayName().getString());
        assertEquals(ModItems.FUSION_FRAGMENT.get(), tab.getIconItem().m_41720_());
        // Every item of the mod once: the fusion fragment first, then the nine rarity fragments
        List<Item> listed = tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList();
        // Together with the set check below, a size equal to the registry's entry count means no
        // item is listed twice. Adding an item means raising 21.
        assertEquals(21, listed.size());
        assertEquals(ModItems.ITEMS.getEntries().stream().map(RegistryObject::get).collect(Collectors.toSet()), Set.copyOf(listed));
        assertEquals(List.of("fusion_fragment", "common_fragment", "uncommon_fragment", "rare_fragment", "epic_fragment",
                        "legendary_fragment", "mythic_fragment", "divine_fragment", "unique_fragment", "ascendant_fragment"),
                listed.subList(0, 10).stream().map(i -> ForgeRegistries.ITEMS.getKey(i).m_135815_()).toList());

        // The expected strings are the English translations, so a changed lang entry breaks these
        // checks.
        assertEquals(List.of("Epic Fragment", "A shard of epic power", "Crafting material"),
                tooltip(game, ModItems.EPIC_FRAGMENT.get()));
        assertEquals(List.of("Low Protector", "Keeps Common, Uncommon and Rare items from losing tiers when a power enchant fails"),
                tooltip(game, ModItems.PROTECTOR_LOW.get()));
        assertEquals(List.of("Enchant Chance II", "Raises power enchant success chance by 5 percentage points", "Consumed on each attempt"),
                tooltip(game, ModItems.ENCHANT_CHANCE_2.get()));
        assertEquals(List.of("Reforging Table", "Infuses a rarity into weapons, tools and armor"),
                tooltip(game, ModItems.REFORGING_TABLE_ITEM.get()));
    }

    // The lines the game shows when the player hovers the item in the tab: its name, then its own lines
    private static List<String> tooltip(TestGame game, Item item) {
        // TooltipFlag.NORMAL leaves out advanced-only lines, so the list holds just the name and
        // the item's own lines.
        return new ItemStack(item).getTooltipLines(game.player, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }
}
