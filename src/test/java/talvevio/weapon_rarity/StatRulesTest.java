package talvevio.weapon_rarity;

import talvevio.weapon_rarity.config.PrimaryStatConfig;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil.ItemType;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The rules the jobs rest on: stat values by rarity and tier, which rarity an item has, secondary rolls, stored operations. */
class StatRulesTest {

    /**
     * JUnit creates a new instance for each test method, so each test starts its own game.
     */
    private final TestGame game = TestGame.start();

    @Test
    void primaryFormulaCountsMilestonesAndClampsTierAndRarity() {
        // primary-stats.toml's own example: sword rare at tier 12 is 0.8 + 0.015 * 12 + 0.115 * 2.
        assertEquals(1.21, StatRegistry.getValue("sword_damage", 2, 12), 1e-9);
        // Tier 9 still has one milestone, tier 15 three; a higher tier counts as 15.
        assertEquals(0.8 + 0.135 + 0.115, StatRegistry.getValue("sword_damage", 2, 9), 1e-9);
        // Tier 15: 0.8 + 0.225 + 3 * 0.115 = 1.37, and tier 40 is clamped to the same value.
        assertEquals(1.37, StatRegistry.getValue("sword_damage", 2, 15), 1e-9);
        assertEquals(1.37, StatRegistry.getValue("sword_damage", 2, 40), 1e-9);
        // A rarity outside 0..8 falls back to ascendant or common; armor ascendant tier 10: 16 + 20 + 2 * 7.
        assertEquals(4.3, StatRegistry.getValue("sword_damage", 12, 0), 1e-9);
        assertEquals(0.13, StatRegistry.getValue("sword_damage", -1, 0), 1e-9);
        assertEquals(50.0, StatRegistry.getValue("armor_defense", 8, 10), 1e-9);
        // Secondary values come from secondary_stats.json by rarity alone; an unknown key is worth 0.
        assertEquals(1.5, StatRegistry.getValue("armor_flat", 3, 0), 1e-9);
        // The tier makes no difference for a secondary: tier 0 and tier 15 give the same value.
        assertEquals(1.5, StatRegistry.getValue("armor_flat", 3, 15), 1e-9);
        assertEquals(4.0, StatRegistry.getValue("armor_flat", 8, 0), 1e-9);
        assertEquals(0.0, StatRegistry.getValue("no_such_stat", 2, 5), 1e-9);

        // An edited milestone bonus counts at once: 0.8 + 0.15 + 2 * 0.2.
        PrimaryStatConfig.SWORD_RARE.milestoneBonus().set(0.2);
        // The default 0.115 is restored in finally so other tests see the formula unchanged even
        // if this check fails.
        try {
            assertEquals(1.35, StatRegistry.getValue("sword_damage", 2, 10), 1e-9);
        } finally {
            PrimaryStatConfig.SWORD_RARE.milestoneBonus().set(0.115);
        }
    }

    @Test
    void rarityIdComesBeforeTheKeyAndToolsGetFlatDamageByRarity() {
        // An epic sword whose id byte says uncommon: the id wins, for the restriction and the damage bonus.
        ItemStack sword = TestGame.rated(Items.IRON_SWORD, 3, 0);
        CompoundTag tag = sword.m_41783_();
        // An id byte of 1 says uncommon while the key still says epic.
        tag.m_128344_("RI", (byte) 1);
        assertEquals(1, UnifiedRarityUtil.getCurrentRarityIndex(sword));
        // 0.39 is the uncommon bonus; without the id, the epic key gives 1.3.
        assertEquals(0.39, mainHandBonus(sword, UnifiedRarityUtil.WR_DAMAGE_UUID), 1e-9);
        // Even uncommon is locked for a new player, who has only common unlocked.
        assertFalse(UnifiedRarityUtil.canUseItem(game.player, sword));

        // Without the id the key counts: epic, still locked for a new player; an unknown key is common.
        tag.m_128473_("RI");
        assertEquals(3, UnifiedRarityUtil.getCurrentRarityIndex(sword));
        assertEquals(1.3, mainHandBonus(sword, UnifiedRarityUtil.WR_DAMAGE_UUID), 1e-9);
        assertFalse(UnifiedRarityUtil.canUseItem(game.player, sword));
        tag.m_128359_("R", "bogus");
        assertEquals(0, UnifiedRarityUtil.getCurrentRarityIndex(sword));
        // An unknown key counts as common, which a new player may use.
        assertTrue(UnifiedRarityUtil.canUseItem(game.player, sword));
        // An item with no rarity data gives -1, not common.
        assertEquals(-1, UnifiedRarityUtil.getCurrentRarityIndex(new ItemStack(Items.IRON_SWORD)));

        // A legendary pickaxe adds tool_flat_damage's legendary value (2.5) as flat attack damage in the main hand.
        ItemStack pickaxe = TestGame.rated(Items.IRON_PICKAXE, 4, 9);
        assertEquals(2.5, mainHandBonus(pickaxe, UnifiedRarityUtil.WR_TOOL_DAMAGE_UUID), 1e-9);
        // Without rarity data no modifier is added, and the sum of none is 0.
        assertEquals(0.0, mainHandBonus(new ItemStack(Items.IRON_PICKAXE), UnifiedRarityUtil.WR_TOOL_DAMAGE_UUID));
    }

    @Test
    void secondaryRollsSkipTakenKeysOtherItemTypesAndMissingAttributes() {
        List<String> swordKeys = StatRegistry.getSecondaryKeys(ItemType.SWORD);
        // Compared as a set, so the order of the keys doesn't matter.
        assertEquals(Set.of("tool_flat_damage", "projectile_bonus", "mining_speed", "magic_find", "movement_speed"), Set.copyOf(swordKeys));
        // A fixed seed makes the rolls repeatable.
        RandomSource random = RandomSource.create(3L);

        // All but mining_speed taken: mining_speed it is, at its epic value whatever the slot tier.
        UnifiedRarityUtil.StatResult rolled = UnifiedRarityUtil.rollRandomStat(random, 3, 10,
                swordKeys.stream().filter(k -> !k.equals("mining_speed")).toList(), ItemType.SWORD);
        assertEquals("mining_speed", rolled.key());
        // 0.09 is the epic value of mining_speed; slot tier 10 doesn't change it.
        assertEquals(0.09, rolled.value(), 1e-9);
        assertEquals(AttributeModifier.Operation.MULTIPLY_BASE, rolled.operation());
        // With every sword key taken, nothing can be rolled and the result is null.
        assertNull(UnifiedRarityUtil.rollRandomStat(random, 3, 10, swordKeys, ItemType.SWORD));

        // A stat for an attribute no mod registered (Iron's Spellbooks absent) is never rolled.
        StatRegistry.registerSecondary("spell_power", new ResourceLocation("irons_spellbooks", "spell_power"),
                StatRegistry.StatType.PERCENTAGE, AttributeModifier.Operation.MULTIPLY_BASE, new double[] {0.1}, StatRegistry.ItemCategory.ALL);
        // Still null after registering spell_power for all categories: a key whose attribute
        // doesn't exist is skipped rather than rolled.
        assertNull(UnifiedRarityUtil.rollRandomStat(random, 3, 10, swordKeys, ItemType.SWORD));

        // A shield only rolls shield and shared stats.
        for (int i = 0; i < 30; i++) {
            // Nothing is taken here, so only the item type limits which keys can come out.
            String key = UnifiedRarityUtil.rollRandomStat(random, 0, 5, List.of(), ItemType.SHIELD).key();
            assertTrue(Set.of("max_health", "magic_find", "movement_speed").contains(key), key);
        }
    }

    @Test
    void storedStatWithAnUnknownOrMissingOperationReadsAsAddition() {
        ItemStack chest = TestGame.rated(Items.IRON_CHESTPLATE, 0, 0);
        CompoundTag stat = chest.m_41783_().m_128437_("S", 10).m_128728_(0);
        // A freshly rated chestplate's stat reads as ADDITION.
        assertEquals(AttributeModifier.Operation.ADDITION, UnifiedRarityUtil.getStats(chest).get(0).operation);
        stat.m_128359_("op", "MULTIPLY_TOTAL");
        assertEquals(AttributeModifier.Operation.MULTIPLY_TOTAL, UnifiedRarityUtil.getStats(chest).get(0).operation);
        // An operation name that doesn't exist falls back to ADDITION instead of failing.
        stat.m_128359_("op", "divide");
        assertEquals(AttributeModifier.Operation.ADDITION, UnifiedRarityUtil.getStats(chest).get(0).operation);
        stat.m_128473_("op");
        assertEquals(AttributeModifier.Operation.ADDITION, UnifiedRarityUtil.getStats(chest).get(0).operation);
        // Editing the operation leaves the stored value unchanged.
        assertEquals(2.0, UnifiedRarityUtil.getStats(chest).get(0).value, 1e-9);
    }

    /** The amount of the mod's main-hand attack damage modifier with this id, 0 if none. */
    private static double mainHandBonus(ItemStack stack, UUID id) {
        // An empty list stands in for a missing attack damage entry, so an item without modifiers
        // sums to 0.
        return stack.getAttributeModifiers(EquipmentSlot.MAINHAND).getOrDefault(Attributes.f_22281_, List.of()).stream()
                .filter(m -> m.getId().equals(id)).mapToDouble(AttributeModifier::getAmount).sum();
    }
}
