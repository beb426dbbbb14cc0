package talvevio.weapon_rarity;

import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.data.EntityMfSavedData;
import talvevio.weapon_rarity.data.MagicFindCapability;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Magic find from kills and advancements unlocks rarities and stays put across respawn, dimension change, save and log-in. */
class MagicFindTest {

    @Test
    void magicFindFromKillsAndAdvancementsUnlocksRaritiesAndStaysPut() {
        // Boots before the thresholds are set, and they are set before TestGame.start reads them.
        StandInLauncher.boot();
        // Thresholds low enough to reach: kills (zombie 5 + creeper 8) unlock uncommon, the goal (35) rare.
        RarityUnlockConfig.UNCOMMON_MF.set(10);
        RarityUnlockConfig.RARE_MF.set(45);
        RarityUnlockConfig.EPIC_MF.set(49);
        TestGame game = TestGame.start();
        MinecraftServer server = game.server;
        ServerPlayer player = game.player;
        assertTrue(has(player, "weaponrarity:loot/root"));
        assertTrue(has(player, "weaponrarity:loot/common"));
        assertFalse(has(player, "weaponrarity:loot/uncommon"));
        assertEquals(0, UnifiedRarityUtil.getPlayerMaxUnlockedRarityIndex(player));

        // The first kill of a listed type counts, a second one doesn't; unlisted types give nothing.
        kill(game, player, EntityType.ZOMBIE);
        // The tick between the two zombie kills shows the repeat is refused even after a tick.
        game.ticks(1);
        kill(game, player, EntityType.ZOMBIE);
        kill(game, player, EntityType.COW);
        kill(game, player, EntityType.CREEPER);
        game.ticks(1);
        // Zombie 5 + creeper 8 = 13. The second zombie and the cow add 0, and 13 >= 10 unlocks
        // uncommon.
        assertEquals(13.0, UnifiedRarityUtil.getPlayerMagicFind(player));
        assertEquals(1, UnifiedRarityUtil.getPlayerMaxUnlockedRarityIndex(player));

        // An advancement with display info (goal) adds its bonus and unlocks rare, not yet epic.
        Advancement feat = server.m_129889_().m_136041_(new ResourceLocation("magicfindtest", "feat"));
        player.m_8960_().m_135988_(feat, "done");
        // 13 + 35 = 48: at least 45 for rare, below 49 for epic.
        assertEquals(48.0, UnifiedRarityUtil.getPlayerMagicFind(player));
        assertTrue(has(player, "weaponrarity:loot/rare"));
        assertFalse(has(player, "weaponrarity:loot/epic"));
        assertEquals(2, UnifiedRarityUtil.getPlayerMaxUnlockedRarityIndex(player));

        // Ticks, respawns and a dimension change leave magic find as it was: nothing feeds back.
        for (int i = 0; i < 3; i++) {
            game.ticks(20);
            // Respawn returns a new player object, so the reference is replaced.
            player = server.respawn(player, false);
            game.ticks(20);
        }
        // Advancements and kills are kept as separate amounts: 35 + 13 = 48.
        assertEquals(35, MagicFindCapability.get(player).getAdvancementAmount());
        assertEquals(13, MagicFindCapability.get(player).getEntityAmount());
        server.changeDimension(player, server.getLevel(MinecraftServer.NETHER));
        game.ticks(20);
        assertEquals(48.0, UnifiedRarityUtil.getPlayerMagicFind(player));
        assertFalse(has(player, "weaponrarity:loot/epic"));
        assertEquals(2, UnifiedRarityUtil.getPlayerMaxUnlockedRarityIndex(player));

        // Kill progress survives a save and load: the zombie is known and counts no more.
        game.level.m_8895_().save();
        game.level.m_8895_().clear();
        // The kill set is read back after the save and the clear.
        assertEquals(Set.of("minecraft:zombie", "minecraft:creeper"), EntityMfSavedData.get(server).getKilledEntities(player));
        kill(game, player, EntityType.ZOMBIE);
        game.ticks(1);
        // The zombie is already in the saved set, so the total stays 48.
        assertEquals(48.0, UnifiedRarityUtil.getPlayerMagicFind(player));

        // Logged out and back in: the total is rebuilt, and the next advancement (task, 25) counts for the player now logged in.
        server.logOut(player);
        // Log-in gives a new player object, and the total is rebuilt to 48 for it.
        player = server.logIn("Tester");
        assertEquals(48.0, UnifiedRarityUtil.getPlayerMagicFind(player));
        player.m_8960_().m_135988_(server.m_129889_().m_136041_(new ResourceLocation("magicfindtest", "task")), "done");
        // 48 + 25 = 73, at least 49, so epic unlocks.
        assertEquals(73.0, UnifiedRarityUtil.getPlayerMagicFind(player));
        assertTrue(has(player, "weaponrarity:loot/epic"));
    }

    /** Kills as the game does: the player's hit (LivingHurtEvent) takes all health, then LivingDeathEvent. */
    private static void kill(TestGame game, ServerPlayer player, EntityType<LivingEntity> type) {
        // 1000 damage is more than the entity's health, so one hit kills it.
        new LivingEntity(type, game.level).hurt(new DamageSource("player", player, player), 1000f);
    }

    private static boolean has(ServerPlayer player, String id) {
        Advancement adv = player.f_8924_.m_129889_().m_136041_(new ResourceLocation(id));
        return player.m_8960_().m_135996_(adv).m_8193_();
    }
}
