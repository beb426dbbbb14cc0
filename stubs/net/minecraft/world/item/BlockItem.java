// Host stand-in (not Minecraft/Forge code): the item form of a block.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockItem extends Item {
    private final Block block;
    public BlockItem(Block block, Properties p) { super(p); this.block = block; }
    public Block getBlock() { return block; }
    @Override public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return id == null ? super.getDescriptionId() : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    /** Places the block as a player using the item does: sets it, posts BlockEvent.EntityPlaceEvent (canceled: undone), uses one item unless creative. */
    public boolean place(Level level, BlockPos pos, @Nullable Player player, ItemStack stack) {
        BlockState state = block.defaultBlockState();
        // Skips Minecraft's placement and collision checks, so no position refuses the block.
        level.setBlockAndUpdate(pos, state);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player))) { level.removeBlock(pos, false); return false; }
        if (player == null || !player.m_7500_()) stack.m_41774_(1);
        return true;
    }
}
