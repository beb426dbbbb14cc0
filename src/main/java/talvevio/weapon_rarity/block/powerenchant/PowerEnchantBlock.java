package talvevio.weapon_rarity.block.powerenchant;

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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Power enchant table: opens PowerEnchantMenu on the server, ticks the block entity's cooldown
 * there and drops the stored stacks when removed.
 */
public class PowerEnchantBlock extends Block implements EntityBlock {

    public PowerEnchantBlock(Properties properties) {
        super(properties);
    }

    /**
     * Unlike the deconstructor, this block entity is not the menu provider. A SimpleMenuProvider
     * builds PowerEnchantMenu around the block entity and its ContainerData, so the menu and the
     * block entity share the same cooldown and result values.
     */
    @Override
    public @NotNull InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        if (!level.f_46443_ && pPlayer instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof PowerEnchantBlockEntity be) {
            // The position goes first in the buffer; the factory in ModMenus reads it.
            NetworkHooks.openScreen(serverPlayer,
                    new SimpleMenuProvider(
                            (id, inv, p) -> new PowerEnchantMenu(id, inv, be, be.getData()),
                            Component.m_237115_("container.weaponrarity.power_enchant_table")),
                    buf -> buf.m_130064_(pos));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PowerEnchantBlockEntity(pos, state);
    }

    /**
     * A ticker is returned for any BlockEntityType passed in. The instanceof check inside limits
     * ticking to this table's block entity.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server counts the cooldown down; the menu syncs it to the client.
        if (level.f_46443_) return null;
        return (lvl, pos, st, be) -> {
            if (be instanceof PowerEnchantBlockEntity tile) tile.serverTick();
        };
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // A state change of the same block keeps the contents; only a real removal drops them.
        if (state.m_60734_() != newState.m_60734_() && level.m_7702_(pos) instanceof PowerEnchantBlockEntity be) {
            // The bound of 3 matches the length of the block entity's items array: slot 0 is the
            // chance item, 1 the target item, 2 the protector. Changing the slot count there means
            // changing this bound too.
            for (int i = 0; i < 3; i++) {
                Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), be.getItem(i));
            }
        }
        // super.onRemove runs after the stacks are dropped, so the block entity is still present
        // when they are read.
        super.onRemove(state, level, pos, newState, moved);
    }
}
