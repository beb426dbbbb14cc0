/*
 * Draws RarityDeconstructorMenu's 256 by 256 panel from one background texture and adds a single
 * textured button, all placed from one corner: half of f_96543_ and f_96544_ minus the panel size.
 * m_7856_ places the button from that corner, and m_7286_ recomputes the same corner for the
 * background. A click passes the menu's f_38840_ and the number 0 to m_105208_ on
 * f_96541_.f_91072_.
 */
package talvevio.weapon_rarity.client.screentables;

import com.mojang.blaze3d.systems.RenderSystem;

import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class RarityDeconstructorScreen extends AbstractContainerScreen<RarityDeconstructorMenu> {

    private static final ResourceLocation BG_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/rarity_deconstructor.png");

    private static final ResourceLocation BTN_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/weaponrarity_button.png");

    private ImageButton deconstructButton;

    public RarityDeconstructorScreen(RarityDeconstructorMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // Both sizes are set to 256 to match the texture; the corner, the button position and the
        // label column of 128 all derive from them.
        this.f_97726_ = 256;
        this.f_97727_ = 256;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Halves the leftover space: with f_96543_ = 400, x = (400 - 256) / 2 = 72, and the button
        // then starts at 72 + 110 = 182.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        int btnW = 36;
        int btnH = 15;

        int btnX = x + 110;
        int btnY = y + 65;

        // The texture is 36 by 30, holding two 15-pixel rows: row 0 is drawn normally and row 15
        // while hovered.
        this.deconstructButton = new ImageButton(
                btnX,
                btnY,
                btnW,
                btnH,
                0,
                0,
                15,
                BTN_TEXTURE,
                36,
                30,
                btn -> {
                    // Either reference may be null; the click then does nothing.
                    if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
                    }
                },
                Component.m_237115_("button.weaponrarity.deconstruct")
        ) {
            @Override
            public void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
                if (!this.f_93624_) return;

                boolean hovered = this.m_5953_(mouseX, mouseY);
                RenderSystem.m_157456_(0, BTN_TEXTURE);

                int v = hovered ? 15 : 0;
                gfx.m_280163_(BTN_TEXTURE, this.m_252754_(), this.m_252907_(), 0.0F, v, this.f_93618_, this.f_93619_, 36, 30);

                Component label = this.m_6035_();
                int textW = RarityDeconstructorScreen.this.f_96547_.m_92852_(label);
                // Centres the label on the button: with width 36 and a 20-wide label, tx = left +
                // 18 - 10 = left + 8, and the +1 drops the text one pixel.
                int tx = this.m_252754_() + this.f_93618_ / 2 - textW / 2;
                int ty = this.m_252907_() + this.f_93619_ / 2 - (RarityDeconstructorScreen.this.f_96547_.f_92710_ / 2) + 1;

                gfx.m_280614_(RarityDeconstructorScreen.this.f_96547_, label, tx, ty, 0xFFFFFF, false);
            }
        };

        this.m_142416_(this.deconstructButton);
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
        // Call order sets layering: m_280273_ draws before the panel, and m_280072_ draws after
        // it, over slots and button.
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);
        this.m_280072_(gfx, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        int titleW = this.f_96547_.m_92852_(this.f_96539_);
        // 128 is half the 256 width, so a 60-wide title starts at 98; these positions carry no x/y
        // offset.
        int titleX = 128 - titleW / 2;
        gfx.m_280614_(this.f_96547_, this.f_96539_, titleX, 8, 0x404040, false);

        int invLabelW = this.f_96547_.m_92852_(this.f_169604_);
        int invLabelX = 128 - invLabelW / 2;
        gfx.m_280614_(this.f_96547_, this.f_169604_, invLabelX, 129, 0x404040, false);
    }
}
