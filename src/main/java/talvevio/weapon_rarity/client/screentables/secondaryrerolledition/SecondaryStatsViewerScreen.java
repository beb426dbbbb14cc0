/*
 * Shows a read-only view of the secondary stats config. It reads secondary_stats.json from the
 * config directory with Gson, caches it in cachedData and falls back to an empty file object when
 * reading fails. Four category tabs share activeCategory: clicking one refills statList from the
 * same cachedData and updates the tab flags. Each frame, renderDetailPanel asks statList for its
 * selected entry and draws that entry's attribute, display type, operation and up to nine
 * per-rarity values. The file is re-read only when m_7856_ runs again, and both the back button
 * and m_7379_ return to parent.
 */
package talvevio.weapon_rarity.client.screentables.secondaryrerolledition;

import com.google.gson.Gson;

import talvevio.weapon_rarity.util.SecondaryStatsConfig;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.loading.FMLPaths;

public class SecondaryStatsViewerScreen extends Screen {
    private static final int GUI_WIDTH = 404;
    private static final int GUI_HEIGHT = 244;

    private static final int TITLE_Y = 6;
    private static final int TAB_Y = 22;
    private static final int TAB_X = 8;
    private static final int TAB_GAP = 6;
    private static final int TAB_H = 20;

    private static final int LIST_X = 8;
    private static final int LIST_Y = 48;
    private static final int LIST_W = 154;
    private static final int LIST_H = 162;

    private static final int DETAIL_X = 172;
    private static final int DETAIL_Y = 48;
    private static final int DETAIL_W = 224;
    private static final int DETAIL_H = 162;

    private static final int FOOTER_Y = 218;

    /**
     * Screen that the back button and m_7379_ switch back to.
     */
    private final Screen parent;

    private SecondaryStatsCategory activeCategory = SecondaryStatsCategory.WEAPON;
    private ConfiguredStatSelectionList statList;
    /**
     * Copy of the JSON read by loadCurrentConfig; switching tabs reuses it instead of reading the
     * disk again.
     */
    private SecondaryStatsConfig.SecondaryStatsFile cachedData;

    private Button weaponTab;
    private Button armorTab;
    private Button shieldTab;
    private Button allTab;
    private Button backButton;

    /**
     * Top-left corner of the centred panel, recomputed in m_7856_; every layout constant is an
     * offset from it.
     */
    private int leftPos;
    private int topPos;

    public SecondaryStatsViewerScreen(Screen parent) {
        super(Component.m_237115_("screen.weaponrarity.secondary_stats_viewer"));
        this.parent = parent;
    }

    /**
     * Builds the layout on each call: it reloads the file, re-centres the panel, creates the tabs,
     * back button and list, then applies the tab flags for the category kept in activeCategory.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.cachedData = loadCurrentConfig();

        // With a width of 854, for example, leftPos = (854 - 404) / 2 = 225.
        this.leftPos = (this.f_96543_ - GUI_WIDTH) / 2;
        this.topPos = (this.f_96544_ - GUI_HEIGHT) / 2;

        this.m_169413_();

        // Tab offsets are 0, 98, 196 and 294 from tabLeft, so the fourth tab ends at 8 + 294 + 92
        // = 394, inside the 404-wide panel.
        int tabWidth = 92;
        int tabY = this.topPos + TAB_Y;
        int tabLeft = this.leftPos + TAB_X;

        this.weaponTab = this.m_142416_(
                Button.m_253074_(Component.m_237115_("screen.weaponrarity.secondary_stats.category.weapon"),
                                b -> switchCategory(SecondaryStatsCategory.WEAPON))
                        .m_252987_(tabLeft, tabY, tabWidth, TAB_H)
                        .m_253136_()
        );

        this.armorTab = this.m_142416_(
                Button.m_253074_(Component.m_237115_("screen.weaponrarity.secondary_stats.category.armor"),
                                b -> switchCategory(SecondaryStatsCategory.ARMOR))
                        .m_252987_(tabLeft + (tabWidth + TAB_GAP), tabY, tabWidth, TAB_H)
                        .m_253136_()
        );

        this.shieldTab = this.m_142416_(
                Button.m_253074_(Component.m_237115_("screen.weaponrarity.secondary_stats.category.shield"),
                                b -> switchCategory(SecondaryStatsCategory.SHIELD))
                        .m_252987_(tabLeft + (tabWidth + TAB_GAP) * 2, tabY, tabWidth, TAB_H)
                        .m_253136_()
        );

        this.allTab = this.m_142416_(
                Button.m_253074_(Component.m_237115_("screen.weaponrarity.secondary_stats.category.all"),
                                b -> switchCategory(SecondaryStatsCategory.ALL))
                        .m_252987_(tabLeft + (tabWidth + TAB_GAP) * 3, tabY, tabWidth, TAB_H)
                        .m_253136_()
        );

        // Sits at x offset 404 - 58 = 346 and is 50 wide, so it ends 8 pixels from the right edge,
        // matching the 8-pixel left margin.
        this.backButton = this.m_142416_(
                Button.m_253074_(Component.m_237115_("button.weaponrarity.back"),
                                b -> this.f_96541_.m_91152_(parent))
                        .m_252987_(this.leftPos + GUI_WIDTH - 58, this.topPos + FOOTER_Y, 50, 20)
                        .m_253136_()
        );

        // The list spans from topPos + 48 to topPos + 210 with rows 28 tall, and it keeps a
        // reference to this screen.
        this.statList = new ConfiguredStatSelectionList(
                Minecraft.m_91087_(),
                LIST_W,
                LIST_H,
                this.topPos + LIST_Y,
                this.topPos + LIST_Y + LIST_H,
                28,
                this
        );
        this.statList.m_93507_(this.leftPos + LIST_X);
        // Fills the list before it is added, so the first frame already shows the remembered
        // category.
        this.statList.setEntriesForCategory(this.activeCategory, this.cachedData);
        this.m_142416_(this.statList);

        updateTabStates();
    }

    private void switchCategory(SecondaryStatsCategory category) {
        this.activeCategory = category;
        // The null check covers clicks that arrive before m_7856_ has created the list.
        if (this.statList != null) {
            this.statList.setEntriesForCategory(this.activeCategory, this.cachedData);
        }
        updateTabStates();
    }

    /**
     * Exactly one tab, the one for activeCategory, gets f_93623_ set to false; the other three get
     * true.
     */
    private void updateTabStates() {
        if (this.weaponTab != null) this.weaponTab.f_93623_ = this.activeCategory != SecondaryStatsCategory.WEAPON;
        if (this.armorTab != null) this.armorTab.f_93623_ = this.activeCategory != SecondaryStatsCategory.ARMOR;
        if (this.shieldTab != null) this.shieldTab.f_93623_ = this.activeCategory != SecondaryStatsCategory.SHIELD;
        if (this.allTab != null) this.allTab.f_93623_ = this.activeCategory != SecondaryStatsCategory.ALL;
    }

    /**
     * A missing file, any exception while reading or parsing, and a null result from Gson (for
     * example an empty file) all yield a new, default SecondaryStatsFile, so the screen always has
     * data.
     */
    private SecondaryStatsConfig.SecondaryStatsFile loadCurrentConfig() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system/secondary_stats.json");
        try {
            if (!Files.exists(file)) {
                return new SecondaryStatsConfig.SecondaryStatsFile();
            }

            String json = Files.readString(file, StandardCharsets.UTF_8);
            SecondaryStatsConfig.SecondaryStatsFile data =
                    new Gson().fromJson(json, SecondaryStatsConfig.SecondaryStatsFile.class);

            return data != null ? data : new SecondaryStatsConfig.SecondaryStatsFile();
        } catch (Exception ignored) {
            return new SecondaryStatsConfig.SecondaryStatsFile();
        }
    }

    /**
     * Indexes past the end of UnifiedRarityUtil.RARITIES, or below zero, fall back to the common
     * key.
     */
    private String getRarityTranslationKey(int rarityIndex) {
        if (rarityIndex >= 0 && rarityIndex < UnifiedRarityUtil.RARITIES.size()) {
            return "rarity.weaponrarity." + UnifiedRarityUtil.RARITIES.get(rarityIndex).key;
        }
        return "rarity.weaponrarity.common";
    }

    /**
     * Out-of-range indexes fall back to white, 0xFFFFFF.
     */
    private int getRarityColor(int rarityIndex) {
        if (rarityIndex >= 0 && rarityIndex < UnifiedRarityUtil.RARITIES.size()) {
            return UnifiedRarityUtil.RARITIES.get(rarityIndex).color;
        }
        return 0xFFFFFF;
    }

    /**
     * Prints whole numbers without decimals and other values with at most four decimals. For
     * example, 2.9999 differs from 3 by 0.0001, which is more than the tolerance, so it is
     * formatted as "2.9999" and kept; 0.125 becomes "0.1250", and trimming zeros gives "0.125".
     */
    private String trimDouble(double value) {
        if (Math.abs(value - Math.round(value)) < 0.000001D) {
            return Long.toString(Math.round(value));
        }

        String text = String.format(Locale.ROOT, "%.4f", value);
        // Requiring a "." keeps trailing zeros of the integer part: "3.0000" trims to "3." and
        // then to "3", never further.
        while (text.contains(".") && (text.endsWith("0") || text.endsWith("."))) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * Any display mode but FLAT, a missing one included, scales by 100 and appends a percent sign,
     * as the label says, e.g. 0.15 becomes 15%; a null entry or FLAT prints the raw value.
     */
    private String formatValue(SecondaryStatsConfig.SecondaryStatEntry entry, double value) {
        boolean isPercentage = entry != null && !"FLAT".equalsIgnoreCase(entry.display);

        double displayValue = isPercentage ? value * 100.0D : value;
        return trimDouble(displayValue) + (isPercentage ? "%" : "");
    }

    /**
     * Draws a dark frame with a lighter inner fill, then either a centred hint when nothing is
     * selected or the selected entry's details.
     */
    private void renderDetailPanel(GuiGraphics gfx) {
        int x = this.leftPos + DETAIL_X;
        int y = this.topPos + DETAIL_Y;

        gfx.m_280509_(x, y, x + DETAIL_W, y + DETAIL_H, 0xAA000000);
        gfx.m_280509_(x + 1, y + 1, x + DETAIL_W - 1, y + DETAIL_H - 1, 0x66000000);

        SecondaryStatsConfig.SecondaryStatEntry selected = this.statList != null
                ? this.statList.getSelectedEntryData()
                : null;

        if (selected == null) {
            gfx.m_280653_(
                    this.f_96547_,
                    Component.m_237115_("screen.weaponrarity.secondary_stats_editor.no_attribute_selected"),
                    x + DETAIL_W / 2,
                    y + 10,
                    0xAFAFAF
            );
            return;
        }

        // The name comes from the text of the list's current entry, passed through the font with a
        // limit of DETAIL_W - 12 = 212; the raw attribute string is used only when that entry is
        // null.
        String attrName = this.statList.m_93511_() != null
                ? this.f_96547_.m_92834_(this.statList.m_93511_().m_142172_().getString(), DETAIL_W - 12)
                : selected.attribute;

        gfx.m_280056_(this.f_96547_, attrName, x + 6, y + 8, 0x55FF55, false);

        // Anything other than FLAT, including a null display, is labelled as percentage, and
        // formatValue scales the numbers by the same rule.
        String displayKey = selected.display != null && selected.display.equalsIgnoreCase("FLAT")
                ? "flat"
                : "percentage";

        gfx.m_280614_(this.f_96547_,
                Component.m_237115_("screen.weaponrarity.secondary_stats.type." + displayKey),
                x + 6,
                y + 22,
                0xFFFFFF,
                false);

        // A missing operation is shown as ADDITION. The text is drawn as a literal, not as a
        // translation key.
        String operation = selected.operation != null ? selected.operation.toUpperCase(Locale.ROOT) : "ADDITION";
        gfx.m_280614_(this.f_96547_, Component.m_237113_(operation), x + 110, y + 22, 0xAFAFAF, false);

        List<Double> values = selected.values;
        if (values == null) {
            return;
        }

        // Caps the display at nine rows. Row i sits at y + 40 + 13 * i, so the ninth row is at y +
        // 144, inside the 162-pixel panel.
        for (int i = 0; i < Math.min(values.size(), 9); i++) {
            int rowY = y + 40 + i * 13;
            gfx.m_280614_(this.f_96547_, Component.m_237115_(getRarityTranslationKey(i)), x + 6, rowY, getRarityColor(i), false);
            gfx.m_280056_(this.f_96547_, formatValue(selected, values.get(i)), x + 120, rowY, 0xD8D8D8, false);
        }
    }

    /**
     * The order of drawing sets the layering: background boxes first, then the widgets via super,
     * then the title, detail panel and footer on top.
     */
    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);

        gfx.m_280509_(this.leftPos, this.topPos, this.leftPos + GUI_WIDTH, this.topPos + GUI_HEIGHT, 0xCC111111);
        gfx.m_280509_(this.leftPos + 1, this.topPos + 1, this.leftPos + GUI_WIDTH - 1, this.topPos + GUI_HEIGHT - 1, 0xEE1E1E1E);
        gfx.m_280509_(this.leftPos + LIST_X, this.topPos + LIST_Y, this.leftPos + LIST_X + LIST_W, this.topPos + LIST_Y + LIST_H, 0x55000000);

        super.m_88315_(gfx, mouseX, mouseY, partialTick);

        // The title is centred at x offset 404 / 2 = 202.
        gfx.m_280653_(this.f_96547_, this.f_96539_, this.leftPos + GUI_WIDTH / 2, this.topPos + TITLE_Y, 0xFFFFFF);

        renderDetailPanel(gfx);

        // The footer names the category through a translation key built from the category's JSON
        // key.
        gfx.m_280614_(this.f_96547_,
                Component.m_237110_(
                        "screen.weaponrarity.secondary_stats_viewer.viewing_category",
                        Component.m_237115_("screen.weaponrarity.secondary_stats.category." + this.activeCategory.getJsonKey())
                ),
                this.leftPos + LIST_X,
                this.topPos + FOOTER_Y + 6,
                0xAFAFAF,
                false);
    }

    @Override
    public boolean m_7043_() {
        // Always returns false for this screen.
        return false;
    }

    @Override
    public void m_7379_() {
        // Uses the same call as the back button to return to parent, and skips it when f_96541_ is
        // null.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(parent);
        }
    }
}
