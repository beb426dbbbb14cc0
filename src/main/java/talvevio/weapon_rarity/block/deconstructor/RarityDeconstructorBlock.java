package talvevio.weapon_rarity.block.deconstructor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rarity deconstructor: opens the block entity's own menu on the server and spills its contents
 * when removed. Deconstruction is button-driven, so there is no ticker.
 */
public class RarityDeconstructorBlock extends Block implements EntityBlock {

    /**
     * Each placement gets its own block entity, which serves as both the menu provider and the
     * holder of the contents.
     */
    public RarityDeconstructorBlock(Properties properties) {
        super(properties);
    }

    /**
     * Both sides return the result of InteractionResult.m_19078_(level.f_46443_). The menu opens
     * only on the server, and only when the block entity at pos is a
     * RarityDeconstructorBlockEntity.
     */
    @Override
    public @NotNull InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        if (!level.f_46443_ && pPlayer instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof RarityDeconstructorBlockEntity be) {
            // The block entity is the MenuProvider; the position goes first in the buffer for
            // the factory in ModMenus.
            NetworkHooks.openScreen(serverPlayer, be, buf -> buf.m_130064_(pos));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RarityDeconstructorBlockEntity(pos, state);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // A state change of the same block keeps the contents; only a real removal drops them.
        if (state.m_60734_() != newState.m_60734_() && level.m_7702_(pos) instanceof RarityDeconstructorBlockEntity be) {
            be.drops();
        }
        // The drops are taken before super.onRemove runs, while level.m_7702_(pos) still returns
        // this block entity.
        super.onRemove(state, level, pos, newState, moved);
    }
}
