/*
 * Lets a player edit the secondary stat config file through a two-panel screen. Picking an
 * attribute loads a matching entry, or a zero-filled default, as a private working copy. The
 * category, operation and display buttons and nine value boxes edit that copy. Saving reads the
 * boxes back, removes every entry for the attribute from all four lists, adds a copy to the chosen
 * list, writes the whole file as pretty JSON and asks SecondaryStatsConfig to reload; delete and
 * reload use the same cached data and unreadable flag.
 */
package talvevio.weapon_rarity.client.screentables.secondaryrerolledition;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import talvevio.weapon_rarity.util.SecondaryStatsConfig;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

/*
 * Editor GUI for secondary_stats.json.
 *
 * Left side: selectable attribute list.
 * Right side: rarity values for the selected attribute.
 *
 * Uses 9 rarity value fields.
 */
public class SecondaryStatsEditorScreen extends Screen {

    /**
     * Pretty printing keeps the written secondary_stats.json readable; the same instance parses it
     * on load.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Panel / layout
    private static final int GUI_WIDTH = 404;
    /**
     * Panel size in pixels; init centres it, so leftPos and topPos are half the leftover screen
     * width and height.
     */
    private static final int GUI_HEIGHT = 244;

    /**
     * List offsets from the panel corner; with LIST_Y 18 and LIST_H 194 the list spans topPos+18
     * to topPos+212, just above FOOTER_Y 218.
     */
    private static final int LIST_X = 8;
    private static final int LIST_Y = 18;
    private static final int LIST_W = 154;
    private static final int LIST_H = 194;

    private static final int RIGHT_X = 172;
    private static final int TITLE_Y = 6;
    private static final int SELECTED_VALUE_Y = 22;

    /**
     * The three top buttons sit side by side from RIGHT_X with 6 pixel gaps: category at 172,
     * operation at 172+74+6=252, display at 172+74+96+12=354, relative to the panel's left edge.
     */
    private static final int TOP_BUTTON_Y = 42;
    private static final int CATEGORY_W = 74;
    private static final int OPERATION_W = 96;
    private static final int DISPLAY_W = 58;
    private static final int BUTTON_H = 18;

    private static final int RARITY_LABEL_X = 172;
    private static final int VALUE_X = 288;
    private static final int VALUE_W = 72;
    private static final int PREVIEW_X = 366;
    /**
     * Row i of the rarity grid is based at RARITY_START_Y + i*RARITY_STEP_Y, so the ninth row
     * (i=8) is at 66+136=202 below the panel top.
     */
    private static final int RARITY_START_Y = 66;
    private static final int RARITY_STEP_Y = 17;
    private static final int FOOTER_Y = 218;

    /**
     * Screen opened again by the back button and by the close handler.
     */
    private final Screen parent;

    private int leftPos;
    private int topPos;

    private AttributeSelectionList attributeList;
    /**
     * In-memory copy of the whole file; save and delete edit its four lists and then write all of
     * it back, so it must be loaded before any find or remove.
     */
    private SecondaryStatsConfig.SecondaryStatsFile cachedData;
    // Set when the file exists but could not be read or parsed, so saves leave it as it is
    private boolean fileUnreadable;

    /**
     * Registry id picked in the list; it stays set after delete, which only clears the working
     * entry.
     */
    private ResourceLocation selectedAttributeId;
    /**
     * Detached copy being edited; changes reach cachedData only as a fresh copy on save, so
     * switching attributes leaves the cached lists untouched.
     */
    private SecondaryStatsConfig.SecondaryStatEntry workingEntry;
    /**
     * List the working entry is saved into; new and deleted entries reset it to WEAPON.
     */
    private SecondaryStatsCategory workingCategory = SecondaryStatsCategory.WEAPON;

    private Button categoryButton;
    private Button operationButton;
    private Button displayButton;
    private Button saveButton;
    private Button deleteButton;
    private Button reloadButton;
    private Button backButton;

    /**
     * One box per rarity tier; index i matches tier i of UnifiedRarityUtil.RARITIES for labels and
     * colours.
     */
    private final EditBox[] rarityBoxes = new EditBox[9];

    public SecondaryStatsEditorScreen(Screen parent) {
        super(Component.m_237115_("screen.weaponrarity.secondary_stats_editor"));
        this.parent = parent;
    }

    /**
     * Runs on open and whenever the screen is rebuilt: recentres the panel, re-reads the file into
     * cachedData, recreates every widget, then refreshes button labels, enabled state and box text
     * from the working entry held in the field.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        leftPos = (this.f_96543_ - GUI_WIDTH) / 2;
        topPos = (this.f_96544_ - GUI_HEIGHT) / 2;

        // The file is read before the list and buttons exist, since selection and save look
        // entries up in cachedData.
        cachedData = loadCurrentConfig();

        m_169413_();

        // The list spans LIST_H pixels from topPos+LIST_Y with 28 pixel rows and receives this
        // screen.
        attributeList = new AttributeSelectionList(
                Minecraft.m_91087_(),
                LIST_W,
                LIST_H,
                topPos + LIST_Y,
                topPos + LIST_Y + LIST_H,
                28,
                this
        );
        attributeList.m_93507_(leftPos + LIST_X);
        m_142416_(attributeList);

        // Top controls: category | operation | display
        int topButtonsX = leftPos + RIGHT_X;

        categoryButton = m_142416_(
                Button.m_253074_(
                        getCategoryButtonText(),
                        b -> cycleCategory()
                ).m_252987_(topButtonsX, topPos + TOP_BUTTON_Y, CATEGORY_W, BUTTON_H).m_253136_()
        );

        operationButton = m_142416_(
                Button.m_253074_(
                        getOperationButtonText(),
                        b -> cycleOperation()
                ).m_252987_(topButtonsX + CATEGORY_W + 6, topPos + TOP_BUTTON_Y, OPERATION_W, BUTTON_H).m_253136_()
        );

        displayButton = m_142416_(
                Button.m_253074_(
                        getDisplayButtonText(),
                        b -> toggleDisplay()
                ).m_252987_(topButtonsX + CATEGORY_W + OPERATION_W + 12, topPos + TOP_BUTTON_Y, DISPLAY_W, BUTTON_H).m_253136_()
        );

        // Rarity fields
        for (int i = 0; i < rarityBoxes.length; i++) {
            // Box row y; the third box (i=2) is at topPos+66+34=topPos+100, and the box itself is
            // drawn 2 pixels above it.
            int y = topPos + RARITY_START_Y + (i * RARITY_STEP_Y);

            EditBox box = new EditBox(
                    this.f_96547_,
                    leftPos + VALUE_X,
                    y - 2,
                    VALUE_W,
                    16,
                    Component.m_237115_(getRarityTranslationKey(i))
            );
            // Each box takes at most 12 characters and starts at 0 until a working entry fills it.
            box.m_94199_(12);
            box.m_94144_("0");
            rarityBoxes[i] = m_142416_(box);
        }

        // Footer buttons
        int footerX = leftPos + RIGHT_X;

        saveButton = m_142416_(
                Button.m_253074_(
                        Component.m_237115_("button.weaponrarity.save"),
                        b -> saveCurrentEntry()
                ).m_252987_(footerX, topPos + FOOTER_Y, 50, 20).m_253136_()
        );

        deleteButton = m_142416_(
                Button.m_253074_(
                        Component.m_237115_("button.weaponrarity.delete"),
                        b -> deleteCurrentEntry()
                ).m_252987_(footerX + 56, topPos + FOOTER_Y, 56, 20).m_253136_()
        );

        reloadButton = m_142416_(
                Button.m_253074_(
                        Component.m_237115_("button.weaponrarity.reload"),
                        b -> reloadData()
                ).m_252987_(footerX + 118, topPos + FOOTER_Y, 58, 20).m_253136_()
        );

        // Back opens the parent screen directly, the same as the close handler.
        backButton = m_142416_(
                Button.m_253074_(
                        Component.m_237115_("button.weaponrarity.back"),
                        b -> this.f_96541_.m_91152_(parent)
                ).m_252987_(footerX + 182, topPos + FOOTER_Y, 50, 20).m_253136_()
        );

        // Both refreshes read workingEntry, which survives a rebuild because it is a field.
        updateButtons();
        updateFieldsFromWorkingEntry();
    }

    /**
     * Loads the picked attribute's entry from cachedData as a copy, or builds a zero-filled
     * default in WEAPON, fills missing fields and refreshes buttons and boxes. Unsaved edits to
     * the previous attribute are dropped.
     */
    public void onAttributeSelected(ResourceLocation attrId) {
        selectedAttributeId = attrId;

        SecondaryStatsConfig.SecondaryStatEntry existing = findExistingEntry(attrId);
        if (existing != null) {
            workingEntry = copyEntry(existing);
            // findEntryCategory checks weapon, armor and shield in the same order as
            // findExistingEntry, so an entry found only in all maps to ALL.
            workingCategory = findEntryCategory(attrId);
        } else {
            workingEntry = createDefaultEntry(attrId);
            workingCategory = SecondaryStatsCategory.WEAPON;
        }

        normalizeWorkingEntry();
        updateButtons();
        updateFieldsFromWorkingEntry();
    }

    /**
     * Cycles WEAPON, ARMOR, SHIELD, ALL and back; it only changes which list the next save uses.
     */
    private void cycleCategory() {
        workingCategory = switch (workingCategory) {
            case WEAPON -> SecondaryStatsCategory.ARMOR;
            case ARMOR -> SecondaryStatsCategory.SHIELD;
            case SHIELD -> SecondaryStatsCategory.ALL;
            case ALL -> SecondaryStatsCategory.WEAPON;
        };
        updateButtons();
    }

    /**
     * PERCENTAGE in any case becomes FLAT, and any other value becomes PERCENTAGE.
     */
    private void toggleDisplay() {
        if (workingEntry == null) return;

        normalizeWorkingEntry();
        workingEntry.display = "PERCENTAGE".equalsIgnoreCase(workingEntry.display) ? "FLAT" : "PERCENTAGE";
        updateButtons();
        // Boxes are rewritten from stored values, so typed but unsaved text is lost; a stored 0.25
        // shows as 25 in percentage mode and 0.25 when flat.
        updateFieldsFromWorkingEntry();
    }

    /**
     * ADDITION becomes MULTIPLY_BASE and anything else, including MULTIPLY_BASE, becomes ADDITION,
     * compared case-insensitively.
     */
    private void cycleOperation() {
        if (workingEntry == null) return;

        normalizeWorkingEntry();

        String op = workingEntry.operation.toUpperCase(Locale.ROOT);
        workingEntry.operation = switch (op) {
            case "ADDITION" -> "MULTIPLY_BASE";
            default -> "ADDITION";
        };

        updateButtons();
    }

    /**
     * Gives the working entry what buttons and save rely on: non-blank display and operation, an
     * operation of one of the two known names, and at least nine values padded with zeros. Longer
     * value lists are kept here.
     */
    private void normalizeWorkingEntry() {
        if (workingEntry == null) return;

        if (workingEntry.display == null || workingEntry.display.isBlank()) {
            workingEntry.display = "PERCENTAGE";
        }

        if (workingEntry.operation == null || workingEntry.operation.isBlank()) {
            workingEntry.operation = "ADDITION";
        }

        // An operation outside the two names, compared case-insensitively, is replaced with
        // ADDITION; one differing only in case is left as written.
        String op = workingEntry.operation.toUpperCase(Locale.ROOT);
        if (!op.equals("ADDITION") && !op.equals("MULTIPLY_BASE")) {
            workingEntry.operation = "ADDITION";
        }

        if (workingEntry.values == null) {
            workingEntry.values = new ArrayList<>();
        }

        while (workingEntry.values.size() < 9) {
            workingEntry.values.add(0.0);
        }
    }

    private Component getCategoryButtonText() {
        String text = switch (workingCategory) {
            case WEAPON -> "Weapon";
            case ARMOR -> "Armor";
            case SHIELD -> "Shield";
            case ALL -> "All";
        };
        return Component.m_237113_(text);
    }

    private Component getDisplayButtonText() {
        // Anything but FLAT, including no entry, shows the percent label.
        boolean flat = workingEntry != null && "FLAT".equalsIgnoreCase(workingEntry.display);
        return Component.m_237113_(flat ? "Flat" : "%");
    }

    /**
     * Labels MULTIPLY_BASE as MULT_BASE and everything else, including no entry, as ADD.
     */
    private Component getOperationButtonText() {
        String op = workingEntry == null || workingEntry.operation == null
                ? "ADDITION"
                : workingEntry.operation.toUpperCase(Locale.ROOT);

        String text = switch (op) {
            case "MULTIPLY_BASE" -> "MULT_BASE";
            case "ADDITION" -> "ADD";
            default -> "ADD";
        };

        return Component.m_237113_(text);
    }

    /**
     * Null checks let this run before init creates the buttons. Save, delete and the three top
     * buttons are enabled only with both a selected attribute and a working entry; reload and back
     * are not touched here.
     */
    private void updateButtons() {
        if (categoryButton != null) {
            categoryButton.m_93666_(getCategoryButtonText());
        }
        if (operationButton != null) {
            operationButton.m_93666_(getOperationButtonText());
        }
        if (displayButton != null) {
            displayButton.m_93666_(getDisplayButtonText());
        }

        boolean hasSelection = selectedAttributeId != null && workingEntry != null;

        if (saveButton != null) {
            saveButton.f_93623_ = hasSelection;
        }
        if (deleteButton != null) {
            deleteButton.f_93623_ = hasSelection;
        }
        if (categoryButton != null) {
            categoryButton.f_93623_ = hasSelection;
        }
        if (operationButton != null) {
            operationButton.f_93623_ = hasSelection;
        }
        if (displayButton != null) {
            displayButton.f_93623_ = hasSelection;
        }
    }

    /**
     * Fills the boxes from stored values, multiplied by 100 in percentage mode; indexes past the
     * list end show 0, and with no entry every box shows 0.
     */
    private void updateFieldsFromWorkingEntry() {
        boolean isPercentage = workingEntry != null && "PERCENTAGE".equalsIgnoreCase(workingEntry.display);

        if (workingEntry == null || workingEntry.values == null) {
            for (EditBox box : rarityBoxes) {
                box.m_94144_("0");
            }
            return;
        }

        for (int i = 0; i < rarityBoxes.length; i++) {
            double rawValue = i < workingEntry.values.size() ? workingEntry.values.get(i) : 0.0D;
            double displayValue = isPercentage ? rawValue * 100.0D : rawValue;
            rarityBoxes[i].m_94144_(trimDouble(displayValue));
        }
    }

    /**
     * Values within 0.000001 of a whole number print as that integer, so 25.0000001 gives 25;
     * others print with four decimals and trailing zeros dropped, so 12.5 gives 12.5000 then 12.5.
     */
    private String trimDouble(double value) {
        if (Math.abs(value - Math.round(value)) < 0.000001D) {
            return Long.toString(Math.round(value));
        }
        String text = String.format(Locale.ROOT, "%.4f", value);
        while (text.contains(".") && (text.endsWith("0") || text.endsWith("."))) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * The id is the path part of the registry id and the attribute is the full id; all nine values
     * start at zero.
     */
    private SecondaryStatsConfig.SecondaryStatEntry createDefaultEntry(ResourceLocation attrId) {
        SecondaryStatsConfig.SecondaryStatEntry entry = new SecondaryStatsConfig.SecondaryStatEntry();
        entry.id = attrId.m_135815_();
        entry.attribute = attrId.toString();
        entry.operation = "ADDITION";
        entry.display = "PERCENTAGE";
        entry.values = new ArrayList<>();

        for (int i = 0; i < 9; i++) {
            entry.values.add(0.0D);
        }

        return entry;
    }

    /**
     * The value list is copied into a new list so edits to the copy never reach the cached entry;
     * a null list becomes empty.
     */
    private SecondaryStatsConfig.SecondaryStatEntry copyEntry(SecondaryStatsConfig.SecondaryStatEntry source) {
        SecondaryStatsConfig.SecondaryStatEntry copy = new SecondaryStatsConfig.SecondaryStatEntry();
        copy.id = source.id;
        copy.attribute = source.attribute;
        copy.operation = source.operation;
        copy.display = source.display;
        copy.values = source.values != null ? new ArrayList<>(source.values) : new ArrayList<>();
        return copy;
    }

    /**
     * Returns the first entry whose attribute equals the id, searching weapon, armor, shield, then
     * all; null when none matches.
     */
    private SecondaryStatsConfig.SecondaryStatEntry findExistingEntry(ResourceLocation attrId) {
        for (SecondaryStatsConfig.SecondaryStatEntry entry : cachedData.weapon) {
            if (matches(entry, attrId)) return entry;
        }
        for (SecondaryStatsConfig.SecondaryStatEntry entry : cachedData.armor) {
            if (matches(entry, attrId)) return entry;
        }
        for (SecondaryStatsConfig.SecondaryStatEntry entry : cachedData.shield) {
            if (matches(entry, attrId)) return entry;
        }
        for (SecondaryStatsConfig.SecondaryStatEntry entry : cachedData.all) {
            if (matches(entry, attrId)) return entry;
        }
        return null;
    }

    private SecondaryStatsCategory findEntryCategory(ResourceLocation attrId) {
        for (SecondaryStatsConfig.SecondaryStatEntry entry : cachedData.weapon) {
            if (matches(entry, attrId)) return SecondaryStatsCategory.WEAPON;
        }
        for (SecondaryStatsConfig.SecondaryStatEntry entry : cachedData.armor) {
            if (matches(entry, attrId)) return SecondaryStatsCategory.ARMOR;
        }
        for (SecondaryStatsConfig.SecondaryStatEntry entry : cachedData.shield) {
            if (matches(entry, attrId)) return SecondaryStatsCategory.SHIELD;
        }
        return SecondaryStatsCategory.ALL;
    }

    /**
     * Matches on the full attribute id string, not the entry id, and skips null entries and null
     * attributes.
     */
    private boolean matches(SecondaryStatsConfig.SecondaryStatEntry entry, ResourceLocation attrId) {
        return entry != null && entry.attribute != null && entry.attribute.equals(attrId.toString());
    }

    /**
     * Reads the nine boxes, rewrites cachedData so the attribute appears once in the chosen list,
     * writes the file and reloads the shared config.
     */
    private void saveCurrentEntry() {
        if (selectedAttributeId == null || workingEntry == null) return;

        normalizeWorkingEntry();

        boolean isPercentage = "PERCENTAGE".equalsIgnoreCase(workingEntry.display);
        List<Double> values = new ArrayList<>();
        for (EditBox box : rarityBoxes) {
            try {
                // Box text is trimmed and parsed; percentage input is divided by 100, so 25 is
                // stored as 0.25, and empty or unparseable text is stored as 0.
                double parsed = Double.parseDouble(box.m_94155_().trim());
                values.add(isPercentage ? (parsed / 100.0D) : parsed);
            } catch (Exception ignored) {
                values.add(0.0D);
            }
        }

        // The attribute is rewritten from the selection; the id stays as the entry has it (a new
        // entry took the attribute's path), since stats are looked up by id.
        workingEntry.attribute = selectedAttributeId.toString();
        // Replacing the list also drops any values past the ninth that normalizing kept.
        workingEntry.values = values;

        // Removing from all four lists first keeps a single entry per attribute even when the
        // category changed.
        removeEntryFromAllCategories(selectedAttributeId);

        switch (workingCategory) {
            // A copy goes into cachedData so later edits to workingEntry stay out of it until the
            // next save.
            case WEAPON -> cachedData.weapon.add(copyEntry(workingEntry));
            case ARMOR -> cachedData.armor.add(copyEntry(workingEntry));
            case SHIELD -> cachedData.shield.add(copyEntry(workingEntry));
            case ALL -> cachedData.all.add(copyEntry(workingEntry));
        }

        saveFile();
        // Reload runs after the write so the new values take effect; it also runs when the write
        // was skipped.
        SecondaryStatsConfig.reload();
    }

    /**
     * Removes every entry for the selected attribute, writes and reloads, then clears the working
     * entry so the buttons needing one turn off; the selection stays, and reloading then yields a
     * default entry.
     */
    private void deleteCurrentEntry() {
        if (selectedAttributeId == null) return;

        removeEntryFromAllCategories(selectedAttributeId);
        saveFile();
        SecondaryStatsConfig.reload();

        workingEntry = null;
        workingCategory = SecondaryStatsCategory.WEAPON;
        for (EditBox box : rarityBoxes) {
            box.m_94144_("0");
        }
        updateButtons();
    }

    /**
     * Each list drops every match, not only the first.
     */
    private void removeEntryFromAllCategories(ResourceLocation attrId) {
        cachedData.weapon.removeIf(e -> matches(e, attrId));
        cachedData.armor.removeIf(e -> matches(e, attrId));
        cachedData.shield.removeIf(e -> matches(e, attrId));
        cachedData.all.removeIf(e -> matches(e, attrId));
    }

    /**
     * Reloads the shared config, re-reads the file and rebuilds the working entry for the current
     * selection, discarding unsaved edits; with no selection only buttons and boxes refresh.
     */
    private void reloadData() {
        SecondaryStatsConfig.reload();
        cachedData = loadCurrentConfig();

        if (selectedAttributeId != null) {
            SecondaryStatsConfig.SecondaryStatEntry existing = findExistingEntry(selectedAttributeId);
            if (existing != null) {
                workingEntry = copyEntry(existing);
                workingCategory = findEntryCategory(selectedAttributeId);
            } else {
                workingEntry = createDefaultEntry(selectedAttributeId);
                workingCategory = SecondaryStatsCategory.WEAPON;
            }
        }

        normalizeWorkingEntry();
        updateButtons();
        updateFieldsFromWorkingEntry();
    }

    /**
     * Writes all of cachedData under the config folder, creating parent folders first; an error is
     * only printed, so the screen shows no sign of a failed write.
     */
    private void saveFile() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system/secondary_stats.json");
        // Writing would replace every entry of a file that could not be read with the few held here.
        if (fileUnreadable) return;
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(cachedData), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty file object when the file is missing or parses to null; the flag is cleared
     * first so each load decides it afresh.
     */
    private SecondaryStatsConfig.SecondaryStatsFile loadCurrentConfig() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system/secondary_stats.json");
        fileUnreadable = false;
        try {
            if (!Files.exists(file)) {
                return new SecondaryStatsConfig.SecondaryStatsFile();
            }

            String json = Files.readString(file, StandardCharsets.UTF_8);
            SecondaryStatsConfig.SecondaryStatsFile data = GSON.fromJson(json, SecondaryStatsConfig.SecondaryStatsFile.class);
            return data != null ? data : new SecondaryStatsConfig.SecondaryStatsFile();
        } catch (Exception e) {
            fileUnreadable = true;
            return new SecondaryStatsConfig.SecondaryStatsFile();
        }
    }

    /**
     * Label key for tier i from UnifiedRarityUtil.RARITIES; indexes outside that list fall back to
     * the common key.
     */
    private String getRarityTranslationKey(int rarityIndex) {
    if (rarityIndex >= 0 && rarityIndex < UnifiedRarityUtil.RARITIES.size()) {
        return "rarity.weaponrarity." + UnifiedRarityUtil.RARITIES.get(rarityIndex).key;
    }
    return "rarity.weaponrarity.common";
    }

    /**
     * Tier colour for the row label, or white when the index is outside RARITIES.
     */
    private int getRarityColor(int rarityIndex) {
        if (rarityIndex >= 0 && rarityIndex < UnifiedRarityUtil.RARITIES.size()) {
            return UnifiedRarityUtil.RARITIES.get(rarityIndex).color;
        }
    return 0xFFFFFF;
    }

    /**
     * Uses the translated name key of the registered attribute when one exists and is not blank,
     * otherwise the raw id.
     */
    private String getSelectedAttributeName() {
        if (selectedAttributeId == null) {
            return Component.m_237115_("screen.weaponrarity.secondary_stats_editor.no_attribute_selected").getString();
        }

        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(selectedAttributeId);
        if (attribute != null && attribute.m_22087_() != null && !attribute.m_22087_().isBlank()) {
            return Component.m_237115_(attribute.m_22087_()).getString();
        }
        return selectedAttributeId.toString();
    }

    /**
     * Ticks every rarity box along with the screen.
     */
    @Override
    public void m_86600_() {
        super.m_86600_();
        for (EditBox box : rarityBoxes) {
            box.m_94120_();
        }
    }

    /**
     * Background and panel are drawn before super renders the widgets so they sit on top; title,
     * names and previews come after, over everything.
     */
    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);

        // Main panel
        gfx.m_280509_(leftPos, topPos, leftPos + GUI_WIDTH, topPos + GUI_HEIGHT, 0xCC111111);
        gfx.m_280509_(leftPos + 1, topPos + 1, leftPos + GUI_WIDTH - 1, topPos + GUI_HEIGHT - 1, 0xEE1E1E1E);

        super.m_88315_(gfx, mouseX, mouseY, partialTick);

        // Header
        gfx.m_280653_(this.f_96547_, this.f_96539_, leftPos + (GUI_WIDTH / 2), topPos + TITLE_Y, 0xFFFFFF);

        // Selected attribute summary
        String selectedName = this.f_96547_.m_92834_(getSelectedAttributeName(), 210);
        gfx.m_280056_(this.f_96547_, selectedName, leftPos + RIGHT_X, topPos + SELECTED_VALUE_Y, 0x55FF55, false);

        boolean isPercentage = workingEntry != null && "PERCENTAGE".equalsIgnoreCase(workingEntry.display);

        for (int i = 0; i < rarityBoxes.length; i++) {
            // Labels and previews sit 2 pixels below the row base, while the box sits 2 above it.
            int y = topPos + RARITY_START_Y + 2 + (i * RARITY_STEP_Y);
            int color = getRarityColor(i);

            gfx.m_280614_(this.f_96547_, Component.m_237115_(getRarityTranslationKey(i)), leftPos + RARITY_LABEL_X, y, color, false);

            EditBox box = rarityBoxes[i];
            // The preview reads box text every frame; empty or unparseable text shows 0, the same
            // number save stores for it before percent scaling.
            String raw = box.m_94155_().trim();
            double parsedValue = 0.0D;
            try {
                if (!raw.isEmpty()) {
                    parsedValue = Double.parseDouble(raw);
                }
            } catch (Exception ignored) {
            }

            String preview = isPercentage ? trimDouble(parsedValue) + "%" : trimDouble(parsedValue);
            gfx.m_280056_(this.f_96547_, preview, leftPos + PREVIEW_X, y, 0xAFAFAF, false);
        }
    }

    /**
     * Returning false tells the game not to pause while this screen is open.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Closing returns to the parent screen, guarded against a missing client reference.
     */
    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(parent);
        }
    }
}
