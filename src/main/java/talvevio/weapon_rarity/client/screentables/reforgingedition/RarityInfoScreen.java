/*
 * Shows a read-only table of nine rarity keys, each with its threshold from rarityThresholds and
 * its value from RarityUnlockConfig.getWeightByIndex. A row is greyed out when playerMagicFind is
 * below its threshold. The constructor fixes the key order and copies thresholds by index, padding
 * missing ones with 0. setThresholds later replaces that list wholesale, and drawing and
 * isUnlocked both fall back to 0 for a missing index. m_7856_ computes the panel position and adds
 * the back button. m_88315_ draws the box, then widgets, then header, rows and footer. The back
 * button and m_7379_ both pass parent to m_91152_.
 */
package talvevio.weapon_rarity.client.screentables.reforgingedition;

import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Pantalla informativa:
 * - Muestra tabla de rarezas, su MF requerido y probabilidad.
 * - Indica cuáles están bloqueadas/desbloqueadas según el MF actual.
 * - Fondo con bordes oscuros, sin imagen y sin widgets personalizados.
 */
public class RarityInfoScreen extends Screen {

    // Colores y layout
    private static final int GUI_WIDTH = 244;
    private static final int GUI_HEIGHT = 168;
    private static final int LIST_X = 14;
    private static final int LIST_Y = 24;
    private static final int ROW_STEP = 12;
    private static final int COL_NAME_X = LIST_X;
    /**
     * Column starts are relative to leftPos: 14, 118 and 180. Values are centred 28 and 24 further
     * on, at 146 and 204.
     */
    private static final int COL_MF_X = LIST_X + 104;
    private static final int COL_CHANCE_X = LIST_X + 166;
    private static final int HEADER_COLOR = 0xE5D6AA; // dorado suave
    private static final int LOCKED_COLOR = 0x777777;
    private static final int LOCKED_TEXT_COLOR = 0x999999;
    private static final int BTN_W = 38;
    private static final int BTN_H = 14;
    private static final int BTN_PAD_X = 6;
    private static final int BTN_PAD_Y = 6;

    private final Screen parent;
    /**
     * These two lists are parallel and indexed by rarity position 0..8; rarityKeys never changes
     * after construction.
     */
    private final List<String> rarityKeys = new ArrayList<>();
    private final List<Integer> rarityThresholds = new ArrayList<>();
    private final int playerMagicFind;

    // Layout calculado
    private int leftPos;
    private int topPos;

    // Botón volver
    private Button backButton;

    public RarityInfoScreen(Screen parent, List<Integer> magicFindThresholds, int playerMagicFind) {
        super(Component.m_237119_());
        this.parent = parent;
        this.playerMagicFind = playerMagicFind;

        // Inicializa las 9 rarezas en orden fijo
        for (int i = 0; i <= 8; i++) {
            rarityKeys.add(getRarityKeyByIndex(i));
            // For example, a list of 5 thresholds leaves indices 5 to 8 at 0. Entries past index 8
            // are ignored.
            rarityThresholds.add(i < magicFindThresholds.size() ? magicFindThresholds.get(i) : 0);
        }
    }

    public void setThresholds(List<Integer> magicFindThresholds) {
        rarityThresholds.clear();
        // No padding happens here. Entries past the nine keys are never drawn, and a shorter list
        // relies on the 0 fallback when read.
        rarityThresholds.addAll(magicFindThresholds);
    }

    private boolean isUnlocked(int rarityIndex) {
        // The lock state comes from the thresholds the server sent, the same ones the rows show;
        // a missing threshold counts as 0.
        return playerMagicFind >= (rarityIndex < rarityThresholds.size() ? rarityThresholds.get(rarityIndex) : 0);
    }

    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) {
            // Returns to the screen that opened it, the same as the back button.
            this.f_96541_.m_91152_(parent);
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        leftPos = (this.f_96543_ - GUI_WIDTH) / 2;
        topPos = (this.f_96544_ - GUI_HEIGHT) / 2;
        // Botón Back en la esquina inferior derecha
        backButton = this.m_142416_(Button.m_253074_(
                Component.m_237115_("button.weaponrarity.back"),
                btn -> {
                    if (f_96541_ != null) {
                        f_96541_.m_91152_(parent);
                    }
                }
        ).m_252987_(leftPos + GUI_WIDTH - BTN_W - BTN_PAD_X, topPos + GUI_HEIGHT - BTN_H - BTN_PAD_Y, BTN_W, BTN_H)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int x = leftPos;
        int y = topPos;

        // The box goes first and the widgets second. Text drawn afterwards lands over the button
        // wherever they overlap.
        drawBackgroundBox(graphics, x, y, GUI_WIDTH, GUI_HEIGHT);
        super.m_88315_(graphics, mouseX, mouseY, partialTick); // Renderiza el botón Back

        // Cabecera
        int headerY = y + 10;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.weaponrarity.rarity_info.rarity"), x + LIST_X, headerY, HEADER_COLOR, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.weaponrarity.rarity_info.magic_find"), x + COL_MF_X, headerY, HEADER_COLOR, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.weaponrarity.rarity_info.probability"), x + COL_CHANCE_X, headerY, HEADER_COLOR, false);
        graphics.m_280509_(x + 4, y + 18, x + GUI_WIDTH - 4, y + 19, 0xFF5A5A5A);

        // Filas
        int rowY = y + LIST_Y;
        // Rows start at y + 24 and step by 12, so the ninth row sits at y + 120, above the footer
        // divider at y + 138.
        for (int i = 0; i < rarityKeys.size(); i++) {
            String rarityKey = rarityKeys.get(i);
            int requiredMF = i < rarityThresholds.size() ? rarityThresholds.get(i) : 0;
            // The value is printed with String.valueOf and "%", so 5.0 shows as "5.0%" and 12.5 as
            // "12.5%".
            double probability = RarityUnlockConfig.getWeightByIndex(i);
            boolean unlocked = isUnlocked(i);

            // A locked row uses the fixed greys for both its name and its numbers, whatever the
            // rarity colour.
            int nameColor = unlocked ? getRarityColor(i) : LOCKED_COLOR;
            int textColor = unlocked ? 0xFFFFFF : LOCKED_TEXT_COLOR;

            // Nombre de rarity alineado a la izquierda de su columna
            Component rarityName = Component.m_237115_("rarity.weaponrarity." + rarityKey);
            graphics.m_280614_(this.f_96547_, rarityName, x + COL_NAME_X, rowY, nameColor, false);
            // MF centrado en su columna
            graphics.m_280137_(this.f_96547_, String.valueOf(requiredMF), x + COL_MF_X + 28, rowY, textColor);
            // Probabilidad centrada en su columna
            graphics.m_280137_(this.f_96547_, String.valueOf(probability) + "%", x + COL_CHANCE_X + 24, rowY, textColor);

            rowY += ROW_STEP;
        }

        // Footer
        int footerY = y + GUI_HEIGHT - 28;
        graphics.m_280509_(x + 4, footerY - 2, x + GUI_WIDTH - 4, footerY - 1, 0xFF5A5A5A);
        graphics.m_280614_(this.f_96547_,
            Component.m_237110_("gui.weaponrarity.rarity_info.current_magic_find", playerMagicFind),
            x + LIST_X, footerY + 2, HEADER_COLOR, false);
    }

    /**
     * The two fills form a 1-pixel frame. The edge strips drawn last then overwrite it: lighter on
     * top and black on the other three sides.
     */
    private void drawBackgroundBox(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.m_280509_(x, y, x + width, y + height, 0xFF171717);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF232323);
        graphics.m_280509_(x, y, x + width, y + 1, 0xFF5A5A5A);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, 0xFF000000);
        graphics.m_280509_(x, y, x + 1, y + height, 0xFF000000);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, 0xFF000000);
    }

    private static String getRarityKeyByIndex(int i) {
        switch (i) {
            case 0: return "common";
            case 1: return "uncommon";
            case 2: return "rare";
            case 3: return "epic";
            case 4: return "legendary";
            case 5: return "mythic";
            case 6: return "divine";
            case 7: return "unique";
            case 8: return "ascendant";
            // An index outside 0..8 falls back to "common"; the constructor only asks for 0..8.
            default: return "common";
        }
    }

    private int getRarityColor(int rarityIndex) {
        // Colours are paired with rows by position only, and any index outside RARITIES gets
        // white.
        if (rarityIndex >= 0 && rarityIndex < UnifiedRarityUtil.RARITIES.size()) {
            return UnifiedRarityUtil.RARITIES.get(rarityIndex).color;
        }
        return 0xFFFFFF;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
