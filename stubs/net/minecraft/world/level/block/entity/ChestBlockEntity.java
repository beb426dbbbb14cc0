// Host stand-in (not Minecraft/Forge code): 27 slots of a chest, barrel or shulker box; saved under "Items".
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BaseContainerBlockEntity {
    private final ItemStack[] items = new ItemStack[27];
    private final Component title;

    public ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, Component title) {
        super(type, pos, state);
        this.title = title;
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override protected Component getDefaultName() { return title; }
    /**
     * Shulker boxes also get a three-row chest menu here, where vanilla gives them their own menu.
     */
    @Override protected AbstractContainerMenu createMenu(int id, Inventory inventory) { return ChestMenu.threeRows(id, inventory, this); }
    @Override public int m_6643_() { return items.length; }
    @Override public ItemStack m_8020_(int slot) { return items[slot]; }
    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; m_6596_(); }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) continue;
            CompoundTag s = new CompoundTag();
            s.m_128344_("Slot", (byte) i);
            items[i].m_41739_(s);
            list.add(s);
        }
        // No lock, custom name or loot table is saved or loaded here, unlike the vanilla
        // containers.
        tag.m_128365_("Items", list);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        Arrays.fill(items, ItemStack.f_41583_);
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag s = list.m_128728_(i);
            int slot = s.m_128445_("Slot") & 255;
            if (slot < items.length) items[slot] = ItemStack.m_41712_(s);
        }
    }
}
