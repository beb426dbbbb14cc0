/*
 * Runs a reforging table menu: one weapon slot plus the player's armor, offhand, main inventory
 * and hotbar slots, with the table's cooldown carried in a single data slot. On the server, button
 * id 0 checks the weapon and the cost items, then rolls a new rarity by configured weights up to
 * the highest index the player's magic find unlocks. It writes that rarity onto the weapon,
 * consumes fragments and copper, and starts the cooldown. Any change to the weapon slot broadcasts
 * changes and sends the current rarity key to the viewing server player, and button id 1 sends the
 * unlock thresholds and magic find instead.
 */
package talvevio.weapon_rarity.block.reforgingtable;

import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.network.WeaponRarityNetwork;
import talvevio.weapon_rarity.network.packet.SyncRarityInfoS2CPacket;
import talvevio.weapon_rarity.network.packet.SyncReforgingDataS2CPacket;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReforgingTableMenu extends AbstractContainerMenu {
    public static final int GUI_WIDTH = 256;
    public static final int GUI_HEIGHT = 256;
    public static final int GUI_LEFT_PAD = 30;
    public static final int GUI_TOP_PAD = 10;
    public static final int USABLE_WIDTH = 216;
    public static final int USABLE_HEIGHT = 236;

    private static final int PLAYER_INV_X_OFFSET = 48;
    private static final int PLAYER_INV_Y_OFFSET = 123;

    // 中央锻造台
    public static final int WEAPON_SLOT_X = 151;
    public static final int WEAPON_SLOT_Y = 24;

    /**
     * Both costs are only counted before the roll and consumed after it, so a failed check leaves
     * the inventory untouched.
     */
    public static final int COST_COPPER_AMOUNT = 12;
    public static final int COST_FRAGMENT_AMOUNT = 3;
    public static final Item COST_COPPER_ITEM = Items.f_151052_;
    public static final Item COST_FRAGMENT_ITEM = ModItems.FUSION_FRAGMENT.get();

    /**
     * Written into data slot 0 after a reforge; while that value is above zero, button 0 is
     * refused.
     */
    public static final int COOLDOWN_TICKS = 40;

    @Nullable
    private final Player viewer;
    @Nullable
    protected final RarityReforgingBlockEntity blockEntity;
    /**
     * Holds the weapon being reforged; its change hook below keeps the client and the packet data
     * current whenever the slot is edited.
     */
    private final Container container;
    protected final ContainerData data;
    /**
     * These three hold the last values received from the server; applySyncedDataFromServer sets
     * the ready flag and clearSyncedData resets all three when the menu closes.
     */
    private boolean syncedDataReady = false;
    private String syncedStoneTargetRarityKey = "";
    private double syncedStoneChancePercent = 0.0D;

    /**
     * Used without a table, so the cooldown lives in a fresh one-slot data holder and the validity
     * check always passes.
     */
    public ReforgingTableMenu(int id, Inventory playerInv) {
        this(id, playerInv, null, null);
    }

    public ReforgingTableMenu(int id, Inventory playerInv, @Nullable RarityReforgingBlockEntity blockEntity) {
        this(id, playerInv, blockEntity, blockEntity != null ? blockEntity.getData() : null);
    }

    public ReforgingTableMenu(int id, Inventory playerInv, @Nullable RarityReforgingBlockEntity blockEntity, @Nullable ContainerData externalData) {
        super(ModMenus.REFORGING_MENU.get(), id);
        this.viewer = playerInv.f_35978_;
        this.blockEntity = blockEntity;
        // Every change to the weapon slot, whether from a click, a quick-move or a reforge,
        // broadcasts menu changes and sends the new rarity key to the viewer.
        this.container = new SimpleContainer(1) {
            @Override
            public void m_6596_() {
                super.m_6596_();
                ReforgingTableMenu.this.m_38946_();
                ReforgingTableMenu.this.syncMenuDataToViewer();
            }
        };

        // Block entity data takes precedence over externalData, so the cooldown a player sees is
        // the same data the table itself holds.
        if (blockEntity != null) {
            this.data = blockEntity.getData();
        } else if (externalData != null) {
            this.data = externalData;
        } else {
            this.data = new SimpleContainerData(1);
        }

        // Registering the data lets the cooldown in slot 0 reach the client along with the menu's
        // other synced values.
        m_38884_(this.data);

        // 武器槽 (中央)
        this.m_38897_(new WeaponInputSlot(container, 0, WEAPON_SLOT_X, WEAPON_SLOT_Y));

        // 防具槽 (左侧竖排) - 头盔在最上，鞋在最下
        int armorX = 8;
        int armorY = 109;
        // Inventory indices 39 down to 36 are placed top to bottom 18 pixels apart, so the boots
        // sit at y 163 and the offhand at y 181.
        this.m_38897_(new ArmorSlot(playerInv, 39, armorX, armorY, EquipmentSlot.HEAD));
        this.m_38897_(new ArmorSlot(playerInv, 38, armorX, armorY + 18, EquipmentSlot.CHEST));
        this.m_38897_(new ArmorSlot(playerInv, 37, armorX, armorY + 36, EquipmentSlot.LEGS));
        this.m_38897_(new ArmorSlot(playerInv, 36, armorX, armorY + 54, EquipmentSlot.FEET));
        // 副手槽 (防具槽下方)
        this.m_38897_(new OffhandSlot(playerInv, 40, armorX, armorY + 72));

        // 玩家物品栏（底部）
        addPlayerInventory(playerInv);
        addPlayerHotbar(playerInv);

        syncMenuDataToViewer();
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        // With no block entity, as on the client, validity is left to the server-side menu. The
        // menu closes once the table is removed or the player is more than 8 blocks from it.
        if (this.blockEntity == null) return true;
        BlockPos pos = this.blockEntity.m_58899_();
        Level level = this.blockEntity.m_58904_();
        return level != null && level.m_7702_(pos) == this.blockEntity
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public void m_38946_() {
        super.m_38946_();
    }

    private void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices run from 9 to 35; for example, row 2, column 8 maps to index
                // 35 at x 48 + 144 = 192 and y 123 + 36 = 159.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9,
                        PLAYER_INV_X_OFFSET + col * 18,
                        PLAYER_INV_Y_OFFSET + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInv) {
        for (int col = 0; col < 9; ++col) {
            // Hotbar indices 0 to 8 share the x positions of the main rows but sit at y 181, below
            // the third row at y 159.
            this.m_38897_(new Slot(playerInv, col, PLAYER_INV_X_OFFSET + col * 18, 181));
        }
    }

    public int getCenterX() {
        // Gives 30 + 216 / 2 = 138, the horizontal middle of the usable area.
        return GUI_LEFT_PAD + USABLE_WIDTH / 2;
    }

    public int getTopPad() {
        return GUI_TOP_PAD;
    }

    public int getPlayerInvY() {
        return PLAYER_INV_Y_OFFSET;
    }

    public boolean isOnCooldown() {
        return this.data.m_6413_(0) > 0;
    }

    public int getCooldownTicks() {
        return this.data.m_6413_(0);
    }

    public void setCooldownTicks(int ticks) {
        // Negative input is clamped to zero, and the result is copied to the block entity so the
        // table keeps the same cooldown as the menu data.
        this.data.m_8050_(0, Math.max(0, ticks));
        if (this.blockEntity != null) {
            this.blockEntity.setCooldown(this.data.m_6413_(0));
        }
    }

    public ItemStack getWeaponItem() {
        return this.container.m_8020_(0);
    }

    /**
     * Counts across every slot the player's inventory reports, adding up all stacks of the item.
     */
    public int getCopperCostHave(Player player) {
        return countCostItem(player, COST_COPPER_ITEM);
    }

    public int getCopperCostAmount() {
        return COST_COPPER_AMOUNT;
    }

    public int getFragmentCostHave(Player player) {
        return countCostItem(player, COST_FRAGMENT_ITEM);
    }

    public int getFragmentCostAmount() {
        return COST_FRAGMENT_AMOUNT;
    }

    /**
     * Returns an empty string for an empty slot and the stored key only when the rarity utility
     * gives it a non-negative index; a missing or unknown key falls back to "common".
     */
    public String getCurrentWeaponRarityKey() {
        ItemStack weapon = this.container.m_8020_(0);
        if (weapon.m_41619_()) {
            return "";
        }
        CompoundTag tag = weapon.m_41783_();
        if (tag != null && tag.m_128441_("R")) {
            String key = tag.m_128461_("R");
            if (UnifiedRarityUtil.getRarityIndexSafe(key) >= 0) {
                return key;
            }
        }
        return "common";
    }

    public String getCurrentRarityDisplayKey() {
        return getCurrentWeaponRarityKey();
    }

    /**
     * A null key is stored as an empty string so that readers never see null.
     */
    public void applySyncedDataFromServer(String rarityKey, double chancePercent) {
        this.syncedStoneTargetRarityKey = rarityKey == null ? "" : rarityKey;
        this.syncedStoneChancePercent = chancePercent;
        this.syncedDataReady = true;
    }

    public void clearSyncedData() {
        this.syncedStoneTargetRarityKey = "";
        this.syncedStoneChancePercent = 0.0D;
        this.syncedDataReady = false;
    }

    private void syncMenuDataToViewer() {
        // Only a server-side viewer whose open menu is this instance gets the packet, so a
        // client-side menu or a menu that has been replaced sends nothing.
        if (this.viewer instanceof ServerPlayer serverPlayer) {
            if (serverPlayer.f_36096_ != this) {
                return;
            }
            String rarityKey = getCurrentWeaponRarityKey();
            // The chance value sent is always zero; only the rarity key varies.
            double chanceToSend = 0.0;
            WeaponRarityNetwork.INSTANCE.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new SyncReforgingDataS2CPacket(this.f_38840_, rarityKey, chanceToSend)
            );
            return;
        }
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int index) {
        // An index outside the slot list, or an empty slot, moves nothing and returns empty.
        if (index < 0 || index >= this.f_38839_.size()) {
            return ItemStack.f_41583_;
        }

        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack source = slot.m_7993_();
        ItemStack copy = source.m_41777_();
        boolean moved = false;

        if (index == 0) {
            // A weapon leaving slot 0 is tried across slots 1 to 41, filling from the end, so the
            // hotbar is reached before the main inventory.
            if (!m_38903_(source, 1, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
            moved = true;
        } else {
            // Quick-move from the inventory never targets slot 0, so the weapon slot is only
            // filled by direct placement.
            int mainStart = 6;
            int mainEnd = 33;
            int hotbarStart = 33;
            int hotbarEnd = 42;
            if (index >= mainStart && index < mainEnd) {
                if (!m_38903_(source, hotbarStart, hotbarEnd, false)) {
                    return ItemStack.f_41583_;
                }
                moved = true;
            } else if (index >= hotbarStart && index < hotbarEnd) {
                if (!m_38903_(source, mainStart, mainEnd, false)) {
                    return ItemStack.f_41583_;
                }
                moved = true;
            } else {
                // This branch covers the armor and offhand slots 1 to 5, which send their stack
                // anywhere in the main inventory or the hotbar.
                if (!m_38903_(source, mainStart, hotbarEnd, false)) {
                    return ItemStack.f_41583_;
                }
                moved = true;
            }
        }

        if (source.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // A copy is returned only when the count actually dropped, for example 16 moved out of 16;
        // returning empty when nothing moved stops the caller from repeating the move.
        if (moved && source.m_41613_() != copy.m_41613_()) {
            slot.m_142406_(player, source);
            this.m_38946_();
            this.syncMenuDataToViewer();
            return copy;
        }

        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6366_(@NotNull Player player, int id) {
        // The reforge runs only on a menu backed by a table and only with no cooldown running;
        // returning true reports that the click was handled.
        if (id == 0) {
            if (this.blockEntity == null) return false;
            if (this.isOnCooldown()) return false;
            this.onRitualServer(player);
            return true;
        }

        if (id == 1) {
            if (player instanceof ServerPlayer serverPlayer) {
                List<Integer> thresholds = new ArrayList<>();
                // Nine thresholds for indices 0 through 8 are sent in index order, matching the
                // range the reforge itself scans.
                for (int i = 0; i <= 8; i++) {
                    thresholds.add(RarityUnlockConfig.getMagicFindThresholdByIndex(i));
                }
                double magicFind = 0.0;
                try {
                    // A failure while reading magic find is swallowed and leaves the value at
                    // zero, and the value is cut to an int before it is sent.
                    magicFind = UnifiedRarityUtil.getPlayerMagicFind(serverPlayer);
                } catch (Exception ignored) {
                }
                WeaponRarityNetwork.INSTANCE.send(
                        PacketDistributor.PLAYER.with(() -> serverPlayer),
                        new SyncRarityInfoS2CPacket(thresholds, (int) magicFind)
                );
                return true;
            }
            return false;
        }

        return false;
    }

    private int countCostItem(Player player, Item item) {
        int count = 0;
        Inventory inv = player.m_150109_();
        // The countdown of remaining stops the scan early, and a stack that reaches zero is
        // replaced with the empty stack in its slot; because the counts were checked beforehand,
        // the full amount is normally removed.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == item) {
                count += s.m_41613_();
            }
        }
        return count;
    }

    private void consumeCostItem(Player player, int amount, Item item) {
        int remaining = amount;
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_() && remaining > 0; i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == item) {
                int toRemove = Math.min(remaining, s.m_41613_());
                s.m_41774_(toRemove);
                if (s.m_41619_()) {
                    inv.m_6836_(i, ItemStack.f_41583_);
                }
                remaining -= toRemove;
            }
        }
    }

    // 服务端重铸：校验材料后按已解锁稀有度的权重随机，扣除材料并进入冷却
    private void onRitualServer(Player player) {
        ItemStack center = this.container.m_8020_(0);
        // Any early return below happens before anything is changed, so a rejected reforge keeps
        // the weapon, the materials and the cooldown as they were.
        if (center.m_41619_()) return;

        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(center);
        if (type == null) return;

        if (countCostItem(player, COST_FRAGMENT_ITEM) < COST_FRAGMENT_AMOUNT) return;
        if (countCostItem(player, COST_COPPER_ITEM) < COST_COPPER_AMOUNT) return;

        // 动态读取当前配置中玩家解锁的最高稀有度
        double magicFind = 0.0;
        try {
            if (player instanceof ServerPlayer serverPlayer) {
                magicFind = UnifiedRarityUtil.getPlayerMagicFind(serverPlayer);
            }
        } catch (Exception ignored) {
        }

        // Picks the highest index whose threshold is met, even if a lower one is not; for example,
        // with thresholds 0, 50 and 100 and magic find 60, the result is index 1.
        int maxUnlockedIndex = -1;
        for (int i = 0; i <= 8; i++) {
            int threshold = RarityUnlockConfig.getMagicFindThresholdByIndex(i);
            if (magicFind >= threshold) {
                maxUnlockedIndex = i;
            }
        }

        if (maxUnlockedIndex < 0) return;

        double totalChance = 0.0;
        for (int i = 0; i <= maxUnlockedIndex; i++) {
            // Negative weights count as zero, both here and in the selection loop below, so the
            // two sums agree.
            totalChance += Math.max(0.0D, RarityUnlockConfig.getWeightByIndex(i));
        }

        if (totalChance <= 0.0) return;

        // A roll in [0, total) is mapped onto the cumulative weights: with weights 5, 3 and 2 the
        // total is 10, and a roll of 6.5 passes 5 but falls below 8, so index 1 is chosen.
        double roll = player.m_217043_().m_188500_() * totalChance;
        double accumulated = 0.0;
        int chosenIndex = 0;

        for (int i = 0; i <= maxUnlockedIndex; i++) {
            double chance = Math.max(0.0D, RarityUnlockConfig.getWeightByIndex(i));
            // Zero-weight rarities are skipped, so a roll can never land on them.
            if (chance <= 0.0) continue;
            accumulated += chance;
            if (roll < accumulated) {
                chosenIndex = i;
                break;
            }
        }

        // The rarity is written onto the stack in place, and the slot is set again and marked
        // changed so the change hook broadcasts the result and sends the new key.
        UnifiedRarityUtil.applyManualRarity(center, type, chosenIndex, 0);
        this.container.m_6836_(0, center);
        this.container.m_6596_();

        // Materials are consumed only after the new rarity is applied, using the counts already
        // verified above.
        consumeCostItem(player, COST_FRAGMENT_AMOUNT, COST_FRAGMENT_ITEM);
        consumeCostItem(player, COST_COPPER_AMOUNT, COST_COPPER_ITEM);
        setCooldownTicks(COOLDOWN_TICKS);
        syncMenuDataToViewer();

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // The sound is played at the player's position for everyone nearby; a null source
            // player means the reforger hears it too.
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    @Override
    public void m_6877_(@NotNull Player player) {
        // On close, client-synced values are reset and the single-slot container is cleared back
        // to the player, so the weapon is not lost with the menu.
        super.m_6877_(player);
        this.clearSyncedData();
        this.m_150411_(player, this.container);
    }

    // 中央槽位只接受可赋予稀有度的物品类型
    private static class WeaponInputSlot extends Slot {
        public WeaponInputSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            // Empty stacks and any item whose type is null or outside these six types are
            // rejected, which is why the reforge only needs to check for a null type.
            if (stack.m_41619_()) return false;
            UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
            return type == UnifiedRarityUtil.ItemType.SWORD ||
                    type == UnifiedRarityUtil.ItemType.BOW ||
                    type == UnifiedRarityUtil.ItemType.SHIELD ||
                    type == UnifiedRarityUtil.ItemType.ARMOR ||
                    type == UnifiedRarityUtil.ItemType.STAFF ||
                    type == UnifiedRarityUtil.ItemType.TOOL;
        }

        @Override
        public int m_6641_() {
            // Both limits keep exactly one item in the weapon slot, so a reforge changes only a
            // single item.
            return 1;
        }

        @Override
        public int m_5866_(@NotNull ItemStack stack) {
            return 1;
        }
    }

    private static class ArmorSlot extends Slot {
        private final EquipmentSlot slotType;

        public ArmorSlot(Inventory playerInv, int index, int x, int y, EquipmentSlot slotType) {
            super(playerInv, index, x, y);
            this.slotType = slotType;
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            // An item is accepted only if its natural equipment slot matches, so a helmet fits
            // only the head slot.
            EquipmentSlot natural = LivingEntity.m_147233_(stack);
            return natural == slotType;
        }
    }

    public int getWeaponSlotX() {
        return WEAPON_SLOT_X;
    }

    public int getWeaponSlotY() {
        return WEAPON_SLOT_Y;
    }

    private static class OffhandSlot extends Slot {
        public OffhandSlot(Inventory playerInv, int index, int x, int y) {
            super(playerInv, index, x, y);
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            // The offhand slot takes any stack, just as the vanilla offhand does.
            return true;
        }

    }
}
