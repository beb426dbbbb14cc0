package talvevio.weapon_rarity;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvevio.attributecore.init.AttributeInit;

import talvevio.weapon_rarity.block.reforgingtable.ReforgingTableMenu;
import talvevio.weapon_rarity.client.screentables.ReforgingTableScreen;
import talvevio.weapon_rarity.client.screentables.powerenchantedition.PowerEnchantEditorScreen;
import talvevio.weapon_rarity.client.screentables.powerenchantedition.PowerEnchantItemPickerScreen;
import talvevio.weapon_rarity.client.screentables.reforgingedition.RarityInfoScreen;
import talvevio.weapon_rarity.client.screentables.secondaryrerolledition.AttributeSelectionList;
import talvevio.weapon_rarity.client.screentables.secondaryrerolledition.SecondaryStatsEditorScreen;
import talvevio.weapon_rarity.config.PowerEnchantConfig;
import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.registry.ModBlocks;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The admin editors save what was entered, and the rarity info screen shows and locks by what the server sent. */
class EditorScreensTest {

    /**
     * With the file deleted, the save has to create it, and luck ends up as the only entry in the
     * "weapon" array.
     */
    @Test
    void secondaryStatsEditorAddsAWeaponStatWhenTheFileIsMissing() throws Exception {
        TestGame game = TestGame.start();
        game.player.setGameMode(GameType.CREATIVE);
        Path file = TestGame.CONFIG_DIR.resolve("talvevio/rarity_system/secondary_stats.json");
        Files.deleteIfExists(file);

        // Click generic.luck's row, give common 5 (%) and save it in the weapon category it starts in
        Screen editor = openStatsEditorOn(game, "minecraft:generic.luck");
        // The first edit box on the editor takes common's value.
        type(editor, children(editor, EditBox.class).get(0), "5");
        click(editor, "Save", 0);

        JsonObject entry = JsonParser.parseString(Files.readString(file)).getAsJsonObject()
                .getAsJsonArray("weapon").get(0).getAsJsonObject();
        assertEquals("minecraft:generic.luck", entry.get("attribute").getAsString());
        // The editor stores percentages as fractions: 5 typed becomes 0.05.
        assertEquals(0.05, entry.getAsJsonArray("values").get(0).getAsDouble(), 1e-9);
        // Saved under "weapon", the key reaches swords but not armor.
        assertTrue(StatRegistry.getSecondaryKeys(UnifiedRarityUtil.ItemType.SWORD).contains("generic.luck"));
        assertFalse(StatRegistry.getSecondaryKeys(UnifiedRarityUtil.ItemType.ARMOR).contains("generic.luck"));
        // The registry holds the new value at once, without a reload.
        assertEquals(0.05, StatRegistry.getValue("generic.luck", 0, 0), 1e-9);
    }

    @Test
    void secondaryStatsEditorKeepsAnEntrysIdOnAnUnchangedSave() throws Exception {
        TestGame game = TestGame.start();
        game.player.setGameMode(GameType.CREATIVE);
        Path file = TestGame.CONFIG_DIR.resolve("talvevio/rarity_system/secondary_stats.json");

        // The bundled file's attack damage row, saved as it is
        click(openStatsEditorOn(game, "minecraft:generic.attack_damage"), "Save", 0);

        // Still keyed tool_flat_damage, so a rare pickaxe keeps its flat damage (1.5)
        List<String> ids = new ArrayList<>();
        JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("weapon")
                .forEach(e -> ids.add(e.getAsJsonObject().get("id").getAsString()));
        // Saving a row unchanged keeps its existing id and does not fall back to the attribute's
        // name.
        assertTrue(ids.contains("tool_flat_damage") && !ids.contains("generic.attack_damage"), ids.toString());
        assertEquals(1.5, StatRegistry.getValue("tool_flat_damage", 2, 6), 1e-9);
    }

    @Test
    void secondaryStatsEditorLeavesAFileItCannotReadAsItIs() throws Exception {
        TestGame game = TestGame.start();
        game.player.setGameMode(GameType.CREATIVE);
        Path file = TestGame.CONFIG_DIR.resolve("talvevio/rarity_system/secondary_stats.json");
        // A stray comma after the first brace makes the JSON unreadable while keeping the rest of
        // the text as it was.
        String broken = Files.readString(file).replaceFirst("\\{", "{ ,");
        Files.writeString(file, broken);

        // A save from the editor must not replace the hand-edited file with the one entry it holds
        click(openStatsEditorOn(game, "minecraft:generic.luck"), "Save", 0);

        // The file must still be byte-for-byte the broken text.
        assertEquals(broken, Files.readString(file));
    }

    @Test
    void powerEnchantEditorKeepsATypedChanceAcrossThePicker() throws Exception {
        TestGame game = TestGame.start();
        game.player.setGameMode(GameType.CREATIVE);
        // The diamond is the inventory's only item, which is why the picker lists exactly one
        // material.
        game.player.m_150109_().items.set(5, new ItemStack(Items.DIAMOND));

        // The enchant table's "E" button opens the editor on common, tiers 1-5
        game.use(game.place(ModBlocks.POWER_ENCHANT_TABLE.get(), new BlockPos(2, 64, 0)));
        click(TestGame.client().f_91080_, "E", 0);
        Screen editor = assertInstanceOf(PowerEnchantEditorScreen.class, TestGame.client().f_91080_);

        // Tier 1: type a chance, then pick the first cost from the inventory's materials
        type(editor, children(editor, EditBox.class).get(0), "0.42");
        click(editor, "...", 0);
        Screen picker = assertInstanceOf(PowerEnchantItemPickerScreen.class, TestGame.client().f_91080_);
        List<?> materials = child(picker, ObjectSelectionList.class).m_6702_();
        // A second row here would mean the picker lists more than the inventory's materials.
        assertEquals(1, materials.size());
        // A click on the diamond's row picks it and goes back to the editor
        ((ObjectSelectionList.Entry<?>) materials.get(0)).m_6375_(0, 0, 0);
        // The editor that comes back must still hold 0.42; the assertions below would fail if the
        // picker reset the typed chance.
        click(assertInstanceOf(PowerEnchantEditorScreen.class, TestGame.client().f_91080_), "Guardar", 0);

        // The save writes the TOML file, and the live config is checked separately below.
        try (CommentedFileConfig toml = CommentedFileConfig.of(TestGame.CONFIG_DIR.resolve("talvevio/rarity_system/power_enchant.toml"))) {
            toml.load();
            assertEquals(0.42, toml.<Number>get("power_enchant.common.tier_1.success_chance").doubleValue(), 1e-9);
            assertEquals("minecraft:diamond", toml.get("power_enchant.common.tier_1.cost_1_item"));
        }
        PowerEnchantConfig.TierConfig tier = PowerEnchantConfig.getRarity("common").getTier(1);
        assertEquals(0.42, tier.successChance().get(), 1e-9);
        assertEquals("minecraft:diamond", tier.cost1Item().get());
    }

    @Test
    void rarityInfoLocksByTheServersThresholdsAndEscapeReturnsToTheTable() {
        TestGame game = TestGame.start();
        game.player.m_21051_(AttributeInit.MAGIC_FIND.get()).m_22100_(3000);

        // The reforging table's info button asks the server, whose answer opens the info screen
        game.use(game.place(ModBlocks.REFORGING_TABLE.get(), new BlockPos(4, 64, 0)));
        Screen table = assertInstanceOf(ReforgingTableScreen.class, TestGame.client().f_91080_);
        click(table, "i", 0);
        Screen info = assertInstanceOf(RarityInfoScreen.class, TestGame.client().f_91080_);

        // The client's own config says otherwise: the rows follow the server's 2500 (rare) and 3900 (epic)
        RarityUnlockConfig.RARE_MF.set(5000);
        RarityUnlockConfig.EPIC_MF.set(0);
        Map<String, Integer> shown = drawn(info);
        // Magic find 3000 reaches the server's 2500, so Rare is drawn in its rarity colour.
        assertEquals(UnifiedRarityUtil.RARITIES.get(2).color, shown.get("Rare"));
        // Epic's 3900 is above 3000, so its row gets the locked colour.
        assertEquals(0x777777, shown.get("Epic"));
        assertEquals(0x999999, shown.get("3900"));

        // Escape goes back to the reforging screen, its menu still open on the server
        info.keyPressed(256, 0, 0);
        // It must be the same screen instance, not a newly built table screen.
        assertSame(table, TestGame.client().f_91080_);
        assertInstanceOf(ReforgingTableMenu.class, game.player.f_36096_);
    }

    /** The reroll table's admin button opens the stats editor; a click on the attribute's row selects it. */
    private static Screen openStatsEditorOn(TestGame game, String attribute) {
        game.use(game.place(ModBlocks.SECONDARY_REROLL_TABLE.get(), new BlockPos(0, 64, 0)));
        click(TestGame.client().f_91080_, "Edit Stats", 0);
        Screen editor = assertInstanceOf(SecondaryStatsEditorScreen.class, TestGame.client().f_91080_);
        child(editor, AttributeSelectionList.class).m_6702_().stream()
                .filter(e -> e.m_142172_().getString().equals(attribute)).findFirst().orElseThrow()
                .m_6375_(0, 0, 0);
        return editor;
    }

    private static <T> List<T> children(Screen screen, Class<T> type) {
        // Children come back in the order the screen lists them.
        return screen.m_6702_().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static <T> T child(Screen screen, Class<T> type) {
        // If the screen has no child of that type, get(0) throws and the test fails there.
        return children(screen, type).get(0);
    }

    /** A mouse click on the middle of a widget, routed by the screen. */
    private static void click(Screen screen, AbstractWidget w) {
        // Aims at the widget's centre in doubles, so an odd width does not shift the click off by
        // one.
        double x = w.m_252754_() + w.f_93618_ / 2.0, y = w.m_252907_() + w.f_93619_ / 2.0;
        // A click the screen does not take fails here and names the widget, instead of failing
        // later on some other assertion.
        assertTrue(screen.m_6375_(x, y, 0), "click not taken by " + w.m_6035_().getString());
        // A release follows every press, as with real input.
        screen.mouseReleased(x, y, 0);
    }

    /** Clicks the nth button labelled so. */
    private static void click(Screen screen, String label, int nth) {
        // get(nth) throws if fewer than nth + 1 buttons carry the label.
        click(screen, children(screen, Button.class).stream().filter(b -> b.m_6035_().getString().equals(label)).toList().get(nth));
    }

    /** Clicks into the box, clears it with backspace and types the text. */
    private static void type(Screen screen, EditBox box, String text) {
        click(screen, box);
        // One backspace per character already in the box empties it. The click above has focused
        // the box.
        for (int i = box.m_94155_().length(); i > 0; i--) screen.keyPressed(259, 0, 0);
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
        // Fails if the box rejected or changed any typed character.
        assertEquals(text, box.m_94155_());
    }

    /** Renders the screen once and returns the texts it drew, with their colours. */
    private static Map<String, Integer> drawn(Screen screen) {
        Map<String, Integer> texts = new HashMap<>();
        screen.m_88315_(new GuiGraphics() {
            // A text drawn twice keeps only the colour of its last draw.
            @Override public void m_280137_(Font font, String text, int x, int y, int color) { texts.put(text, color); }
            @Override public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
                texts.put(text.getString(), color);
                // The component form still calls super, so the screen gets its normal return
                // value.
                return super.m_280614_(font, text, x, y, color, shadow);
            }
        }, 0, 0, 0);
        return texts;
    }
}
