/*
 * Backs the power-enchant table's screen with three block slots, then the player's armor, offhand,
 * main inventory and hotbar slots. Slot storage goes to the block entity when one is present;
 * otherwise a local three-slot container is used. Cooldown and last result live in a shared data
 * array that is synced to the client. Pressing button 0 checks cooldown, bookshelves and
 * materials, runs PowerEnchantProcessor, then starts the cooldown. The query methods read the
 * input item's tag and the cost config, and getEnchantmentInfo bundles them for display.
 */
package talvevio.weapon_rarity.block.powerenchant;

import talvevio.weapon_rarity.block.powerenchant.config.PowerEnchantCosts;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class PowerEnchantMenu extends AbstractContainerMenu {
    /**
     * Public layout offsets that shift the main inventory and hotbar slots right and down from the
     * usual positions.
     */
    public static final int PLAYER_INV_X_OFFSET = 40;
    public static final int PLAYER_INV_Y_OFFSET = 89;

    /**
     * Indices of the three block slots, both in the container and in this menu's slot list; the
     * constructor adds these slots first so the two numberings agree.
     */
    static final int CHANCE_SLOT = 0;
    static final int ITEM_SLOT = 1;
    static final int PROTECTION_SLOT = 2;
    private static final int BLOCK_SLOT_COUNT = 3;

    /**
     * These offsets assume the 3 block slots come first in the slot list. The 5 armor and offhand
     * slots added next take indices 3-7, so the 27 main slots start at 8. Reordering the
     * constructor's adds changes which range each quick-move branch covers.
     */
    private static final int ARMOR_SLOT_COUNT = 5;
    private static final int PLAYER_INV_START = BLOCK_SLOT_COUNT + ARMOR_SLOT_COUNT;
    private static final int PLAYER_INV_END = PLAYER_INV_START + 27;
    private static final int HOTBAR_START = PLAYER_INV_END;
    private static final int HOTBAR_END = HOTBAR_START + 9;

    /**
     * Highest tier an item can reach; at this tier no info is built and the success chance reads
     * as zero.
     */
    public static final int MAX_TIER = 15;
    /**
     * Written to the block entity, or straight into data index 0, after each processed enchant; at
     * 20 ticks per second 40 is two seconds.
     */
    public static final int COOLDOWN_TICKS = 40;

    /**
     * Null on the client-side menu; every method that reads it checks for null first.
     */
    @Nullable
    final PowerEnchantBlockEntity blockEntity;
    /**
     * The view that all block-slot reads and writes in this menu go through, so the one-item rule
     * on the input slot always applies.
     */
    final Container container;
    // index 0: enchant cooldown, index 1: last result
    final ContainerData data;

    /**
     * Wraps the resolved cost list for one tier; an empty list makes hasAllMaterials fail.
     */
    public record TierCost(
            List<PowerEnchantCosts.ResolvedCost> entries
    ) {}

    /**
     * Snapshot for the screen: targetTier is always currentTier + 1, and the chance already
     * includes the chance-item bonus and the 1.0 cap.
     */
    public record EnchantmentInfo(
            int currentTier,
            int targetTier,
            List<PowerEnchantCosts.ResolvedCost> costs,
            double successChance,
            int degradedTier,
            boolean canDegrade,
            boolean hasProtection,
            boolean hasEnoughBookshelves,
            int requiredBookshelves,
            int currentBookshelves
    ) {}

    /**
     * Pass a block entity on the server; pass externalData, or nothing, when only a client view is
     * needed.
     */
    public PowerEnchantMenu(int id, Inventory playerInv, @Nullable PowerEnchantBlockEntity blockEntity, @Nullable ContainerData externalData) {
        super(ModMenus.POWER_ENCHANT_TABLE_MENU.get(), id);
        this.blockEntity = blockEntity;

        // Delegates storage to the block entity when one is present
        this.container = new SimpleContainer(BLOCK_SLOT_COUNT) {
            // Reads come from the block entity's own slots, so what the menu shows matches what
            // the block stores.
            @Override
            public ItemStack m_8020_(int slot) {
                return blockEntity != null ? blockEntity.getItem(slot) : super.m_8020_(slot);
            }

            @Override
            public void m_6836_(int slot, ItemStack stack) {
                // Copies before trimming to one so the caller's stack is not changed; a stack of 5
                // swords stores 1 and leaves the caller's 5 as they were.
                if (slot == ITEM_SLOT && !stack.m_41619_()) {
                    stack = stack.m_41777_();
                    stack.m_41764_(1);
                }
                if (blockEntity != null) {
                    blockEntity.setItem(slot, stack);
                } else {
                    super.m_6836_(slot, stack);
                }
            }

            @Override
            public ItemStack m_7407_(int slot, int amount) {
                if (blockEntity != null) {
                    ItemStack stack = blockEntity.getItem(slot);
                    if (stack.m_41619_()) return ItemStack.f_41583_;
                    // Splitting changes the stored stack in place; writing it back routes the
                    // change through the block entity's setter.
                    ItemStack result = stack.m_41620_(amount);
                    blockEntity.setItem(slot, stack);
                    return result;
                }
                return super.m_7407_(slot, amount);
            }

            // Clears the slot and hands the old stack back without splitting it.
            @Override
            public ItemStack m_8016_(int slot) {
                if (blockEntity != null) {
                    ItemStack stack = blockEntity.getItem(slot);
                    blockEntity.setItem(slot, ItemStack.f_41583_);
                    return stack;
                }
                return super.m_8016_(slot);
            }

            // The container allows 64, so the per-slot limits of 1 or 64 come from the Slot
            // classes.
            @Override
            public int m_6893_() {
                return 64;
            }
        };

        // The block entity's data array comes first so the cooldown it sets is the one the menu
        // sees.
        if (blockEntity != null) {
            this.data = blockEntity.getData();
        } else if (externalData != null) {
            this.data = externalData;
        } else {
            this.data = new SimpleContainerData(BLOCK_SLOT_COUNT);
        }

        // Adding these three first puts them at indices 0, 1 and 2, which the slot constants and
        // quick-move ranges depend on.
        this.m_38897_(new EnchantChanceSlot(this.container, CHANCE_SLOT, 95, 32));
        this.m_38897_(new PowerEnchantInputSlot(this.container, ITEM_SLOT, 120, 32));
        this.m_38897_(new ProtectionSlot(this.container, PROTECTION_SLOT, 145, 32));

        // Inventory indices 36 to 39 are the player's armor and 40 the offhand; head is added
        // first, at the top, y 159, and each slot below steps 18 pixels.
        int armorX = 9;
        int baseArmorY = 159;
        this.m_38897_(new ArmorSlot(playerInv, 39, armorX, baseArmorY, EquipmentSlot.HEAD));
        this.m_38897_(new ArmorSlot(playerInv, 38, armorX, baseArmorY + 18, EquipmentSlot.CHEST));
        this.m_38897_(new ArmorSlot(playerInv, 37, armorX, baseArmorY + 36, EquipmentSlot.LEGS));
        this.m_38897_(new ArmorSlot(playerInv, 36, armorX, baseArmorY + 54, EquipmentSlot.FEET));
        this.m_38897_(new OffhandSlot(playerInv, 40, armorX, baseArmorY + 72));

        this.addPlayerInventory(playerInv);
        this.addPlayerHotbar(playerInv);
        // Registers the data array as synced data slots so cooldown and last result reach the
        // client menu.
        this.m_38884_(this.data);
    }

    /**
     * Client-side form: both nulls give a local container and a fresh data array, which are filled
     * by sync.
     */
    public PowerEnchantMenu(int id, Inventory playerInv) {
        this(id, playerInv, null, null);
    }

    /**
     * Any value above zero blocks button 0 through isOnCooldown.
     */
    public int getEnchantCooldown() {
        return this.data.m_6413_(0);
    }

    public boolean isOnCooldown() {
        return getEnchantCooldown() > 0;
    }

    /**
     * Accepts only the three chance items; getEnchantChanceBonus maps them to 0.03, 0.05 and 0.08.
     */
    private static class EnchantChanceSlot extends Slot {
        public EnchantChanceSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            Item item = stack.m_41720_();
            return item == ModItems.ENCHANT_CHANCE_1.get()
                    || item == ModItems.ENCHANT_CHANCE_2.get()
                    || item == ModItems.ENCHANT_CHANCE_3.get();
        }

        @Override
        public int m_6641_() {
            return 64;
        }
    }

    /**
     * The item slot: one item at most, of a supported type.
     */
    private static class PowerEnchantInputSlot extends Slot {
        public PowerEnchantInputSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            if (stack.m_41619_()) return false;
            // The type comes from SimpleRestrictionUtil; any type not listed, empty stacks
            // included, is rejected.
            UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
            return type == UnifiedRarityUtil.ItemType.SWORD
                    || type == UnifiedRarityUtil.ItemType.BOW
                    || type == UnifiedRarityUtil.ItemType.SHIELD
                    || type == UnifiedRarityUtil.ItemType.ARMOR
                    || type == UnifiedRarityUtil.ItemType.STAFF
                    || type == UnifiedRarityUtil.ItemType.TOOL;
        }

        /**
         * Both limits are 1, so a placed stack can never go above one item.
         */
        @Override
        public int m_6641_() {
            return 1;
        }

        @Override
        public int m_5866_(ItemStack stack) {
            return 1;
        }
    }

    /**
     * Takes any of the three protector items; whether one fits the item's rarity is checked later
     * in hasValidProtectionForTier.
     */
    private static class ProtectionSlot extends Slot {
        public ProtectionSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            Item item = stack.m_41720_();
            return item == ModItems.PROTECTOR_LOW.get()
                    || item == ModItems.PROTECTOR_MEDIIUM.get()
                    || item == ModItems.PROTECTOR_HIGH.get();
        }

        @Override
        public int m_6641_() {
            return 64;
        }
    }

    /**
     * Offhand slot that accepts any stack.
     */
    private static class OffhandSlot extends Slot {
        public OffhandSlot(Inventory playerInv, int index, int x, int y) {
            super(playerInv, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return true;
        }
    }

    /**
     * Armor slot that only takes items whose natural equipment slot is this one.
     */
    private static class ArmorSlot extends Slot {
        private final EquipmentSlot slotType;

        public ArmorSlot(Inventory playerInv, int index, int x, int y, EquipmentSlot slotType) {
            super(playerInv, index, x, y);
            this.slotType = slotType;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Items that are not armor map to a hand slot, so they never match any of the four
            // armor types.
            EquipmentSlot natural = LivingEntity.m_147233_(stack);
            return natural == this.slotType;
        }
    }

    /**
     * Reads data index 1; its values are written elsewhere, and clearLastResult resets it to 0.
     */
    public int getLastResult() {
        return this.data.m_6413_(1);
    }

    public void clearLastResult() {
        this.data.m_8050_(1, 0);
    }

    /**
     * With no block entity the client menu stays open; the server closes it if the block entity
     * was replaced or removed, or the player moved away.
     */
    @Override
    public boolean m_6875_(Player player) {
        if (this.blockEntity == null) return true;
        Level level = this.blockEntity.m_58904_();
        BlockPos pos = this.blockEntity.m_58899_();
        if (level == null || level.m_7702_(pos) != this.blockEntity) return false;
        // Squared distance to the block's center; 64 allows at most 8 blocks.
        return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }

    private void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices 9 to 35; row 1, col 2 gives index 20 at x 8 + 36 + 40 = 84 and
                // y 84 + 18 + 89 = 191.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18 + PLAYER_INV_X_OFFSET, 84 + row * 18 + PLAYER_INV_Y_OFFSET));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInv) {
        for (int col = 0; col < 9; ++col) {
            // Hotbar indices 0 to 8 at a fixed y of 231, below the main rows.
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18 + PLAYER_INV_X_OFFSET, 231));
        }
    }

    /**
     * Shift-click handler: block slots send items to the player's slots; player slots first try to
     * fill an empty block slot with a single item, and otherwise move between the main inventory
     * and the hotbar.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= this.f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        // Empty or missing slots give the empty stack, so nothing moves.
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack source = slot.m_7993_();
        ItemStack copy = source.m_41777_();

        boolean moved = false;

        // From a block slot, the target is every player slot, filled from the end, hotbar first.
        if (index < BLOCK_SLOT_COUNT) {
            if (!this.m_38903_(source, BLOCK_SLOT_COUNT, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
            moved = true;
        } else {
            // Fetched by index, which holds because the constructor adds the block slots first.
            Slot chanceSlot = this.f_38839_.get(CHANCE_SLOT);
            Slot inputSlot = this.f_38839_.get(ITEM_SLOT);
            Slot protectionSlot = this.f_38839_.get(PROTECTION_SLOT);

            // Block slots take a single item at a time
            if (chanceSlot.m_5857_(source) && !chanceSlot.m_6657_()) {
                ItemStack one = source.m_41777_();
                one.m_41764_(1);
                chanceSlot.m_5852_(one);
                source.m_41774_(1);
                moved = true;
            } else if (protectionSlot.m_5857_(source) && !protectionSlot.m_6657_()) {
                ItemStack one = source.m_41777_();
                one.m_41764_(1);
                protectionSlot.m_5852_(one);
                source.m_41774_(1);
                moved = true;
            } else if (inputSlot.m_5857_(source) && !inputSlot.m_6657_()) {
                ItemStack one = source.m_41777_();
                one.m_41764_(1);
                inputSlot.m_5852_(one);
                source.m_41774_(1);
                moved = true;
            } else if (index >= PLAYER_INV_START && index < PLAYER_INV_END) {
                if (!this.m_38903_(source, HOTBAR_START, HOTBAR_END, false)) {
                    return ItemStack.f_41583_;
                }
                moved = true;
            } else if (index >= HOTBAR_START && index < HOTBAR_END) {
                if (!this.m_38903_(source, PLAYER_INV_START, PLAYER_INV_END, false)) {
                    return ItemStack.f_41583_;
                }
                moved = true;
            } else {
                if (!this.m_38903_(source, PLAYER_INV_START, HOTBAR_END, false)) {
                    return ItemStack.f_41583_;
                }
                moved = true;
            }
        }

        // An emptied source slot is set to empty explicitly; otherwise it is only marked changed.
        if (source.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // The copy is returned only when the count went down; the empty stack tells the caller
        // nothing moved, so it stops repeating the move.
        if (moved && source.m_41613_() != copy.m_41613_()) {
            slot.m_142406_(player, source);
            return copy;
        }
        return ItemStack.f_41583_;
    }

    /**
     * Looks up tier + 1; tier 0 needs 5, tier 7 needs 25, and tier 9 or above, or any value
     * outside the table such as -1, needs 28.
     */
    public int getRequiredBookshelvesForTier(int tier) {
        return switch (tier + 1) {
            case 1 -> 5;
            case 2 -> 8;
            case 3 -> 11;
            case 4 -> 14;
            case 5 -> 17;
            case 6 -> 20;
            case 7 -> 23;
            case 8 -> 25;
            case 9 -> 27;
            case 10, 11, 12, 13, 14, 15 -> 28;
            default -> 28;
        };
    }

    /**
     * Compares the block entity's bookshelf power with the need for the item's current tier;
     * without a block entity power is 0, so this fails.
     */
    public boolean hasEnoughBookshelvesForCurrentTier() {
        int currentTier = getCurrentTier();
        int required = getRequiredBookshelvesForTier(currentTier);
        int current = getBookshelfPower();
        return current >= required;
    }

    /**
     * Costs depend on both rarity key and tier; both come from the input item, with "common" as
     * the default rarity.
     */
    public TierCost getCostForTierFull(int tier) {
        return new TierCost(PowerEnchantCosts.getCosts(getInputRarityKey(), tier));
    }

    public TierCost getCostForCurrentFull() {
        return getCostForTierFull(getCurrentTier());
    }

    /**
     * Totals each cost item over the whole player inventory; a cost of 10 is met by 4 in one slot
     * and 6 in another.
     */
    public boolean hasAllMaterials(Player player) {
        TierCost cost = getCostForCurrentFull();
        // An empty cost list, as when the config has no entry, counts as not affordable.
        if (cost.entries().isEmpty()) return false;
        for (var entry : cost.entries()) {
            int have = countCostItem(player, entry.item());
            if (have < entry.count()) return false;
        }
        return true;
    }

    /**
     * Base chance comes from PowerEnchantCosts for the item's rarity and the given tier.
     */
    public double getBaseSuccessChanceForTier(int tier) {
        return PowerEnchantCosts.getSuccessChance(getInputRarityKey(), tier);
    }

    /**
     * Adds the chance-item bonus and caps at 1.0: a base of 0.40 with the second item gives 0.45,
     * and 0.95 with the third gives 1.0.
     */
    public double getEffectiveSuccessChanceForTier(int tier) {
        double total = getBaseSuccessChanceForTier(tier) + getEnchantChanceBonus();
        return Math.min(1.0, total);
    }

    /**
     * Reads the chance slot without using it up; any other item, or an empty slot, gives 0.
     */
    double getEnchantChanceBonus() {
        ItemStack chanceStack = this.container.m_8020_(CHANCE_SLOT);
        if (chanceStack.m_41619_()) return 0.0;
        Item item = chanceStack.m_41720_();
        if (item == ModItems.ENCHANT_CHANCE_1.get()) return 0.03;
        if (item == ModItems.ENCHANT_CHANCE_2.get()) return 0.05;
        if (item == ModItems.ENCHANT_CHANCE_3.get()) return 0.08;
        return 0.0;
    }

    /**
     * Removes each cost entry for the current tier, so it has to run before the item's tier
     * changes.
     */
    void consumeAllMaterials(Player player) {
        TierCost cost = getCostForCurrentFull();
        for (var entry : cost.entries()) {
            consumeCostItem(player, entry.item(), entry.count());
        }
    }

    /**
     * Removes one chance item; an emptied stack is written back as empty, and the container is
     * marked changed.
     */
    void consumeEnchantChanceItem() {
        ItemStack chanceStack = this.container.m_8020_(CHANCE_SLOT);
        if (chanceStack.m_41619_()) return;
        if (isEnchantChanceItem(chanceStack.m_41720_())) {
            chanceStack.m_41774_(1);
            if (chanceStack.m_41619_()) {
                this.container.m_6836_(CHANCE_SLOT, ItemStack.f_41583_);
            }
            this.container.m_6596_();
        }
    }

    /**
     * Tiers 4 and below stay the same, and higher tiers drop by one: 4 stays 4, 7 becomes 6.
     */
    public int getDegradedTier(int currentTier) {
        if (currentTier <= 4) return currentTier;
        return currentTier - 1;
    }

    /**
     * Each protector covers three rarity keys; a key outside all nine matches none.
     */
    private boolean rarityMatchesLowProtector(String rarityKey) {
        return "common".equals(rarityKey) || "uncommon".equals(rarityKey) || "rare".equals(rarityKey);
    }

    private boolean rarityMatchesMediiumProtector(String rarityKey) {
        return "epic".equals(rarityKey) || "legendary".equals(rarityKey) || "mythic".equals(rarityKey);
    }

    private boolean rarityMatchesHighProtector(String rarityKey) {
        return "divine".equals(rarityKey) || "unique".equals(rarityKey) || "ascendant".equals(rarityKey);
    }

    /**
     * Protection applies only from tier 5, matching canDegrade; below that, or with a mismatched
     * rarity, it is false even when a protector is in the slot.
     */
    public boolean hasValidProtectionForTier(int tier) {
        if (tier < 5) return false;
        ItemStack protectionStack = this.container.m_8020_(PROTECTION_SLOT);
        if (protectionStack.m_41619_()) return false;

        String rarityKey = getInputRarityKey();
        Item item = protectionStack.m_41720_();

        if (item == ModItems.PROTECTOR_LOW.get()) return rarityMatchesLowProtector(rarityKey);
        if (item == ModItems.PROTECTOR_MEDIIUM.get()) return rarityMatchesMediiumProtector(rarityKey);
        if (item == ModItems.PROTECTOR_HIGH.get()) return rarityMatchesHighProtector(rarityKey);
        return false;
    }

    public boolean hasValidProtectionForCurrent() {
        return hasValidProtectionForTier(getCurrentTier());
    }

    /**
     * Uses the same tier and rarity rules as hasValidProtectionForTier, so an unsuitable protector
     * is left in place.
     */
    void consumeProtectionItemForTier(int tier) {
        if (tier < 5) return;
        ItemStack protectionStack = this.container.m_8020_(PROTECTION_SLOT);
        if (protectionStack.m_41619_()) return;

        String rarityKey = getInputRarityKey();
        Item item = protectionStack.m_41720_();

        // At most one branch can hold, since the item equals just one protector.
        boolean shouldConsume = false;
        if (item == ModItems.PROTECTOR_LOW.get() && rarityMatchesLowProtector(rarityKey)) shouldConsume = true;
        if (item == ModItems.PROTECTOR_MEDIIUM.get() && rarityMatchesMediiumProtector(rarityKey)) shouldConsume = true;
        if (item == ModItems.PROTECTOR_HIGH.get() && rarityMatchesHighProtector(rarityKey)) shouldConsume = true;

        if (shouldConsume) {
            protectionStack.m_41774_(1);
            if (protectionStack.m_41619_()) {
                this.container.m_6836_(PROTECTION_SLOT, ItemStack.f_41583_);
            }
            this.container.m_6596_();
        }
    }

    private boolean isProtectionItem(Item item) {
        return item == ModItems.PROTECTOR_LOW.get()
                || item == ModItems.PROTECTOR_MEDIIUM.get()
                || item == ModItems.PROTECTOR_HIGH.get();
    }

    private boolean isEnchantChanceItem(Item item) {
        return item == ModItems.ENCHANT_CHANCE_1.get()
                || item == ModItems.ENCHANT_CHANCE_2.get()
                || item == ModItems.ENCHANT_CHANCE_3.get();
    }

    /**
     * Zero without a block entity, such as on the client-side menu.
     */
    public int getBookshelfPower() {
        if (blockEntity == null) return 0;
        return blockEntity.getBookshelfPower();
    }

    /**
     * Walks every slot the inventory reports, armor and offhand included, adding up matching
     * stacks.
     */
    private int countCostItem(Player player, Item costItem) {
        int count = 0;
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_41619_()) continue;
            if (s.m_41720_() == costItem) {
                count += s.m_41613_();
            }
        }
        return count;
    }

    /**
     * Takes from the slots in order until the amount is covered; if there is less than the amount,
     * it removes what exists and stops.
     */
    private void consumeCostItem(Player player, Item costItem, int amount) {
        int remaining = amount;
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_() && remaining > 0; i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_41619_()) continue;
            if (s.m_41720_() == costItem) {
                // Need 10, with 4 in slot 0 and 8 in slot 5: take 4, then 6, leaving 2 in slot 5.
                int toRemove = Math.min(remaining, s.m_41613_());
                s.m_41774_(toRemove);
                if (s.m_41619_()) {
                    inv.m_6836_(i, ItemStack.f_41583_);
                }
                remaining -= toRemove;
            }
        }
    }

    /**
     * Handles button 0 alone; every other id returns false and does nothing.
     */
    @Override
    public boolean m_6366_(Player player, int id) {
        if (id == 0) {
            // Checked in order, cheapest first; the processor only runs when all three pass.
            if (isOnCooldown()) return false;
            if (!hasEnoughBookshelvesForCurrentTier()) return false;
            if (!hasAllMaterials(player)) return false;

            // A false result from the processor skips the cooldown, so the player can try again
            // right away.
            boolean processed = PowerEnchantProcessor.process(this, player);
            if (!processed) return false;

            // The block entity keeps its own cooldown; without one it goes straight into data
            // index 0.
            if (this.blockEntity != null) {
                this.blockEntity.setCooldown(COOLDOWN_TICKS);
            } else {
                this.data.m_8050_(0, COOLDOWN_TICKS);
            }
            return true;
        }
        return false;
    }

    /**
     * True when the item slot holds anything; the type is checked only when it is placed.
     */
    public boolean hasItem() {
        ItemStack stack = this.container.m_8020_(ITEM_SLOT);
        return !stack.m_41619_();
    }

    public ItemStack getInputStack() {
        return this.container.m_8020_(ITEM_SLOT);
    }

    /**
     * The item's tier is the integer stored under key T; an empty stack, a missing tag or a
     * missing key all give 0.
     */
    public int getCurrentTier() {
        ItemStack stack = this.container.m_8020_(ITEM_SLOT);
        if (stack.m_41619_() || !stack.m_41782_()) return 0;
        return stack.m_41783_().m_128451_("T");
    }

    /**
     * Reads the string under key R, with "common" when the item, its tag or the key is missing.
     */
    public String getInputRarityKey() {
        ItemStack stack = this.container.m_8020_(ITEM_SLOT);
        if (stack.m_41619_() || !stack.m_41782_()) return "common";
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("R")) return tag.m_128461_("R");
        return "common";
    }

    /**
     * Zero at or above MAX_TIER; otherwise the capped chance for the current tier.
     */
    public double getSuccessChanceForCurrent() {
        int tier = getCurrentTier();
        if (tier >= MAX_TIER) return 0.0;
        return getEffectiveSuccessChanceForTier(tier);
    }

    public int getDegradedTierForCurrent() {
        return getDegradedTier(getCurrentTier());
    }

    /**
     * Same threshold as getDegradedTier and protection: tiers 5 and up can fall back.
     */
    public boolean canDegrade() {
        return getCurrentTier() >= 5;
    }

    /**
     * Returns null at MAX_TIER, so callers must check before reading fields; all values are worked
     * out afresh on each call.
     */
    public EnchantmentInfo getEnchantmentInfo() {
        int current = getCurrentTier();
        if (current >= MAX_TIER) return null;

        TierCost cost = getCostForCurrentFull();
        return new EnchantmentInfo(
                current,
                current + 1,
                cost.entries(),
                getEffectiveSuccessChanceForTier(current),
                getDegradedTier(current),
                canDegrade(),
                hasValidProtectionForTier(current),
                hasEnoughBookshelvesForCurrentTier(),
                getRequiredBookshelvesForTier(current),
                getBookshelfPower()
        );
    }
}
