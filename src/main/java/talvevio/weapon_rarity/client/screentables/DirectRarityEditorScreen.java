/*
 * Client screen for DirectRarityEditorMenu. Five buttons send numbered clicks, through f_91072_,
 * for the open menu, and each frame the screen reads the menu's selected rarity and tier back and
 * prints them. The screen holds no selection itself, so what it shows comes from the menu on every
 * frame.
 */
package talvevio.weapon_rarity.client.screentables;

import talvevio.weapon_rarity.menu.DirectRarityEditorMenu;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class DirectRarityEditorScreen extends AbstractContainerScreen<DirectRarityEditorMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("weaponrarity", "textures/gui/direct_rarity_editor.png");

    public DirectRarityEditorScreen(DirectRarityEditorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 222;
        // With a height of 222 this value is 222 - 94 = 128.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int cx = leftPos + f_97726_ / 2;
        int buttonW = 16;
        int buttonH = 16;

        int rarityButtonY = topPos + 50;
        int tierButtonY = topPos + 84;
        int applyY = topPos + 108;

        // Ids 0 and 1 are rarity back and forward, 2 and 3 are tier back and forward, and 4 is
        // apply. The arrows span cx - 52 to cx - 36 and cx + 36 to cx + 52, mirrored around the
        // centre, and the apply button spans cx - 26 to cx + 26.
        m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> send(0))
                .m_252987_(cx - 52, rarityButtonY, buttonW, buttonH).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> send(1))
                .m_252987_(cx + 36, rarityButtonY, buttonW, buttonH).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> send(2))
                .m_252987_(cx - 52, tierButtonY, buttonW, buttonH).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> send(3))
                .m_252987_(cx + 36, tierButtonY, buttonW, buttonH).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("button.weaponrarity.apply"), b -> send(4))
                .m_252987_(cx - 26, applyY, 52, 16).m_253136_());
    }

    private void send(int id) {
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            // Passes the menu's f_38840_ together with the button id. When f_96541_ or its
            // f_91072_ is null, the click is dropped.
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, id);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        m_280273_(guiGraphics);
        // The drawn size equals the declared texture size, so the 176 by 222 image is drawn one to
        // one at leftPos, topPos.
        guiGraphics.m_280163_(TEXTURE, leftPos, topPos, 0, 0, f_97726_, f_97727_, f_97726_, f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        int cx = leftPos + f_97726_ / 2;
        int rarityIdx = this.f_97732_.getSelectedRarity();
        int tier = this.f_97732_.getSelectedTier();
        // The index from the menu goes straight into RARITIES.get, so the menu must keep it within
        // the list's bounds. The entry supplies both the translation key suffix and the text
        // color.
        UnifiedRarityUtil.RarityConfig rarity = UnifiedRarityUtil.RARITIES.get(rarityIdx);

        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, leftPos + 8, topPos + 6, 0xFFFFFF, false);

        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("label.weaponrarity.rarity"), cx, topPos + 40, 0xAAAAAA);

        guiGraphics.m_280653_(
                this.f_96547_,
                Component.m_237115_("rarity.weaponrarity." + rarity.key),
                cx,
                topPos + 56,
                rarity.color
        );

        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("label.weaponrarity.tier"), cx, topPos + 74, 0xAAAAAA);

        guiGraphics.m_280653_(
                this.f_96547_,
                Component.m_237113_(String.valueOf(tier)),
                cx,
                topPos + 90,
                0xFFFFFF
        );

        // Called last, so it draws after every label above.
        m_280072_(guiGraphics, mouseX, mouseY);
    }
}
