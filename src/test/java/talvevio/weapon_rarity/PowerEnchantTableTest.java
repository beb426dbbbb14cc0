package talvevio.weapon_rarity;

import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlockEntity;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantMenu;
import talvevio.weapon_rarity.block.powerenchant.config.PowerEnchantCosts;
import talvevio.weapon_rarity.client.screentables.PowerEnchantScreen;
import talvevio.weapon_rarity.config.PowerEnchantConfig;
import talvevio.weapon_rarity.registry.ModBlocks;
import talvevio.weapon_rarity.registry.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The power enchant table raises an item's tier for the costs of power_enchant.toml. */
class PowerEnchantTableTest {

    /**
     * Bookshelves are placed around this position in start(), so every test that uses start() gets
     * the same table.
     */
    private static final BlockPos TABLE = new BlockPos(0, 64, 0);
    // Menu index of hotbar slot 0: 3 table slots, 5 armor and offhand slots, 27 main slots.
    private static final int HOTBAR_0 = 35;

    @Test
    void successRaisesTheTierAndSpendsTheMaterials() {
        TestGame game = start();
        // The chance for tier 1, the tier a tier-0 item moves up to, is forced to 1.0 so the roll
        // can't fail the test.
        PowerEnchantConfig.COMMON.getTier(1).successChance().set(1.0);
        Inventory inv = game.player.m_150109_();
        inv.m_6836_(0, TestGame.rated(Items.SHIELD, 0, 0));
        inv.m_6836_(1, new ItemStack(ModItems.ENCHANT_CHANCE_1.get()));
        // Costs are looked up by the item's current tier (0 here), not the tier it moves up to.
        giveCosts(inv, 0);
        PowerEnchantMenu menu = open(game);
        // Shift-clicks go through the server menu, one item at a time, with the shield first and
        // the chance item second.
        shiftClick(game, HOTBAR_0);
        shiftClick(game, HOTBAR_0 + 1);

        // The button is pressed on the client screen, and the menu returned by open() is the
        // client's, so the checks below also prove the result was synced back.
        pressEnchant();

        CompoundTag tag = menu.getInputStack().m_41783_();
        assertEquals(1, tag.m_128451_("T"));
        // The shield's primary stat is armor MULTIPLY_BASE and keeps its operation after the enchant.
        CompoundTag primary = tag.m_128437_("S", 10).m_128728_(0);
        assertTrue(primary.m_128471_("f"));
        assertEquals("MULTIPLY_BASE", primary.m_128461_("op"));
        // The inventory ends empty only if exactly the given costs were taken and both items left
        // it.
        assertTrue(inv.isEmpty(), "costs spent");
        assertTrue(menu.f_38839_.get(0).m_7993_().m_41619_(), "chance item spent");

        // The cooldown of 40 ticks counts down on the server and then ends.
        assertEquals(PowerEnchantMenu.COOLDOWN_TICKS, menu.getEnchantCooldown());
        // One tick short of the cooldown must still be cooling, and the next tick must end it;
        // this pins the count to exactly COOLDOWN_TICKS.
        game.ticks(PowerEnchantMenu.COOLDOWN_TICKS - 1);
        assertTrue(menu.isOnCooldown());
        game.ticks(1);
        assertEquals(0, menu.getEnchantCooldown());
    }

    @Test
    void protectedFailureAtTierFiveKeepsTheTierAndSpendsTheProtector() {
        TestGame game = start();
        // The item is at tier 5, so the chance for tier 6 is the one that counts; 0.0 forces the
        // failure.
        PowerEnchantConfig.COMMON.getTier(6).successChance().set(0.0);
        Inventory inv = game.player.m_150109_();
        inv.m_6836_(0, TestGame.rated(Items.SHIELD, 0, 5));
        inv.m_6836_(1, new ItemStack(ModItems.PROTECTOR_LOW.get()));
        giveCosts(inv, 5);
        PowerEnchantMenu menu = open(game);
        shiftClick(game, HOTBAR_0);
        shiftClick(game, HOTBAR_0 + 1);

        pressEnchant();

        assertEquals(5, menu.getInputStack().m_41783_().m_128451_("T"));
        // Result 3 is what the menu reports for a protected failure.
        assertEquals(3, menu.getLastResult(), "protected");
        assertTrue(menu.f_38839_.get(2).m_7993_().m_41619_(), "protector spent");
        assertTrue(inv.isEmpty(), "costs spent");
    }

    @Test
    void shiftClickMovesFromTheHotbarIntoTheMainInventory() {
        TestGame game = start();
        Inventory inv = game.player.m_150109_();
        inv.m_6836_(0, new ItemStack(Items.BOOK, 5));
        open(game);

        shiftClick(game, HOTBAR_0);

        // Hotbar slot 0 goes to slot 9, the first main slot, rather than back into the hotbar or
        // the offhand (slot 40).
        assertEquals(5, inv.m_8020_(9).m_41613_(), "first main inventory slot");
        assertTrue(inv.m_8020_(0).m_41619_());
        assertTrue(inv.m_8020_(40).m_41619_(), "offhand untouched");
    }

    /** A game with the table and a full ring of bookshelves (32, more than the 28 any tier needs). */
    private static TestGame start() {
        TestGame game = TestGame.start();
        game.place(ModBlocks.POWER_ENCHANT_TABLE.get(), TABLE);
        // Two layers of the outer ring of a 5x5 square: 25 - 9 = 16 shelves per layer, 32 in all.
        for (int dy = 0; dy <= 1; dy++)
            for (int dx = -2; dx <= 2; dx++)
                for (int dz = -2; dz <= 2; dz++)
                    if (Math.abs(dx) == 2 || Math.abs(dz) == 2) game.place(Blocks.BOOKSHELF, TABLE.offset(dx, dy, dz));
        assertEquals(32, ((PowerEnchantBlockEntity) game.level.m_7702_(TABLE)).getBookshelfPower());
        return game;
    }

    /** Uses the block: the server opens the menu and the client its screen; returns the client's menu. */
    private static PowerEnchantMenu open(TestGame game) {
        game.use(TABLE);
        // The screen is checked before the cast, so a missing screen fails here rather than as a
        // ClassCastException.
        assertInstanceOf(PowerEnchantScreen.class, TestGame.client().f_91080_);
        return (PowerEnchantMenu) TestGame.client().f_91074_.f_36096_;
    }

    private static void giveCosts(Inventory inv, int tier) {
        // Each cost is given as one stack of its full count, for rarity "common" at the given
        // tier.
        for (PowerEnchantCosts.ResolvedCost cost : PowerEnchantCosts.getCosts("common", tier))
            inv.m_150079_(new ItemStack(cost.item(), cost.count()));
    }

    /** A shift-click, as the server applies it from the client, then synced back. */
    private static void shiftClick(TestGame game, int index) {
        // The click is applied to the server's menu, then broadcast, so the client's menu sees the
        // same contents.
        game.player.f_36096_.clicked(index, 0, ClickType.QUICK_MOVE, game.player);
        game.player.f_36096_.m_38946_();
    }

    /** Draws a frame (the screen sets the button's state) and clicks the enchant button. */
    private static void pressEnchant() {
        Screen screen = TestGame.client().f_91080_;
        screen.m_88315_(new GuiGraphics(), 0, 0, 0f);
        ImageButton button = screen.m_6702_().stream().filter(ImageButton.class::isInstance)
                .map(ImageButton.class::cast).findFirst().orElseThrow();
        // The 1-pixel offset lands inside the button's top-left corner rather than on its edge.
        assertTrue(screen.m_6375_(button.m_252754_() + 1, button.m_252907_() + 1, 0), "button pressed");
    }
}
