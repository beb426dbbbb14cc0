// Host stand-in (not Minecraft/Forge code): a container backed by an array, with change listeners.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) { items = new ItemStack[size]; Arrays.fill(items, ItemStack.f_41583_); }

    public void m_19164_(ContainerListener listener) { listeners.add(listener); }
    @Override public int m_6643_() { return items.length; }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_; }
    @Override public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }
    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack r = s.m_41620_(amount);
        if (s.m_41619_()) items[slot] = ItemStack.f_41583_;
        m_6596_();
        return r;
    }
    @Override public ItemStack m_8016_(int slot) { ItemStack s = items[slot]; items[slot] = ItemStack.f_41583_; return s; }
    @Override public void m_6211_() { Arrays.fill(items, ItemStack.f_41583_); m_6596_(); }
    @Override public void m_6596_() { for (ContainerListener l : List.copyOf(listeners)) l.m_5757_(this); }
}
