/*
 * Runs StandInLauncher.main once with System.out redirected into a buffer. It then checks the
 * captured text for registry counts, screen lines and network lines, and checks that each expected
 * config file exists in the mod's config folder. It ends by editing one weight in
 * rarity_unlocks.toml, reloading the configs and checking that the edited value is both read and
 * still in the file.
 */
package talvevio.weapon_rarity;

import talvevio.weapon_rarity.config.RarityUnlockConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The start on an empty config folder: what the mod registers, and the files it writes there. */
class StartTest {

    @Test
    void startRegistersEverythingAndKeepsEditedConfigs() throws Exception {
        Path dir = TestGame.CONFIG_DIR.resolve("talvevio/rarity_system");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // The start's console output is captured as UTF-8 so the checks below can search it. The
        // finally block restores System.out even if the start throws.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            StandInLauncher.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        String printed = out.toString(StandardCharsets.UTF_8);

        for (String line : new String[]{"block (4)", "item (21)", "block_entity_type (4)", "menu (5)",
                "creative_mode_tab (1): weaponrarity:weapon_rarity_tab", "RequestRarityInfoC2SPacket"}) {
            assertTrue(printed.contains(line), line);
        }
        // Five screen lines are expected, the same count as in the menu line above.
        assertEquals(5, printed.lines().filter(l -> l.startsWith("screen for menu weaponrarity:")).count());
        // Network lines are summed by their comma-separated parts, so the four entries may be
        // printed on one line or spread over several.
        assertEquals(4, printed.lines().filter(l -> l.startsWith("network channel")).mapToLong(l -> l.split(", ").length).sum());
        for (String file : new String[]{"rarity_unlocks.toml", "rarity_system.toml", "power_enchant.toml",
                "weapon_rarity_client.toml", "primary-stats.toml", "entity_mf.json", "secondary_stats.json",
                "swords.json", "bows.json", "shields.json", "armor.json", "staffs.json", "tools.json", "blacklist.json"}) {
            assertTrue(Files.exists(dir.resolve(file)), file);
        }

        // A second start keeps what was edited in the file.
        Path unlocks = dir.resolve("rarity_unlocks.toml");
        // The replace changes the file only if it holds the exact text common = 76.79. Otherwise
        // the file stays the same and the check below fails.
        Files.writeString(unlocks, Files.readString(unlocks).replace("common = 76.79", "common = 50.5"));
        StandInLauncher.loadConfigs();
        assertEquals(50.5, RarityUnlockConfig.COMMON_WEIGHT.get());
        // This check shows that the reload read the edited file and did not write defaults back
        // over it.
        assertTrue(Files.readString(unlocks).contains("common = 50.5"));
    }
}
