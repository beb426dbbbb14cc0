/*
 * Builds the slot layout for the deconstructor screen and routes shift-clicks and the deconstruct
 * button. Slot indexes are fixed by the order of construction: 0–11 are the input grid, 12–23 the
 * output grid, 24–50 the player inventory and 51–59 the hotbar, and the shift-click handler
 * depends on that order. On the server the slots wrap the block entity's own container and data.
 * On the client the menu builds its own 24-slot container and data object, which are kept in step
 * by syncing. Input slots accept only six gear types and hold one item each, output slots are
 * take-only, and button 0 triggers the block entity's deconstruction.
 */
package talvevio.weapon_rarity.block.deconstructor;

import talvevio.weapon_rarity.registry.ModMenus;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * RarityDeconstructorMenu
 *
 * 256x256 layout:
 *
 * INPUT GRID (LEFT)
 *   28, 45
 *
 * OUTPUT GRID (RIGHT)
 *   158, 45
 *
 * PLAYER INVENTORY
 *   47, 140
 *
 * HOTBAR
 *   47, 198
 */
public class RarityDeconstructorMenu extends AbstractContainerMenu {

    // =========================================================
    // GUI SIZE
    // =========================================================

    public static final int GUI_WIDTH = 256;
    /**
     * The background size that all slot coordinates below are measured against.
     */
    public static final int GUI_HEIGHT = 256;

    // =========================================================
    // GRID LAYOUT
    // =========================================================

    private static final int GRID_COLS = 4;
    private static final int GRID_ROWS = 3;
    /**
     * Distance in pixels between neighbouring slot origins in both grids and in the player rows.
     */
    private static final int SLOT_STEP = 18;

    /**
     * 4 columns by 18 = 72 pixels wide.
     */
    private static final int GRID_WIDTH =
            GRID_COLS * SLOT_STEP;

    /**
     * 3 rows by 18 = 54 pixels tall.
     */
    private static final int GRID_HEIGHT =
            GRID_ROWS * SLOT_STEP;

    /**
     * Input columns sit at x 28, 46, 64 and 82.
     */
    private static final int LEFT_GRID_X = 28;

    /**
     * Output columns sit at x 158, 176, 194 and 212.
     */
    private static final int RIGHT_GRID_X = 158;

    /**
     * Both grids share rows at y 45, 63 and 81.
     */
    private static final int GRID_START_Y = 45;

    // =========================================================
    // PLAYER INVENTORY
    // =========================================================

    private static final int PLAYER_INV_X = 47;

    /**
     * Inventory rows sit at y 140, 158 and 176.
     */
    private static final int PLAYER_INV_Y = 140;

    /**
     * The hotbar sits below the last inventory row, which starts at y 176 and spans 18 pixels to
     * 194.
     */
    private static final int HOTBAR_Y = 198;

    // =========================================================
    // STATE
    // =========================================================

    private final SimpleContainer privateItems;

    /**
     * Null on menus built without a block entity, such as the client constructor's; button 0 then
     * falls through to the base behaviour.
     */
    @Nullable
    private final RarityDeconstructorBlockEntity blockEntity;

    /**
     * Ties the validity check to the block's level and position; the null access used without a
     * block entity always reports valid.
     */
    private final ContainerLevelAccess access;

    /**
     * Int values registered for syncing once all slots are added.
     */
    private final ContainerData data;

    // =========================================================
    // CLIENT CONSTRUCTOR
    // =========================================================

    public RarityDeconstructorMenu(
            int id,
            Inventory playerInv
    ) {

        // With no block entity or data, the full constructor builds its own container, access and
        // data.
        this(
                id,
                playerInv,
                null,
                null
        );
    }

    // =========================================================
    // FULL CONSTRUCTOR
    // =========================================================

    public RarityDeconstructorMenu(
            int id,
            Inventory playerInv,
            @Nullable RarityDeconstructorBlockEntity blockEntity,
            @Nullable ContainerData data
    ) {

        super(
                ModMenus.RARITY_DECONSTRUCTOR_MENU.get(),
                id
        );

        this.blockEntity = blockEntity;

        // Server menus share the block entity's container, so slot moves change the block
        // directly. The client instead gets a fresh 24-slot container that asks this menu to
        // broadcast changes whenever its contents change.
        this.privateItems =
                blockEntity != null

                        ? blockEntity.getItems()

                        : new SimpleContainer(
                        RarityDeconstructorBlockEntity.TOTAL_SLOTS
                ) {

                    @Override
                    public void m_6596_() {

                        super.m_6596_();

                        RarityDeconstructorMenu.this
                                .m_38946_();
                    }
                };

        this.access =

                blockEntity != null

                        ? ContainerLevelAccess.m_39289_(

                        blockEntity.m_58904_(),

                        blockEntity.m_58899_()
                )

                        : ContainerLevelAccess.f_39287_;

        // A fresh one-value data object is made when none is given, so the data registration below
        // always has something to register.
        this.data =

                data != null

                        ? data

                        : new SimpleContainerData(1);

        // =========================================================
        // INPUT SLOTS
        // =========================================================

        for (int row = 0;
             row < GRID_ROWS;
             row++) {

            for (int col = 0;
                 col < GRID_COLS;
                 col++) {

                // Row-major indexes 0–11; for example row 1, column 2 gives slot 6 at x 64, y 63.
                int slotIndex =

                        row * GRID_COLS + col;

                int x =

                        LEFT_GRID_X
                                + col * SLOT_STEP;

                int y =

                        GRID_START_Y
                                + row * SLOT_STEP;

                m_38897_(
                        new DeconstructorInputSlot(

                                privateItems,

                                slotIndex,

                                x,

                                y
                        )
                );
            }
        }

        // =========================================================
        // OUTPUT SLOTS
        // =========================================================

        for (int row = 0;
             row < GRID_ROWS;
             row++) {

            for (int col = 0;
                 col < GRID_COLS;
                 col++) {

                // Output indexes 12–23; for example row 2, column 3 gives 12 + 11 = 23 at x 212, y
                // 81.
                int slotIndex =

                        RarityDeconstructorBlockEntity.INPUT_SLOTS

                                + (row * GRID_COLS + col);

                int x =

                        RIGHT_GRID_X
                                + col * SLOT_STEP;

                int y =

                        GRID_START_Y
                                + row * SLOT_STEP;

                m_38897_(

                        new Slot(

                                privateItems,

                                slotIndex,

                                x,

                                y
                        ) {

                            // Nothing can be placed into an output slot by the player; items can
                            // only be taken out.
                            @Override
                            public boolean m_5857_(
                                    ItemStack stack
                            ) {

                                return false;
                            }

                            @Override
                            public boolean m_8010_(
                                    Player player
                            ) {

                                return true;
                            }
                        }
                );
            }
        }

        // =========================================================
        // PLAYER INVENTORY
        // =========================================================

        addPlayerInventory(
                playerInv
        );

        // Inventory rows are added before the hotbar, so slots 24–50 are the main inventory and
        // 51–59 the hotbar, as the shift-click ranges expect.
        addPlayerHotbar(
                playerInv
        );

        // Registers the data's values so they are synced to the client.
        m_38884_(
                this.data
        );
    }

    // =========================================================
    // STILL VALID
    // =========================================================

    @Override
    public boolean m_6875_(
            Player player
    ) {

        // Compares the squared distance to the block centre against 64, which means within 8
        // blocks; with the null access the default true is returned.
        return access.m_39299_(

                (level, pos) ->

                        player.m_20275_(

                                pos.m_123341_() + 0.5,

                                pos.m_123342_() + 0.5,

                                pos.m_123343_() + 0.5
                        ) <= 64.0,

                true
        );
    }

    // =========================================================
    // BUTTON CLICK
    // =========================================================

    @Override
    public boolean m_6366_(
            Player player,
            int buttonId
    ) {

        // Button 0 runs deconstruction only on menus built with a block entity; other ids, and
        // menus without one, fall through to the base behaviour.
        if (buttonId == 0
                && blockEntity != null) {

            blockEntity.executeDeconstruction();

            return true;
        }

        return super.m_6366_(
                player,
                buttonId
        );
    }

    // =========================================================
    // PLAYER INVENTORY
    // =========================================================

    private void addPlayerInventory(
            Inventory playerInv
    ) {

        for (int row = 0;
             row < 3;
             row++) {

            for (int col = 0;
                 col < 9;
                 col++) {

                // Player inventory indexes 9–35: row r, column c maps to c + 9r + 9, so row 2,
                // column 8 is 35.
                m_38897_(

                        new Slot(

                                playerInv,

                                col
                                        + row * 9
                                        + 9,

                                PLAYER_INV_X
                                        + col
                                        * SLOT_STEP,

                                PLAYER_INV_Y
                                        + row
                                        * SLOT_STEP
                        )
                );
            }
        }
    }

    private void addPlayerHotbar(
            Inventory playerInv
    ) {

        for (int col = 0;
             col < 9;
             col++) {

            // Hotbar inventory indexes 0–8 use the same x positions as the inventory rows.
            m_38897_(

                    new Slot(

                            playerInv,

                            col,

                            PLAYER_INV_X
                                    + col
                                    * SLOT_STEP,

                            HOTBAR_Y
                    )
            );
        }
    }

    // =========================================================
    // QUICK MOVE
    // =========================================================

    @Override
    public ItemStack m_7648_(
            Player player,
            int index
    ) {

        // An out-of-range index or an empty slot returns empty, which means nothing moved.
        if (index < 0
                || index
                >= this.f_38839_.size()) {

            return ItemStack.f_41583_;
        }

        Slot slot =
                this.f_38839_.get(index);

        if (!slot.m_6657_()) {

            return ItemStack.f_41583_;
        }

        ItemStack original =
                slot.m_7993_();

        ItemStack copy =
                original.m_41777_();

        // Range ends are exclusive: input 0–11, output 12–23, inventory 24–50, hotbar 51–59.
        int inputEnd =
                RarityDeconstructorBlockEntity.INPUT_SLOTS;

        int outputEnd =
                RarityDeconstructorBlockEntity.TOTAL_SLOTS;

        int invStart = outputEnd;

        int invEnd =
                invStart + 27;

        int hotStart = invEnd;

        int hotEnd =
                hotStart + 9;

        if (index >= 0
                && index < inputEnd) {

            // Input items go back to the player with reverse set, so filling starts at the last
            // hotbar slot; if nothing fits, empty is returned.
            if (!m_38903_(

                    original,

                    invStart,

                    hotEnd,

                    true
            )) {

                return ItemStack.f_41583_;
            }

        } else if (index >= inputEnd
                && index < outputEnd) {

            // Fragments taken from an output slot by shift-click follow the same route as input
            // items.
            if (!m_38903_(

                    original,

                    invStart,

                    hotEnd,

                    true
            )) {

                return ItemStack.f_41583_;
            }

        } else if (index >= invStart) {

            boolean movedToInput =
                    false;

            // Input slots hold a single item each, so only one is moved
            if (isValidDeconstructItem(
                    original
            )) {

                // Only the first empty input slot that accepts the item receives exactly one item.
                // If every input slot is full, the stack falls back to the inventory/hotbar move
                // below. Example: shift-clicking a stack of 3 accepted items moves 1 and leaves 2
                // in the source slot.
                for (int i = 0;
                     i < inputEnd;
                     i++) {

                    Slot inputSlot =
                            this.f_38839_.get(i);

                    // mayPlace repeats the type check and also refuses an empty stack.
                    if (!inputSlot.m_6657_()
                            && inputSlot.m_5857_(
                            original
                    )) {

                        ItemStack one =
                                original.m_41777_();

                        one.m_41764_(1);

                        inputSlot.m_5852_(
                                one
                        );

                        // Shrinks the source slot's stack in place; the slot is updated after the
                        // branches.
                        original.m_41774_(1);

                        movedToInput = true;

                        break;
                    }
                }
            }

            if (!movedToInput) {

                if (index >= invStart
                        && index < invEnd) {

                    // Main inventory items move into the hotbar.
                    if (!m_38903_(

                            original,

                            hotStart,

                            hotEnd,

                            false
                    )) {

                        return ItemStack.f_41583_;
                    }

                } else if (index >= hotStart
                        && index < hotEnd) {

                    // Hotbar items move into the main inventory.
                    if (!m_38903_(

                            original,

                            invStart,

                            invEnd,

                            false
                    )) {

                        return ItemStack.f_41583_;
                    }

                } else {

                    // Any index past the hotbar is not handled and returns empty.
                    return ItemStack.f_41583_;
                }
            }
        }

        // A fully moved stack leaves the slot set to empty; otherwise the slot is marked changed
        // after the in-place shrink.
        if (original.m_41619_()) {

            slot.m_5852_(

                    ItemStack.f_41583_
            );

        } else {

            slot.m_6654_();
        }

        // An unchanged count means nothing moved, and returning empty tells the caller to stop.
        if (original.m_41613_()
                == copy.m_41613_()) {

            return ItemStack.f_41583_;
        }

        // Notifies the slot that the player took from it, passing the stack that remains in the
        // slot.
        slot.m_142406_(

                player,

                original
        );

        // Returns the stack as it was before the move.
        return copy;
    }

    // =========================================================
    // VALID INPUT
    // =========================================================

    private boolean isValidDeconstructItem(
            ItemStack stack
    ) {

        // Uses the same six-type rule as the input slot to decide whether shift-click tries the
        // input grid at all. Tag and tier are not checked, so untiered gear can be moved in and is
        // then skipped by deconstruction.
        if (stack.m_41619_()) {

            return false;
        }

        UnifiedRarityUtil.ItemType type =

                SimpleRestrictionUtil.getItemType(
                        stack
                );

        return type == UnifiedRarityUtil.ItemType.SWORD
                || type == UnifiedRarityUtil.ItemType.BOW
                || type == UnifiedRarityUtil.ItemType.SHIELD
                || type == UnifiedRarityUtil.ItemType.ARMOR
                || type == UnifiedRarityUtil.ItemType.STAFF
                || type == UnifiedRarityUtil.ItemType.TOOL;
    }

    // =========================================================
    // INPUT SLOT
    // =========================================================

    private static class DeconstructorInputSlot
            extends Slot {

        /**
         * Binds to the shared container; the overrides below narrow what can be placed here and
         * how many.
         */
        public DeconstructorInputSlot(
                SimpleContainer container,
                int index,
                int x,
                int y
        ) {

            super(
                    container,
                    index,
                    x,
                    y
            );
        }

        // =========================================================
        // DECONSTRUCTABLE ITEM TYPES ONLY
        // =========================================================

        @Override
        public boolean m_5857_(
                ItemStack stack
        ) {

            // Empty stacks are refused before the type lookup.
            if (stack.m_41619_()) {

                return false;
            }

            UnifiedRarityUtil.ItemType type =

                    SimpleRestrictionUtil.getItemType(
                            stack
                    );

            // A null type matches none of the six, so unrecognised items are refused.
            return type == UnifiedRarityUtil.ItemType.SWORD
                    || type == UnifiedRarityUtil.ItemType.BOW
                    || type == UnifiedRarityUtil.ItemType.SHIELD
                    || type == UnifiedRarityUtil.ItemType.ARMOR
                    || type == UnifiedRarityUtil.ItemType.STAFF
                    || type == UnifiedRarityUtil.ItemType.TOOL;
        }

        @Override
        public int m_6641_() {

            // executeDeconstruction scores each slot once and then empties it, so capping each
            // input slot at one item means every removed item is counted.
            return 1;
        }

        @Override
        public int m_5866_(
                ItemStack stack
        ) {

            // The same one-item cap applies whatever the stack's own maximum is.
            return 1;
        }
    }
}
