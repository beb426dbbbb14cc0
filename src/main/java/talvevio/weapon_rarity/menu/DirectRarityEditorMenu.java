/*
 * Runs a one-slot editor where a player puts in a gear item, picks a rarity index and a tier with
 * menu buttons, and writes them onto the item. Two synced data values hold the selection. A
 * listener on the container reloads them from the item whenever it changes, buttons 0 to 3 step
 * them within bounds, and button 4 applies them through UnifiedRarityUtil. Shift-click moves
 * single items between the editor slot and the player's inventory.
 */
package talvevio.weapon_rarity.menu;

import talvevio.weapon_rarity.registry.ModMenus;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class DirectRarityEditorMenu extends AbstractContainerMenu {
    /**
     * Menu slot 0 is the editor slot, then 1 to 27 the main inventory and 28 to 36 the hotbar, in
     * the order they are added.
     */
    private static final int ITEM_SLOT = 0;
    private final Container container;
    /**
     * Index 0 holds the selected rarity index and index 1 the tier.
     */
    private final ContainerData data;

    public DirectRarityEditorMenu(int id, Inventory playerInv) {
        this(
                id,
                playerInv,
                new SimpleContainer(1),
                new SimpleContainerData(2)
        );
    }

    public DirectRarityEditorMenu(
            int id,
            Inventory playerInv,
            Container container,
            ContainerData data
    ) {
        super(ModMenus.DIRECT_RARITY_EDITOR_MENU.get(), id);
        this.container = container;
        this.data = data;
        // Hands the container's changes on to m_6199_, so the selection loads from the item put in
        if (container instanceof SimpleContainer simpleContainer) simpleContainer.m_19164_(this::m_6199_);

        this.m_38869_(container, 1);
        this.m_38886_(data, 2);

        this.m_38897_(new EditorSlot(container, ITEM_SLOT, 80, 20));
        this.addPlayerInventory(playerInv);
        this.addPlayerHotbar(playerInv);
        // Registering the data syncs both values to the viewing client, where the getters read
        // them.
        this.m_38884_(data);
    }

    public ItemStack getInputStack() {
        return container.m_8020_(ITEM_SLOT);
    }

    public int getSelectedRarity() {
        return data.m_6413_(0);
    }

    public int getSelectedTier() {
        return data.m_6413_(1);
    }

    @Override
    public void m_6199_(Container changedContainer) {
        super.m_6199_(changedContainer);
        if (changedContainer != this.container) return;

        ItemStack stack = getInputStack();

        // An item with no tag starts from rarity 0 and tier 0, the same as an empty slot.
        if (!stack.m_41619_() && stack.m_41782_()) {
            int rarityIdx = UnifiedRarityUtil.getCurrentRarityIndex(stack);
            if (rarityIdx < 0) {
                rarityIdx = 0;
            }

            // The tier is the item's "T" integer, which reads as 0 when absent, clamped to 0..15;
            // a stored 20 shows as 15.
            int tier = stack.m_41783_().m_128451_("T");
            tier = Math.max(0, Math.min(15, tier));

            this.data.m_8050_(0, rarityIdx);
            this.data.m_8050_(1, tier);
            this.m_38946_();
            return;
        }

        this.data.m_8050_(0, 0);
        this.data.m_8050_(1, 0);

        this.m_38946_();
    }

    // Buttons: 0/1 lower/raise rarity, 2/3 lower/raise tier, 4 apply to the item.
    @Override
    public boolean m_6366_(Player player, int id) {
        // Steps clamp at both ends: tier 15 raised stays 15, rarity 0 lowered stays 0.
        int rarity = this.data.m_6413_(0);
        int tier = this.data.m_6413_(1);

        if (id == 0) {
            this.data.m_8050_(0, Math.max(0, rarity - 1));
            this.m_38946_();
            return true;
        }

        if (id == 1) {
            // The cap is the last index of the rarity list, so with ten entries rarity stops at 9.
            this.data.m_8050_(0, Math.min(UnifiedRarityUtil.RARITIES.size() - 1, rarity + 1));
            this.m_38946_();
            return true;
        }

        if (id == 2) {
            this.data.m_8050_(1, Math.max(0, tier - 1));
            this.m_38946_();
            return true;
        }

        if (id == 3) {
            this.data.m_8050_(1, Math.min(15, tier + 1));
            this.m_38946_();
            return true;
        }

        if (id == 4) {
            ItemStack stack = getInputStack();

            if (stack.m_41619_()) {
                return false;
            }

            UnifiedRarityUtil.ItemType type =
                    SimpleRestrictionUtil.getItemType(stack);

            // Items of no known type are left untouched, and false reports that the click did
            // nothing.
            if (type == null) {
                return false;
            }

            UnifiedRarityUtil.applyManualRarity(
                    stack,
                    type,
                    this.data.m_6413_(0),
                    this.data.m_6413_(1)
            );

            // Marking the slot changed reaches the container listener, which re-reads the
            // selection from the updated item and resyncs it.
            this.f_38839_.get(ITEM_SLOT).m_6654_();
            this.m_38946_();
            return true;
        }

        return false;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The item goes back to the player, or drops at their feet where the inventory is full.
        this.m_150411_(player, this.container);
    }

    /**
     * From the editor slot the whole stack goes into the player slots, filled from the end; from a
     * player slot one item goes into the editor slot, only if that slot is empty and accepts it.
     * Returns a copy of the stack before the move, or empty when nothing moved.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack copied = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack original = slot.m_7993_();
        copied = original.m_41777_();

        if (index == ITEM_SLOT) {
            if (!this.m_38903_(original, 1, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            Slot target = this.f_38839_.get(ITEM_SLOT);

            if (!target.m_5857_(original) || target.m_6657_()) {
                return ItemStack.f_41583_;
            }

            // From a source stack of 3, one item moves and 2 stay.
            ItemStack one = original.m_41777_();
            one.m_41764_(1);
            target.m_5852_(one);
            original.m_41774_(1);
        }

        // An emptied source slot is cleared outright; otherwise it is marked changed so the lower
        // count syncs.
        if (original.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        slot.m_142406_(player, original);
        return copied;
    }

    private void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indexes 9 to 35 form three rows of nine at 18-pixel spacing;
                // row 1, column 2 is index 20 at x 44, y 158.
                this.m_38897_(
                        new Slot(
                                playerInv,
                                col + row * 9 + 9,
                                8 + col * 18,
                                140 + row * 18
                        )
                );
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInv) {
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 198));
        }
    }

    /**
     * Accepts only the six gear types listed and holds one item at most, whatever the stack's own
     * limit.
     */
    private static class EditorSlot extends Slot {
        public EditorSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            if (stack.m_41619_()) return false;

            UnifiedRarityUtil.ItemType type =
                    SimpleRestrictionUtil.getItemType(stack);

            return type == UnifiedRarityUtil.ItemType.SWORD
                    || type == UnifiedRarityUtil.ItemType.BOW
                    || type == UnifiedRarityUtil.ItemType.SHIELD
                    || type == UnifiedRarityUtil.ItemType.ARMOR
                    || type == UnifiedRarityUtil.ItemType.STAFF
                    || type == UnifiedRarityUtil.ItemType.TOOL;
        }

        @Override
        public int m_6641_() {
            return 1;
        }

        @Override
        public int m_5866_(ItemStack stack) {
            return 1;
        }
    }
}
