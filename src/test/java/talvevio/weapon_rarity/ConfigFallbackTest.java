/*
 * Writes config files straight into the rarity_system folder and checks what the mod's readers
 * make of them: item type lists, secondary stats and per-entity magic find. The type lists are
 * written in the static block, which runs at class load, ahead of the field that starts TestGame.
 * The other tests write their file and then call the reader's reload or init themselves. Results
 * are read back only through the public lookups (getItemType, StatRegistry, getMagicFind).
 */
package talvevio.weapon_rarity;

import talvevio.weapon_rarity.config.EntityMfConfig;
import talvevio.weapon_rarity.util.SecondaryStatsConfig;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil.ItemType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The JSON configs: bad entries are dropped one by one, broken or missing files fall back as their readers say. */
class ConfigFallbackTest {

    /**
     * Every config file used by these tests is written under this folder of TestGame's config
     * directory.
     */
    private static final Path DIR = TestGame.CONFIG_DIR.resolve("talvevio/rarity_system");

    static {
        // The type lists, written before the mod first reads them.
        write("bows.json", "{ \"items\": [\"minecraft:book\"");
        // One malformed id beside a good one, plus a null tags field: the stick must still become
        // a staff.
        write("staffs.json", "{ \"items\": [\"Not An Id!\", \"minecraft:stick\"], \"tags\": null }");
        write("tools.json", "{ \"items\": [\"minecraft:iron_sword\"] }");
        write("blacklist.json", "{ \"items\": [\"minecraft:golden_sword\"] }");
    }

    /**
     * JUnit creates a new instance for each test method, so each test starts its own TestGame
     * after the static writes.
     */
    private final TestGame game = TestGame.start();

    @Test
    void typeListsDropBadIdsAndABrokenFileAndTheBlacklistBeatsTheItemClass() {
        // The broken bows.json counts as empty; the other lists still load, less their bad id.
        assertNull(type(Items.BOOK));
        assertEquals(ItemType.STAFF, type(Items.STICK));
        // Item classes come before the lists, the blacklist before everything.
        assertEquals(ItemType.SWORD, type(Items.IRON_SWORD));
        // A sword by class, yet it gets no type because blacklist.json lists it.
        assertNull(type(Items.GOLDEN_SWORD));
        assertTrue(SimpleRestrictionUtil.isBlacklisted(new ItemStack(Items.GOLDEN_SWORD)));
    }

    @Test
    void secondaryStatsKeepOnlyWholeEntriesAndSurviveABrokenFile() {
        // Nine values, one for each index 0 to 8 of getValue's second argument.
        String values = "[0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9]";
        // Of the four "all" entries only luck is kept: eight_values is one value short, and divide
        // and fancy are unknown names, while ADDITION in capitals is accepted.
        write("secondary_stats.json", "{ \"all\": ["
                + entry("luck", "ADDITION", "flat", "[1, null, 3, 4, 5, 6, 7, 8, 9]") + ","
                + entry("eight_values", "addition", "flat", "[1, 2, 3, 4, 5, 6, 7, 8]") + ","
                + entry("bad_operation", "divide", "flat", values) + ","
                + entry("bad_display", "addition", "fancy", values) + "],"
                + "\"shield\": [" + entry("guard", "multiply_base", "percentage", values) + "] }");
        SecondaryStatsConfig.reload();
        assertEquals(List.of("guard", "luck"), StatRegistry.getSecondaryKeys().stream().sorted().toList());
        // guard comes from the shield list, so a sword sees luck alone.
        assertEquals(List.of("luck"), StatRegistry.getSecondaryKeys(ItemType.SWORD));
        // A null value reads as 0.
        assertEquals(0.0, StatRegistry.getValue("luck", 1, 0));
        // Index 8 is the last of the nine values, the 9.
        assertEquals(9.0, StatRegistry.getValue("luck", 8, 0));

        // A broken file leaves the stats as they were; an empty one clears them, primary stats stay.
        write("secondary_stats.json", "{ \"all\": [");
        SecondaryStatsConfig.reload();
        assertEquals(List.of("guard", "luck"), StatRegistry.getSecondaryKeys().stream().sorted().toList());
        write("secondary_stats.json", "");
        SecondaryStatsConfig.reload();
        assertEquals(List.of(), StatRegistry.getSecondaryKeys());
        // sword_damage at index 2 with 12 still gives 1.21 after the secondary stats are cleared.
        assertEquals(1.21, StatRegistry.getValue("sword_damage", 2, 12), 1e-9);
    }

    @Test
    void entityMagicFindReadsEditsRestoresADeletedFileAndRejectsBadEntries() throws IOException {
        ResourceLocation zombie = new ResourceLocation("minecraft", "zombie");
        write("entity_mf.json", "{ \"entities\": { \"minecraft:enderman\": { \"magicFind\": 20 } } }");
        EntityMfConfig.init();
        assertEquals(20, EntityMfConfig.getMagicFind(new ResourceLocation("minecraft", "enderman")));
        // zombie is not in the file, so it reads 0.
        assertEquals(0, EntityMfConfig.getMagicFind(zombie));

        // Deleted, the bundled default comes back.
        Files.delete(DIR.resolve("entity_mf.json"));
        EntityMfConfig.init();
        // The restored bundled file gives zombie 5.
        assertEquals(5, EntityMfConfig.getMagicFind(zombie));

        // A zero reward or an unknown entity fails the whole load.
        write("entity_mf.json", "{ \"entities\": { \"minecraft:zombie\": { \"magicFind\": 0 } } }");
        // The failure surfaces as an exception from init, not as a skipped entry.
        assertThrows(RuntimeException.class, EntityMfConfig::init);
        write("entity_mf.json", "{ \"entities\": { \"minecraft:no_such_mob\": { \"magicFind\": 3 } } }");
        assertThrows(RuntimeException.class, EntityMfConfig::init);
    }

    private static ItemType type(net.minecraft.world.item.Item item) {
        // getItemType takes stacks, so the item is wrapped in a stack of one.
        return SimpleRestrictionUtil.getItemType(new ItemStack(item));
    }

    /**
     * Every entry uses the luck attribute. values is spliced in raw, so it can hold nulls or the
     * wrong count.
     */
    private static String entry(String id, String operation, String display, String values) {
        return "{ \"id\": \"" + id + "\", \"attribute\": \"minecraft:generic.luck\", \"operation\": \"" + operation
                + "\", \"display\": \"" + display + "\", \"values\": " + values + " }";
    }

    /**
     * Creates the folder first, since it may not exist yet. IO errors are rethrown unchecked so
     * that the static block can call this.
     */
    private static void write(String file, String content) {
        try {
            Files.createDirectories(DIR);
            Files.writeString(DIR.resolve(file), content);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
