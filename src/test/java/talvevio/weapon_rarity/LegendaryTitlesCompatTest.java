package talvevio.weapon_rarity;

import talvevio.weapon_rarity.compat.legendarytitles.LegendaryTitlesCompat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** With legendarytitles loaded, common setup writes the titles file into the config folder once and keeps an edited one. */
class LegendaryTitlesCompatTest {

    static {
        // ModList is consulted at common setup: the mod id must be loaded before boot.
        System.setProperty("forge.loadedMods", "legendarytitles");
    }

    @Test
    void commonSetupWritesTheTitlesFileOnceAndKeepsAnEditedOne() throws IOException {
        TestGame.start();
        Path file = TestGame.CONFIG_DIR.resolve("talvevio/legendarytitles/weaponrarity.json");
        try (InputStream bundled = LegendaryTitlesCompat.class.getResourceAsStream("/data/legendarytitles/weaponrarity.json")) {
            // The written file must match the bundled resource byte for byte.
            assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(file));
        }

        // An edited file survives the next start.
        Files.writeString(file, "{\"edited\": true}");
        // Runs the same step again without a restart. The existing file is kept rather than
        // overwritten.
        LegendaryTitlesCompat.ensureWeaponRarityFile();
        assertEquals("{\"edited\": true}", Files.readString(file));

        // Without legendarytitles nothing is written.
        System.clearProperty("forge.loadedMods");
        Files.delete(file);
        LegendaryTitlesCompat.ensureWeaponRarityFile();
        // The file was deleted first, so its absence proves this call wrote nothing.
        assertFalse(Files.exists(file));
    }
}
