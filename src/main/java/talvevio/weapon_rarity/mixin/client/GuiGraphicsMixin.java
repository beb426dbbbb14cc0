/*
 * Appends the tier badge to the per-item decoration pass, using the same stack and the same x, y
 * the item was drawn at.
 */
package talvevio.weapon_rarity.mixin.client;

import talvevio.weapon_rarity.client.TierBadgeRenderer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the tier badge over an item after its decorations (count, durability bar).
 */
@Mixin(value = GuiGraphics.class, remap = false)
public abstract class GuiGraphicsMixin {

    /**
     * The full descriptor selects the overload that takes a font, a stack, a position and the
     * count text.
     */
    @Inject(method = "m_280302_(Lnet/minecraft/client/gui/Font;Lnet/minecraft/world/item/ItemStack;IILjava/lang/String;)V",
            at = @At("TAIL"))
    private void weapon_rarity$renderTierBadge(Font font, ItemStack stack, int x, int y, String text, CallbackInfo ci) {
        // The double cast turns the mixin's this into the GuiGraphics it is merged into, which a
        // direct cast would not compile.
        TierBadgeRenderer.renderBadge((GuiGraphics) (Object) this, x, y, stack);
    }
}
