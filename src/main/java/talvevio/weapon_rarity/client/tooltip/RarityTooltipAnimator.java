/*
 * Keeps one clock for tooltip animations in static fields shared by every caller. getElapsed is
 * meant to run each frame: it restarts the clock when the item and text key changes or when more
 * than RESET_GAP_MS passed since its last call, then returns milliseconds since the start.
 */
package talvevio.weapon_rarity.client.tooltip;

import net.minecraft.world.item.ItemStack;

public final class RarityTooltipAnimator {

    private static String lastKey = "";
    private static long startMs = 0L;
    private static long lastFrameMs = 0L;

    private static final long RESET_GAP_MS = 180L;

    private RarityTooltipAnimator() {
    }

    public static long getElapsed(ItemStack stack, String suffix) {
        long now = System.currentTimeMillis();
        String key = buildKey(stack, suffix);

        boolean keyChanged = !key.equals(lastKey);
        // Restart the animation when the tooltip was not drawn for a short while
        boolean timedOut = (now - lastFrameMs) > RESET_GAP_MS;

        if (keyChanged || timedOut) {
            startMs = now;
            lastKey = key;
        }

        lastFrameMs = now;
        // Example: calls at 1000 and 1100 ms return 0 and 100; a call at 1400 is 300 ms after the
        // last, so it restarts and returns 0. The max keeps the result at 0 if the clock steps
        // back.
        return Math.max(0L, now - startMs);
    }

    /**
     * The key is the item's toString, plus "|" and the suffix when the suffix is not blank.
     */
    private static String buildKey(ItemStack stack, String suffix) {
        String itemPart = stack.m_41720_().toString();

        if (suffix == null || suffix.isBlank()) {
            return itemPart;
        }

        return itemPart + "|" + suffix;
    }
}
