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
        this.imageWidth = 176;
        this.imageHeight = 222;
        // 222 - 94 = 128 places the inventory label just above the player inventory at the bottom
        // of the 222-tall texture.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();

        int cx = leftPos + imageWidth / 2;
        int buttonW = 16;
        int buttonH = 16;

        int rarityButtonY = topPos + 50;
        int tierButtonY = topPos + 84;
        int applyY = topPos + 108;

        // Button ids 0-3 are rarity down/up and tier down/up, and 4 applies. The menu on the
        // server must interpret the same ids.
        addRenderableWidget(Button.builder(Component.literal("<"), b -> send(0))
                .bounds(cx - 52, rarityButtonY, buttonW, buttonH).build());

        // The right buttons start at cx + 36 and the left ones end at cx - 36, so the value text
        // between them stays centered on cx.
        addRenderableWidget(Button.builder(Component.literal(">"), b -> send(1))
                .bounds(cx + 36, rarityButtonY, buttonW, buttonH).build());

        addRenderableWidget(Button.builder(Component.literal("<"), b -> send(2))
                .bounds(cx - 52, tierButtonY, buttonW, buttonH).build());

        addRenderableWidget(Button.builder(Component.literal(">"), b -> send(3))
                .bounds(cx + 36, tierButtonY, buttonW, buttonH).build());

        // This button is 52 wide and starts at cx - 26, so it sits centered under the selectors.
        addRenderableWidget(Button.builder(Component.translatable("button.weaponrarity.apply"), b -> send(4))
                .bounds(cx - 26, applyY, 52, 16).build());
    }

    private void send(int id) {
        // Clicks are sent to the server through the container id and not applied locally. Nothing
        // is sent before minecraft or gameMode exist.
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        renderBackground(guiGraphics);
        // The whole 176x222 image is drawn 1:1, so the texture file must be exactly that size.
        guiGraphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int cx = leftPos + imageWidth / 2;
        int rarityIdx = this.menu.getSelectedRarity();
        int tier = this.menu.getSelectedTier();
        // The selected index must be valid for RARITIES, otherwise get throws during rendering.
        UnifiedRarityUtil.RarityConfig rarity = UnifiedRarityUtil.RARITIES.get(rarityIdx);

        guiGraphics.drawString(this.font, this.title, leftPos + 8, topPos + 6, 0xFFFFFF, false);

        guiGraphics.drawCenteredString(this.font, Component.translatable("label.weaponrarity.rarity"), cx, topPos + 40, 0xAAAAAA);

        guiGraphics.drawCenteredString(
                this.font,
                Component.translatable("rarity.weaponrarity." + rarity.key),
                cx,
                topPos + 56,
                rarity.color
        );

        guiGraphics.drawCenteredString(this.font, Component.translatable("label.weaponrarity.tier"), cx, topPos + 74, 0xAAAAAA);

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal(String.valueOf(tier)),
                cx,
                topPos + 90,
                0xFFFFFF
        );

        // The tooltip is drawn last so it appears above the labels drawn here.
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
