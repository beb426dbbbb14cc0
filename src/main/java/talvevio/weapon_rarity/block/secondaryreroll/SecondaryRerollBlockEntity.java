/*
 * Holds the reroll table's single stack and saves it as an "Item" compound. The update tag is
 * built by the same save method, so the client gets exactly the saved state. handleUpdateTag reads
 * it back through the normal load path.
 */
package talvevio.weapon_rarity.block.secondaryreroll;

import talvevio.weapon_rarity.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity for the secondary reroll table, holding the one item being rerolled. The slot
 * argument of getItem and setItem is ignored.
 */
public class SecondaryRerollBlockEntity extends BlockEntity {

    private ItemStack item = ItemStack.f_41583_;

    public SecondaryRerollBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SECONDARY_REROLL_BE.get(), pos, state);
    }

    /**
     * Returns the live stack, so edits to it change the contents without the dirty mark that
     * setItem adds.
     */
    public ItemStack getItem(int slot) {
        return item;
    }

    public void setItem(int slot, ItemStack stack) {
        // Only marks the block entity for saving; no block update is sent to clients from here.
        item = stack;
        m_6596_();
    }

    // ----------------------
    // Saving / Loading
    // ----------------------
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // An empty slot writes no "Item", which loads back as empty.
        if (!item.m_41619_()) {
            CompoundTag stackTag = new CompoundTag();
            item.m_41739_(stackTag);
            tag.m_128365_("Item", stackTag);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing "Item" resets the slot to empty, so loading the state of an empty table also
        // clears an item loaded earlier.
        item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
    }

    // ----------------------
    // Networking to client
    // ----------------------
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet takes its tag from m_5995_ below, so it carries the item too.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }
}
