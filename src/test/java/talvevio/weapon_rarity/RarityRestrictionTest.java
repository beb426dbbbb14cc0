package talvevio.weapon_rarity;

import talvevio.weapon_rarity.advancement.RSAdvancementManager;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** An item above the player's unlocked rarity can't attack, be used or right-clicked; the player is told why. */
class RarityRestrictionTest {

    /**
     * The entries follow tryAll's order: attack, start using, right-click.
     */
    private static final List<Boolean> ALLOWED = List.of(true, true, true), REFUSED = List.of(false, false, false);

    @Test
    void itemsAboveTheUnlockedRarityAreRefusedWithAMessage() {
        TestGame game = TestGame.start();
        ServerPlayer player = game.player;
        // Messages are cleared so the counts below start at zero.
        player.messages.clear();
        ItemStack rareBow = TestGame.rated(Items.BOW, 2, 0);

        // Only common is unlocked: the rare bow is refused, once told; unrated and common items go through.
        assertEquals(REFUSED, tryAll(game, rareBow));
        // All three actions were refused, but the player got only one message.
        assertEquals(1, player.messages.size());
        assertEquals("You cannot use Rare items yet: earn Rare Loot", player.messages.get(0).getString());
        assertEquals(ALLOWED, tryAll(game, new ItemStack(Items.BOW)));
        assertEquals(ALLOWED, tryAll(game, TestGame.rated(Items.BOW, 0, 0)));

        // With uncommon and rare unlocked the rare bow is allowed, and nothing more is said.
        RSAdvancementManager.grantLootAdvancement(player, 1);
        RSAdvancementManager.grantLootAdvancement(player, 2);
        assertEquals(ALLOWED, tryAll(game, rareBow));
        // Still one message: allowed actions add nothing.
        assertEquals(1, player.messages.size());
    }

    /** Attack, start using and right-click with the stack in the main hand, as the game posts them: which went through. */
    private static List<Boolean> tryAll(TestGame game, ItemStack stack) {
        ServerPlayer player = game.player;
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        // A fresh zombie on each call, so earlier hits can't affect this one.
        LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, game.level);
        boolean hit = zombie.hurt(new DamageSource("player", player, player), 1f);
        // Forge's post returns true when the event was cancelled, so the negation means the action
        // went through.
        boolean used = !MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(player, stack, 72000));
        boolean clicked = !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        return List.of(hit, used, clicked);
    }
}
