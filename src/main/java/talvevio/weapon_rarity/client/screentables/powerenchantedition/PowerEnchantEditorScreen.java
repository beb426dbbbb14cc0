/*
 * Shows an editor for one rarity at a time, with fifteen tiers split across three pages of five
 * rows; each row has a chance box and, for each of three costs, an item icon, a picker button and
 * a count box. The row widgets are fixed and reused: a page or rarity change first writes the
 * visible boxes back into the shared PowerEnchantEditableData with saveCurrentVisiblePage, then
 * refills them with loadCurrentPageIntoBoxes. Cost items are not typed: the picker button opens
 * PowerEnchantItemPickerScreen with a list of inventory items, and setPickedItem stores a chosen
 * item's registry id in a tier line. Guardar passes the whole data set to
 * PowerEnchantTomlEditor.save, and Recargar replaces it with a fresh read of the config.
 */
package talvevio.weapon_rarity.client.screentables.powerenchantedition;

import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class PowerEnchantEditorScreen extends Screen {

    /**
     * TOTAL_PAGES times VISIBLE_ROWS must equal TOTAL_TIERS (3 × 5 = 15) so the pages cover each
     * tier exactly once; the page label switch in the draw code also assumes three pages.
     */
    private static final int TOTAL_TIERS = 15;
    private static final int VISIBLE_ROWS = 5;
    private static final int TOTAL_PAGES = 3;

    /**
     * The panel size is fixed and computeLayout centres it, so on a window narrower than 520
     * pixels panelX becomes negative.
     */
    private static final int PANEL_W = 520;
    private static final int PANEL_H = 220;
    private static final int HEADER_H = 46;
    private static final int FOOTER_H = 46;

    private static final int ROW_H = 20;

    private static final int CHANCE_BOX_W = 54;
    private static final int COUNT_BOX_W = 32;
    private static final int PICK_BTN_W = 20;
    private static final int FIELD_H = 16;
    private static final int ICON_W = 16;

    private final Screen parent;
    /**
     * Shared by reference with screens made by rebuild, so edits carry across instances; it stays
     * null until m_7856_ first loads it from config.
     */
    private PowerEnchantEditableData editableData;

    /**
     * rarityIndex is a position in RARITY_KEYS and tierPage runs from 0 to TOTAL_PAGES - 1; both
     * wrap around at either end.
     */
    private int rarityIndex = 0;
    private int tierPage = 0;

    private int panelX, panelY;
    private int tableX, tableY, tableW, tableH;

    private int colTier;
    private int colChance;
    private int colCost1Icon, colCost1Btn, colCost1Count;
    private int colCost2Icon, colCost2Btn, colCost2Count;
    private int colCost3Icon, colCost3Btn, colCost3Count;

    private Button prevRarityButton;
    private Button nextRarityButton;
    private Button prevTierPageButton;
    private Button nextTierPageButton;
    private Button saveButton;
    private Button reloadButton;
    private Button backButton;

    /**
     * Index i in these arrays is the visible row, not the tier; getRealTierIndex maps it to a tier
     * index for the current page.
     */
    private final EditBox[] chanceBoxes = new EditBox[VISIBLE_ROWS];
    private final EditBox[] cost1CountBoxes = new EditBox[VISIBLE_ROWS];
    private final EditBox[] cost2CountBoxes = new EditBox[VISIBLE_ROWS];
    private final EditBox[] cost3CountBoxes = new EditBox[VISIBLE_ROWS];

    private final Button[] cost1PickButtons = new Button[VISIBLE_ROWS];
    private final Button[] cost2PickButtons = new Button[VISIBLE_ROWS];
    private final Button[] cost3PickButtons = new Button[VISIBLE_ROWS];

    public PowerEnchantEditorScreen(Screen parent) {
        super(Component.m_237113_("Power Enchant Editor"));
        this.parent = parent;
    }

    // Creates a fresh screen that keeps the current edits, rarity and page.
    public PowerEnchantEditorScreen rebuild() {
        // Only the data reference is assigned, so the old and new screens edit the same tier line
        // objects.
        PowerEnchantEditorScreen screen = new PowerEnchantEditorScreen(this.parent);
        screen.editableData = this.editableData;
        screen.rarityIndex = this.rarityIndex;
        screen.tierPage = this.tierPage;
        return screen;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Only the first run reads config; a rebuilt screen, or a later run of this method, keeps
        // the in-memory edits.
        if (editableData == null) {
            editableData = PowerEnchantEditableData.fromConfig();
        }

        this.m_169413_();
        // Layout must be computed before any widget is placed, because every position below comes
        // from panelX, panelY and the column fields.
        computeLayout();

        int centerX = panelX + PANEL_W / 2;
        int rarityY = panelY + 22;

        prevRarityButton = m_142416_(Button.m_253074_(
                        Component.m_237113_("<"),
                        b -> previousRarity()
                )
                .m_252987_(centerX - 86, rarityY - 4, 20, 20)
                .m_253136_());

        nextRarityButton = m_142416_(Button.m_253074_(
                        Component.m_237113_(">"),
                        b -> nextRarity()
                )
                .m_252987_(centerX + 66, rarityY - 4, 20, 20)
                .m_253136_());

        for (int i = 0; i < VISIBLE_ROWS; i++) {
            // Widgets sit 2 pixels below the top of their row; row 3, for example, is placed at
            // tableY + 2 + 60.
            int rowY = tableY + 2 + (i * ROW_H);

            chanceBoxes[i] = addBox(colChance, rowY, CHANCE_BOX_W, FIELD_H, "chance_" + i);

            cost1CountBoxes[i] = addBox(colCost1Count, rowY, COUNT_BOX_W, FIELD_H, "c1_" + i);
            cost2CountBoxes[i] = addBox(colCost2Count, rowY, COUNT_BOX_W, FIELD_H, "c2_" + i);
            cost3CountBoxes[i] = addBox(colCost3Count, rowY, COUNT_BOX_W, FIELD_H, "c3_" + i);

            // Copied to a final local so each lambda captures its own row; the tier is worked out
            // only at click time, so the same button serves whichever page is showing.
            final int visibleRow = i;

            cost1PickButtons[i] = m_142416_(Button.m_253074_(
                            Component.m_237113_("..."),
                            b -> openPicker(getRealTierIndex(visibleRow), 1)
                    )
                    .m_252987_(colCost1Btn, rowY, PICK_BTN_W, FIELD_H)
                    .m_253136_());

            cost2PickButtons[i] = m_142416_(Button.m_253074_(
                            Component.m_237113_("..."),
                            b -> openPicker(getRealTierIndex(visibleRow), 2)
                    )
                    .m_252987_(colCost2Btn, rowY, PICK_BTN_W, FIELD_H)
                    .m_253136_());

            cost3PickButtons[i] = m_142416_(Button.m_253074_(
                            Component.m_237113_("..."),
                            b -> openPicker(getRealTierIndex(visibleRow), 3)
                    )
                    .m_252987_(colCost3Btn, rowY, PICK_BTN_W, FIELD_H)
                    .m_253136_());
        }

        // Page arrows sit 10 pixels above the footer band: 220 - 46 - 10 = 164 below panelY, just
        // under the page label drawn at 166.
        int pageNavY = panelY + PANEL_H - FOOTER_H - 10;

        prevTierPageButton = m_142416_(Button.m_253074_(
                        Component.m_237113_("<<"),
                        b -> previousTierPage()
                )
                .m_252987_(centerX - 58, pageNavY, 28, 16)
                .m_253136_());

        nextTierPageButton = m_142416_(Button.m_253074_(
                        Component.m_237113_(">>"),
                        b -> nextTierPage()
                )
                .m_252987_(centerX + 30, pageNavY, 28, 16)
                .m_253136_());

        int footerY = panelY + PANEL_H - 18;

        saveButton = m_142416_(Button.m_253074_(
                        Component.m_237113_("Guardar"),
                        b -> saveCurrentRarity()
                )
                .m_252987_(centerX - 108, footerY, 66, 20)
                .m_253136_());

        reloadButton = m_142416_(Button.m_253074_(
                        Component.m_237113_("Recargar"),
                        b -> reloadFromConfig()
                )
                .m_252987_(centerX - 36, footerY, 72, 20)
                .m_253136_());

        backButton = m_142416_(Button.m_253074_(
                        Component.m_237113_("Volver"),
                        b -> {
                            // Returns to the parent without calling PowerEnchantTomlEditor.save;
                            // nothing here reaches the config unless Guardar was pressed.
                            if (f_96541_ != null) {
                                f_96541_.m_91152_(parent);
                            }
                        }
                )
                .m_252987_(centerX + 42, footerY, 66, 20)
                .m_253136_());

        // Fills the new boxes for the current rarity and page, which matters when rebuild has
        // restored a page other than the first.
        loadCurrentPageIntoBoxes();
    }

    /**
     * Centres the panel in the window, then lays columns out left to right, each starting where
     * the previous one ended plus a gap.
     */
    private void computeLayout() {
        panelX = (this.f_96543_ - PANEL_W) / 2;
        panelY = (this.f_96544_ - PANEL_H) / 2;

        tableX = panelX + 12;
        tableY = panelY + HEADER_H + 12;
        tableW = PANEL_W - 24;
        // Five 20-pixel rows plus 6 pixels of padding give a table height of 106.
        tableH = (ROW_H * VISIBLE_ROWS) + 6;

        // Measured from tableX, the columns land at tier 22, chance 64 and cost icons 136, 230 and
        // 324. Pick buttons sit 20 pixels right of their icon and count boxes 44 pixels right of
        // it, so the last count box ends at 400, inside the 496-wide table.
        int x = tableX + 22;
        colTier = x;
        x += 42;

        colChance = x;
        x += CHANCE_BOX_W + 18;

        colCost1Icon = x;
        x += ICON_W + 4;
        colCost1Btn = x;
        x += PICK_BTN_W + 4;
        colCost1Count = x;
        x += COUNT_BOX_W + 18;

        colCost2Icon = x;
        x += ICON_W + 4;
        colCost2Btn = x;
        x += PICK_BTN_W + 4;
        colCost2Count = x;
        x += COUNT_BOX_W + 18;

        colCost3Icon = x;
        x += ICON_W + 4;
        colCost3Btn = x;
        x += PICK_BTN_W + 4;
        colCost3Count = x;
    }

    private EditBox addBox(int x, int y, int w, int h, String name) {
        EditBox box = new EditBox(this.f_96547_, x, y, w, h, Component.m_237113_(name));
        // Caps input at 16 characters; the text is only parsed and checked when the page is saved.
        box.m_94199_(16);
        return m_142416_(box);
    }

    /**
     * Page 2, row 4 gives 2 × 5 + 4 = 14, the zero-based index of tier 15.
     */
    private int getRealTierIndex(int visibleRow) {
        return tierPage * VISIBLE_ROWS + visibleRow;
    }

    private void previousTierPage() {
        // The boxes are written back before the page changes; otherwise the refill that follows
        // would replace anything typed.
        saveCurrentVisiblePage();
        tierPage--;
        // Wraps from the first page to the last.
        if (tierPage < 0) tierPage = TOTAL_PAGES - 1;
        loadCurrentPageIntoBoxes();
    }

    private void nextTierPage() {
        saveCurrentVisiblePage();
        tierPage++;
        if (tierPage >= TOTAL_PAGES) tierPage = 0;
        loadCurrentPageIntoBoxes();
    }

    private void previousRarity() {
        // The save runs while rarityIndex still points at the old rarity, so typed values go to
        // the rarity they were entered for.
        saveCurrentVisiblePage();
        rarityIndex--;
        if (rarityIndex < 0) {
            rarityIndex = PowerEnchantEditableData.RARITY_KEYS.size() - 1;
        }
        loadCurrentPageIntoBoxes();
    }

    private void nextRarity() {
        saveCurrentVisiblePage();
        rarityIndex++;
        if (rarityIndex >= PowerEnchantEditableData.RARITY_KEYS.size()) {
            rarityIndex = 0;
        }
        loadCurrentPageIntoBoxes();
    }

    private PowerEnchantEditableData.RarityData getCurrentRarityData() {
        return editableData.getRarity(rarityIndex);
    }

    private void loadCurrentPageIntoBoxes() {
        PowerEnchantEditableData.RarityData rarity = getCurrentRarityData();
        if (rarity == null) return;

        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int realIndex = getRealTierIndex(i);
            // Never true while TOTAL_PAGES × VISIBLE_ROWS equals TOTAL_TIERS, since pages 0 to 2
            // and rows 0 to 4 only give indexes 0 to 14.
            if (realIndex < 0 || realIndex >= TOTAL_TIERS) continue;

            PowerEnchantEditableData.TierLine line = rarity.tiers.get(realIndex);

            // The chance is formatted with trimDouble, so 1.0 shows as 1 and 0.25 as 0.25.
            chanceBoxes[i].m_94144_(trimDouble(line.successChance));
            cost1CountBoxes[i].m_94144_(Integer.toString(line.cost1Count));
            cost2CountBoxes[i].m_94144_(Integer.toString(line.cost2Count));
            cost3CountBoxes[i].m_94144_(Integer.toString(line.cost3Count));
        }
    }

    private void saveCurrentVisiblePage() {
        PowerEnchantEditableData.RarityData rarity = getCurrentRarityData();
        if (rarity == null) return;

        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int realIndex = getRealTierIndex(i);
            if (realIndex < 0 || realIndex >= TOTAL_TIERS) continue;

            PowerEnchantEditableData.TierLine line = rarity.tiers.get(realIndex);

            // Text that cannot be parsed keeps the previous value; the helpers clamp the chance to
            // 0 to 1 and each count to at least 0.
            line.successChance = parseDouble(chanceBoxes[i].m_94155_(), line.successChance);
            line.cost1Count = parseInt(cost1CountBoxes[i].m_94155_(), line.cost1Count);
            line.cost2Count = parseInt(cost2CountBoxes[i].m_94155_(), line.cost2Count);
            line.cost3Count = parseInt(cost3CountBoxes[i].m_94155_(), line.cost3Count);
        }
    }

    private void reloadFromConfig() {
        // Drops every edit not yet saved to config, for all rarities and not only the visible one,
        // then refills the boxes.
        editableData = PowerEnchantEditableData.fromConfig();
        loadCurrentPageIntoBoxes();
    }

    /**
     * Saves every rarity, not just the current one: the visible page is written back first so the
     * text in the boxes is included, then the whole data set goes to the TOML editor.
     */
    private void saveCurrentRarity() {
        saveCurrentVisiblePage();
        PowerEnchantTomlEditor.save(editableData);
    }

    /**
     * tierRow is a zero-based tier index, not a visible row. The item is stored on the current
     * rarity, and a null item, an item with no registry key or a costIndex other than 1 to 3
     * changes nothing.
     */
    public void setPickedItem(int tierRow, int costIndex, Item item) {
        if (item == null) return;

        PowerEnchantEditableData.RarityData rarity = getCurrentRarityData();
        if (rarity == null || tierRow < 0 || tierRow >= rarity.tiers.size()) return;

        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        if (key == null) return;

        PowerEnchantEditableData.TierLine line = rarity.tiers.get(tierRow);
        String itemId = key.toString();

        switch (costIndex) {
            case 1 -> line.cost1Item = itemId;
            case 2 -> line.cost2Item = itemId;
            case 3 -> line.cost3Item = itemId;
        }
    }

    private void openPicker(int tierRow, int costIndex) {
        Minecraft mc = Minecraft.m_91087_();
        // When f_91074_ is null the picker is not opened.
        if (mc.f_91074_ == null) return;

        // Keeps what was typed on this page, as page and rarity changes do, before the boxes are
        // rebuilt on return.
        saveCurrentVisiblePage();
        List<Item> availableItems = buildAvailableItemsFromPlayerInventory();

        mc.m_91152_(new PowerEnchantItemPickerScreen(
                this,
                availableItems,
                tierRow,
                costIndex
        ));
    }

    // Equipment items cannot be chosen as a cost.
    private boolean isValidPickerStack(ItemStack stack) {
        // Empty stacks are rejected first, so getItemType is never called on them.
        if (stack.m_41619_()) return false;

        var type = SimpleRestrictionUtil.getItemType(stack);
        if (type == UnifiedRarityUtil.ItemType.SWORD
                || type == UnifiedRarityUtil.ItemType.BOW
                || type == UnifiedRarityUtil.ItemType.SHIELD
                || type == UnifiedRarityUtil.ItemType.ARMOR
                || type == UnifiedRarityUtil.ItemType.STAFF
                || type == UnifiedRarityUtil.ItemType.TOOL) {
            return false;
        }

        return true;
    }

    private List<Item> buildAvailableItemsFromPlayerInventory() {
        List<Item> result = new ArrayList<>();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return result;

        for (int i = 0; i < mc.f_91074_.m_150109_().m_6643_(); i++) {
            ItemStack stack = mc.f_91074_.m_150109_().m_8020_(i);
            if (!isValidPickerStack(stack)) continue;

            Item item = stack.m_41720_();
            // Each item appears once, however many stacks of it are found; contains is a linear
            // scan of the list built so far.
            if (!result.contains(item)) {
                result.add(item);
            }
        }

        // Sorted by display name, ignoring case, so the picker order does not follow slot order.
        result.sort((a, b) -> {
            String aName = new ItemStack(a).m_41786_().getString();
            String bName = new ItemStack(b).m_41786_().getString();
            return aName.compareToIgnoreCase(bName);
        });

        return result;
    }

    private int parseInt(String value, int fallback) {
        try {
            // Negative numbers become 0. Text that is not an integer, including a value past int
            // range, makes parseInt throw, and the fallback is returned.
            return Math.max(0, Integer.parseInt(value.trim()));
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private double parseDouble(String value, double fallback) {
        try {
            // Out-of-range values are clamped, so 1.5 becomes 1.0 and -0.2 becomes 0.0; text that
            // is not a number returns the fallback.
            double d = Double.parseDouble(value.trim());
            if (d < 0.0D) return 0.0D;
            if (d > 1.0D) return 1.0D;
            return d;
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private String trimDouble(double value) {
        // Values within 0.000001 of a whole number print without decimals, so 1.0 gives 1.
        if (Math.abs(value - Math.round(value)) < 0.000001D) {
            return Long.toString(Math.round(value));
        }

        // Otherwise the value gets four decimals, then trailing zeros and a bare dot are stripped,
        // so 0.25 becomes 0.2500 and then 0.25. Locale.ROOT keeps the dot as the separator so
        // parseDouble can read the text back.
        String s = String.format(Locale.ROOT, "%.4f", value);
        while (s.contains(".") && (s.endsWith("0") || s.endsWith("."))) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private String getCurrentRarityTranslationKey() {
        PowerEnchantEditableData.RarityData rarity = getCurrentRarityData();
        // Falls back to the common key when no rarity data is found.
        if (rarity == null) return "rarity.weaponrarity.common";
        return "rarity.weaponrarity." + rarity.key;
    }

    private int getCurrentRarityColor() {
        PowerEnchantEditableData.RarityData rarity = getCurrentRarityData();
        if (rarity == null) return 0xFFFFFF;

        // Keys match case-sensitively here, unlike getRarity(String); white is returned when no
        // entry matches.
        for (UnifiedRarityUtil.RarityConfig cfg : UnifiedRarityUtil.RARITIES) {
            if (cfg.key.equals(rarity.key)) {
                return cfg.color;
            }
        }
        return 0xFFFFFF;
    }

    private ItemStack getItemStackFor(int row, int costIndex) {
        PowerEnchantEditableData.RarityData rarity = getCurrentRarityData();
        // Out-of-range rows, cost indexes other than 1 to 3, blank ids and a null registry lookup
        // all return the empty stack, which the draw loop skips.
        if (rarity == null || row < 0 || row >= rarity.tiers.size()) return ItemStack.f_41583_;

        PowerEnchantEditableData.TierLine line = rarity.tiers.get(row);
        String id = switch (costIndex) {
            case 1 -> line.cost1Item;
            case 2 -> line.cost2Item;
            case 3 -> line.cost3Item;
            default -> null;
        };

        if (id == null || id.isBlank()) return ItemStack.f_41583_;

        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) return ItemStack.f_41583_;

        return new ItemStack(item);
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        for (EditBox box : chanceBoxes) box.m_94120_();
        for (EditBox box : cost1CountBoxes) box.m_94120_();
        for (EditBox box : cost2CountBoxes) box.m_94120_();
        for (EditBox box : cost3CountBoxes) box.m_94120_();
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);

        // Fill order sets the layering: the outer panel, then a fill inset by 1 pixel, then the
        // table drawn the same way, each later fill covering the earlier one.
        gfx.m_280509_(panelX, panelY, panelX + PANEL_W, panelY + PANEL_H, 0xCC111111);
        gfx.m_280509_(panelX + 1, panelY + 1, panelX + PANEL_W - 1, panelY + PANEL_H - 1, 0xEE1E1E1E);

        gfx.m_280509_(tableX, tableY, tableX + tableW, tableY + tableH, 0xFF101010);
        gfx.m_280509_(tableX + 1, tableY + 1, tableX + tableW - 1, tableY + tableH - 1, 0xFF202020);

        super.m_88315_(gfx, mouseX, mouseY, partialTick);

        int centerX = panelX + PANEL_W / 2;

        gfx.m_280653_(this.f_96547_, this.f_96539_, centerX, panelY + 6, 0xFFFFFF);
        gfx.m_280653_(
                this.f_96547_,
                Component.m_237115_(getCurrentRarityTranslationKey()),
                centerX,
                panelY + 25,
                getCurrentRarityColor()
        );

        // Headers sit 11 pixels above the table, and each cost header starts 4 pixels left of its
        // icon column.
        int headersY = tableY - 11;
        gfx.m_280056_(this.f_96547_, "Tier", colTier, headersY, 0xFFFFFF, false);
        gfx.m_280056_(this.f_96547_, "Chance", colChance, headersY, 0xFFFFFF, false);
        gfx.m_280056_(this.f_96547_, "Coste 1", colCost1Icon - 4, headersY, 0xFFFFFF, false);
        gfx.m_280056_(this.f_96547_, "Coste 2", colCost2Icon - 4, headersY, 0xFFFFFF, false);
        gfx.m_280056_(this.f_96547_, "Coste 3", colCost3Icon - 4, headersY, 0xFFFFFF, false);

        // Any page past 1 shows "11 - 15", which holds only while there are exactly three pages.
        String pageLabel = switch (tierPage) {
            case 0 -> "1 - 5";
            case 1 -> "6 - 10";
            default -> "11 - 15";
        };

        gfx.m_280137_(this.f_96547_, pageLabel, centerX, panelY + PANEL_H - 54, 0xAAAAAA);

        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int realIndex = getRealTierIndex(i);
            if (realIndex < 0 || realIndex >= TOTAL_TIERS) continue;

            // Icons and tier numbers use the row top, without the 2-pixel offset the boxes get,
            // and the text is lowered 5 pixels.
            int baseY = tableY + (i * ROW_H);
            int textY = baseY + 5;

            // Shows the tier number counted from 1.
            gfx.m_280056_(this.f_96547_, String.valueOf(realIndex + 1), colTier + 12, textY, 0xAAAAAA, false);

            ItemStack c1 = getItemStackFor(realIndex, 1);
            ItemStack c2 = getItemStackFor(realIndex, 2);
            ItemStack c3 = getItemStackFor(realIndex, 3);

            if (!c1.m_41619_()) gfx.m_280480_(c1, colCost1Icon, baseY);
            if (!c2.m_41619_()) gfx.m_280480_(c2, colCost2Icon, baseY);
            if (!c3.m_41619_()) gfx.m_280480_(c3, colCost3Icon, baseY);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        // Like the Volver button, this returns to the parent without writing anything to config.
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }
}
