/*
 * Rebuilds a player's equipment-derived attribute modifiers on the server from rarity stats on the
 * held items and worn armor. Login and respawn put the player's UUID into needsRecalc, and the
 * next end-of-tick pass consumes it. Equipment changes recalculate at once, and forceRecalc does
 * both. Each recalculation sums stats per attribute and operation, clears every modifier this
 * handler owns, and reapplies the totals. Max-health percent goes into its attribute's base value,
 * and current health is then clamped to the new maximum.
 */
package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class UnifiedEquipmentHandler {

    /**
     * Fixed identifiers for the two armor modifiers, so each recalculation replaces the same
     * modifiers.
     */
    private static final UUID EQUIP_UUID = UUID.fromString("aaaaaaaa-bbbb-cccc-dddd-00000000E001");
    private static final UUID SHIELD_ARMOR_BONUS_ID = UUID.fromString("aaaaaaaa-bbbb-cccc-dddd-00000000E002");

    /**
     * Attributes from other mods, referenced only by id; if the health-percent attribute is not
     * registered, the health steps do nothing.
     */
    private static final ResourceLocation MAX_HEALTH_PERCENT = new ResourceLocation("attributecore", "max_health_percent");
    private static final ResourceLocation IRONS_SPELL_POWER = new ResourceLocation("irons_spellbooks", "spell_power");

    /**
     * One item's stat totals: flat armor, the shield's armor percent, and the other attributes
     * summed per modifier operation.
     */
    private record CollectedStats(
            double armorFlat,
            double shieldPercent,
            Map<ResourceLocation, Double> addStats,
            Map<ResourceLocation, Double> multiplyBaseStats,
            Map<ResourceLocation, Double> multiplyTotalStats
    ) {}

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only queued here; the work happens at the end of the player's next tick.
        needsRecalc.add(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        needsRecalc.add(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Tick events fire in two phases, so checking the phase limits this to one run per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        // The same client-side guard is used at every entry point, so attributes are only rebuilt
        // on the server.
        if (player.m_9236_().m_5776_()) return;
        // remove returns true only when the UUID was queued, so each queued request triggers
        // exactly one recalculation.
        if (!needsRecalc.remove(player.m_20148_())) return;
        recalculateAttributes(player);
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        recalculateAttributes(player);
    }

    /**
     * Recalculates now and also queues the player, so the work is repeated at the end of the
     * player's next tick.
     */
    public static void forceRecalc(ServerPlayer player) {
        if (player.m_9236_().m_5776_()) return;
        needsRecalc.add(player.m_20148_());
        recalculateAttributes(player);
    }

    private static void recalculateAttributes(Player player) {
        Map<ResourceLocation, Double> addStats = new HashMap<>();
        Map<ResourceLocation, Double> multiplyBaseStats = new HashMap<>();
        Map<ResourceLocation, Double> multiplyTotalStats = new HashMap<>();
        double armorFromStats = 0;
        double shieldPercent = 0;

        ItemStack mainHand = player.m_21205_();
        // A usable main-hand weapon contributes all of its stats at full value.
        if (isUsableWeapon(player, mainHand)) {
            CollectedStats collected = collectStats(mainHand, false);
            armorFromStats += collected.armorFlat();
            mergeInto(addStats, collected.addStats());
            mergeInto(multiplyBaseStats, collected.multiplyBaseStats());
            mergeInto(multiplyTotalStats, collected.multiplyTotalStats());
        }

        ItemStack offHand = player.m_21206_();
        // The shield flag sends a shield's armor MULTIPLY_BASE stats to shieldPercent; for an
        // off-hand weapon that field stays 0.
        boolean hasShield = isUsableShield(player, offHand);
        boolean hasOffhandWeapon = isUsableWeapon(player, offHand);

        if (hasShield || hasOffhandWeapon) {
            CollectedStats collected = collectStats(offHand, hasShield);
            shieldPercent += collected.shieldPercent();
            // Flat armor follows the same rules: filled in only where the main hand gave none, at
            // full value from a shield and at half from a weapon.
            if (armorFromStats == 0) armorFromStats = collected.armorFlat() * (hasShield ? 1 : 0.5);

            if (hasShield) {
                // The off-hand is merged before armor, so "absent" means absent from the main
                // hand. For example, if the main hand adds 2 to a stat and the shield adds 3, the
                // total stays 2.
                mergeIfAbsent(addStats, collected.addStats());
                mergeIfAbsent(multiplyBaseStats, collected.multiplyBaseStats());
                mergeIfAbsent(multiplyTotalStats, collected.multiplyTotalStats());
            } else {
                mergeOffhandHalfIfAbsent(addStats, collected.addStats());
                mergeOffhandHalfIfAbsent(multiplyBaseStats, collected.multiplyBaseStats());
                mergeOffhandHalfIfAbsent(multiplyTotalStats, collected.multiplyTotalStats());
            }
        }

        // Armor is added after the off-hand step and always sums in full, even for stats the
        // off-hand skipped.
        for (ItemStack armorPiece : player.m_6168_()) {
            if (isUsableArmor(player, armorPiece)) {
                CollectedStats collected = collectStats(armorPiece, false);
                armorFromStats += collected.armorFlat();
                mergeInto(addStats, collected.addStats());
                mergeInto(multiplyBaseStats, collected.multiplyBaseStats());
                mergeInto(multiplyTotalStats, collected.multiplyTotalStats());
            }
        }

        // Health percent from all three operations is folded into one number and removed from the
        // maps, so applyOtherStats never turns it into a modifier. For example, 0.1 added plus
        // 0.05 multiply-base gives 0.15.
        double healthPercent = 0;

        Double hpAdd = addStats.remove(MAX_HEALTH_PERCENT);
        if (hpAdd != null) healthPercent += hpAdd;
        Double hpBase = multiplyBaseStats.remove(MAX_HEALTH_PERCENT);
        if (hpBase != null) healthPercent += hpBase;
        Double hpTotal = multiplyTotalStats.remove(MAX_HEALTH_PERCENT);
        if (hpTotal != null) healthPercent += hpTotal;

        addStats.remove(WEAPON_DAMAGE_MULTIPLIER);
        multiplyBaseStats.remove(WEAPON_DAMAGE_MULTIPLIER);
        multiplyTotalStats.remove(WEAPON_DAMAGE_MULTIPLIER);

        // Clearing before applying keeps the fixed and derived UUIDs from being applied twice, and
        // removes stats from items that are no longer equipped.
        clearAllOurModifiers(player);

        applyOtherStats(player, addStats, AttributeModifier.Operation.ADDITION);
        applyOtherStats(player, multiplyBaseStats, AttributeModifier.Operation.MULTIPLY_BASE);
        applyOtherStats(player, multiplyTotalStats, AttributeModifier.Operation.MULTIPLY_TOTAL);

        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        if (armorFromStats != 0 && armorAttr != null) {
            armorAttr.m_22118_(new AttributeModifier(EQUIP_UUID, "weaponrarity_armor_flat",
                    armorFromStats, AttributeModifier.Operation.ADDITION));
        }
        // The shield bonus applies only while a usable shield is held, as a percentage of armor
        // rather than a flat amount.
        if (hasShield && shieldPercent != 0 && armorAttr != null) {
            armorAttr.m_22118_(new AttributeModifier(SHIELD_ARMOR_BONUS_ID, "weaponrarity_shield_bonus",
                    shieldPercent, AttributeModifier.Operation.MULTIPLY_BASE));
        }

        // Zero resets the value, so unequipping every health-percent item clears the bonus.
        if (healthPercent != 0) {
            applyHealthPercent(player, healthPercent);
        } else {
            removeHealthPercent(player);
        }

        // Max health may have dropped, so current health is capped at it.
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }

    /**
     * Sorts one item's stat entries. Empty slots, weapon damage multiplier and spell power are
     * skipped. Armor MULTIPLY_BASE counts as shield percent only for shields, and flat armor goes
     * to armorFlat for any item. Every other entry, including non-shield armor percentages, goes
     * to its operation's map, where duplicates are summed.
     */
    private static CollectedStats collectStats(ItemStack stack, boolean isShield) {
        double armorFlat = 0;
        double shieldPercent = 0;
        Map<ResourceLocation, Double> addStats = new HashMap<>();
        Map<ResourceLocation, Double> multiplyBaseStats = new HashMap<>();
        Map<ResourceLocation, Double> multiplyTotalStats = new HashMap<>();

        for (UnifiedRarityUtil.StatEntry stat : UnifiedRarityUtil.getStats(stack)) {
            if (stat.isEmptySlot || stat.attrId.equals(WEAPON_DAMAGE_MULTIPLIER) || stat.attrId.equals(IRONS_SPELL_POWER)) continue;
            if (isShield && stat.attrId.equals(ARMOR_ATTR_ID)
                    && stat.operation == AttributeModifier.Operation.MULTIPLY_BASE) {
                shieldPercent += stat.value;
            } else if (stat.attrId.equals(ARMOR_ATTR_ID) && stat.operation == AttributeModifier.Operation.ADDITION) {
                armorFlat += stat.value;
            } else {
                switch (stat.operation) {
                    case ADDITION -> addStats.merge(stat.attrId, stat.value, Double::sum);
                    case MULTIPLY_BASE -> multiplyBaseStats.merge(stat.attrId, stat.value, Double::sum);
                    case MULTIPLY_TOTAL -> multiplyTotalStats.merge(stat.attrId, stat.value, Double::sum);
                }
            }
        }

        return new CollectedStats(armorFlat, shieldPercent, addStats, multiplyBaseStats, multiplyTotalStats);
    }

    /**
     * Sums values on matching keys, so two pieces giving 1.5 each to one attribute give 3.0.
     */
    private static void mergeInto(Map<ResourceLocation, Double> target, Map<ResourceLocation, Double> source) {
        for (var entry : source.entrySet()) {
            target.merge(entry.getKey(), entry.getValue(), Double::sum);
        }
    }

    /**
     * The value already in the target wins; the source only fills keys the target lacks.
     */
    private static void mergeIfAbsent(Map<ResourceLocation, Double> target, Map<ResourceLocation, Double> source) {
        for (var entry : source.entrySet()) {
            target.putIfAbsent(entry.getKey(), entry.getValue());
        }
    }

    // Off-hand weapons contribute half their value, and only for stats the main hand doesn't already provide
    private static void mergeOffhandHalfIfAbsent(Map<ResourceLocation, Double> target, Map<ResourceLocation, Double> source) {
        // For example, a source value of 4 stores 2; a value of 0 stores nothing, so the key stays
        // absent.
        for (var entry : source.entrySet()) {
            ResourceLocation id = entry.getKey();
            if (target.containsKey(id)) continue;
            double half = entry.getValue() * 0.5;
            if (half != 0) target.put(id, half);
        }
    }

    // Removes every modifier this mod added, identified by its name prefix
    private static void clearAllOurModifiers(Player player) {
        // Walks every registered attribute, because stat modifiers can sit on any attribute, not
        // just those in the current maps.
        for (Attribute attr : ForgeRegistries.ATTRIBUTES.getValues()) {
            AttributeInstance inst = player.m_21051_(attr);
            if (inst == null) continue;

            // Matches are collected first and removed in a second loop, so nothing is removed
            // while the modifier collection is being walked.
            ArrayList<AttributeModifier> toRemove = new ArrayList<>();
            for (AttributeModifier mod : inst.m_22122_()) {
                String name = mod.m_22214_();
                // The two fixed armor names plus the prefix used by applyOtherStats together cover
                // every modifier this handler creates.
                if (name.equals("weaponrarity_armor_flat") ||
                        name.equals("weaponrarity_shield_bonus") ||
                        name.startsWith("weaponrarity_stat_")) {
                    toRemove.add(mod);
                }
            }
            for (AttributeModifier mod : toRemove) {
                inst.m_22130_(mod);
            }
        }
    }

    private static void applyOtherStats(Player player, Map<ResourceLocation, Double> stats, AttributeModifier.Operation operation) {
        for (var entry : stats.entrySet()) {
            ResourceLocation attrId = entry.getKey();
            String keyStr = attrId.toString();

            // Attack damage and flat armor are skipped here; flat armor is applied separately by
            // recalculateAttributes.
            if (keyStr.equals("minecraft:generic.attack_damage")
                    || (attrId.equals(ARMOR_ATTR_ID) && operation == AttributeModifier.Operation.ADDITION)) continue;

            // Stat ids with no registered attribute, for example from a mod that is not loaded,
            // are skipped.
            Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(attrId);
            if (attr == null) continue;

            AttributeInstance inst = player.m_21051_(attr);
            if (inst == null) continue;

            double amount = entry.getValue();
            // A zero total adds no modifier.
            if (amount == 0) continue;

            // The name is built from the id's path only, but the UUID uses the full id and the
            // operation, so each attribute/operation pair gets its own stable identifier.
            UUID modifierId = getModifierUUID(attrId, operation);
            inst.m_22118_(new AttributeModifier(modifierId, "weaponrarity_stat_" + attrId.m_135815_(), amount, operation));
        }
    }

    private static UUID getModifierUUID(ResourceLocation attrId, AttributeModifier.Operation operation) {
        // nameUUIDFromBytes is deterministic, so the same attribute and operation give the same
        // UUID on every recalculation and restart.
        return UUID.nameUUIDFromBytes(("weaponrarity:" + attrId + ":" + operation.name()).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes the summed percent straight into the attribute's base value instead of adding a
     * modifier.
     */
    private static void applyHealthPercent(Player player, double totalPercent) {
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(MAX_HEALTH_PERCENT);
        if (attr == null) return;
        AttributeInstance inst = player.m_21051_(attr);
        if (inst == null) return;
        inst.m_22100_(totalPercent);
    }

    private static void removeHealthPercent(Player player) {
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(MAX_HEALTH_PERCENT);
        if (attr == null) return;
        AttributeInstance inst = player.m_21051_(attr);
        if (inst == null) return;
        inst.m_22100_(0);
    }

    /**
     * A stack counts as a weapon only when it is non-empty, canUseItem allows it for this player,
     * and its type is sword, bow, tool or staff.
     */
    private static boolean isUsableWeapon(Player player, ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (!UnifiedRarityUtil.canUseItem(player, stack)) return false;
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        return type == UnifiedRarityUtil.ItemType.SWORD || type == UnifiedRarityUtil.ItemType.BOW || type == UnifiedRarityUtil.ItemType.TOOL || type == UnifiedRarityUtil.ItemType.STAFF;
    }

    /**
     * The same checks as isUsableWeapon, but the type must be SHIELD.
     */
    private static boolean isUsableShield(Player player, ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (!UnifiedRarityUtil.canUseItem(player, stack)) return false;
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        return type == UnifiedRarityUtil.ItemType.SHIELD;
    }

    /**
     * The same checks, limited to ARMOR, for each armor slot.
     */
    private static boolean isUsableArmor(Player player, ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (!UnifiedRarityUtil.canUseItem(player, stack)) return false;
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        return type == UnifiedRarityUtil.ItemType.ARMOR;
    }

    private static final ResourceLocation WEAPON_DAMAGE_MULTIPLIER = StatRegistry.WEAPON_DAMAGE_MULTIPLIER;
    /**
     * The registry key of the armor attribute, used to spot armor stats by id.
     */
    private static final ResourceLocation ARMOR_ATTR_ID = ForgeRegistries.ATTRIBUTES.getKey(Attributes.f_22284_);
    /**
     * UUIDs of players waiting for a recalculation. Entries are added on login, respawn and
     * forceRecalc, and removed only by onPlayerTick.
     */
    private static final Set<UUID> needsRecalc = new HashSet<>();
}
