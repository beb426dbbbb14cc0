/*
 * Draws the reforging table panel for ReforgingTableMenu: a background, the weapon's rarity name
 * under its slot, and a materials block showing copper and fragment costs as have/need counts
 * beside small item icons. Two buttons call m_105208_ on f_96541_.f_91072_, passing 0 to reforge
 * and 1 for the "i" info button. m_181908_ sets the reforge button's f_93623_ only when the menu
 * holds a weapon and isn't on cooldown, and the click handler checks both again. Every layout
 * position derives from the panel corner, the menu's getCenterX and the offset constants below.
 */
package talvevio.weapon_rarity.client.screentables;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import talvevio.weapon_rarity.block.reforgingtable.ReforgingTableMenu;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class ReforgingTableScreen extends AbstractContainerScreen<ReforgingTableMenu> {

    private static final ResourceLocation BTN_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/weaponrarity_button.png");

    private static final ResourceLocation BG_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/reforging_table.png");

    /**
     * Shift shared by the materials title, both cost rows and the reforge button, so changing it
     * moves them together.
     */
    private static final int MAIN_LAYOUT_GLOBAL_X = -10;
    private static final int MAIN_LAYOUT_GLOBAL_Y = 0;

    private static final int RARITY_TEXT_OFFSET_Y_FROM_SLOT = 20;
    private static final float RARITY_TEXT_SCALE = 0.7f;
    private static final int RARITY_TEXT_COLOR = 0xE5D6AA;

    /**
     * Copper row origin relative to the panel corner; the title sits 1 left and 9 above it, the
     * fragment row 10 below.
     */
    private static final int MATERIALS_BASE_OFFSET_X = -50;
    private static final int MATERIALS_BASE_OFFSET_Y = 73;

    private static final int MATERIALS_TITLE_OFFSET_X = -1;
    private static final int MATERIALS_TITLE_OFFSET_Y = -9;
    private static final float MATERIALS_TITLE_SCALE = 0.7f;
    private static final int MATERIALS_TITLE_COLOR = 0xE5D6AA;

    private static final int COPPER_ROW_OFFSET_Y = 0;
    private static final int FRAGMENT_ROW_OFFSET_Y = 10;

    /**
     * Scales for the 16-pixel item icon and the amount text; the icon scale also sets the hover
     * box, 16 * 0.66 rounded to 11.
     */
    private static final float COST_ICON_SCALE = 0.66f;
    private static final float COST_TEXT_SCALE = 0.60f;
    private static final int COST_TEXT_GAP_FROM_ICON = 6;

    private static final DecimalFormat PERCENT_FORMAT;

    static {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        PERCENT_FORMAT = new DecimalFormat("0.#", symbols);
    }

    private Button reforgeButton;
    private Button rarityInfoButton;

    public ReforgingTableScreen(ReforgingTableMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 256;
        this.f_97727_ = 256;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        int btnW = 55;
        int btnH = 15;

        // Same left edge the cost rows use: with x = 72 and getCenterX() = 128, 72 + 128 - 10 - 50
        // = 140, so the button starts at 194.
        int materialsBlockX = x + this.f_97732_.getCenterX() + MAIN_LAYOUT_GLOBAL_X + MATERIALS_BASE_OFFSET_X;

        int btnX = materialsBlockX + 54;
        int btnY = y + MAIN_LAYOUT_GLOBAL_Y + MATERIALS_BASE_OFFSET_Y + 1;

        // yDiffTex is btnH, so the 55 by 30 texture holds the normal row at 0 and the hover row at
        // 15.
        this.reforgeButton = new ImageButton(
                btnX,
                btnY,
                btnW,
                btnH,
                0,
                0,
                btnH,
                BTN_TEXTURE,
                55,
                30,
                btn -> onReforgeButtonPressed(),
                Component.m_237115_("button.weaponrarity.infuse_rarity")
        ) {
            @Override
            public void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
                if (!this.f_93624_) return;

                // Requiring f_93623_ keeps a disabled button on the normal row even under the
                // cursor.
                boolean hovered = this.f_93623_ && this.m_5953_(mouseX, mouseY);

                RenderSystem.m_157456_(0, BTN_TEXTURE);
                int v = hovered ? 15 : 0;
                gfx.m_280163_(BTN_TEXTURE, this.m_252754_(), this.m_252907_(), 0.0F, v, this.f_93618_, this.f_93619_, 55, 30);

                Component label = this.m_6035_();
                int textW = ReforgingTableScreen.this.f_96547_.m_92852_(label);
                int tx = this.m_252754_() + this.f_93618_ / 2 - textW / 2;
                int ty = this.m_252907_() + this.f_93619_ / 2 - (ReforgingTableScreen.this.f_96547_.f_92710_ / 2) + 1;

                gfx.m_280614_(ReforgingTableScreen.this.f_96547_, label, tx, ty, 0xFFFFFF, false);
            }

            @Override
            public void m_7691_(double mouseX, double mouseY) {
                // After each release m_93692_ is set false, as the click handler also does, so
                // that state is not kept once the mouse is let go.
                super.m_7691_(mouseX, mouseY);
                this.m_93692_(false);
            }
        };

        int infoBtnSize = 18;
        // Centred on the panel, then moved 29 left: with x = 72, 72 + 128 - 9 - 29 = 162.
        int infoBtnX = x + (this.f_97726_ / 2) - (infoBtnSize / 2) - 29;
        int infoBtnY = y + 26;

        this.rarityInfoButton = Button.m_253074_(
                        Component.m_237113_("i"),
                        btn -> openRarityInfoScreen()
                )
                .m_252987_(infoBtnX, infoBtnY, infoBtnSize, infoBtnSize)
                .m_253136_();

        // Keeps the reference that m_142416_ returns, which m_181908_ later updates.
        this.rarityInfoButton = this.m_142416_(this.rarityInfoButton);

        this.m_142416_(this.reforgeButton);
    }

    private void openRarityInfoScreen() {
        if (this.f_96541_ == null || this.f_96541_.f_91072_ == null) return;
        // 1 tells this request apart from the reforge request, which sends 0 through the same
        // call.
        int infoButtonId = 1;
        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, infoButtonId);
    }

    private void onReforgeButtonPressed() {
        if (this.f_96541_ == null || this.f_96541_.f_91072_ == null) return;

        ItemStack weapon = this.f_97732_.getWeaponItem();
        // Repeats the checks m_181908_ uses for f_93623_, because that flag only changes when that
        // method runs; an empty weapon or an active cooldown makes the click do nothing.
        if (weapon.m_41619_()) return;

        boolean onCooldown = this.f_97732_.isOnCooldown();
        if (onCooldown) return;

        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);

        this.reforgeButton.m_93692_(false);
    }

    @Override
    public void m_181908_() {
        super.m_181908_();

        ItemStack weapon = this.f_97732_.getWeaponItem();

        // f_93624_ is forced true each run, so the button's draw method always passes its first
        // check; only f_93623_ follows weapon and cooldown.
        this.reforgeButton.f_93624_ = true;
        this.reforgeButton.f_93623_ = !weapon.m_41619_() && !this.f_97732_.isOnCooldown();

        // The info button has no conditions: both flags are set true each time.
        if (this.rarityInfoButton != null) {
            this.rarityInfoButton.f_93624_ = true;
            this.rarityInfoButton.f_93623_ = true;
        }
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.m_157456_(0, BG_TEXTURE);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        gfx.m_280218_(BG_TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        // Order sets layering: the panel first, then rarity text and cost rows over it, and
        // m_280072_ last, over all of these.
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        renderCurrentRarityText(gfx, x, y);
        renderMaterialsTitle(gfx, x, y);

        renderCopperCost(gfx, x, y, mouseX, mouseY);
        renderFragmentCost(gfx, x, y, mouseX, mouseY);

        this.m_280072_(gfx, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        // intentionally empty: the default title and inventory labels are not drawn
    }

    private void renderCurrentRarityText(GuiGraphics gfx, int x, int y) {
        String key = this.f_97732_.getCurrentRarityDisplayKey();
        // A null or blank key draws nothing; otherwise it becomes the translation key
        // rarity.weaponrarity.<key>.
        if (key == null || key.isBlank()) return;

        Component text = Component.m_237115_("rarity.weaponrarity." + key);

        int slotScreenX = x + this.f_97732_.getWeaponSlotX();
        int slotScreenY = y + this.f_97732_.getWeaponSlotY();

        int textW = this.f_96547_.m_92852_(text);

        // +8 is half a 16-pixel slot; the width is measured before the 0.7 scale, so with the slot
        // at 40 and a 50-wide name, tx = 48 - 25 = 23.
        int centerX = slotScreenX + 8;
        int tx = centerX - textW / 2;
        int ty = slotScreenY + RARITY_TEXT_OFFSET_Y_FROM_SLOT;

        drawScaledText(gfx, text, tx, ty, RARITY_TEXT_SCALE, RARITY_TEXT_COLOR);
    }

    private void renderMaterialsTitle(GuiGraphics gfx, int x, int y) {
        int left = x + this.f_97732_.getCenterX() + MAIN_LAYOUT_GLOBAL_X + MATERIALS_BASE_OFFSET_X + MATERIALS_TITLE_OFFSET_X;
        int top = y + MAIN_LAYOUT_GLOBAL_Y + MATERIALS_BASE_OFFSET_Y + MATERIALS_TITLE_OFFSET_Y;

        Component label = Component.m_237115_("gui.weaponrarity.reforging.material_cost");
        drawScaledText(gfx, label, left, top, MATERIALS_TITLE_SCALE, MATERIALS_TITLE_COLOR);
    }

    private void renderCopperCost(GuiGraphics gfx, int x, int y, int mouseX, int mouseY) {
        // The have count needs f_96541_.f_91074_; without it the whole row, including the hover
        // call, is skipped.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return;

        ItemStack copperCostStack = new ItemStack(ReforgingTableMenu.COST_COPPER_ITEM);

        int have = this.f_97732_.getCopperCostHave(this.f_96541_.f_91074_);
        int need = this.f_97732_.getCopperCostAmount();

        String amountText = have + "/" + need;
        // Green once have reaches need, red below it: 5/5 is green, 3/5 red.
        int color = (have >= need) ? 0x55FF55 : 0xFF5555;

        int left = x + this.f_97732_.getCenterX() + MAIN_LAYOUT_GLOBAL_X + MATERIALS_BASE_OFFSET_X;
        int top = y + MAIN_LAYOUT_GLOBAL_Y + MATERIALS_BASE_OFFSET_Y + COPPER_ROW_OFFSET_Y;

        renderScaledCostRow(gfx, copperCostStack, amountText, left, top, color);

        int iconSize = 16;
        int scaledIconSize = Math.round(iconSize * COST_ICON_SCALE);
        // Only the scaled icon area, 11 by 11 from left/top, triggers m_280153_; hovering the
        // amount text does not.
        if (isMouseOver(mouseX, mouseY, left, top, scaledIconSize, scaledIconSize)) {
            gfx.m_280153_(this.f_96547_, copperCostStack, mouseX, mouseY);
        }
    }

    private void renderFragmentCost(GuiGraphics gfx, int x, int y, int mouseX, int mouseY) {
        // Same steps as renderCopperCost, with the fragment item and a row 10 pixels lower.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return;

        ItemStack fragmentPreview = new ItemStack(ReforgingTableMenu.COST_FRAGMENT_ITEM);

        int have = this.f_97732_.getFragmentCostHave(this.f_96541_.f_91074_);
        int need = this.f_97732_.getFragmentCostAmount();

        String amountText = have + "/" + need;
        int color = (have >= need) ? 0x55FF55 : 0xFF5555;

        int left = x + this.f_97732_.getCenterX() + MAIN_LAYOUT_GLOBAL_X + MATERIALS_BASE_OFFSET_X;
        int top = y + MAIN_LAYOUT_GLOBAL_Y + MATERIALS_BASE_OFFSET_Y + FRAGMENT_ROW_OFFSET_Y;

        renderScaledCostRow(gfx, fragmentPreview, amountText, left, top, color);

        int iconSize = 16;
        int scaledIconSize = Math.round(iconSize * COST_ICON_SCALE);
        if (isMouseOver(mouseX, mouseY, left, top, scaledIconSize, scaledIconSize)) {
            gfx.m_280153_(this.f_96547_, fragmentPreview, mouseX, mouseY);
        }
    }

    /**
     * Icon and text each get their own m_85836_/m_85849_ pair, so the 0.66 and 0.60 factors stay
     * apart and don't reach later drawing.
     */
    private void renderScaledCostRow(GuiGraphics gfx, ItemStack stack, String amountText, int left, int top, int color) {
        PoseStack pose = gfx.m_280168_();

        pose.m_85836_();
        pose.m_252880_(left, top, 0.0F);
        pose.m_85841_(COST_ICON_SCALE, COST_ICON_SCALE, 1.0f);
        gfx.m_280480_(stack, 0, 0);
        pose.m_85849_();

        int iconSize = 16;
        int scaledIcon = Math.round(iconSize * COST_ICON_SCALE);

        // Text starts after the scaled icon plus the gap: left + 11 + 6 = left + 17, and 3 pixels
        // down beside the smaller icon.
        int tx = left + scaledIcon + COST_TEXT_GAP_FROM_ICON;
        int ty = top + 3;

        pose.m_85836_();
        pose.m_252880_(tx, ty, 0.0F);
        pose.m_85841_(COST_TEXT_SCALE, COST_TEXT_SCALE, 1.0f);
        gfx.m_280056_(this.f_96547_, amountText, 0, 0, color, false);
        pose.m_85849_();
    }

    private void drawScaledText(GuiGraphics gfx, Component text, int left, int top, float scale, int color) {
        PoseStack pose = gfx.m_280168_();
        pose.m_85836_();
        // Translating before scaling keeps left/top in unscaled pixels; only the text's size
        // shrinks, from that corner.
        pose.m_252880_(left, top, 0.0F);
        pose.m_85841_(scale, scale, 1.0f);
        gfx.m_280614_(this.f_96547_, text, 0, 0, color, false);
        pose.m_85849_();
    }

    private boolean isMouseOver(double mouseX, double mouseY, int left, int top, int w, int h) {
        // Half-open bounds: with left 140 and w 11, x 140 counts as over and x 151 does not.
        return mouseX >= left && mouseX < left + w && mouseY >= top && mouseY < top + h;
    }
}
