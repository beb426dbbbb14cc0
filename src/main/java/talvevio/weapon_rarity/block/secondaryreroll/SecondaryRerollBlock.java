/*
 * Connects the secondary reroll table block to its one-item block entity. A right click on the
 * server wraps a new SecondaryRerollMenu around that entity and opens it with the block position
 * in the extra data. Replacing the block with a different one spills the item first. The block
 * defines no ticker.
 */
package talvevio.weapon_rarity.block.secondaryreroll;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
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
 * Secondary reroll table: opens SecondaryRerollMenu on the server and drops the stored item when
 * removed.
 */
public class SecondaryRerollBlock extends Block implements EntityBlock {

    public SecondaryRerollBlock(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // All three checks must hold: on the client, for a non-server player, or with no matching
        // block entity at pos, nothing opens.
        if (!level.f_46443_ && pPlayer instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof SecondaryRerollBlockEntity be) {
            // The position goes first in the buffer; the factory in ModMenus reads it.
            NetworkHooks.openScreen(serverPlayer,
                    new SimpleMenuProvider(
                            (id, inv, p) -> new SecondaryRerollMenu(id, inv, be, null),
                            Component.m_237115_("container.weaponrarity.secondary_reroll_table")),
                    buf -> buf.m_130064_(pos));
        }
        // Gives SUCCESS on the client and CONSUME on the server, so the click counts as handled on
        // both sides even when no menu opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // A fresh entity for each placed table; its constructor binds the registered block entity
        // type.
        return new SecondaryRerollBlockEntity(pos, state);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // A state change of the same block keeps the item; only a real removal drops it.
        if (state.m_60734_() != newState.m_60734_() && level.m_7702_(pos) instanceof SecondaryRerollBlockEntity be) {
            // getItem ignores its slot argument, so 0 just fetches the single stored stack.
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), be.getItem(0));
        }
        // The drop has to run before this call, because super.onRemove takes the block entity away
        // once the block changes.
        super.onRemove(state, level, pos, newState, moved);
    }
}
