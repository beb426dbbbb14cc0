/*
 * Blocks players from attacking with, right-clicking, or starting to use items that
 * UnifiedRarityUtil says they may not use. Each handler runs at HIGHEST priority and cancels its
 * event when the check fails. The explanation passes through a per-player cooldown. It names the
 * rarity in its colour and the loot advancement that unlocks it, or falls back to a generic line
 * when that title is blank.
 */
package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.advancement.RSAdvancementManager;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class RarityRestrictionHandler {
    /**
     * Maps player UUID to the time of the last restriction message in ms. No code here ever
     * removes entries.
     */
    private static final Map<UUID, Long> MESSAGE_COOLDOWN = new ConcurrentHashMap<>();
    /**
     * Example: a denial at 0 ms and another at 1000 ms send one message between them. A denial at
     * 1300 ms sends another.
     */
    private static final long MESSAGE_COOLDOWN_MS = 1_200L;

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        // Only hits whose source entity is a player are checked, and the attacker's held items
        // decide the outcome.
        if (!(event.getSource().m_7639_() instanceof Player player)) return;

        ItemStack mainHand = player.m_21205_();
        // The main hand is checked first and the method returns after cancelling, so a single hit
        // produces at most one message.
        if (!mainHand.m_41619_() && !UnifiedRarityUtil.canUseItem(player, mainHand)) {
            event.setCanceled(true);
            sendRestrictionMessage(player, mainHand, false);
            return;
        }

        ItemStack offHand = player.m_21206_();
        if (!offHand.m_41619_() && !UnifiedRarityUtil.canUseItem(player, offHand)) {
            event.setCanceled(true);
            sendRestrictionMessage(player, offHand, false);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;

        if (!UnifiedRarityUtil.canUseItem(player, stack)) {
            event.setCanceled(true);
            sendRestrictionMessage(player, stack, false);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onStartUsingItem(LivingEntityUseItemEvent.Start event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Player player)) return;

        ItemStack stack = event.getItem();
        if (stack.m_41619_()) return;

        if (!UnifiedRarityUtil.canUseItem(player, stack)) {
            event.setCanceled(true);
            sendRestrictionMessage(player, stack, false);
        }
    }

    private static void sendRestrictionMessage(Player player, ItemStack stack, boolean equip) {
        long now = System.currentTimeMillis();
        long last = MESSAGE_COOLDOWN.getOrDefault(player.m_20148_(), 0L);
        // The timestamp is stored before the rarity checks below, so a call that ends up sending
        // nothing still starts the cooldown.
        if (now - last < MESSAGE_COOLDOWN_MS) return;
        MESSAGE_COOLDOWN.put(player.m_20148_(), now);

        int rarityIdx = UnifiedRarityUtil.getCurrentRarityIndex(stack);
        // No message is sent when the stack's rarity index is negative or when canUseRarity allows
        // that rarity.
        if (rarityIdx < 0 || UnifiedRarityUtil.canUseRarity(player, rarityIdx)) return;

        // An index past the end of RARITIES falls back to the key unknown and white 0xFFFFFF, so a
        // message is still built.
        String rarityKey = rarityIdx < UnifiedRarityUtil.RARITIES.size() ? UnifiedRarityUtil.RARITIES.get(rarityIdx).key : "unknown";
        MutableComponent rarityName = Component.m_237115_("rarity.weaponrarity." + rarityKey)
                .m_130938_(style -> style.m_178520_(rarityIdx < UnifiedRarityUtil.RARITIES.size() ? UnifiedRarityUtil.RARITIES.get(rarityIdx).color : 0xFFFFFF));
        // The equip flag only picks the translation key. Every caller here passes false, so the
        // use key is chosen.
        String translationKey = equip ? "weaponrarity.restriction.equip" : "weaponrarity.restriction.use";

        MutableComponent requirementText = getRequirementText(player, rarityKey, rarityIdx);
        MutableComponent message = Component.m_237110_(translationKey, rarityName, requirementText);
        player.m_5661_(message.m_130940_(ChatFormatting.RED), true);
    }

    /**
     * For a server player, uses a copy of the rarity's loot advancement title in green if its text
     * is not blank. Otherwise it returns a fallback line with the rarity name uncoloured.
     */
    private static MutableComponent getRequirementText(Player player, String rarityKey, int rarityIdx) {
        if (player instanceof ServerPlayer serverPlayer) {
            Component advancementTitle = RSAdvancementManager.getLootAdvancementTitle(serverPlayer, rarityIdx)
                    .m_6881_()
                    .m_130940_(ChatFormatting.GREEN);
            if (!advancementTitle.getString().isBlank()) {
                return Component.m_237110_("weaponrarity.unlock_requirement.loot_advancement", advancementTitle);
            }
        }

        return Component.m_237110_(
                "weaponrarity.unlock_requirement.loot_advancement_fallback",
                Component.m_237115_("rarity.weaponrarity." + rarityKey)
        );
    }
}
