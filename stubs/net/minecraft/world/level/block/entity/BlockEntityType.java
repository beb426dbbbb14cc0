// Host stand-in (not Minecraft/Forge code): a kind of block entity and its factory (the block list is not kept).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /**
     * Chest, trapped chest, barrel and shulker box all use ChestBlockEntity with a title passed
     * in, where vanilla has its own class per kind, and none of these types is registered, unlike
     * vanilla.
     */
    public static final BlockEntityType<ChestBlockEntity> CHEST = Builder.m_155273_((p, s) -> new ChestBlockEntity(BlockEntityType.CHEST, p, s, Component.m_237115_("container.chest")), Blocks.CHEST, Blocks.TRAPPED_CHEST).m_58966_(null);
    public static final BlockEntityType<ChestBlockEntity> BARREL = Builder.m_155273_((p, s) -> new ChestBlockEntity(BlockEntityType.BARREL, p, s, Component.m_237115_("container.barrel")), Blocks.BARREL).m_58966_(null);
    public static final BlockEntityType<ChestBlockEntity> SHULKER_BOX = Builder.m_155273_((p, s) -> new ChestBlockEntity(BlockEntityType.SHULKER_BOX, p, s, Component.m_237115_("container.shulkerBox")), Blocks.SHULKER_BOX).m_58966_(null);

    private final BlockEntitySupplier<? extends T> factory;
    private BlockEntityType(BlockEntitySupplier<? extends T> factory) { this.factory = factory; }

    public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> { T create(BlockPos pos, BlockState state); }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;

        private Builder(BlockEntitySupplier<? extends T> factory) { this.factory = factory; }
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) { return new Builder<>(factory); }
        /** The data-fixer type argument is ignored (the mod passes null). */
        public BlockEntityType<T> m_58966_(Object dataType) { return new BlockEntityType<>(factory); }
    }
}
