// Host stand-in (not Minecraft/Forge code): a block type: use, removal, client ticks (animation does nothing here).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState = new BlockState(this);

    /**
     * Properties are ignored here, unlike in Minecraft.
     */
    public Block(Properties properties) {}

    public final BlockState defaultBlockState() { return defaultState; }
    /** The item registered under this block's id, else air. */
    @Override public Item asItem() {
        // The item is found by the block's id, while Minecraft uses the block-to-item map that
        // BlockItem fills.
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        return item == null ? Items.f_41852_ : item;
    }
    public boolean m_7923_(BlockState state) { return false; }
    public boolean m_180643_(BlockState state, BlockGetter level, BlockPos pos) { return true; }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}

    /** Called by the level when the state at pos is replaced, before the new block entity exists. */
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (this instanceof EntityBlock && newState.m_60734_() != this) level.removeBlockEntity(pos);
    }
}
