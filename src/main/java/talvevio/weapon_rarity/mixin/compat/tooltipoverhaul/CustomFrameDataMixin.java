/*
 * Lets a Tooltip Overhaul frame decide whether it fits an item that carries a weapon rarity. The
 * item is checked against the frame's configured rarity list by TooltipOverhaulCompat, instead of
 * by the frame's own matching. The override applies only when that list is non-null and non-empty
 * and the stack is recognised as a weapon-rarity stack. In every other case the original
 * matchesRarity body runs.
 */
package talvevio.weapon_rarity.mixin.compat.tooltipoverhaul;

import dev.xylonity.tooltipoverhaul.client.frame.CustomFrameData;

import talvevio.weapon_rarity.compat.tooltipoverhaul.TooltipOverhaulCompat;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = CustomFrameData.class, remap = false)
public abstract class CustomFrameDataMixin {

    /**
     * The frame's own rarity list, read from the target class and passed unchanged to the compat
     * matcher.
     */
    @Shadow @Final private List<String> rarities;

    @Inject(method = "matchesRarity", at = @At("HEAD"), cancellable = true)
    private void weapon_rarity$matchWeaponRarityFrame(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (!weapon_rarity$hasConfiguredRarities()) return;
        if (!TooltipOverhaulCompat.isWeaponRarityStack(stack)) return;

        // Setting the return value at HEAD cancels the original method, so its result for these
        // stacks is never computed.
        cir.setReturnValue(TooltipOverhaulCompat.matchesFrameRarity(stack, rarities));
    }

    @Unique
    private boolean weapon_rarity$hasConfiguredRarities() {
        return this.rarities != null && !this.rarities.isEmpty();
    }
}
