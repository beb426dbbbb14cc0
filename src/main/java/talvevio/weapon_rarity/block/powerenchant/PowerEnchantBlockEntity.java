package talvevio.weapon_rarity.block.powerenchant;

import talvevio.weapon_rarity.registry.ModBlockEntities;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity for the power enchant table. It stores the three menu stacks (0 chance item,
 * 1 target item, 2 protector) and a two-entry ContainerData shared with the menu: index 0 is the
 * cooldown in ticks, index 1 the last result.
 */
public class PowerEnchantBlockEntity extends BlockEntity {

    /**
     * The constructor fills every slot with ItemStack.f_41583_. Saving calls m_41619_ on each
     * slot, so a slot must not be set to null.
     */
    private final ItemStack[] items = new ItemStack[3];
    private final ContainerData data = new SimpleContainerData(2);
    /**
     * This is client render state only. It is neither saved nor sent in the update tag.
     */
    private float rotation;

    public PowerEnchantBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.POWER_ENCHANT_TABLE_BE.get(), pos, state);
        Arrays.fill(items, ItemStack.f_41583_);
    }

    /** Returns the live stack, so changes to it are changes to the block's contents. */
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        m_6596_();
        // The renderer draws the target item, so every change is sent to the client.
        syncToClient();
    }

    public ContainerData getData() {
        return data;
    }

    /**
     * Negative values are stored as 0, so the countdown in serverTick never starts below zero.
     */
    public void setCooldown(int ticks) {
        data.m_8050_(0, Math.max(0, ticks));
        m_6596_();
    }

    public void setLastResult(int result) {
        data.m_8050_(1, result);
        m_6596_();
    }

    /** Called from the block's ticker on the server: counts the cooldown down to zero. */
    public void serverTick() {
        // A cooldown of 40 reaches 0 after 40 server ticks. After that this method does nothing,
        // so it stops calling m_6596_.
        int cd = data.m_6413_(0);
        if (cd > 0) setCooldown(cd - 1);
    }

    /**
     * Counts bookshelves in the ring two blocks out from the table (the 5x5 square minus the
     * inner 3x3), at the table's height and one above: 32 places, enough for the highest
     * requirement of 28.
     */
    public int getBookshelfPower() {
        // Before f_58857_ is set there is nothing to scan, so the power is 0.
        if (f_58857_ == null) return 0;
        int count = 0;
        // Each layer of the 5x5 square has 25 places, and the inner 3x3 takes away 9, leaving 16.
        // Two layers (dy 0 and 1) give 32.
        for (int dy = 0; dy <= 1; dy++)
            for (int dx = -2; dx <= 2; dx++)
                for (int dz = -2; dz <= 2; dz++)
                    if ((Math.abs(dx) == 2 || Math.abs(dz) == 2)
                            && f_58857_.getBlockState(f_58858_.offset(dx, dy, dz)).m_60734_() == Blocks.BOOKSHELF)
                        count++;
        return count;
    }

    private void syncToClient() {
        // This is skipped when there is no level and wherever m_5776_ is true. The same state is
        // passed as both old and new.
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
        // Items are stored under keys Slot0 to Slot2 in a nested "Items" compound. Empty slots
        // write nothing, and loading turns a missing key back into an empty stack.
        CompoundTag itemsTag = new CompoundTag();
        for (int i = 0; i < items.length; i++) {
            if (!items[i].m_41619_()) {
                CompoundTag stackTag = new CompoundTag();
                items[i].m_41739_(stackTag);
                itemsTag.m_128365_("Slot" + i, stackTag);
            }
        }
        tag.m_128365_("Items", itemsTag);
        // The cooldown is saved, so after a reload the countdown resumes where it stopped.
        tag.m_128405_("Cooldown", data.m_6413_(0));
        tag.m_128405_("LastResult", data.m_6413_(1));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Slots missing from the tag load as empty.
        CompoundTag itemsTag = tag.m_128469_("Items");
        for (int i = 0; i < items.length; i++) {
            items[i] = itemsTag.m_128441_("Slot" + i)
                    ? ItemStack.m_41712_(itemsTag.m_128469_("Slot" + i)) : ItemStack.f_41583_;
        }
        data.m_8050_(0, tag.m_128451_("Cooldown"));
        data.m_8050_(1, tag.m_128451_("LastResult"));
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
        // The update tag carries the full saved state, so the client and renderer see the items.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Loading rewrites all three slots, so a slot emptied on the server is cleared on the
        // client too.
        m_142466_(tag);
    }

    // ----------------------
    // Rendering helper
    // ----------------------
    public float getRenderingRotation() {
        // Advances 0.5 degrees per call and wraps at a full turn.
        rotation += 0.5F;
        // At 0.5 per call, the angle wraps after 720 calls. The speed follows how often the
        // renderer calls this, not game time.
        if (rotation >= 360.0f) rotation = 0.0f;
        return rotation;
    }
}
