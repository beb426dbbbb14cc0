/*
 * Exercises the secondary reroll table in one game. A legendary tier-10 sword, emeralds and
 * fragments go into the inventory, the table is opened, the sword is shift-clicked in and the
 * screen's Reroll button is pressed. The test then reads the rerolled stats from the block entity,
 * the spent materials from the inventory and the status line from the client's menu. A second
 * round swaps in a tier-4 sword to check that a failed reroll charges nothing, and a last
 * shift-click checks where the table's menu routes a stack that comes from the hotbar.
 */
package talvevio.weapon_rarity;

import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollBlockEntity;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollMenu;
import talvevio.weapon_rarity.client.screentables.SecondaryRerollScreen;
import talvevio.weapon_rarity.registry.ModBlocks;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.stream.IntStream;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The secondary reroll table rerolls a tier-5+ item's secondary stats for fragments and emeralds. */
class SecondaryRerollTableTest {

    @Test
    void rerollGivesNewSecondariesForTheCostAndTheClientSeesTheOutcome() {
        TestGame game = TestGame.start();
        BlockPos pos = game.place(ModBlocks.SECONDARY_REROLL_TABLE.get(), new BlockPos(1, 0, 0));
        Inventory inv = game.player.m_150109_();
        // A legendary (index 4) costs 3 + (4 - 2) * 2 = 7 of each; one of each is spare.
        inv.m_6836_(0, TestGame.rated(Items.DIAMOND_SWORD, 4, 10));
        // Eight of each material against a cost of seven leaves one spare of each, which the
        // counts below expect. The fragments sit in main slot 9, not in the hotbar.
        inv.m_6836_(1, new ItemStack(Items.f_42616_, 8));
        inv.m_6836_(9, new ItemStack(ModItems.FUSION_FRAGMENT.get(), 8));
        game.use(pos);
        Screen screen = assertInstanceOf(SecondaryRerollScreen.class, TestGame.client().f_91080_);
        AbstractContainerMenu menu = game.player.f_36096_;
        // The client's menu is cast to the table's own menu type because the status line is read
        // from it.
        SecondaryRerollMenu clientMenu = (SecondaryRerollMenu) TestGame.client().f_91074_.f_36096_;
        SecondaryRerollBlockEntity table = (SecondaryRerollBlockEntity) game.level.m_7702_(pos);

        // Shift-clicking the sword (hotbar 0 = menu slot 33) puts it into the table.
        menu.clicked(33, 0, ClickType.QUICK_MOVE, game.player);
        press(screen, "Reroll");

        // The stats are read from the block entity's slot 0, the slot the shift-click of the sword
        // filled.
        ListTag stats = table.getItem(0).m_41783_().m_128437_("S", 10);
        // A tier-10 item is expected to hold one secondary at slot tier 5 and one at slot tier 10.
        // For each, the test takes the first stat with that "st" value and a false "f" entry, and
        // orElseThrow fails the test if there is none.
        for (int slotTier : new int[] {5, 10}) {
            CompoundTag stat = stats.stream().map(CompoundTag.class::cast)
                    .filter(s -> s.m_128451_("st") == slotTier && !s.m_128471_("f")).findFirst().orElseThrow();
            // The operation written is the one the rolled stat is registered with.
            assertTrue(StatRegistry.getSecondaryKeys(UnifiedRarityUtil.ItemType.SWORD).stream().map(StatRegistry::get)
                    .anyMatch(d -> d.attributeId().toString().equals(stat.m_128461_("a"))
                            && d.operation().name().equals(stat.m_128461_("op"))), stat.toString());
        }
        // Each material falls from 8 to 1, the 7 that a legendary costs by the formula above.
        assertEquals(1, count(inv, Items.f_42616_));
        assertEquals(1, count(inv, ModItems.FUSION_FRAGMENT.get()));
        // The text is read from the client's menu, so this also checks that the outcome reached
        // the client.
        assertEquals("Success: secondary stats rerolled", clientMenu.getRitualStatusLine().getString());

        // A tier-4 item has no secondary slot: the reroll fails and costs nothing.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, game.player);
        // The tier-4 sword goes into hotbar slot 2, which is menu slot 35 by the same offset that
        // maps hotbar slot 0 to menu slot 33.
        inv.m_6836_(2, TestGame.rated(Items.DIAMOND_SWORD, 4, 4));
        menu.clicked(35, 0, ClickType.QUICK_MOVE, game.player);
        press(screen, "Reroll");
        // No secondary slot exists below tier 5, so after the failed attempt the item's "S" list
        // is expected to be empty.
        assertEquals(0, table.getItem(0).m_41783_().m_128437_("S", 10).size());
        assertEquals("Reroll failed", clientMenu.getRitualStatusLine().getString());
        // The single spare emerald is still there, so the failed reroll took none of it.
        assertEquals(1, count(inv, Items.f_42616_));

        // Shift-click moves the emerald from hotbar 1 (menu slot 34) into the main inventory, not the offhand.
        menu.clicked(34, 0, ClickType.QUICK_MOVE, game.player);
        // Slot 40 must stay empty so the stack cannot have landed in the offhand. The range 9 to
        // 35 covers the 27 main slots.
        assertTrue(inv.m_8020_(1).m_41619_());
        assertTrue(inv.m_8020_(40).m_41619_());
        assertTrue(IntStream.range(9, 36).anyMatch(i -> inv.m_8020_(i).m_41720_() == Items.f_42616_));
    }

    // Clicks the screen's widget with the given label, as the mouse would.
    private static void press(Screen screen, String label) {
        // Filtering to AbstractWidget before the cast skips any child of another type instead of
        // failing the cast.
        AbstractWidget button = screen.m_6702_().stream().filter(AbstractWidget.class::isInstance).map(AbstractWidget.class::cast)
                .filter(w -> w.m_6035_().getString().equals(label)).findFirst().orElseThrow();
        assertTrue(screen.m_6375_(button.m_252754_() + 1, button.m_252907_() + 1, 0));
    }

    /**
     * Sums the stack sizes of every slot the inventory reports that holds the given item.
     */
    private static int count(Inventory inv, Item item) {
        int n = 0;
        for (int i = 0; i < inv.m_6643_(); i++) if (inv.m_8020_(i).m_41720_() == item) n += inv.m_8020_(i).m_41613_();
        return n;
    }
}
