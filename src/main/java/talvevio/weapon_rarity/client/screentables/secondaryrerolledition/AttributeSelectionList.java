/*
 * Builds a scrolling list with one row for each registered attribute whose registry key is not
 * null, sorted by the key's full text. The constructor stores the owning
 * SecondaryStatsEditorScreen and fills the list through reloadEntries. Each AttributeEntry draws a
 * readable attribute name above a smaller mod name. A click passes the row's id back through
 * parent.onAttributeSelected. The two size constants are shared by the list and by each entry's
 * drawing code.
 */
package talvevio.weapon_rarity.client.screentables.secondaryrerolledition;

import java.util.Comparator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.registries.ForgeRegistries;

public class AttributeSelectionList extends ObjectSelectionList<AttributeSelectionList.AttributeEntry> {
    /**
     * Fixed at 142 whatever width the constructor receives; entries draw 12 pixels narrower, 130,
     * inside it.
     */
    private static final int ROW_WIDTH = 142;
    /**
     * Used only in entry drawing, where rows are painted 26 pixels tall; row spacing comes from
     * the itemHeight constructor argument instead, so the two need to agree.
     */
    private static final int ENTRY_HEIGHT = 28;

    private final SecondaryStatsEditorScreen parent;

    public AttributeSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight, SecondaryStatsEditorScreen parent) {
        super(minecraft, width, height, y0, y1, itemHeight);
        this.parent = parent;
        this.m_93488_(false);
        this.m_93496_(false);
        // Runs after the two setter calls, so the list has its rows as soon as it is built.
        reloadEntries();
    }

    public void reloadEntries() {
        // m_93516_ runs before any entry is added; keep it first so a reload does not sit on top
        // of rows from an earlier call.
        this.m_93516_();

        // Keys are compared as full namespace:path text, so ids sharing the part before the colon
        // sort together, e.g. all minecraft: ids; a null key is dropped rather than becoming an
        // entry with a null id.
        ForgeRegistries.ATTRIBUTES.getValues().stream()
                .map(ForgeRegistries.ATTRIBUTES::getKey)
                .filter(id -> id != null)
                .sorted(Comparator.comparing(ResourceLocation::toString))
                .forEach(id -> this.m_7085_(new AttributeEntry(id)));

    }

    @Override
    public int m_5759_() {
        // Returns the fixed 142 so every row keeps one width, regardless of the list's own width.
        return ROW_WIDTH;
    }

    @Override
    protected int m_5756_() {
        return this.f_93392_ - 6;
    }

    @Override
    protected void m_240140_(final GuiGraphics gfx, int top, int width, int height, int outerColor, int innerColor) {
        // Hide Minecraft's default list background.
    }

    /**
     * Keeps only the id and looks up the attribute and mod name again on each draw, so the names
     * follow the current registry and mod list.
     */
    public class AttributeEntry extends ObjectSelectionList.Entry<AttributeEntry> {
        private final ResourceLocation attrId;

        public AttributeEntry(ResourceLocation attrId) {
            this.attrId = attrId;
        }

        @Override
        public void m_6311_(GuiGraphics gfx, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            Font font = Minecraft.m_91087_().f_91062_;

            // Insets the row 2 pixels from the left and 1 from the top; with the constants, w is
            // 130 and h is 26.
            int x = left + 2;
            int y = top + 1;
            int w = ROW_WIDTH - 12;
            int h = ENTRY_HEIGHT - 2;

            // Identity compare: the row counts as selected only when m_93511_ returns this very
            // entry.
            boolean selected = AttributeSelectionList.this.m_93511_() == this;

            int innerTop;
            int innerBottom;
            int textColor;
            int modColor;

            // Selection is tested before hover, so a hovered selected row keeps the selected
            // colors; every color has alpha 0xFF.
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

            // The whole 130 by 26 area gets innerBottom first, then the next call repaints only
            // the upper 13 pixels with innerTop; swapping the order would hide the top tone.
            gfx.m_280509_(x, y, x + w, y + h, innerBottom);

            // subtle top highlight
            gfx.m_280509_(x, y, x + w, y + (h / 2), innerTop);

            String attrName = getVisibleName(this.attrId);
            String modName = getModName(this.attrId);

            // Clips the name to 120 pixels and the mod name to 114, so long text stays inside the
            // 130-wide box.
            attrName = font.m_92834_(attrName, w - 10);
            modName = font.m_92834_(modName, w - 16);

            gfx.m_280056_(font, attrName, x + 5, y + 3, textColor, false);

            gfx.m_280168_().m_85836_();
            gfx.m_280168_().m_85841_(0.85F, 0.85F, 1.0F);
            // The position is divided by the same 0.85 passed to m_85841_, so after that scale it
            // lands back near x+5, y+15; the int cast truncates, e.g. x = 10 gives 17, which
            // scales to 14.45. Keep m_85836_ and m_85849_ paired around this.
            gfx.m_280056_(font, modName, (int)((x + 5) / 0.85F), (int)((y + 15) / 0.85F), modColor, false);
            gfx.m_280168_().m_85849_();

        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Accepts any mouse button; the row is passed to m_6987_ before the parent is told,
            // and returning true marks the click as handled.
            AttributeSelectionList.this.m_6987_(this);
            AttributeSelectionList.this.parent.onAttributeSelected(this.attrId);
            return true;
        }

        @Override
        public Component m_142172_() {
            // Gives the full namespace:path id, not the readable name drawn on the row.
            return Component.m_237113_(this.attrId.toString());
        }

        private String getVisibleName(ResourceLocation id) {
            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(id);
            // Falls back to id.m_135815_() when the attribute is not found or its description key
            // is null or blank.
            if (attribute != null && attribute.m_22087_() != null && !attribute.m_22087_().isBlank()) {
                return Component.m_237115_(attribute.m_22087_()).getString();
            }
            return id.m_135815_();
        }

        private String getModName(ResourceLocation id) {
            // Looks the mod up by id.m_135827_(); when no mod container has that id, the raw
            // m_135827_ text is shown in place of a display name.
            return ModList.get().getModContainerById(id.m_135827_())
                    .map(container -> {
                        IModInfo modInfo = container.getModInfo();
                        return modInfo.getDisplayName();
                    })
                    .orElse(id.m_135827_());
        }
    }
}
