package talvevio.weapon_rarity;

import talvevio.weapon_rarity.block.reforgingtable.RarityReforgingBlockEntity;
import talvevio.weapon_rarity.block.reforgingtable.ReforgingTableMenu;
import talvevio.weapon_rarity.client.screentables.ReforgingTableScreen;
import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.registry.ModBlocks;
import talvevio.weapon_rarity.registry.ModItems;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The reforging table: its screen's reforge button rerolls the weapon's rarity for materials, then cools down. */
class ReforgingTableTest {

    @Test
    void reforgeButtonRerollsWithinUnlockedRaritiesForMaterialsThenCoolsDown() {
        TestGame game = TestGame.start();
        ServerPlayer player = game.player;
        // Magic find 2500 unlocks up to rare; epic outweighs all but is locked, so rare it must be.
        player.m_21051_(AttributeInit.MAGIC_FIND.get()).m_22100_(2500);
        RarityUnlockConfig.COMMON_WEIGHT.set(0.0);
        RarityUnlockConfig.UNCOMMON_WEIGHT.set(0.0);
        RarityUnlockConfig.EPIC_WEIGHT.set(100.0);

        BlockPos pos = game.place(ModBlocks.REFORGING_TABLE.get(), new BlockPos(0, 64, 0));
        game.use(pos);
        ReforgingTableMenu menu = assertInstanceOf(ReforgingTableMenu.class, player.f_36096_);
        ReforgingTableScreen screen = assertInstanceOf(ReforgingTableScreen.class, TestGame.client().f_91080_);
        RarityReforgingBlockEntity table = (RarityReforgingBlockEntity) game.level.m_7702_(pos);

        // The player carries the common sword from the first hotbar slot (menu slot 33) to the table.
        player.m_150109_().m_6836_(0, TestGame.rated(Items.IRON_SWORD, 0, 0));
        // Two pickup clicks: the first lifts the sword from hotbar 0, the second puts it into
        // table slot 0.
        menu.clicked(33, 0, ClickType.PICKUP, player);
        menu.clicked(0, 0, ClickType.PICKUP, player);

        // Without the materials the button does nothing.
        pressReforge(screen);
        // The rarity is read from the server menu; it stays common and no cooldown starts.
        assertEquals("common", menu.getWeaponItem().m_41783_().m_128461_("R"));
        assertEquals(0, table.getCooldown());

        // The counts fall from 4 to 1 and from 20 to 8, so one reforge costs 3 fragments and 12 of
        // the other item.
        player.m_150109_().m_150079_(new ItemStack(ModItems.FUSION_FRAGMENT.get(), 4));
        player.m_150109_().m_150079_(new ItemStack(Items.f_151052_, 20));
        pressReforge(screen);
        assertEquals("rare", menu.getWeaponItem().m_41783_().m_128461_("R"));
        // The client's menu must show the same reroll, so the result was synced.
        assertEquals("rare", ((ReforgingTableMenu) TestGame.client().f_91074_.f_36096_).getWeaponItem().m_41783_().m_128461_("R"));
        assertEquals(1, count(player, ModItems.FUSION_FRAGMENT.get()));
        assertEquals(8, count(player, Items.f_151052_));
        assertEquals(ReforgingTableMenu.COOLDOWN_TICKS, table.getCooldown());

        // While cooling down the button is off; the table's ticker counts the cooldown away.
        TestGame.client().tick();
        assertFalse(button(screen).f_93623_);
        // One tick short must still be cooling and the next must end it, so the cooldown lasts
        // exactly COOLDOWN_TICKS.
        game.ticks(ReforgingTableMenu.COOLDOWN_TICKS - 1);
        assertTrue(table.isOnCooldown());
        game.ticks(1);
        assertEquals(0, table.getCooldown());
        TestGame.client().tick();
        assertTrue(button(screen).f_93623_);
    }

    /** A screen tick, then a click in the middle of the reforge button. */
    private static void pressReforge(ReforgingTableScreen screen) {
        // The tick comes first so the button reflects the current cooldown and materials when
        // clicked.
        TestGame.client().tick();
        ImageButton b = button(screen);
        screen.m_6375_(b.m_252754_() + b.f_93618_ / 2.0, b.m_252907_() + b.f_93619_ / 2.0, 0);
    }

    private static ImageButton button(ReforgingTableScreen screen) {
        return screen.m_6702_().stream().filter(ImageButton.class::isInstance).map(ImageButton.class::cast).findFirst().orElseThrow();
    }

    private static int count(ServerPlayer player, Item item) {
        int n = 0;
        // Slots 0 to 40 cover the hotbar, main inventory, armor and offhand, so material that
        // moved anywhere is still counted.
        for (int i = 0; i < 41; i++) if (player.m_150109_().m_8020_(i).m_41720_() == item) n += player.m_150109_().m_8020_(i).m_41613_();
        return n;
    }
}
