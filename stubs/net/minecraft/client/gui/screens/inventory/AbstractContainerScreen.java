// Host stand-in (not Minecraft/Forge code): a screen over the client's copy of a menu: image size and position,
// labels, slots, tooltip of the hovered slot; the container tick runs on each tick; closing closes the menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Has no slot click handling, unlike Minecraft, where clicking a slot sends a click to the menu.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected final Component f_169604_;
    protected int f_97726_ = 176, f_97727_ = 166, f_97728_ = 8, f_97729_ = 6, f_97730_ = 8, f_97731_ = f_97727_ - 94;
    protected int leftPos, topPos;
    protected Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory inv, Component title) {
        super(title);
        f_97732_ = menu;
        f_169604_ = Component.m_237115_("container.inventory");
    }

    @Override protected void m_7856_() {
        leftPos = (f_96543_ - f_97726_) / 2;
        topPos = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY);

    @Override public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        m_7286_(gfx, partialTick, mouseX, mouseY);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        hoveredSlot = null;
        for (Slot slot : f_97732_.f_38839_) {
            m_280092_(gfx, slot);
            if (mouseX >= leftPos + slot.x - 1 && mouseX < leftPos + slot.x + 17 && mouseY >= topPos + slot.y - 1 && mouseY < topPos + slot.y + 17) hoveredSlot = slot;
        }
        m_280003_(gfx, mouseX, mouseY);
    }

    protected void m_280092_(GuiGraphics gfx, Slot slot) {
        ItemStack stack = slot.m_7993_();
        gfx.m_280480_(stack, slot.x, slot.y);
        gfx.m_280302_(f_96547_, stack, slot.x, slot.y, null);
    }

    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        gfx.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        gfx.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    protected void m_280072_(GuiGraphics gfx, int mouseX, int mouseY) {
        if (hoveredSlot != null && !hoveredSlot.m_7993_().m_41619_()) gfx.m_280153_(f_96547_, hoveredSlot.m_7993_(), mouseX, mouseY);
    }

    /**
     * Runs m_181908_ on every tick without checking the player, unlike Minecraft, which closes the
     * container instead when the player is dead or removed.
     */
    @Override public void m_86600_() { m_181908_(); }
    protected void m_181908_() {}

    @Override public boolean keyPressed(int key, int scan, int mods) {
        if (super.keyPressed(key, scan, mods)) return true;
        if (key == 69) { m_7379_(); return true; }
        return false;
    }

    @Override public void m_7379_() {
        if (f_96541_.f_91074_ != null) f_96541_.f_91074_.closeContainer();
        super.m_7379_();
    }
}
