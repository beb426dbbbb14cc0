package talvevio.weapon_rarity;

import talvevio.weapon_rarity.client.screentables.DirectRarityEditorScreen;
import talvevio.weapon_rarity.menu.DirectRarityEditorMenu;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.util.StatRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The direct rarity editor loads the item put in, steps rarity and tier, rewrites the item and gives it back, or drops it when the inventory is full. */
class DirectRarityEditorTest {

    @Test
    void editorLoadsStepsAndAppliesTheItemsRarity() {
        TestGame game = TestGame.start();
        Inventory inv = game.player.m_150109_();
        inv.items.set(0, new ItemStack(ModItems.DIRECT_RARITY_EDITOR.get()));
        // rated(..., 3, 7) gives rarity 3 at tier 7, which the screen check below expects to show
        // as "Epic" and "7".
        inv.items.set(9, TestGame.rated(Items.DIAMOND_PICKAXE, 3, 7));

        // The player uses the editor item: the menu opens on the server and its screen on the client
        game.player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(game.level, game.player, InteractionHand.MAIN_HAND);
        DirectRarityEditorMenu menu = assertInstanceOf(DirectRarityEditorMenu.class, game.player.f_36096_);
        DirectRarityEditorScreen screen = assertInstanceOf(DirectRarityEditorScreen.class, TestGame.client().f_91080_);

        // Shift-click the epic tier-7 pickaxe (menu slot 1: the first inventory slot) into the editor
        menu.clicked(1, 0, ClickType.QUICK_MOVE, game.player);
        Map<String, Integer> shown = drawn(screen);
        // Only the drawn texts are checked here; the recorded colours are not.
        assertTrue(shown.containsKey("Epic") && shown.containsKey("7"), "screen shows " + shown.keySet());

        // Rarity up, tier down, Apply
        click(screen, buttons(screen, ">").get(0));
        click(screen, buttons(screen, "<").get(1));
        click(screen, buttons(screen, "Apply").get(0));

        // Closing the menu gives the rewritten item back
        screen.keyPressed(256, 0, 0);
        assertNull(game.player.f_36096_);
        assertNull(TestGame.client().f_91080_);
        ItemStack back = inv.items.stream().filter(s -> s.m_41720_() == Items.DIAMOND_PICKAXE).findFirst().orElseThrow();
        CompoundTag tag = back.m_41783_();
        assertEquals("legendary", tag.m_128461_("R"));
        assertEquals(6, tag.m_128451_("T"));
        // Rarity 3 at tier 7 becomes 4 at tier 6, and the stored stat is recomputed for the new
        // pair. The next assert makes sure the two values differ, so this check cannot pass by
        // accident.
        assertEquals(StatRegistry.getValue("tool_mining_speed", 4, 6), tag.m_128437_("S", 10).m_128728_(0).m_128459_("v"), 1e-9);
        assertNotEquals(StatRegistry.getValue("tool_mining_speed", 3, 7), StatRegistry.getValue("tool_mining_speed", 4, 6));

        // Again, and every inventory slot filled before closing: the pickaxe drops at the player's feet
        game.player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(game.level, game.player, InteractionHand.MAIN_HAND);
        DirectRarityEditorMenu again = assertInstanceOf(DirectRarityEditorMenu.class, game.player.f_36096_);
        // Slot 0 is skipped, so the search covers only the inventory slots, as in the first round.
        int from = IntStream.range(1, again.f_38839_.size()).filter(i -> again.f_38839_.get(i).m_7993_().m_41720_() == Items.DIAMOND_PICKAXE).findFirst().orElseThrow();
        again.clicked(from, 0, ClickType.QUICK_MOVE, game.player);
        // Every empty slot, including the one the pickaxe left, is filled, so the returned item
        // has nowhere to go.
        for (int i = 0; i < inv.items.size(); i++) if (inv.items.get(i).m_41619_()) inv.items.set(i, new ItemStack(Items.STONE, 64));
        TestGame.client().f_91080_.keyPressed(256, 0, 0);
        assertTrue(inv.items.stream().noneMatch(st -> st.m_41720_() == Items.DIAMOND_PICKAXE));
        // Exactly one item entity must exist, and it must carry the tag applied above.
        assertEquals(List.of(tag), game.level.entities.stream().filter(ItemEntity.class::isInstance).map(e -> ((ItemEntity) e).m_32055_().m_41783_()).toList());
    }

    /** The screen's buttons with this label, in the order the screen added them. */
    private static List<Button> buttons(Screen screen, String label) {
        return screen.m_6702_().stream().filter(w -> w instanceof Button b && b.m_6035_().getString().equals(label))
                .map(w -> (Button) w).toList();
    }

    /** A mouse click on the middle of the button, routed by the screen. */
    private static void click(Screen screen, Button b) {
        // Clicks at the centre of the button, in screen coordinates, so the click lands inside its
        // bounds.
        double x = b.m_252754_() + b.f_93618_ / 2.0, y = b.m_252907_() + b.f_93619_ / 2.0;
        assertTrue(screen.m_6375_(x, y, 0), "click not taken by " + b.m_6035_().getString());
        screen.mouseReleased(x, y, 0);
    }

    /** Renders the screen once and returns the texts it drew (centered ones included), with their colours. */
    private static Map<String, Integer> drawn(Screen screen) {
        Map<String, Integer> texts = new HashMap<>();
        // The anonymous subclass records every text passed to the two overridden draw methods. The
        // second override still calls super and returns its value.
        screen.m_88315_(new GuiGraphics() {
            @Override public void m_280653_(Font font, Component text, int x, int y, int color) { texts.put(text.getString(), color); }
            @Override public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
                texts.put(text.getString(), color);
                return super.m_280614_(font, text, x, y, color, shadow);
            }
        }, 0, 0, 0);
        return texts;
    }
}
