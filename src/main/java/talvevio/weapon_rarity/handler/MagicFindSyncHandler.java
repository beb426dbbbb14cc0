/*
 * Checks each server player's live magic find attribute value every tick and reruns
 * RSAdvancementManager's magic find checks whenever that value changes. LAST_MF keeps the last
 * value seen per player UUID. Login and clone seed it and run one check right away, while logout
 * and clone drop the old entry. A change from any modifier triggers the check, not only changes
 * from this mod's own bonus.
 */
package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.advancement.RSAdvancementManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class MagicFindSyncHandler {

    private static final ResourceLocation MAGIC_FIND_ATTR =
            new ResourceLocation("attributecore", "magic_find");

    /**
     * Per-player baseline. A missing entry counts as a change, so the first tick without one
     * triggers a check.
     */
    private static final Map<UUID, Double> LAST_MF = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the comparison runs once per player per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        double currentMf = getAttributeMagicFind(player);
        Double lastMf = LAST_MF.get(player.m_20148_());

        // Differences up to 0.0001 count as equal. For example, 50.0 followed by 50.00005 triggers
        // nothing.
        if (lastMf == null || Math.abs(currentMf - lastMf) > 0.0001D) {
            LAST_MF.put(player.m_20148_(), currentMf);

            // The capability keeps what was earned (advancements and kills); the attribute value
            // already holds it through the mod's own modifier, so only the thresholds are checked.
            RSAdvancementManager.checkAndGrantAdvancementsByMagicFind(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        LAST_MF.put(player.m_20148_(), getAttributeMagicFind(player));
        syncFromAttribute(player);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_MF.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        LAST_MF.remove(event.getOriginal().m_20148_());

        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) return;
        LAST_MF.put(newPlayer.m_20148_(), getAttributeMagicFind(newPlayer));
        syncFromAttribute(newPlayer);
    }

    private static void syncFromAttribute(ServerPlayer player) {
        RSAdvancementManager.checkAndGrantAdvancementsByMagicFind(player);
    }

    /**
     * Returns 0 when the attribute is unregistered or the player has no instance of it.
     */
    private static double getAttributeMagicFind(ServerPlayer player) {
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(MAGIC_FIND_ATTR);
        if (attr == null) return 0.0D;

        AttributeInstance inst = player.m_21051_(attr);
        if (inst == null) return 0.0D;

        return inst.m_22135_();
    }
}
