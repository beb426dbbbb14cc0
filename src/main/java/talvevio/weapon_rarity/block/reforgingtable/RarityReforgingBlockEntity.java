/*
 * Keeps a reforging cooldown counter in slot 0 of a two-slot ContainerData and counts it down by
 * one on each server tick through serverTick. The counter is saved and loaded under the "Cooldown"
 * key and also sent to clients in the update tag. Each server-side change marks the entity changed
 * and notifies the level with a block update. getData hands out the same live data object.
 */
package talvevio.weapon_rarity.block.reforgingtable;

import talvevio.weapon_rarity.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class RarityReforgingBlockEntity extends BlockEntity {

    // Cooldown system: index 0 is cooldown ticks
    private final ContainerData data = new SimpleContainerData(2);
    private float rotation;

    public RarityReforgingBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RARITY_REFORGING_BE.get(), pos, state);
    }

    /** Called from the block's BlockEntityTicker on the server */
    public void serverTick() {
        int cd = data.m_6413_(0);
        // At zero nothing runs, so an idle table does no dirty-marking or update work each tick.
        if (cd > 0) {
            int newVal = cd - 1;
            data.m_8050_(0, newVal);
            // ensure others detect a change and so the BE will be on 'dirty' state immediately
            m_6596_();
            syncToClient();
        }
    }

    public ContainerData getData() {
        return data;
    }

    public int getCooldown() {
        return data.m_6413_(0);
    }

    public void setCooldown(int ticks) {
        // Negative input is clamped, so setCooldown(-5) stores 0 and isOnCooldown becomes false.
        data.m_8050_(0, Math.max(0, ticks));
        m_6596_();
        syncToClient();
    }

    public boolean isOnCooldown() {
        return getCooldown() > 0;
    }

    private void syncToClient() {
        // Runs only once the entity sits in a level that is not client-side; before placement the
        // level field is null and nothing is sent.
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // ----------------------
    // Saving / Loading
    // ----------------------
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Cooldown", data.m_6413_(0));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A tag without the key reads back as 0, so the table loads off cooldown.
        data.m_8050_(0, tag.m_128451_("Cooldown"));
    }

    // ----------------------
    // Networking to client
    // ----------------------
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // Carries the cooldown in the tag sent to clients, which handleUpdateTag below reads back
        // into slot 0.
        tag.m_128405_("Cooldown", data.m_6413_(0));
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        data.m_8050_(0, tag.m_128451_("Cooldown"));
    }

    // ----------------------
    // Rendering helper
    // ----------------------
    public float getRenderingRotation() {
        // Each call adds half a degree, so the spin speed depends on how often this is called; it
        // wraps to 0 after 720 calls.
        rotation += 0.5F; // rotation speed

        if (rotation >= 360.0f) {
            rotation = 0.0f;
        }
        return rotation;
    }
}
