/*
 * Runs a one-slot reroll table. A player places a rarity-tagged sword, bow, shield, armor piece,
 * staff or tool in the input slot. Menu button 0 then makes the server check the item's tier and
 * the player's fragment and emerald counts, take both costs and rebuild the item's secondary-stat
 * list. The input slot reads and writes straight through to the block entity's slot 0, so the menu
 * keeps no item of its own. One data slot carries ritualState to the client, where
 * getRitualStatusLine turns it into a message. getSecondaryStats, hasRevealedCost and the cost
 * getters read the same item's NBT for display.
 */
package talvevio.weapon_rarity.block.secondaryreroll;

import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class SecondaryRerollMenu extends AbstractContainerMenu {
    /**
     * These shift the usual player-inventory layout: the first main slot lands at (8+40, 84+89) =
     * (48, 173) and the hotbar row at y = 142+89 = 231.
     */
    public static final int PLAYER_INV_X_OFFSET = 40;
    public static final int PLAYER_INV_Y_OFFSET = 89;

    /**
     * Both cost items are resolved once, when this class is initialised; countItem and consumeItem
     * compare stacks against these by identity.
     */
    public static final Item COST_FRAGMENT_ITEM = ModItems.FUSION_FRAGMENT.get();
    public static final Item COST_EMERALD_ITEM = Items.f_42616_;

    /**
     * Null in the menu built by the two-argument constructor; the methods that read the input item
     * check for this and fall back to an empty stack.
     */
    @Nullable
    private final SecondaryRerollBlockEntity blockEntity;
    /**
     * A wrapper over the block entity's single slot when one is given, otherwise a detached
     * one-slot container.
     */
    private final Container container;
    // 0 = idle, 1 = last reroll succeeded, 2 = last reroll failed
    private int ritualState = 0;
    // Carries ritualState to the client's menu through the data slot
    private final ContainerData ritualData;

    /**
     * When be is given, slot 0 is backed by it; when data is null a fresh one-value holder is
     * used, and either one is registered below so its value syncs to the client.
     */
    public SecondaryRerollMenu(int containerId, Inventory playerInv,
                               @Nullable SecondaryRerollBlockEntity be, @Nullable ContainerData data) {
        super(ModMenus.SECONDARY_REROLL_MENU.get(), containerId);
        this.blockEntity = be;
        // The anonymous container ignores the slot argument and maps every read and write onto the
        // block entity's slot 0.
        this.container = blockEntity != null ? new SimpleContainer(1) {
            @Override public ItemStack m_8020_(int slot) { return blockEntity.getItem(0); }
            @Override public void m_6836_(int slot, ItemStack stack) {
                // A non-empty stack is copied and cut to one, so placing a stack of five stores
                // one item and leaves the caller's stack untouched.
                if (!stack.m_41619_()) { stack = stack.m_41777_(); stack.m_41764_(1); }
                blockEntity.setItem(0, stack);
            }
            // Splits off up to amt items and writes the shrunken stack back, so the block entity
            // sees the change.
            @Override public ItemStack m_7407_(int slot, int amt) {
                ItemStack stack = blockEntity.getItem(0);
                if (stack.m_41619_()) return ItemStack.f_41583_;
                ItemStack result = stack.m_41620_(amt);
                blockEntity.setItem(0, stack);
                return result;
            }
            // Empties the block entity's slot and hands back the stack that was there.
            @Override public ItemStack m_8016_(int slot) {
                ItemStack stack = blockEntity.getItem(0);
                blockEntity.setItem(0, ItemStack.f_41583_);
                return stack;
            }
            @Override public int m_6893_() { return 1; }
        } : new SimpleContainer(1);
        ContainerData usedData = (data != null ? data : new SimpleContainerData(1));
        this.ritualData = usedData;

        // The input slot must be added first: quickMove treats index 0 as the input.
        this.m_38897_(new RerollInputSlot(this.container, 0, 120, 43));

        // The armor column sits at x = 9 with 18 pixels between rows: head 159, chest 177, legs
        // 195, feet 213, offhand 231, the last lining up with the hotbar row.
        int armorX = 9, baseArmorY = 159;
        this.m_38897_(new ArmorSlot(playerInv, 39, armorX, baseArmorY, EquipmentSlot.HEAD));
        this.m_38897_(new ArmorSlot(playerInv, 38, armorX, baseArmorY + 18, EquipmentSlot.CHEST));
        this.m_38897_(new ArmorSlot(playerInv, 37, armorX, baseArmorY + 36, EquipmentSlot.LEGS));
        this.m_38897_(new ArmorSlot(playerInv, 36, armorX, baseArmorY + 54, EquipmentSlot.FEET));
        this.m_38897_(new OffhandSlot(playerInv, 40, armorX, baseArmorY + 72));

        this.addPlayerInventory(playerInv);
        this.addPlayerHotbar(playerInv);
        // Registers ritualData so its single value is sent to the client whenever changes are
        // broadcast.
        this.m_38884_(usedData);
    }

    /**
     * Without a block entity the input slot is a detached one-slot container and the ritual state
     * starts at 0.
     */
    public SecondaryRerollMenu(int id, Inventory playerInv) {
        this(id, playerInv, null, new SimpleContainerData(1));
    }

    @Override
    public boolean m_6875_(Player player) {
        // With no block entity, as on the client, validity is left to the server-side menu. The
        // menu closes once the table is removed or the player is more than 8 blocks from it.
        if (blockEntity == null) return true;
        BlockPos pos = blockEntity.m_58899_();
        Level level = blockEntity.m_58904_();
        return level != null && level.m_7702_(pos) == blockEntity
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }

    /**
     * Adds the 27 main-inventory slots, inventory indices 9 to 35, row by row; row 2, column 8 is
     * index 8+18+9 = 35 at (192, 209).
     */
    private void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18 + PLAYER_INV_X_OFFSET,
                        84 + row * 18 + PLAYER_INV_Y_OFFSET));
    }

    /**
     * Hotbar slots use inventory indices 0 to 8 in one row.
     */
    private void addPlayerHotbar(Inventory playerInv) {
        for (int col = 0; col < 9; ++col)
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18 + PLAYER_INV_X_OFFSET, 142 + PLAYER_INV_Y_OFFSET));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // An out-of-range index or an empty slot returns the empty stack, meaning nothing moved.
        if (index < 0 || index >= this.f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        // copy keeps the original count so the end of the method can tell whether anything moved.
        ItemStack source = slot.m_7993_(), copy = source.m_41777_();
        // Slot order comes from the constructor: index 0 is the input, 1-5 the four armor slots
        // and the offhand, 6-32 the main inventory, 33-41 the hotbar. Adding or reordering slots
        // there shifts every range below.
        final int INPUT_SLOT = 0, FIRST_PLAYER_SLOT = 1, FIRST_MAIN_SLOT = 6, LAST_MAIN_SLOT = 33;
        final int FIRST_HOTBAR_SLOT = 33, LAST_HOTBAR_SLOT = 42;
        final int FIRST_ARMOR_SLOT = 1, LAST_ARMOR_SLOT = 6;
        boolean moved = false;
        if (index == INPUT_SLOT) {
            // From the input, the item may go to any player slot, searched from the end of the
            // list backwards because of the true flag.
            if (!this.m_38903_(source, FIRST_PLAYER_SLOT, this.f_38839_.size(), true)) return ItemStack.f_41583_;
            moved = true;
        } else {
            Slot inputSlot = this.f_38839_.get(INPUT_SLOT);
            // Any other slot first tries the input; only when the input accepts the item and is
            // empty does exactly one item move, so shift-clicking 3 swords leaves 2 behind.
            if (inputSlot.m_5857_(source) && !inputSlot.m_6657_()) {
                ItemStack one = source.m_41777_(); one.m_41764_(1);
                inputSlot.m_5852_(one); source.m_41774_(1); moved = true;
            } else if (index >= FIRST_MAIN_SLOT && index < LAST_MAIN_SLOT) {
                if (!this.m_38903_(source, FIRST_HOTBAR_SLOT, LAST_HOTBAR_SLOT, false)) return ItemStack.f_41583_;
                moved = true;
            } else if (index >= FIRST_HOTBAR_SLOT && index < LAST_HOTBAR_SLOT) {
                if (!this.m_38903_(source, FIRST_MAIN_SLOT, LAST_MAIN_SLOT, false)) return ItemStack.f_41583_;
                moved = true;
            } else if (index >= FIRST_ARMOR_SLOT && index < LAST_ARMOR_SLOT) {
                // Armor and offhand go back into main inventory or hotbar (6-41), never into each
                // other.
                if (!this.m_38903_(source, FIRST_MAIN_SLOT, LAST_HOTBAR_SLOT, false)) return ItemStack.f_41583_;
                moved = true;
            } else {
                if (!this.m_38903_(source, FIRST_MAIN_SLOT, LAST_HOTBAR_SLOT, false)) return ItemStack.f_41583_;
                moved = true;
            }
        }
        // An emptied source slot is cleared; otherwise the slot is only marked changed.
        if (source.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        // The pre-move copy is returned only when the count actually changed; the empty stack
        // signals that nothing more can move.
        if (moved && source.m_41613_() != copy.m_41613_()) {
            slot.m_142406_(player, source); return copy;
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void m_38946_() {
        // Copies ritualState into the synced data before the broadcast so the client receives the
        // current value in the same pass.
        ritualData.m_8050_(0, ritualState);
        super.m_38946_();
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Only button id 0 starts a reroll; any other id reports that the click was not handled.
        if (id == 0) { onRerollServer(player); return true; }
        return false;
    }

    /**
     * Sums the counts of every matching stack across all slots the player inventory reports.
     */
    private int countItem(Player player, Item item) {
        int count = 0; Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == item) count += s.m_41613_();
        }
        return count;
    }

    /**
     * Takes from slots in index order until amount is removed; if the inventory holds less, it
     * removes what there is and stops.
     */
    private void consumeItem(Player player, Item item, int amount) {
        int remaining = amount; Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_() && remaining > 0; i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == item) {
                int toRemove = Math.min(remaining, s.m_41613_());
                // Slots that reach zero are set to the empty stack.
                s.m_41774_(toRemove); if (s.m_41619_()) inv.m_6836_(i, ItemStack.f_41583_);
                remaining -= toRemove;
            }
        }
    }

    /**
     * Returns the position of the "R" key in UnifiedRarityUtil.RARITIES; a missing tag, a missing
     * key or an unknown key all give 0, the cheapest bracket.
     */
    private int getRarityIndex(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return 0;
        CompoundTag nbt = stack.m_41783_();
        if (nbt == null || !nbt.m_128441_("R")) return 0;
        String rarityKey = nbt.m_128461_("R");
        for (int i = 0; i < UnifiedRarityUtil.RARITIES.size(); i++) {
            if (UnifiedRarityUtil.RARITIES.get(i).key.equals(rarityKey)) return i;
        }
        return 0;
    }

    /**
     * Rarity positions 0 to 2 cost 3; each step above adds 2, so position 3 costs 3+(3-2)*2 = 5
     * and position 5 costs 3+(5-2)*2 = 9.
     */
    private int getScaledCost(ItemStack stack) {
        int rarityIdx = getRarityIndex(stack);
        if (rarityIdx < 3) return 3;
        return 3 + (rarityIdx - 2) * 2;
    }

    /**
     * Fragments and emeralds use one scale, so both costs are equal for any item.
     */
    private int getFragmentsCost(ItemStack stack) { return getScaledCost(stack); }
    private int getEmeraldsCost(ItemStack stack) { return getScaledCost(stack); }

    /**
     * The cost counts as revealed only when the input holds an "R"-tagged item of an accepted
     * type; the need getters return -1 otherwise.
     */
    public boolean hasRevealedCost() {
        ItemStack center = getCenterItem();
        if (center.m_41619_() || !center.m_41782_()) return false;
        CompoundTag tag = center.m_41783_();
        if (tag == null || !tag.m_128441_("R")) return false;
        return isValidRerollType(center);
    }

    /**
     * The type list matches what RerollInputSlot accepts.
     */
    private boolean isValidRerollType(ItemStack stack) {
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        return type == UnifiedRarityUtil.ItemType.SWORD ||
                type == UnifiedRarityUtil.ItemType.BOW ||
                type == UnifiedRarityUtil.ItemType.SHIELD ||
                type == UnifiedRarityUtil.ItemType.ARMOR ||
                type == UnifiedRarityUtil.ItemType.STAFF ||
                type == UnifiedRarityUtil.ItemType.TOOL;
    }

    /**
     * Both counts must reach the cost taken from the current input item; an unrevealed cost always
     * fails.
     */
    private boolean hasEnoughCost(Player player) {
        if (!hasRevealedCost()) return false;
        ItemStack center = getCenterItem();
        int fragments = countItem(player, COST_FRAGMENT_ITEM);
        int emeralds = countItem(player, COST_EMERALD_ITEM);
        return fragments >= getFragmentsCost(center) && emeralds >= getEmeraldsCost(center);
    }

    /**
     * Runs before the stats are rebuilt, and rerollSecondaryStats does not change "R", so the
     * amount charged equals what hasEnoughCost checked.
     */
    private void consumeCost(Player player) {
        if (!hasRevealedCost()) return;
        ItemStack center = getCenterItem();
        consumeItem(player, COST_FRAGMENT_ITEM, getFragmentsCost(center));
        consumeItem(player, COST_EMERALD_ITEM, getEmeraldsCost(center));
    }

    public int getFragmentsHave(Player player) { return countItem(player, COST_FRAGMENT_ITEM); }
    public int getEmeraldsHave(Player player) { return countItem(player, COST_EMERALD_ITEM); }
    /**
     * -1 means no cost applies, so callers must treat negatives as hidden rather than free.
     */
    public int getFragmentsNeed() {
        if (!hasRevealedCost()) return -1;
        return getFragmentsCost(getCenterItem());
    }
    public int getEmeraldsNeed() {
        if (!hasRevealedCost()) return -1;
        return getEmeraldsCost(getCenterItem());
    }

    /**
     * attrId is null for empty slots; slotTier is the tier that opened the slot, 0 when the entry
     * has no "st".
     */
    public record SecondaryStatInfo(@Nullable ResourceLocation attrId, double value, boolean isEmpty, int slotTier, boolean isPercentage) {
        /**
         * The explicit accessor carries the nullable annotation onto the getter.
         */
        public @Nullable ResourceLocation attrId() { return attrId; }
    }

    /**
     * Builds the display list from the item's "S" list. Empty slots are kept with their tier.
     * Fixed entries, such as the primary stat written by rerollSecondaryStats, are skipped, as are
     * entries with no "a" and ids that fail to parse or name no registered attribute.
     */
    public List<SecondaryStatInfo> getSecondaryStats() {
        List<SecondaryStatInfo> result = new ArrayList<>();
        ItemStack stack = blockEntity != null ? blockEntity.getItem(0) : ItemStack.f_41583_;
        if (stack.m_41619_() || !stack.m_41782_()) return result;
        CompoundTag tag = stack.m_41783_();
        // Type 9 checks that "S" is a list; reading it with type 10 yields its compound entries.
        if (tag == null || !tag.m_128425_("S", 9)) return result;
        ListTag statsList = tag.m_128437_("S", 10);
        for (int i = 0; i < statsList.size(); i++) {
            CompoundTag statTag = statsList.m_128728_(i);
            boolean isEmpty = statTag.m_128471_("e");
            int slotTier = statTag.m_128441_("st") ? statTag.m_128451_("st") : 0;
            if (isEmpty) {
                result.add(new SecondaryStatInfo(null, 0, true, slotTier, false));
                continue;
            }
            boolean fixed = statTag.m_128471_("f");
            if (fixed || !statTag.m_128441_("a")) continue;
            // A malformed id yields null and the entry is dropped.
            ResourceLocation attrId = ResourceLocation.m_135820_(statTag.m_128461_("a"));
            if (attrId == null || ForgeRegistries.ATTRIBUTES.getValue(attrId) == null) continue;
            double value = statTag.m_128459_("v");
            boolean isPercentage = statTag.m_128471_("p");
            result.add(new SecondaryStatInfo(attrId, value, false, slotTier, isPercentage));
        }
        return result;
    }

    /**
     * Each failed check sets state 2 and broadcasts before returning, so the client shows the
     * failure message. The cost is checked before anything is taken and consumed before the stats
     * change.
     */
    private void onRerollServer(Player player) {
        // Runs only in a server-side menu that has a block entity.
        if (blockEntity == null || blockEntity.m_58904_() == null || blockEntity.m_58904_().m_5776_()) return;
        ItemStack center = blockEntity.getItem(0);
        ritualState = 0;
        if (center.m_41619_()) { ritualState = 2; m_38946_(); return; }
        CompoundTag nbt = center.m_41784_();
        if (!nbt.m_128441_("R")) { ritualState = 2; m_38946_(); return; }
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(center);
        if (type == null || !isValidRerollType(center)) { ritualState = 2; m_38946_(); return; }
        // A missing "T" reads as 0 and fails the tier check.
        int currentTier = nbt.m_128451_("T");
        boolean hasT5 = currentTier >= 5, hasT10 = currentTier >= 10;
        // Tier 10 or more implies tier 5 or more, so this rejects exactly the tiers below 5, e.g.
        // tier 4.
        if (!hasT5 && !hasT10) { ritualState = 2; m_38946_(); return; }
        if (!hasEnoughCost(player)) { ritualState = 2; m_38946_(); return; }
        // Same lookup as getRarityIndex; an unknown key stays at 0.
        String rarityKey = nbt.m_128461_("R");
        int rarityIdx = 0;
        for (int i = 0; i < UnifiedRarityUtil.RARITIES.size(); i++)
            if (UnifiedRarityUtil.RARITIES.get(i).key.equals(rarityKey)) { rarityIdx = i; break; }

        consumeCost(player);
        rerollSecondaryStats(center, player, rarityIdx, type);
        // Writes a copy back through setItem so the block entity registers the new item. It then
        // marks the block entity changed and sends a block update with flags 3.
        blockEntity.setItem(0, center.m_41777_());
        blockEntity.m_6596_();
        if (blockEntity.m_58904_() != null)
            blockEntity.m_58904_().m_7260_(blockEntity.m_58899_(), blockEntity.m_58900_(), blockEntity.m_58900_(), 3);
        this.m_38946_();
        // The null player argument makes the sound play for every nearby player at the table.
        if (blockEntity.m_58904_() instanceof ServerLevel serverLevel)
            serverLevel.m_5594_(null, blockEntity.m_58899_(), SoundEvents.f_11887_, SoundSource.BLOCKS, 1.0f, 0.8f);
        // Success is set only after the cost is taken and the stats are written.
        ritualState = 1; this.m_38946_();
    }

    /**
     * Replaces the whole "S" list, discarding old secondary values. A fixed primary entry comes
     * first, then one rolled slot for each of tiers 5, 10 and 15 the item has reached. For "T" =
     * 12 the list is primary, tier-5 slot, tier-10 slot.
     */
    private void rerollSecondaryStats(ItemStack stack, Player player, int rarityIdx, UnifiedRarityUtil.ItemType type) {
        CompoundTag nbt = stack.m_41784_();
        ListTag statsList = new ListTag();
        RandomSource random = player.m_9236_().m_213780_();
        // Each rolled stat key is added here and passed to the next roll, so later slots see the
        // earlier picks.
        List<String> usedKeys = new ArrayList<>();

        StatRegistry.StatDefinition primaryDef = StatRegistry.getPrimary(type);
        if (primaryDef != null) {
            // The primary value is recomputed from rarity and tier; f = true makes
            // getSecondaryStats hide it, and st is 0.
            int tier = nbt.m_128451_("T");
            double value = StatRegistry.getValue(StatRegistry.getPrimaryKey(type), rarityIdx, tier);
            CompoundTag primaryTag = new CompoundTag();
            primaryTag.m_128359_("a", primaryDef.attributeId().toString());
            primaryTag.m_128347_("v", value);
            primaryTag.m_128379_("f", true);
            primaryTag.m_128379_("p", primaryDef.isPercentage());
            primaryTag.m_128379_("e", false);
            primaryTag.m_128379_("tg", false);
            primaryTag.m_128405_("st", 0);
            primaryTag.m_128359_("op", primaryDef.operation().name());
            statsList.add(primaryTag);
        }

        if (nbt.m_128451_("T") >= 5) {
            UnifiedRarityUtil.StatResult resultT5 = UnifiedRarityUtil.rollRandomStat(random, rarityIdx, 5, usedKeys, type);
            // A null roll leaves an empty placeholder for that tier and sets E5 true, so the E
            // flags record which tier slots ended empty.
            if (resultT5 != null) {
                statsList.add(createStatNBT(resultT5.attribute(), resultT5.value(), false, resultT5.isPercentage(), true, 5, resultT5.operation()));
                usedKeys.add(resultT5.key());
                nbt.m_128379_("E5", false);
            } else { statsList.add(createEmptySlotNBT(5)); nbt.m_128379_("E5", true); }
        }

        if (nbt.m_128451_("T") >= 10) {
            UnifiedRarityUtil.StatResult resultT10 = UnifiedRarityUtil.rollRandomStat(random, rarityIdx, 10, usedKeys, type);
            if (resultT10 != null) {
                statsList.add(createStatNBT(resultT10.attribute(), resultT10.value(), false, resultT10.isPercentage(), true, 10, resultT10.operation()));
                usedKeys.add(resultT10.key());
                nbt.m_128379_("E10", false);
            } else { statsList.add(createEmptySlotNBT(10)); nbt.m_128379_("E10", true); }
        }

        if (nbt.m_128451_("T") >= 15) {
            UnifiedRarityUtil.StatResult resultT15 = UnifiedRarityUtil.rollRandomStat(random, rarityIdx, 15, usedKeys, type);
            if (resultT15 != null) {
                statsList.add(createStatNBT(resultT15.attribute(), resultT15.value(), false, resultT15.isPercentage(), true, 15, resultT15.operation()));
                usedKeys.add(resultT15.key());
                nbt.m_128379_("E15", false);
            } else { statsList.add(createEmptySlotNBT(15)); nbt.m_128379_("E15", true); }
        }

        nbt.m_128365_("S", statsList);
    }

    /**
     * Serialises one stat entry under the same keys getSecondaryStats reads back, with the
     * operation stored by name.
     */
    private CompoundTag createStatNBT(ResourceLocation id, double val, boolean fixed, boolean isPercentage, boolean tierGained, int slotTier, AttributeModifier.Operation operation) {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("a", id.toString()); nbt.m_128347_("v", val);
        nbt.m_128359_("op", operation.name());
        nbt.m_128379_("f", fixed); nbt.m_128379_("p", isPercentage);
        nbt.m_128379_("e", false); nbt.m_128379_("tg", tierGained);
        nbt.m_128405_("st", slotTier);
        return nbt;
    }

    /**
     * An empty placeholder: "a" holds a marker id, "v" and "st" both hold the tier, and e = true
     * makes getSecondaryStats report it as empty; no "op" key is written.
     */
    private CompoundTag createEmptySlotNBT(int tier) {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("a", "weaponrarity:empty_slot"); nbt.m_128347_("v", tier);
        nbt.m_128379_("f", false); nbt.m_128379_("p", false);
        nbt.m_128379_("e", true); nbt.m_128379_("tg", true);
        nbt.m_128405_("st", tier);
        return nbt;
    }

    public int getCostHave(Player player) { return 0; }
    /**
     * Mirrors the fragment need, since both costs use one scale.
     */
    public int getCostNeed() {
        if (!hasRevealedCost()) return -1;
        return getFragmentsNeed();
    }

    public ItemStack getCenterItem() { return blockEntity != null ? blockEntity.getItem(0) : ItemStack.f_41583_; }
    /**
     * Reads the synced value rather than ritualState, so it works in the client menu too; state 0
     * returns null.
     */
    public Component getRitualStatusLine() {
        if (ritualData.m_6413_(0) == 1) return Component.m_237115_("message.weaponrarity.reroll_success");
        if (ritualData.m_6413_(0) == 2) return Component.m_237115_("message.weaponrarity.reroll_fail");
        return null;
    }

    private static class RerollInputSlot extends Slot {
        public RerollInputSlot(Container container, int index, int x, int y) { super(container, index, x, y); }
        @Override public boolean m_5857_(ItemStack stack) {
            if (stack.m_41619_()) return false;
            UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
            return type == UnifiedRarityUtil.ItemType.SWORD ||
                    type == UnifiedRarityUtil.ItemType.BOW ||
                    type == UnifiedRarityUtil.ItemType.SHIELD ||
                    type == UnifiedRarityUtil.ItemType.ARMOR ||
                    type == UnifiedRarityUtil.ItemType.STAFF ||
                    type == UnifiedRarityUtil.ItemType.TOOL;
        }
        /**
         * The slot holds at most one item, matching the container wrapper, which stores one.
         */
        @Override public int m_6641_() { return 1; }
        @Override public int m_5866_(ItemStack stack) { return 1; }
    }

    private static class ArmorSlot extends Slot {
        private final EquipmentSlot slotType;
        public ArmorSlot(Inventory playerInv, int index, int x, int y, EquipmentSlot slotType) { super(playerInv, index, x, y); this.slotType = slotType; }
        /**
         * Accepts only items whose natural equipment slot matches this one, so a helmet fits only
         * the head slot.
         */
        @Override public boolean m_5857_(ItemStack stack) { EquipmentSlot natural = LivingEntity.m_147233_(stack); return natural == slotType; }
    }

    private static class OffhandSlot extends Slot {
        public OffhandSlot(Inventory playerInv, int index, int x, int y) { super(playerInv, index, x, y); }
        /**
         * Any item fits, up to a stack of 64.
         */
        @Override public boolean m_5857_(ItemStack stack) { return true; }
        @Override public int m_6641_() { return 64; }
    }
}
