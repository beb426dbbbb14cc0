/*
 * Shows the secondary-stat entries configured for one category as a selectable list, leaving out
 * any whose attribute id does not match a registered attribute. The constructor adds no rows;
 * setEntriesForCategory fills the list, sorts it by the same readable name each row draws, and
 * selects the first row. Callers then read the choice through getSelectedEntryData. Rows look like
 * those in AttributeSelectionList, but names are worked out from the stored config string on each
 * use, and a click only changes the selection without telling another screen.
 */
package talvevio.weapon_rarity.client.screentables.secondaryrerolledition;

import talvevio.weapon_rarity.util.SecondaryStatsConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.registries.ForgeRegistries;

public class ConfiguredStatSelectionList extends ObjectSelectionList<ConfiguredStatSelectionList.Entry> {

    /**
     * Same 142-pixel row width as the attribute picker; entries draw 130 wide inside it.
     */
    private static final int ROW_WIDTH = 142;
    private static final int ENTRY_HEIGHT = 28;

    private final Screen parent;

    public ConfiguredStatSelectionList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight, Screen parent) {
        super(minecraft, width, height, top, bottom, itemHeight);
        this.parent = parent;
        this.m_93488_(false);
        this.m_93496_(false);
        // Unlike AttributeSelectionList, this also calls m_93471_(false) and loads no entries
        // here.
        this.m_93471_(false);
    }

    @Override
    public int m_5759_() {
        return ROW_WIDTH;
    }

    @Override
    protected int m_5756_() {
        return this.f_93392_ - 6;
    }

    @Override
    protected void m_240140_(GuiGraphics gfx, int top, int width, int height, int outerColor, int innerColor) {
        // Hide Minecraft's default list background.
    }

    public void setEntriesForCategory(SecondaryStatsCategory category, SecondaryStatsConfig.SecondaryStatsFile data) {
        this.m_93516_();

        // The switch covers all four categories, so source is always one of the four lists in
        // data; that list must not be null, because the loop below iterates it directly.
        List<SecondaryStatsConfig.SecondaryStatEntry> source = switch (category) {
            case WEAPON -> data.weapon;
            case ARMOR -> data.armor;
            case SHIELD -> data.shield;
            case ALL -> data.all;
        };

        List<SecondaryStatsConfig.SecondaryStatEntry> filtered = new ArrayList<>();

        // Entries that are null, blank, unparsable or unregistered are skipped here and never
        // shown, though they stay in data.
        for (SecondaryStatsConfig.SecondaryStatEntry entry : source) {
            if (isValidInstalledAttribute(entry)) {
                filtered.add(entry);
            }
        }

        // Sorts by displayed name ignoring case, e.g. Armor, attack speed, Luck; the name is
        // resolved again for every comparison.
        filtered.sort(Comparator.comparing(this::resolveVisibleName, String.CASE_INSENSITIVE_ORDER));

        for (SecondaryStatsConfig.SecondaryStatEntry entry : filtered) {
            this.m_7085_(new Entry(entry));
        }

        // Picks the first sorted row, so a category with any valid entry starts with a selection;
        // an empty result passes null instead.
        if (!this.m_6702_().isEmpty()) {
            this.m_6987_(this.m_6702_().get(0));
        } else {
            this.m_6987_(null);
        }
    }

    /**
     * Returns null when no row is selected, e.g. before setEntriesForCategory runs or when no
     * entry passed the filter.
     */
    public SecondaryStatsConfig.SecondaryStatEntry getSelectedEntryData() {
        Entry selected = this.m_93511_();
        return selected != null ? selected.data() : null;
    }

    private boolean isValidInstalledAttribute(SecondaryStatsConfig.SecondaryStatEntry entry) {
        if (entry == null || entry.attribute == null || entry.attribute.isBlank()) {
            return false;
        }

        // A null from m_135820_ counts as invalid, as does blank or missing text above.
        ResourceLocation attrId = ResourceLocation.m_135820_(entry.attribute);
        if (attrId == null) {
            return false;
        }

        // Valid only when the registry lookup returns non-null.
        return ForgeRegistries.ATTRIBUTES.getValue(attrId) != null;
    }

    /**
     * Gives the name used for both sorting and drawing, trying in order: <invalid> for missing
     * text, the raw string when m_135820_ gives null, the text from the attribute's description
     * key, and finally attrId.m_135815_().
     */
    private String resolveVisibleName(SecondaryStatsConfig.SecondaryStatEntry entry) {
        if (entry == null || entry.attribute == null || entry.attribute.isBlank()) {
            return "<invalid>";
        }

        ResourceLocation attrId = ResourceLocation.m_135820_(entry.attribute);
        if (attrId == null) {
            return entry.attribute;
        }

        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(attrId);
        if (attribute != null && attribute.m_22087_() != null && !attribute.m_22087_().isBlank()) {
            return Component.m_237115_(attribute.m_22087_()).getString();
        }

        return attrId.m_135815_();
    }

    /**
     * Parses the config string the same way, giving Unknown when it is missing or m_135820_
     * returns null, then falls back to the raw m_135827_ text when no mod container matches.
     */
    private String resolveModName(SecondaryStatsConfig.SecondaryStatEntry entry) {
        if (entry == null || entry.attribute == null || entry.attribute.isBlank()) {
            return "Unknown";
        }

        ResourceLocation attrId = ResourceLocation.m_135820_(entry.attribute);
        if (attrId == null) {
            return "Unknown";
        }

        return ModList.get().getModContainerById(attrId.m_135827_())
                .map(container -> {
                    IModInfo modInfo = container.getModInfo();
                    return modInfo.getDisplayName();
                })
                .orElse(attrId.m_135827_());
    }

    /**
     * Stores the config entry itself, not a parsed id, so the resolve methods parse it again on
     * every draw.
     */
    public class Entry extends ObjectSelectionList.Entry<Entry> {
        private final SecondaryStatsConfig.SecondaryStatEntry data;

        public Entry(SecondaryStatsConfig.SecondaryStatEntry data) {
            this.data = data;
        }

        public SecondaryStatsConfig.SecondaryStatEntry data() {
            return this.data;
        }

        @Override
        public void m_6311_(GuiGraphics gfx, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            Font font = Minecraft.m_91087_().f_91062_;

            int x = left + 2;
            int y = top + 1;
            int w = ROW_WIDTH - 12;
            int h = ENTRY_HEIGHT - 2;

            // An identity compare against m_93511_ decides the selected look.
            boolean selected = ConfiguredStatSelectionList.this.m_93511_() == this;

            int innerTop;
            int innerBottom;
            int textColor;
            int modColor;

            // Same palette and order of precedence as AttributeSelectionList: selected first, then
            // hovered, then default.
            if (selected) {
                innerTop = 0xFF8B8B8B;
                innerBottom = 0xFF6F6F6F;
                textColor = 0xFFFFF2A0;
                modColor = 0xFFE0D090;
            } else if (hovered) {
                innerTop = 0xFF7A7A7A;
                innerBottom = 0xFF626262;
                textColor = 0xFFFFFFFF;
                modColor = 0xFFD0D0D0;
            } else {
                innerTop = 0xFF6B6B6B;
                innerBottom = 0xFF555555;
                textColor = 0xFFE0E0E0;
                modColor = 0xFFB8B8B8;
            }

            gfx.m_280509_(x, y, x + w, y + h, innerBottom);

            // subtle top highlight
            gfx.m_280509_(x, y, x + w, y + (h / 2), innerTop);

            // Clips the name to 120 pixels and the mod name to 114, inside the 130-wide row.
            String attrName = font.m_92834_(resolveVisibleName(this.data), w - 10);
            String modName = font.m_92834_(resolveModName(this.data), w - 16);

            gfx.m_280056_(font, attrName, x + 5, y + 3, textColor, false);

            gfx.m_280168_().m_85836_();
            gfx.m_280168_().m_85841_(0.85F, 0.85F, 1.0F);
            // Dividing by the 0.85 scale keeps the small mod-name line near x+5, y+15; keep
            // m_85836_ and m_85849_ paired.
            gfx.m_280056_(font, modName, (int)((x + 5) / 0.85F), (int)((y + 15) / 0.85F), modColor, false);
            gfx.m_280168_().m_85849_();

        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Only button 0 changes the selection; other buttons return false, so the click is
            // left unhandled by this row.
            if (button == 0) {
                ConfiguredStatSelectionList.this.m_6987_(this);
                return true;
            }
            return false;
        }

        @Override
        public Component m_142172_() {
            // Gives the readable name, where AttributeSelectionList gives the full id.
            return Component.m_237113_(resolveVisibleName(this.data));
        }
    }
}
