/*
 * Lists a given set of items inside a fixed 360 by 220 panel so that one can be handed back to a
 * PowerEnchantEditorScreen for the tierRow and costIndex this screen was built with. The nested
 * ItemList holds one ItemEntry per item. Each entry reads the outer screen's f_96547_ to draw text
 * and calls the outer selectItem when clicked. Picking an item calls parent.setPickedItem and then
 * passes parent.rebuild() to m_91152_. The "Volver" button and m_7379_ make the same hand-off
 * without setting an item.
 */
package talvevio.weapon_rarity.client.screentables.powerenchantedition;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class PowerEnchantItemPickerScreen extends Screen {

    private static final int PANEL_W = 360;
    private static final int PANEL_H = 220;

    private final PowerEnchantEditorScreen parent;
    /**
     * Stored as passed, without a copy; its iteration order becomes the order of the entries.
     */
    private final List<Item> items;
    /**
     * Together with costIndex, this is never read here and only goes back unchanged to
     * parent.setPickedItem.
     */
    private final int tierRow;
    private final int costIndex;

    private int leftPos;
    private int topPos;

    private ItemList itemList;

    public PowerEnchantItemPickerScreen(PowerEnchantEditorScreen parent, List<Item> items, int tierRow, int costIndex) {
        super(Component.m_237113_("Elegir material"));
        this.parent = parent;
        this.items = items;
        this.tierRow = tierRow;
        this.costIndex = costIndex;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Half of the leftover space is used as the offset; for example, an f_96543_ of 480 gives
        // leftPos (480 - 360) / 2 = 60.
        leftPos = (this.f_96543_ - PANEL_W) / 2;
        topPos = (this.f_96544_ - PANEL_H) / 2;

        // A new list is built and refilled from items each time this method runs. The bounds span
        // topPos + 26 to topPos + 194, which is the 168 passed as the height, in rows of 20.
        itemList = new ItemList(this.f_96541_, PANEL_W - 16, 168, topPos + 26, topPos + PANEL_H - 26, 20);
        itemList.m_93507_(leftPos + 8);
        for (Item it : items) itemList.addItem(it);
        this.m_142416_(itemList);

        // The button sits 70 in from the panel's right edge and is 60 wide, so it leaves a 10
        // margin.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Volver"), b -> closeToParent())
                .m_252987_(leftPos + PANEL_W - 70, topPos + 6, 60, 16)
                .m_253136_());
    }

    private void selectItem(Item item) {
        // Aplica el material elegido al editor padre y vuelve a él.
        parent.setPickedItem(tierRow, costIndex, item);
        // The parent receives the screen that parent.rebuild() returns, not the parent instance
        // itself.
        Minecraft.m_91087_().m_91152_(parent.rebuild());
    }

    private void closeToParent() {
        Minecraft.m_91087_().m_91152_(parent.rebuild());
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);

        // The second fill is inset by 1 on each side, so a 1-pixel ring of the first colour stays
        // as the border.
        gfx.m_280509_(leftPos, topPos, leftPos + PANEL_W, topPos + PANEL_H, 0xCC111111);
        gfx.m_280509_(leftPos + 1, topPos + 1, leftPos + PANEL_W - 1, topPos + PANEL_H - 1, 0xEE1E1E1E);

        gfx.m_280653_(this.f_96547_, this.f_96539_, leftPos + PANEL_W / 2, topPos + 10, 0xFFFFFF);

        // This is drawn after the panel so the list and button appear on top of it.
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        // This takes the same path as the "Volver" button, so the parent is rebuilt here as well.
        closeToParent();
    }

    class ItemList extends ObjectSelectionList<ItemList.ItemEntry> {

        public ItemList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
            super(mc, width, height, y0, y1, itemHeight);
        }

        public void addItem(Item item) {
            this.m_7085_(new ItemEntry(item));
        }

        @Override
        public int m_5759_() {
            // Margen izquierda+derecha dentro del panel para evitar colisión con la scrollbar.
            return this.f_93388_ - 12;
        }

        @Override
        protected int m_5756_() {
            // Separar scrollbar del contenido
            return this.f_93392_ - 6;
        }

        class ItemEntry extends ObjectSelectionList.Entry<ItemEntry> {
            private final Item item;

            public ItemEntry(Item item) {
                this.item = item;
            }

            @Override
            public void m_6311_(GuiGraphics gfx, int index, int top, int left, int width, int height,
                               int mouseX, int mouseY, boolean hovered, float partialTick) {
                // A fresh one-count stack is built for each entry on every render, only for its
                // icon and name.
                ItemStack stack = new ItemStack(item);
                gfx.m_280480_(stack, left + 2, top + 2);
                gfx.m_280614_(PowerEnchantItemPickerScreen.this.f_96547_, stack.m_41786_(), left + 24, top + 2, 0xFFFFFF, false);

                // Items without a registry key show only their name line; the key is looked up a
                // second time to build the text.
                if (ForgeRegistries.ITEMS.getKey(item) != null) {
                    String id = ForgeRegistries.ITEMS.getKey(item).toString();
                    gfx.m_280056_(PowerEnchantItemPickerScreen.this.f_96547_, id, left + 24, top + 12, 0xAAAAAA, false);
                }
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // Any button at any position on the entry picks it immediately; returning true
                // stops further handling.
                PowerEnchantItemPickerScreen.this.selectItem(item);
                return true;
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(item.toString());
            }
        }
    }
}
