// Host stand-in (not Minecraft/Forge code): a vanilla container block (BarrelBlock).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BarrelBlock extends BaseEntityBlock {
    public BarrelBlock(Properties properties) { super(properties); }
    /**
     * Makes a ChestBlockEntity, where vanilla makes a BarrelBlockEntity.
     */
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return BlockEntityType.BARREL.create(pos, state); }
}
