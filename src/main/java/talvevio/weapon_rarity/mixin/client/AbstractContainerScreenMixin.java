/*
 * Hooks the screen's per-slot draw at its head, so the rarity background from
 * RaritySlotBackgroundRenderer is painted first and the slot's own item lands on top of it.
 */
package talvevio.weapon_rarity.mixin.client;

import talvevio.weapon_rarity.client.RaritySlotBackgroundRenderer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the rarity background under each slot's item before the screen draws the slot.
 */
@Mixin(value = AbstractContainerScreen.class, remap = false)
public abstract class AbstractContainerScreenMixin {

    @Inject(method = "m_280092_", at = @At("HEAD"))
    private void weapon_rarity$renderRarityBackground(GuiGraphics guiGraphics, Slot slot, CallbackInfo ci) {
        RaritySlotBackgroundRenderer.render(guiGraphics, slot);
    }
}
