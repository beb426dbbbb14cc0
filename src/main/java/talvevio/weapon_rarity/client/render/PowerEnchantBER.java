/*
 * Renders the item held in slot 1 of a PowerEnchantBlockEntity as a turning model above the block,
 * lit at a fixed brightness. The block entity supplies the angle through getRenderingRotation, so
 * this renderer keeps no state of its own.
 */
package talvevio.weapon_rarity.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PowerEnchantBER implements BlockEntityRenderer<PowerEnchantBlockEntity> {

    public PowerEnchantBER(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(PowerEnchantBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStack stack = be.getItem(1);
        if (stack.m_41619_()) return;

        ItemRenderer itemRenderer = Minecraft.m_91087_().getItemRenderer();

        // The pose changes reach the model in reverse order. It is turned about the Y axis by the
        // block entity's angle, shrunk by 0.5, then moved to 0.5, 1.39, 0.5 in block space, so it
        // spins about its own centre above the block. The closing pose call undoes all three
        // before later rendering.
        poseStack.m_85836_();

        poseStack.m_252880_(0.5F, 1.39F, 0.5F);

        poseStack.m_85841_(0.5F, 0.5F, 0.5F);

        poseStack.mulPose(Axis.YP.rotationDegrees(be.getRenderingRotation()));

        int light = getLightLevel(be.m_58904_(), be.m_58899_());
        itemRenderer.renderStatic(stack, ItemDisplayContext.FIXED, light, OverlayTexture.NO_OVERLAY, poseStack, buffer, be.m_58904_(), 1);

        poseStack.m_85849_();
    }

    // Всегда полная яркость, независимо от освещения блока
    private int getLightLevel(Level level, BlockPos pos) {
        return 15728880;
    }
}
