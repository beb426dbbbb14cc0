/*
 * Listens to Forge server events and gives items of a recognised type a rarity roll when they
 * reach a player: by pickup, crafting, armor stand or item frame use, opening a container, mob
 * drops, and timed inventory scans. Every path filters with the type check, the recent-hash cache
 * and the NBT completeness test before calling applyRarityFast. That method tags the stack,
 * delegates the roll to UnifiedRarityUtil and records the stack's hash. Per-player maps keyed by
 * UUID carry delayed work between events and onPlayerTick, and globalTickCounter times the
 * crafting delay and cache cleanup.
 */
package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.util.ContainerTracker;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class UnifiedLootRarityHandler {

    // NBT Keys
    private static final String NBT_LOOT_SOURCE = "RarityLootSource";
    /**
     * Boolean flag written on every stack that passes through applyRarityFast, whether it is
     * rolled or only refreshed.
     */
    private static final String NBT_PROCESSED = "RProcessed";
    /**
     * Random UUID given to a stack once and kept afterwards; getItemHash mixes it in, so each
     * processed stack gets its own cache entry.
     */
    private static final String NBT_ITEM_UUID = "WR_ItemUUID";
    private static final String NBT_CREATIVE_PROCESSED = "WRCreative";
    /**
     * Removed from the tag before every new roll.
     */
    private static final String NBT_CHECK_MARKER = "WR_Check";
    private static final String NBT_OWNER_NAME = "WR_OwnerName";
    private static final String NBT_OWNER_UUID = "WR_OwnerUUID";

    // OPTIMIZED CACHE - limited size
    private static final LongOpenHashSet recentItemHashes = new LongOpenHashSet(1000);
    /**
     * Keyed by the same hashes as recentItemHashes and cleared together with it; it holds the live
     * stack references, not copies.
     */
    private static final Long2ObjectOpenHashMap<ItemStack> hashToStack = new Long2ObjectOpenHashMap<>(1000);
    /**
     * Limit for the cleanup counter, and the base of the 80% size threshold in cleanupCache.
     */
    private static final int MAX_CACHE_SIZE = 1000;
    private static int cacheCleanupCounter = 0;

    // PERFORMANCE - scanning frequency
    private static final Map<UUID, Integer> playerTickCounters = new HashMap<>();
    /**
     * Counted in ticks of the player's own counter, so each player's periodic scan is offset by
     * when that player's counter started.
     */
    private static final int PLAYER_SCAN_INTERVAL = 20; // 1 second

    // Creative mode scanning (hotbar only, very infrequent)
    private static final int CREATIVE_SCAN_INTERVAL = 100; // 5 seconds

    // ARMOR STAND STATE TRACKING
    private static final Map<UUID, ItemStack[]> inventorySnapshotBeforeInteract = new HashMap<>();
    /**
     * Remaining ticks of the hotbar watch after an armor stand or item frame interaction; removed
     * once a new item is found or the window runs out.
     */
    private static final Map<UUID, Integer> armorStandInteractTicks = new HashMap<>();
    private static final int ARMOR_STAND_SCAN_DURATION = 6;

    // CRAFTING: delay de 2 ticks antes da varredura do inventário
    private static final Map<UUID, Integer> pendingCraftScans = new HashMap<>();
    /**
     * Compared against globalTickCounter. It advances once per player tick event, so with several
     * players online the delay passes in fewer server ticks.
     */
    private static final int CRAFT_SCAN_DELAY_TICKS = 2;

    // SCANNING CONFIGURATION
    private static final int HOTBAR_SIZE = 9;
    /**
     * Slots 0 to 8 are the hotbar and 9 to 17 the first row of the main inventory.
     */
    private static final int PRIORITY_SCAN_SIZE = 18;

    /**
     * Incremented for every player's tick, so it counts player ticks summed over all players
     * rather than world ticks.
     */
    private static int globalTickCounter = 0;

    /* ========== EVENTOS ========== */

    @SubscribeEvent
    public static void onTagsUpdated(TagsUpdatedEvent event) {
        // Item tags are bound only now, so the type lists' tag entries are classified again.
        SimpleRestrictionUtil.invalidateCache();
    }

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        // Only the server-side player instance is handled; other entities picking up items are
        // ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack stack = event.getItem().m_32055_();
        if (stack.m_41619_()) return;

        if (!isWeaponFast(stack)) return;
        if (isRecentlyProcessed(stack)) return;
        if (isFullyProcessed(stack)) return;

        // A stack a player threw is still rolled, but with isLoot false, so it is not treated as
        // fresh loot.
        if (ContainerTracker.isPlayerDropped(stack)) {
            applyRarityFast(stack, player, "player_drop_pickup", false);
        } else {
            applyRarityFast(stack, player, "pickup", true);
        }
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack crafted = event.getCrafting();

        // The stack from the event is not rolled here; the UUID and current counter are stored so
        // the full inventory scan runs a couple of ticks later.
        if (mightBeWeapon(crafted)) {
            pendingCraftScans.put(player.m_20148_(), globalTickCounter);
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Interactions on the logical client are skipped so that snapshots are only taken from
        // server state.
        if (player.m_9236_().m_5776_()) return;

        // Apenas ArmorStand e ItemFrame
        if (event.getTarget() instanceof ArmorStand || event.getTarget() instanceof ItemFrame) {
            UUID playerId = player.m_20148_();

            // Tira snapshot apenas da hotbar (9 slots)
            ItemStack[] snapshot = new ItemStack[HOTBAR_SIZE];
            for (int i = 0; i < HOTBAR_SIZE; i++) {
                ItemStack item = player.m_150109_().m_8020_(i);
                // Copies are stored because the live stacks change as the interaction moves items;
                // empty slots share the single empty stack.
                snapshot[i] = item.m_41619_() ? ItemStack.f_41583_ : item.m_41777_();
            }

            inventorySnapshotBeforeInteract.put(playerId, snapshot);
            // Overwrites any running window, so a second interaction restarts the six-tick watch
            // with a fresh snapshot.
            armorStandInteractTicks.put(playerId, ARMOR_STAND_SCAN_DURATION);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per player per tick, on the server, after the tick's own updates.
        if (event.side.isClient() || event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        globalTickCounter++;
        UUID playerId = player.m_20148_();
        int playerTick = playerTickCounters.getOrDefault(playerId, 0) + 1;
        playerTickCounters.put(playerId, playerTick);

        // 1. Limpeza de cache
        if (globalTickCounter % 1200 == 0) {
            cleanupCache();
        }

        // 2. Crafting pós delay
        Integer craftTick = pendingCraftScans.get(playerId);
        // Example: crafted when the counter was 500, so the full scan fires on the first tick
        // whose counter is at least 502; the entry is then removed so it runs once.
        if (craftTick != null && globalTickCounter >= craftTick + CRAFT_SCAN_DELAY_TICKS) {
            scanFullInventoryForUnprocessed(player, "craft");
            pendingCraftScans.remove(playerId);
        }

        // 3. PROCESSAMENTO MANUAL DE ARMOR STAND (Otimizado)
        Integer armorStandTicks = armorStandInteractTicks.get(playerId);
        if (armorStandTicks != null && armorStandTicks > 0) {
            // The stored count is decremented before the scan, so the scan receives the
            // pre-decrement value. A window starting at 6 scans with 6, 5, 4, 3, 2, 1 and ends at
            // 1.
            armorStandInteractTicks.put(playerId, armorStandTicks - 1);

            processArmorStandScan(player, playerId, armorStandTicks);
            // While the armor stand window is open, the periodic slot scan and the creative scan
            // are skipped for this player.
            return; // Prioriza interação
        }

        // 4. Varredura Periódica (1 segundo)
        if (playerTick % PLAYER_SCAN_INTERVAL == 0) {
            scanPrioritySlotsOptimized(player, "tick");
        }

        // 5. Creative Check
        if (player.f_8941_.m_9290_() == GameType.CREATIVE) {
            if (playerTick % CREATIVE_SCAN_INTERVAL == 0) {
                scanCreativeHotbarOptimized(player);
            }
        }
    }

    /**
     * Processa o scan manual do armor stand detectando APENAS novos itens (Hotbar).
     */
    private static void processArmorStandScan(ServerPlayer player, UUID playerId, int ticksLeft) {
        ItemStack[] snapshot = inventorySnapshotBeforeInteract.get(playerId);
        if (snapshot == null) return;

        boolean foundNewItem = checkForNewItemsFromSnapshot(player, snapshot, "armor_stand");

        // Both entries are removed together, ending the window early after the first hit or on its
        // last tick.
        if (foundNewItem || ticksLeft <= 1) {
            inventorySnapshotBeforeInteract.remove(playerId);
            armorStandInteractTicks.remove(playerId);
        }
    }

    /**
     * Varredura de slots prioritários (hotbar + primeira linha do inventário).
     */
    private static void scanPrioritySlotsOptimized(ServerPlayer player, String source) {
        for (int i = 0; i < PRIORITY_SCAN_SIZE; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && isWeaponFast(stack) && !isRecentlyProcessed(stack) && !isFullyProcessed(stack)) {
                applyRarityFast(stack, player, source + "_slot" + i, false);
            }
        }
    }

    /**
     * Varredura completa do inventário em busca de armas não processadas.
     */
    private static void scanFullInventoryForUnprocessed(ServerPlayer player, String source) {
        // Indices 0 to 35 cover the hotbar and main inventory only; armor and offhand slots are
        // not scanned.
        for (int i = 0; i < 36; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // The mightBeWeapon call here repeats isWeaponFast, since isWeaponFast only delegates
            // to it.
            if (!stack.m_41619_() && mightBeWeapon(stack) && isWeaponFast(stack) && !isRecentlyProcessed(stack) && !isFullyProcessed(stack)) {
                applyRarityFast(stack, player, source + "_slot" + i, false);
            }
        }
    }

    /**
     * Varredura otimizada do Creative para garantir metadados de Owner.
     */
    private static void scanCreativeHotbarOptimized(ServerPlayer player) {
        for (int i = 0; i < HOTBAR_SIZE; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;

            // The tag is created only where it is written, so an ordinary item keeps stacking.
            if (isFullyProcessed(stack)) {
                CompoundTag tag = stack.m_41784_();
                // An owner already on a processed stack is kept here, whereas applyRarityFast
                // always overwrites it.
                if (!hasOwnerData(tag)) writeOwnerData(tag, player);
                tag.m_128379_(NBT_CREATIVE_PROCESSED, true);
            } else if (isWeaponFast(stack)) {
                applyRarityFast(stack, player, "creative", false);
                stack.m_41784_().m_128379_(NBT_CREATIVE_PROCESSED, true);
            }
        }
    }

    /**
     * Compara inventário atual com snapshot para detectar novos itens (Swap + Novo).
     */
    private static boolean checkForNewItemsFromSnapshot(ServerPlayer player, ItemStack[] snapshot, String source) {
        boolean found = false;
        for (int i = 0; i < HOTBAR_SIZE; i++) {
            ItemStack current = player.m_150109_().m_8020_(i);
            ItemStack before = snapshot[i];

            // A slot counts as new when it was empty in the snapshot; it counts as grown when the
            // m_41656_ comparison matches and the count rose; it counts as swapped when that
            // comparison fails.
            boolean isNew = before.m_41619_() && !current.m_41619_();
            boolean increasedCount = !current.m_41619_() && !before.m_41619_() &&
                    ItemStack.m_41656_(current, before) &&
                    current.m_41613_() > before.m_41613_();
            boolean swapped = !current.m_41619_() && !before.m_41619_() && !ItemStack.m_41656_(current, before);

            if ((isNew || increasedCount || swapped) && isWeaponFast(current) &&
                    !isRecentlyProcessed(current) && !isFullyProcessed(current)) {

                // Only a slot that was empty before gets the plain source; grown and swapped slots
                // both get the _swap suffix.
                applyRarityFast(current, player, isNew ? source : source + "_swap", true);
                found = true;
            }
        }
        return found;
    }

    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        AbstractContainerMenu menu = event.getContainer();

        // Menus with 36 slots or fewer are treated as holding only the player's own inventory.
        if (isPlayerOnlyContainer(menu)) return;

        // Se for um container que o jogador colocou, não processar
        BlockPos containerPos = getContainerPosFromMenu(menu, player);
        // A null position, such as a container whose slots are not backed by a block entity, skips
        // the player-placed check and the scan goes ahead.
        if (containerPos != null && ContainerTracker.isPlayerPlaced(player.m_9236_(), containerPos)) return;

        String name = menu.getClass().getSimpleName().toLowerCase();
        // Processing menus are excluded by a substring match on the lower-cased menu class name,
        // so any menu class whose name contains one of these words is skipped.
        if (name.contains("furnace") || name.contains("smoker") || name.contains("blast") || name.contains("brewing") || name.contains("crafting") || name.contains("smithing")) return;

        // Assumes the player's 36 inventory slots come last. Example: a single chest menu has 27 +
        // 36 = 63 slots, so slots 0 to 26 are scanned.
        int containerSlots = menu.f_38839_.size() - 36;
        if (containerSlots <= 0) return;

        for (int i = 0; i < containerSlots; i++) {
            Slot slot = menu.f_38839_.get(i);
            if (isPlayerInventorySlot(slot)) continue;

            ItemStack stack = slot.m_7993_();
            if (!stack.m_41619_() && isWeaponFast(stack) && !isRecentlyProcessed(stack) && !isFullyProcessed(stack)) {
                applyRarityFast(stack, player, "container", true);
            }
        }
    }

    /**
     * Tenta obter a BlockPos do container a partir dos slots do AbstractContainerMenu.
     */
    private static BlockPos getContainerPosFromMenu(AbstractContainerMenu menu, ServerPlayer player) {
        // Returns the position of the first non-player slot backed by a container block entity;
        // null when there is none.
        for (Slot slot : menu.f_38839_) {
            if (isPlayerInventorySlot(slot)) continue;
            if (slot.f_40218_ instanceof BaseContainerBlockEntity be) {
                return be.m_58899_();
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void onMobDrop(LivingDropsEvent event) {
        // Only drops from a kill whose source entity is a server player are rolled; other deaths
        // are left alone.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        event.getDrops().forEach(drop -> {
            ItemStack stack = drop.m_32055_();
            if (!isWeaponFast(stack)) return;
            if (isRecentlyProcessed(stack)) return;
            if (isFullyProcessed(stack)) return;

            CompoundTag tag = stack.m_41784_();
            // Set before the roll, so the flag is already on the tag when
            // UnifiedRarityUtil.applyRarity runs.
            tag.m_128379_("LevelingRankMobDrop", true);

            applyRarityFast(stack, player, "mob", true);
        });
    }

    /* ========== MÉTODOS AUXILIARES ========== */

    private static boolean hasCheckMarker(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(NBT_CHECK_MARKER);
    }

    // Método auxiliar para checar se o tag já contém dados de dono
    private static boolean hasOwnerData(CompoundTag tag) {
        // Owner data counts as present with a non-blank name string or with any stored owner UUID.
        return (tag.m_128461_(NBT_OWNER_NAME) != null && !tag.m_128461_(NBT_OWNER_NAME).isBlank())
                || tag.m_128403_(NBT_OWNER_UUID);
    }

    // Método auxiliar para escrever dados de dono/criador
    private static void writeOwnerData(CompoundTag tag, ServerPlayer player) {
        tag.m_128359_(NBT_OWNER_NAME, player.m_36316_().getName());
        tag.m_128362_(NBT_OWNER_UUID, player.m_20148_());
    }

    /**
     * True only for non-empty stacks to which SimpleRestrictionUtil assigns an item type.
     */
    private static boolean mightBeWeapon(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Verifica se o item tem um tipo reconhecido
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        return type != null;
    }

    private static boolean isWeaponFast(ItemStack stack) {
        return mightBeWeapon(stack);
    }

    private static boolean isFullyProcessed(ItemStack stack) {
        // A stack without a tag cannot be complete.
        if (stack.m_41619_() || !stack.m_41782_()) {
            return false;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null) return false;

        // Verifica as chaves essenciais para um item 100% processado.
        return tag.m_128441_("R") &&
                tag.m_128471_("WR_Initialized") &&
                tag.m_128471_("WR_TooltipEnabled") &&
                tag.m_128441_("WR_TooltipFrame");
    }

    // Aplica raridade e marca o item como processado.
    private static void applyRarityFast(ItemStack stack, ServerPlayer player, String source, boolean isLoot) {
        if (!mightBeWeapon(stack)) return;
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        if (type == null) return;

        // m_41784_ creates the tag if it is missing, so every stack that gets past here leaves
        // with one.
        CompoundTag tag = stack.m_41784_();

        // Já processado: apenas atualiza os metadados, sem novo roll
        if (isFullyProcessed(stack)) {
            tag.m_128359_(NBT_LOOT_SOURCE, source);
            tag.m_128379_(NBT_PROCESSED, true);
            // Owner is overwritten with the current player even when the stack is already
            // processed.
            writeOwnerData(tag, player);
            if (!tag.m_128403_(NBT_ITEM_UUID)) tag.m_128362_(NBT_ITEM_UUID, UUID.randomUUID());
            markAsProcessed(stack);
            return;
        }

        // Limpar dados de processamento antigo
        tag.m_128473_("R");
        tag.m_128473_("RI");
        tag.m_128473_("T");
        tag.m_128473_("S");
        tag.m_128473_("E5");
        tag.m_128473_("E10");
        tag.m_128473_("E15");
        tag.m_128473_("WR_Initialized");
        tag.m_128473_("WR_TooltipEnabled");
        tag.m_128473_("WR_TooltipFrame");
        tag.m_128473_("PreImbuedT5");
        tag.m_128473_("PreImbuedT10");
        tag.m_128473_("PreImbuedT15");
        tag.m_128473_("WR_Check");

        tag.m_128359_(NBT_LOOT_SOURCE, source);
        tag.m_128379_(NBT_PROCESSED, true);

        writeOwnerData(tag, player);

        // The UUID is written before markAsProcessed, so the hash it stores includes the UUID.
        if (!tag.m_128403_(NBT_ITEM_UUID)) {
            tag.m_128362_(NBT_ITEM_UUID, UUID.randomUUID());
        }

        // Aplica a raridade com o tipo de item
        UnifiedRarityUtil.applyRarity(stack, player, type, isLoot);
        markAsProcessed(stack);
    }

    private static boolean isRecentlyProcessed(ItemStack stack) {
        // Hash lookup only; a stack whose tag lacks a UUID hashes by its item alone.
        long hash = getItemHash(stack);
        return recentItemHashes.contains(hash);
    }

    private static void markAsProcessed(ItemStack stack) {
        long hash = getItemHash(stack);
        recentItemHashes.add(hash);
        hashToStack.put(hash, stack);
        cacheCleanupCounter++;
        // The counter resets on the 1001st mark; cleanupCache then clears the caches only when
        // they hold more than 800 hashes.
        if (cacheCleanupCounter > MAX_CACHE_SIZE) {
            cacheCleanupCounter = 0;
            cleanupCache();
        }
    }

    private static long getItemHash(ItemStack stack) {
        long hash = stack.m_41720_().hashCode();
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128403_(NBT_ITEM_UUID)) {
            UUID uuid = tag.m_128342_(NBT_ITEM_UUID);
            // Example: with an item hash h, the result is (h * 31 + high bits) * 31 + low bits,
            // with long overflow wrapping silently.
            hash = hash * 31 + uuid.getMostSignificantBits();
            hash = hash * 31 + uuid.getLeastSignificantBits();
        }
        return hash;
    }

    private static void cleanupCache() {
        // The caches are cleared all at once rather than trimmed, so stacks processed earlier can
        // pass the recent check again.
        if (recentItemHashes.size() > MAX_CACHE_SIZE * 0.8) {
            recentItemHashes.clear();
            hashToStack.clear();
        }
    }

    private static boolean isPlayerOnlyContainer(AbstractContainerMenu menu) {
        return menu.f_38839_.size() <= 36;
    }

    private static boolean isPlayerInventorySlot(Slot slot) {
        // Identified by the backing container's type rather than by slot index.
        return slot.f_40218_ instanceof Inventory;
    }
}
