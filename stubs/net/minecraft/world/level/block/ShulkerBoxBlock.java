// Host stand-in (not Minecraft/Forge code): a vanilla container block (ShulkerBoxBlock).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ShulkerBoxBlock extends BaseEntityBlock {
    public ShulkerBoxBlock(Properties properties) { super(properties); }
    /**
     * Makes a ChestBlockEntity, where vanilla makes a ShulkerBoxBlockEntity.
     */
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return BlockEntityType.SHULKER_BOX.create(pos, state); }
}
