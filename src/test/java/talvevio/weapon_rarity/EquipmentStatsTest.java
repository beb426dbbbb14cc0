package talvevio.weapon_rarity;

import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** Rated equipment adds its rarity stats to the player while worn and takes them off when removed. */
class EquipmentStatsTest {

    @Test
    void ratedEquipmentAddsItsStatsWhileWorn() {
        TestGame game = TestGame.start();
        ServerPlayer player = game.player;

        // A rare tier 5 sword: +99% base attack damage in the main hand (0.8 + 5 * 0.015 + one milestone 0.115), none elsewhere.
        ItemStack sword = TestGame.rated(Items.IRON_SWORD, 2, 5);
        AttributeModifier bonus = sword.getAttributeModifiers(EquipmentSlot.MAINHAND).get(Attributes.f_22281_).stream()
                .filter(m -> m.getId().equals(UnifiedRarityUtil.WR_DAMAGE_UUID)).findFirst().orElseThrow();
        // 0.8 + 5 * 0.015 + 0.115 = 0.99.
        assertEquals(0.99, bonus.getAmount(), 1e-9);
        assertEquals(AttributeModifier.Operation.MULTIPLY_BASE, bonus.getOperation());
        // No attack damage modifier at all is expected in the off hand.
        assertNull(sword.getAttributeModifiers(EquipmentSlot.OFFHAND).get(Attributes.f_22281_));
        // A plain iron sword carries no rarity damage modifier.
        assertEquals(List.of(), new ItemStack(Items.IRON_SWORD).getAttributeModifiers(EquipmentSlot.MAINHAND).get(Attributes.f_22281_).stream()
                .filter(m -> m.getId().equals(UnifiedRarityUtil.WR_DAMAGE_UUID)).toList());

        // In hand it counts: (1 base + 5 iron sword) * 1.99.
        player.setItemSlot(EquipmentSlot.MAINHAND, sword);
        // Worn modifiers are applied on the next tick, not when the slot is set.
        game.ticks(1);
        assertEquals(11.94, value(player, Attributes.f_22281_), 1e-9);

        // Common tier 0 bow, shield and chestplate: projectile +0.13, armor +2 flat, then +5% of base from the shield.
        player.setItemSlot(EquipmentSlot.MAINHAND, TestGame.rated(Items.BOW, 0, 0));
        player.setItemSlot(EquipmentSlot.OFFHAND, TestGame.rated(Items.SHIELD, 0, 0));
        player.setItemSlot(EquipmentSlot.CHEST, TestGame.rated(Items.IRON_CHESTPLATE, 0, 0));
        game.ticks(1);
        // The bow adds no damage, so attack damage is back to the player's base of 1; the sword's
        // bonus is gone.
        assertEquals(1.0, value(player, Attributes.f_22281_), 1e-9);
        assertEquals(0.13, value(player, AttributeInit.PROJECTILE_PERCENT_BONUS.get()), 1e-9);
        // Iron chestplate armor 6 plus 2 flat, then the shield's MULTIPLY_BASE 0.05: 8 * 1.05 =
        // 8.4.
        assertEquals((6 + 2) * 1.05, value(player, Attributes.f_22284_), 1e-9);

        // Beside their primaries, the shield's +1 flat armor and the chestplate's +10% armor count too.
        player.setItemSlot(EquipmentSlot.OFFHAND, withArmorStat(TestGame.rated(Items.SHIELD, 0, 0), 1.0, "ADDITION"));
        player.setItemSlot(EquipmentSlot.CHEST, withArmorStat(TestGame.rated(Items.IRON_CHESTPLATE, 0, 0), 0.1, "MULTIPLY_BASE"));
        game.ticks(1);
        // MULTIPLY_BASE amounts add before multiplying: 0.05 + 0.1 gives 9 * 1.15 = 10.35, not 9 *
        // 1.05 * 1.1.
        assertEquals((6 + 2 + 1) * 1.15, value(player, Attributes.f_22284_), 1e-9);

        // Taken off, all of it goes.
        for (EquipmentSlot slot : List.of(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND, EquipmentSlot.CHEST)) player.setItemSlot(slot, ItemStack.f_41583_);
        game.ticks(1);
        assertEquals(0.0, value(player, AttributeInit.PROJECTILE_PERCENT_BONUS.get()), 1e-9);
        // Zero armor shows that the flat additions were removed along with the multipliers.
        assertEquals(0.0, value(player, Attributes.f_22284_), 1e-9);
    }

    /** Adds an armor stat to the item's stat list, as a rolled secondary is written. */
    private static ItemStack withArmorStat(ItemStack stack, double value, String operation) {
        CompoundTag stat = new CompoundTag();
        stat.m_128359_("a", "minecraft:generic.armor");
        stat.m_128347_("v", value);
        stat.m_128359_("op", operation);
        stack.m_41783_().m_128437_("S", 10).add(stat);
        return stack;
    }

    private static double value(ServerPlayer player, Attribute attribute) {
        return player.m_21051_(attribute).m_22135_();
    }
}
