/*
 * Holds a 24-slot container for the deconstructor block. Slots 0–11 take tiered gear and slots
 * 12–23 receive fusion fragments. Nothing runs on ticks: a menu button calls executeDeconstruction
 * on the server, which scores and empties eligible input slots, and distributeFragmentsToOutput
 * then fills the output slots and drops any excess at the block. Every change to the container is
 * forwarded to the block entity so the world saves it. The save and load overrides write each
 * non-empty slot under a Slot<i> key, plus one int data value.
 */
package talvevio.weapon_rarity.block.deconstructor;

import talvevio.weapon_rarity.registry.ModBlockEntities;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class RarityDeconstructorBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Output slots begin at index INPUT_SLOTS, so the menu and distributeFragmentsToOutput both
     * derive their index ranges from these two counts.
     */
    public static final int INPUT_SLOTS = 12;
    public static final int OUTPUT_SLOTS = 12;
    public static final int TOTAL_SLOTS = INPUT_SLOTS + OUTPUT_SLOTS;

    /**
     * One int value, saved as Data0 and passed to every menu this block entity creates; the only
     * write to it here is in the load step.
     */
    private final ContainerData data = new SimpleContainerData(1);
    /**
     * Open menus share this container by reference, and any slot change also marks the block
     * entity changed.
     */
    private final SimpleContainer items = new SimpleContainer(TOTAL_SLOTS) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            // The level is still null before placement, for example while load refills the slots,
            // so forwarding is skipped then.
            if (f_58857_ != null) {
                RarityDeconstructorBlockEntity.this.m_6596_();
            }
        }
    };

    public RarityDeconstructorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RARITY_DECONSTRUCTOR_BE.get(), pos, state);
    }

    public SimpleContainer getItems() {
        return items;
    }

    @Override
    public Component m_5446_() {
        // The menu title comes from a translation key, copied and coloured RGB 0xFFAA20.
        return Component.m_237115_("container.weaponrarity.rarity_deconstructor")
                .m_6881_().m_130938_(s -> s.m_178520_(0xFFAA20));
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
        // The menu gets this block entity and the same data object, so its slots edit these items
        // directly and button 0 can reach executeDeconstruction.
        return new RarityDeconstructorMenu(id, playerInv, this, data);
    }

    public ContainerData getData() {
        return data;
    }

    // =========================================================
    // NO TICK LOGIC — all deconstruction is button-triggered
    // =========================================================

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  RarityDeconstructorBlockEntity be) {
        // Intentionally empty — no auto-processing
    }

    /**
     * Turns tiered items in the input slots into fusion fragments.
     * Each item yields its rarity's base count plus its tier.
     *
     * common=1, uncommon=2, rare=3, epic=4,
     * legendary=5, mythic=6, divine=7, unique=8, ascendant=9
     */
    public void executeDeconstruction() {
        // Runs only on a server-side level; on the client or with no level it does nothing.
        if (f_58857_ == null || f_58857_.f_46443_) return;

        int totalFragments = 0;

        for (int i = 0; i < INPUT_SLOTS; i++) {
            ItemStack stack = items.m_8020_(i);
            if (stack.m_41619_()) continue;

            // Only the six gear types are scored; anything else, including a null type, stays in
            // its slot untouched.
            UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
            if (type == null ||
                    !(type == UnifiedRarityUtil.ItemType.SWORD ||
                            type == UnifiedRarityUtil.ItemType.BOW ||
                            type == UnifiedRarityUtil.ItemType.SHIELD ||
                            type == UnifiedRarityUtil.ItemType.ARMOR ||
                            type == UnifiedRarityUtil.ItemType.STAFF ||
                            type == UnifiedRarityUtil.ItemType.TOOL)) continue;

            CompoundTag tag = stack.m_41783_();
            // Items without a tag cannot carry a tier and remain in the input slot.
            if (tag == null) continue;

            // A missing R key counts as common; a missing T key gives tier 0, which the next check
            // rejects.
            String rarityKey = tag.m_128441_("R")
                    ? tag.m_128461_("R") : "common";
            int tier = tag.m_128441_("T")
                    ? tag.m_128451_("T") : 0;

            // Untiered items stay put, even though the menu's input slot accepts them.
            if (tier < 1) continue;

            int baseFragments = getFragmentCount(rarityKey);
            // Unknown rarity strings score 0 and are also left in place.
            if (baseFragments <= 0) continue;

            // Example: a rare item with T=2 gives 3 + 2 = 5 fragments, and a common item with T=1
            // gives 1 + 1 = 2.
            int itemTotal = baseFragments + tier;
            totalFragments += itemTotal;
            // The slot is cleared only after its fragments have been added to the total.
            items.m_6836_(i, ItemStack.f_41583_);
        }

        if (totalFragments > 0) {
            distributeFragmentsToOutput(totalFragments);
        }

        // Marks the block entity changed even when no slot qualified.
        m_6596_();
    }

    private int getFragmentCount(String rarityKey) {
        return switch (rarityKey) {
            case "common"    -> 1;
            case "uncommon"  -> 2;
            case "rare"      -> 3;
            case "epic"      -> 4;
            case "legendary" -> 5;
            case "mythic"    -> 6;
            case "divine"    -> 7;
            case "unique"    -> 8;
            case "ascendant" -> 9;
            default          -> 0;
        };
    }

    /**
     * Fills output slots in index order. An empty slot gets up to a full stack, a partial fragment
     * stack is topped up, and slots holding other items are skipped. Example with stack size 64,
     * 70 fragments, slot 12 empty and slot 13 holding 60: slot 12 gets 64, slot 13 gets 4, and the
     * last 2 go to slot 14 or later.
     */
    private void distributeFragmentsToOutput(int totalFragments) {
        ItemStack fragmentTemplate = new ItemStack(ModItems.FUSION_FRAGMENT.get());
        // The limit is read from a template stack, so it follows the fragment item's own maximum.
        int maxStackSize = fragmentTemplate.m_41741_();

        for (int slotIndex = INPUT_SLOTS; slotIndex < TOTAL_SLOTS && totalFragments > 0; slotIndex++) {
            ItemStack existing = items.m_8020_(slotIndex);
            if (existing.m_41619_()) {
                int amount = Math.min(totalFragments, maxStackSize);
                items.m_6836_(slotIndex, new ItemStack(ModItems.FUSION_FRAGMENT.get(), amount));
                totalFragments -= amount;
            } else if (existing.m_150930_(ModItems.FUSION_FRAGMENT.get())
                    && existing.m_41613_() < maxStackSize) {
                int space = maxStackSize - existing.m_41613_();
                int toAdd = Math.min(totalFragments, space);
                existing.m_41769_(toAdd);
                totalFragments -= toAdd;
            }
        }

        // Whatever does not fit into the output slots is dropped at the block
        if (totalFragments > 0) {
            // The remainder is dropped as one stack, even above the normal stack limit, at the
            // block position's integer coordinates.
            ItemStack overflow = new ItemStack(ModItems.FUSION_FRAGMENT.get(), totalFragments);
            net.minecraft.world.Containers.m_18992_(
                    f_58857_, f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(), overflow);
        }
    }

    /**
     * Server-only. Places every current slot stack, inputs and outputs alike, into a temporary
     * container so the world drop helper can scatter them at the block.
     */
    public void drops() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        SimpleContainer inv = new SimpleContainer(items.m_6643_());
        for (int i = 0; i < items.m_6643_(); i++) inv.m_6836_(i, items.m_8020_(i));
        net.minecraft.world.Containers.m_19002_(f_58857_, f_58858_, inv);
    }

    // =========================================================
    // NBT
    // =========================================================

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only non-empty slots are written, keyed Slot0 to Slot23, so empty slots come back empty
        // after reload.
        CompoundTag itemsTag = new CompoundTag();
        for (int i = 0; i < items.m_6643_(); i++) {
            ItemStack stack = items.m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag stackTag = new CompoundTag();
                stack.m_41739_(stackTag);
                itemsTag.m_128365_("Slot" + i, stackTag);
            }
        }
        tag.m_128365_("Items", itemsTag);
        // The single data value is saved beside the items.
        tag.m_128405_("Data0", data.m_6413_(0));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Clearing first makes slots absent from the tag load as empty instead of keeping old
        // stacks.
        items.m_6211_();
        if (tag.m_128441_("Items")) {
            CompoundTag itemsTag = tag.m_128469_("Items");
            for (int i = 0; i < items.m_6643_(); i++) {
                String key = "Slot" + i;
                // Keys beyond the container size are never read.
                if (itemsTag.m_128441_(key))
                    items.m_6836_(i, ItemStack.m_41712_(itemsTag.m_128469_(key)));
            }
        }
        // A missing Data0 reads as 0.
        data.m_8050_(0, tag.m_128451_("Data0"));
    }
}
