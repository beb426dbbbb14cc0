// Host stand-in (not Minecraft/Forge code): a menu: slots, synced data, shift-click moves, button clicks,
// and the sync of slot stacks and data values into the client's own copy of the menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    /** The client's menu copy, set by NetworkHooks.openScreen; broadcastChanges feeds it. */
    public AbstractContainerMenu clientCopy;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.f_38840_ = containerId; }

    public MenuType<?> getType() { return menuType; }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);

    protected Slot m_38897_(Slot slot) { slot.index = f_38839_.size(); f_38839_.add(slot); return slot; }
    protected void m_38884_(ContainerData data) { dataSlots.add(data); }
    public Slot m_38853_(int index) { return f_38839_.get(index); }
    protected static void m_38869_(Container container, int min) {
        if (container.m_6643_() < min) throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + min);
    }
    protected static void m_38886_(ContainerData data, int min) {
        if (data.getCount() < min) throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + min);
    }

    public boolean m_6366_(Player player, int id) { return false; }
    public void m_6199_(Container container) { m_38946_(); }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    /**
     * No packets are sent here: each slot stack that differs is copied straight into clientCopy's
     * slot, and every data value is written through clientCopy's setData; with no clientCopy,
     * nothing happens.
     */
    public void m_38946_() {
        AbstractContainerMenu c = clientCopy;
        if (c == null) return;
        for (int i = 0; i < f_38839_.size() && i < c.f_38839_.size(); i++) {
            ItemStack s = f_38839_.get(i).m_7993_();
            if (!same(s, c.f_38839_.get(i).m_7993_())) c.f_38839_.get(i).m_5852_(s.m_41777_());
        }
        int k = 0;
        for (ContainerData d : dataSlots)
            for (int j = 0; j < d.getCount(); j++, k++) c.setData(k, d.m_6413_(j));
    }

    /** Client side: a data slot value arrived from the server. */
    public void setData(int id, int value) {
        for (ContainerData d : dataSlots) {
            if (id < d.getCount()) { if (d.m_6413_(id) != value) d.m_8050_(id, value); return; }
            id -= d.getCount();
        }
    }

    private static boolean same(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() == b.m_41619_();
        return a.m_41720_() == b.m_41720_() && a.m_41613_() == b.m_41613_() && Objects.equals(a.m_41783_(), b.m_41783_());
    }

    public void m_6877_(Player player) {
        if (!carried.m_41619_() && !player.m_9236_().f_46443_) player.m_150109_().m_150079_(carried);
        carried = ItemStack.f_41583_;
    }

    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack s = container.m_8016_(i);
            if (s.m_41619_() || player.m_9236_().f_46443_) continue;
            player.m_150109_().m_150079_(s);
            if (!s.m_41619_()) net.minecraft.world.Containers.m_18992_(player.m_9236_(), player.getX(), player.getY(), player.getZ(), s);
        }
    }

    /** Moves the stack into slots [start, end): first onto equal stacks, then into empty slots that accept it. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack t = slot.m_7993_();
                if (t.m_41619_() || t.m_41720_() != stack.m_41720_() || !Objects.equals(t.m_41783_(), stack.m_41783_())) continue;
                int max = Math.min(slot.m_5866_(stack), stack.m_41741_());
                int add = Math.min(stack.m_41613_(), max - t.m_41613_());
                if (add > 0) { stack.m_41774_(add); t.m_41769_(add); slot.m_6654_(); moved = true; }
            }
        }
        // The game fills at most one empty slot and then stops, but this loop keeps filling empty
        // slots until the stack is used up.
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            if (slot.m_6657_() || !slot.m_5857_(stack)) continue;
            int put = Math.min(stack.m_41613_(), slot.m_5866_(stack));
            if (put <= 0) continue;
            slot.m_5852_(stack.m_41620_(put));
            moved = true;
        }
        return moved;
    }

    /** A click on a slot: QUICK_MOVE (shift-click) or PICKUP (button 0 whole stack, 1 half / one). */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Only PICKUP and QUICK_MOVE are handled. An id outside the slot list does nothing here,
        // while the game uses a click outside the window to drop the carried stack.
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && slot.m_7993_().m_41720_() == moved.m_41720_() && !slot.m_7993_().m_41619_())
                moved = m_7648_(player, slotId);
            return;
        }
        ItemStack in = slot.m_7993_();
        if (carried.m_41619_()) {
            if (in.m_41619_() || !slot.m_8010_(player)) return;
            carried = slot.remove(button == 0 ? in.m_41613_() : (in.m_41613_() + 1) / 2);
            slot.m_142406_(player, carried);
        } else if (slot.m_5857_(carried)) {
            if (in.m_41619_() || in.m_41720_() == carried.m_41720_() && Objects.equals(in.m_41783_(), carried.m_41783_())) {
                int room = slot.m_5866_(carried) - in.m_41613_();
                int put = Math.min(button == 0 ? carried.m_41613_() : 1, room);
                if (put <= 0) return;
                if (in.m_41619_()) slot.m_5852_(carried.m_41620_(put));
                else { carried.m_41774_(put); in.m_41769_(put); slot.m_6654_(); }
            } else if (carried.m_41613_() <= slot.m_5866_(carried) && slot.m_8010_(player)) {
                ItemStack old = in;
                slot.m_5852_(carried);
                carried = old;
            }
        }
    }
}
