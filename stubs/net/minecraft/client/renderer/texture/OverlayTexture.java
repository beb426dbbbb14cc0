// Host stand-in (not Minecraft/Forge code): the overlay (hurt/flash) texture coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /**
     * Zero in this stub; Minecraft's value is nonzero.
     */
    public static final int NO_OVERLAY = 0;
}
