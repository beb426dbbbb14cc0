// Host stand-in (not Minecraft/Forge code): a player's 41 slots: 36 main (0-8 hotbar), 4 armor (36-39, feet first), offhand (40).
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items = slots(36), f_35975_ = slots(4), offhand = slots(1);
    public final Player f_35978_;
    public int selected;

    public Inventory(Player player) { f_35978_ = player; }
    private static List<ItemStack> slots(int n) { ItemStack[] a = new ItemStack[n]; Arrays.fill(a, ItemStack.f_41583_); return Arrays.asList(a); }
    private List<ItemStack> part(int i) { return i < 36 ? items : i < 40 ? f_35975_ : offhand; }
    private int index(int i) { return i < 36 ? i : i < 40 ? i - 36 : i - 40; }

    public ItemStack getSelected() { return items.get(selected); }
    @Override public int m_6643_() { return 41; }
    @Override public ItemStack m_8020_(int i) { return i < 0 || i >= 41 ? ItemStack.f_41583_ : part(i).get(index(i)); }
    @Override public void m_6836_(int i, ItemStack stack) { if (i >= 0 && i < 41) part(i).set(index(i), stack); }
    @Override public ItemStack m_7407_(int i, int n) {
        ItemStack r = Container.super.m_7407_(i, n);
        if (m_8020_(i).m_41619_()) m_6836_(i, ItemStack.f_41583_);
        return r;
    }
    public boolean isEmpty() { for (int i = 0; i < 41; i++) if (!m_8020_(i).m_41619_()) return false; return true; }

    /** Puts the stack into matching stacks of the main slots, then into the first free one; the stack keeps what did not fit. True if anything was added. */
    public boolean m_150079_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        // The game tries the selected slot, then the offhand, before the other main slots, and in
        // creative mode empties the stack even when it does not fit.
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack s = items.get(i);
            if (!s.m_41619_() && ItemStack.isSameItemSameTags(s, stack)) {
                int k = Math.min(stack.m_41613_(), Math.min(s.m_41741_(), m_6893_()) - s.m_41613_());
                if (k > 0) { s.m_41769_(k); stack.m_41774_(k); }
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) if (items.get(i).m_41619_()) { items.set(i, stack.m_41777_()); stack.m_41764_(0); }
        return stack.m_41613_() < before;
    }
}
