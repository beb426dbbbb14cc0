package talvevio.weapon_rarity;

import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.util.RandomSource;
import net.minecraftforge.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The rarity roll follows the weights of rarity_unlocks.toml, up to the highest rarity allowed. */
class RarityRollTest {

    @Test
    void rollFollowsConfiguredWeightsWithinTheMaximum() {
        StandInLauncher.boot();
        // Only rare keeps a weight up to index 2, so every roll capped at 2 must give rare.
        RarityUnlockConfig.COMMON_WEIGHT.set(0.0);
        RarityUnlockConfig.UNCOMMON_WEIGHT.set(0.0);
        RarityUnlockConfig.RARE_WEIGHT.set(50.0);
        // A fixed seed keeps the fifty rolls the same on every run.
        RandomSource random = RandomSource.create(7L);

        for (int i = 0; i < 50; i++) {
            assertEquals("rare", UnifiedRarityUtil.rollRarityUpTo(2, random).key);
        }
        // Above the maximum the weights don't count: with only zero weights left, common it is.
        assertEquals("common", UnifiedRarityUtil.rollRarityUpTo(1, random).key);
    }
}
