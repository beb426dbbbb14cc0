/*
 * Grants a flat magic find bonus for earned advancements and keeps the player's magic find
 * attribute modifier in step with the totals stored in the capability. An earned advancement adds
 * to the capability's advancement share. Login and clone instead rebuild that share from every
 * completed advancement, so it cannot drift. Each path ends in applyMagicFindModifier with the
 * combined total, then asks RSAdvancementManager to run its magic find checks and grants. Login,
 * clone, respawn, dimension change and recalculateAndApply rerun this chain, and EntityMfHandler
 * recomputes the entity-kill share in between.
 */
package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.advancement.RSAdvancementManager;
import talvevio.weapon_rarity.data.EntityMfSavedData;
import talvevio.weapon_rarity.data.MagicFindCapability;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.advancements.FrameType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class AdvancementHandler {

    /**
     * Fixed identity of the one modifier this class owns on the attribute. applyMagicFindModifier
     * removes and re-adds by this UUID, so repeated calls replace the modifier instead of stacking
     * it.
     */
    private static final UUID ADV_MF_UUID =
            UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567899");

    /**
     * Attribute from the attributecore namespace. If it is not in the registry, or the player has
     * no instance of it, applying the bonus does nothing.
     */
    private static final ResourceLocation MAGIC_FIND_ATTR =
            new ResourceLocation("attributecore", "magic_find");

    /**
     * True when an advancement should earn nothing: it has no display info, or either of the two
     * display flags checked below is false. The earn event and the rebuild both use it, so they
     * count the same set.
     */
    private static boolean shouldIgnore(Advancement adv) {
        DisplayInfo display = adv.m_138320_();

        if (display == null) {
            return true;
        }

        // 忽略不弹出 toast 或不在聊天中公告的成就。
        if (!display.m_14995_()) {
            return true;
        }

        if (!display.m_14996_()) {
            return true;
        }

        return false;
    }

    /**
     * Flat bonus per frame type. For example, one challenge and two tasks give 110 + 25 + 25 =
     * 160. The switch expression names every FrameType constant, so it needs no default.
     */
    private static int getBonus(FrameType frameType) {
        return switch (frameType) {
            case CHALLENGE -> 110;
            case GOAL -> 35;
            case TASK -> 25;
        };
    }

    @SubscribeEvent
    public static void onAdvancement(AdvancementEvent.AdvancementEarnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        Advancement advancement = event.getAdvancement();

        if (shouldIgnore(advancement)) return;

        DisplayInfo display = advancement.m_138320_();
        if (display == null) return;

        int bonus = getBonus(display.m_14992_());
        if (bonus <= 0) return;

        String advancementName = display.m_14977_().getString();
        // Adds to the running share instead of rebuilding it. The next login or clone replaces
        // this sum with a fresh count that uses the same shouldIgnore and getBonus rules.
        addAdvancementMagicFindBonus(player, bonus, advancementName, false);
        // Runs after the modifier has been reapplied, so the attribute already includes the new
        // bonus when the checks run.
        RSAdvancementManager.checkAndGrantAdvancementsByMagicFind(player);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Order matters. The advancement share is rebuilt first, then the entity share is
        // recomputed, each applying the combined total. reapplySavedBonus applies the final total
        // once more before the checks and grants.
        rebuildExistingAdvancements(player);
        EntityMfHandler.recalculateEntityMf(player);
        reapplySavedBonus(player);
        RSAdvancementManager.checkAndGrantAdvancementsByMagicFind(player);
        RSAdvancementManager.grantRootAdvancement(player);
        RSAdvancementManager.grantCommonAdvancement(player);
    }

    /**
     * Recomputes the advancement share from scratch, so calling it again gives the same value
     * instead of adding up. It overwrites the capability amount and then applies the combined
     * total, using whatever entity share is stored at that moment.
     */
    private static void rebuildExistingAdvancements(ServerPlayer player) {
        int totalBonus = 0;

        Set<String> processedAdvancements = new HashSet<>();

        for (Advancement adv : player.f_8924_.m_129889_().m_136028_()) {
            if (shouldIgnore(adv)) continue;

            // Skips advancements for which the player's progress check returns false.
            if (!player.m_8960_().m_135996_(adv).m_8193_()) continue;

            String advId = adv.m_138327_().toString();
            // HashSet.add returns false for an id already seen, so an advancement that appears
            // twice is counted once.
            if (!processedAdvancements.add(advId)) continue;

            DisplayInfo display = adv.m_138320_();
            if (display == null) continue;

            int bonus = getBonus(display.m_14992_());
            if (bonus <= 0) continue;

            totalBonus += bonus;
        }

        MagicFindCapability.IMagicFind cap = MagicFindCapability.get(player);

        cap.setAdvancementAmount(totalBonus);

        applyMagicFindModifier(player, cap.getTotalAmount());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) return;
        if (!(event.getOriginal() instanceof ServerPlayer oldPlayer)) return;
        // The original player's capabilities are revived so the old amounts can be read. The
        // finally block invalidates them again even if copying throws.
        event.getOriginal().reviveCaps();
        try {
            event.getOriginal().getCapability(MagicFindCapability.MAGIC_FIND).ifPresent(oldCap ->
                    newPlayer.getCapability(MagicFindCapability.MAGIC_FIND).ifPresent(newCap -> {
                        // Both shares are copied, but the rebuild and recompute below overwrite
                        // them from completed advancements and saved kill data.
                        newCap.setAdvancementAmount(oldCap.getAdvancementAmount());
                        newCap.setEntityAmount(oldCap.getEntityAmount());
                    })
            );
        } finally {
            event.getOriginal().invalidateCaps();
        }
        rebuildExistingAdvancements(newPlayer);
        // Saved kill progress must be copied before recalculateEntityMf runs, because that method
        // reads the new player's saved kills.
        EntityMfSavedData.copyPlayerProgress(oldPlayer, newPlayer);
        EntityMfHandler.recalculateEntityMf(newPlayer);
        reapplySavedBonus(newPlayer);
        RSAdvancementManager.checkAndGrantAdvancementsByMagicFind(newPlayer);
        RSAdvancementManager.grantRootAdvancement(newPlayer);
        RSAdvancementManager.grantCommonAdvancement(newPlayer);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        EntityMfHandler.recalculateEntityMf(player);
        reapplySavedBonus(player);
        RSAdvancementManager.checkAndGrantAdvancementsByMagicFind(player);
        RSAdvancementManager.grantRootAdvancement(player);
        RSAdvancementManager.grantCommonAdvancement(player);
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        EntityMfHandler.recalculateEntityMf(player);
        reapplySavedBonus(player);
        // Only the dimension-change path also forces the equipment handler to recalculate.
        UnifiedEquipmentHandler.forceRecalc(player);
        RSAdvancementManager.checkAndGrantAdvancementsByMagicFind(player);
        RSAdvancementManager.grantRootAdvancement(player);
        RSAdvancementManager.grantCommonAdvancement(player);
    }

    /**
     * Runs the same full rebuild as login, for callers outside this class.
     */
    public static void recalculateAndApply(ServerPlayer player) {
        rebuildExistingAdvancements(player);
        EntityMfHandler.recalculateEntityMf(player);
        reapplySavedBonus(player);
        RSAdvancementManager.checkAndGrantAdvancementsByMagicFind(player);
        RSAdvancementManager.grantRootAdvancement(player);
        RSAdvancementManager.grantCommonAdvancement(player);
    }

    /**
     * Adds one advancement's bonus to the stored share. Unless silent, it tells the player the
     * amount and the advancement's name, then applies the new combined total.
     */
    private static void addAdvancementMagicFindBonus(
            ServerPlayer player,
            int bonus,
            String advancementName,
            boolean silent) {

        MagicFindCapability.IMagicFind cap = MagicFindCapability.get(player);

        cap.setAdvancementAmount(cap.getAdvancementAmount() + bonus);

        int total = cap.getTotalAmount();

        if (!silent) {
            player.m_213846_(
                    Component.m_237110_(
                            "weaponrarity.magicfind.gained",
                            bonus,
                            advancementName
                    )
            );
        }

        applyMagicFindModifier(player, total);
    }

    private static void reapplySavedBonus(ServerPlayer player) {
        int amount = MagicFindCapability.get(player).getTotalAmount();
        applyMagicFindModifier(player, amount);
    }

    /**
     * Sets the single modifier to amount as a flat ADDITION. Removing by ADV_MF_UUID first makes
     * each call a replacement, and an amount of zero or below leaves no modifier. EntityMfHandler
     * also calls this with the combined total.
     */
    public static void applyMagicFindModifier(ServerPlayer player, int amount) {
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(MAGIC_FIND_ATTR);
        if (attr == null) return;

        AttributeInstance inst = player.m_21051_(attr);
        if (inst == null) return;

        inst.m_22120_(ADV_MF_UUID);

        if (amount > 0) {
            inst.m_22118_(new AttributeModifier(
                    ADV_MF_UUID,
                    "Advancement Magic Find",
                    amount,
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }
}
