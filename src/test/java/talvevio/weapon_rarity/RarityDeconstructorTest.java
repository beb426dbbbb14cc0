/*
 * Drives a rarity deconstructor through one full round in a single game. It places the block, puts
 * three swords in the hotbar, opens the block so the client shows its screen, shift-clicks the
 * swords in and presses the screen's Deconstruct button. It then reads the client menu's slots,
 * loads the block entity's saved state into a fresh one, and finally removes the block to see what
 * falls out. Every step after the first relies on the state the earlier steps left, so the same
 * fragment count is expected in the output slot, in the reloaded container and among the drops.
 */
package talvevio.weapon_rarity;

import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorBlockEntity;
import talvevio.weapon_rarity.client.screentables.RarityDeconstructorScreen;
import talvevio.weapon_rarity.registry.ModBlocks;
import talvevio.weapon_rarity.registry.ModItems;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The deconstructor turns tiered items into fusion fragments and keeps what it holds. */
class RarityDeconstructorTest {

    @Test
    void deconstructTurnsTieredItemsIntoFragmentsAndKeepsContents() {
        TestGame game = TestGame.start();
        // The position that place returns is the one the test later opens, reads the block entity
        // from and breaks.
        BlockPos pos = game.place(ModBlocks.RARITY_DECONSTRUCTOR.get(), new BlockPos(1, 0, 0));
        Inventory inv = game.player.m_150109_();
        inv.m_6836_(0, TestGame.rated(Items.DIAMOND_SWORD, 4, 2));   // legendary, tier 2
        inv.m_6836_(1, TestGame.rated(Items.DIAMOND_SWORD, 1, 3));   // uncommon, tier 3
        // This untiered sword should be left in input slot 2, and it is the tagless sword expected
        // among the drops.
        inv.m_6836_(2, new ItemStack(Items.DIAMOND_SWORD));          // no rarity, no tier
        game.use(pos);
        Screen screen = assertInstanceOf(RarityDeconstructorScreen.class, TestGame.client().f_91080_);
        // The server-side menu takes the clicks, while the client's copy is read for the results,
        // so the checks also cover the sync to the client.
        AbstractContainerMenu menu = game.player.f_36096_;
        AbstractContainerMenu clientMenu = TestGame.client().f_91074_.f_36096_;

        // Shift-clicking hotbar 0-2 (menu slots 51-53) fills input slots 0-2.
        for (int slot = 51; slot <= 53; slot++) menu.clicked(slot, 0, ClickType.QUICK_MOVE, game.player);
        // The button is found by the text it reports, and orElseThrow fails the test if no widget
        // matches.
        AbstractWidget button = screen.m_6702_().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.m_6035_().getString().equals("Deconstruct")).findFirst().orElseThrow();
        // Clicks one pixel inside the button's top-left corner, and the screen must report the
        // click as handled.
        assertTrue(screen.m_6375_(button.m_252754_() + 1, button.m_252907_() + 1, 0));

        // Each tiered item gives its rarity's base (common 1 ... ascendant 9) plus its tier.
        int fragments = (5 + 2) + (2 + 3);
        // Input slots 0 and 1 held the two tiered swords and must be empty once those swords are
        // turned into fragments.
        assertTrue(clientMenu.m_38853_(0).m_7993_().m_41619_());
        assertTrue(clientMenu.m_38853_(1).m_7993_().m_41619_());
        assertEquals(Items.DIAMOND_SWORD, clientMenu.m_38853_(2).m_7993_().m_41720_());
        // Slot 12 is read as the output, and it must hold (5 + 2) + (2 + 3) = 12 fragments in one
        // stack.
        ItemStack output = clientMenu.m_38853_(12).m_7993_();
        assertEquals(ModItems.FUSION_FRAGMENT.get(), output.m_41720_());
        assertEquals(fragments, output.m_41613_());

        // The contents survive a save and load.
        RarityDeconstructorBlockEntity be = (RarityDeconstructorBlockEntity) game.level.m_7702_(pos);
        // The new block entity is built at the same position and state, so anything it holds after
        // loading came from the saved tag.
        RarityDeconstructorBlockEntity loaded = new RarityDeconstructorBlockEntity(pos, be.m_58900_());
        loaded.m_142466_(be.saveWithoutMetadata());
        SimpleContainer items = loaded.getItems();
        assertEquals(Items.DIAMOND_SWORD, items.m_8020_(2).m_41720_());
        assertEquals(fragments, items.m_8020_(12).m_41613_());
        assertTrue(items.m_8020_(0).m_41619_());

        // Breaking the block drops what it holds.
        game.level.removeBlock(pos, false);
        // Collects the stacks carried by every item entity in the level once the block is gone.
        List<ItemStack> dropped = game.level.entities.stream().filter(ItemEntity.class::isInstance)
                .map(e -> ((ItemEntity) e).m_32055_()).toList();
        // Exactly two stacks drop: the untiered sword and the fragments, because the emptied input
        // slots add nothing.
        assertEquals(2, dropped.size());
        assertTrue(dropped.stream().anyMatch(s -> s.m_41720_() == Items.DIAMOND_SWORD && !s.m_41782_()));
        assertTrue(dropped.stream().anyMatch(s -> s.m_41720_() == ModItems.FUSION_FRAGMENT.get() && s.m_41613_() == fragments));
    }
}
