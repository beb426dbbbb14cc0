package talvevio.weapon_rarity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

/** The tooltip of a stack with a rarity takes that rarity's colours; other stacks keep theirs. */
class TooltipColorTest {

    @Test
    void rarityStackGetsItsColoursAndPlainStackIsLeftAlone() {
        // The game starts first so the mod's handlers are on the bus before any event is posted.
        TestGame.start();

        // An epic sword: the epic background gradient and border
        assertArrayEquals(new int[]{0xF0160C22, 0xF0281640, 0xFFE066FF, 0xFF8E35B8},
                colours(TestGame.rated(Items.DIAMOND_SWORD, 3, 0)));
        // A sword without a rarity keeps the colours it came with
        assertArrayEquals(new int[]{0xF0100010, 0xF0100010, 0x505000FF, 0x5028007F},
                colours(new ItemStack(Items.DIAMOND_SWORD)));
    }

    // Posts the colour event as the game does before drawing a tooltip, with vanilla's colours
    private static int[] colours(ItemStack stack) {
        // The one background value fills both start and end, which is why the plain stack reads
        // 0xF0100010 twice. A handler that leaves the stack alone hands these values back.
        RenderTooltipEvent.Color event = new RenderTooltipEvent.Color(stack, 0xF0100010, 0x505000FF, 0x5028007F);
        // Read back after posting, since handlers change the event in place.
        MinecraftForge.EVENT_BUS.post(event);
        return new int[]{event.getBackgroundStart(), event.getBackgroundEnd(), event.getBorderStart(), event.getBorderEnd()};
    }
}
