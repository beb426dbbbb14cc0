/*
 * Draws the client-side screen for the power enchant menu: a background, the input item's name and
 * rarity, a stat preview for the next tier, the material costs, and an enchant button. Each frame,
 * render first compares the menu's cooldown with the previous frame's value to catch a new attempt
 * result, then draws the widgets and overlays. When an item is present, it rebuilds the cost slots
 * and sets the button state last. Cost slots built at the end of one frame are drawn by the next
 * frame's background pass and tooltip check. Players who pass the editor check when the buttons
 * are built also get a button that opens the editor screen.
 */
package talvevio.weapon_rarity.client.screentables;

import com.mojang.blaze3d.systems.RenderSystem;

import talvevio.weapon_rarity.block.powerenchant.PowerEnchantMenu;
import talvevio.weapon_rarity.block.powerenchant.config.PowerEnchantCosts;
import talvevio.weapon_rarity.client.screentables.powerenchantedition.PowerEnchantEditorScreen;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Sets the panel size to 256x256 in the constructor and places the title and the second label at
 * fixed offsets inside it.
 */
public class PowerEnchantScreen extends AbstractContainerScreen<PowerEnchantMenu> {

    private static final ResourceLocation BG_TEXTURE  = new ResourceLocation("weaponrarity", "textures/gui/power_enchant_table.png");
    private static final ResourceLocation BTN_TEXTURE = new ResourceLocation("weaponrarity", "textures/gui/weaponrarity_button.png");

    private ImageButton powerEnchantButton;
    private Button openEditorButton;

    /**
     * Wall-clock time in milliseconds when the current result message stops showing.
     */
    private long resultDisplayEndTime = 0;
    private static final long RESULT_DISPLAY_DURATION_MS = 2000;
    /**
     * Starts at -1 so that opening the screen during a cooldown does not count as a 0-to-positive
     * change and replay an old result.
     */
    private int lastCooldown = -1;
    /**
     * Holds 0 when no message is showing; 1 to 4 pick the message in renderResultMessage, and any
     * other value draws nothing.
     */
    private int displayedResult = 0;

    private final List<CostSlot> costSlots = new ArrayList<>();

    /**
     * Holds one cost entry, already laid out: an item icon, its scale and position, and a
     * "have/need" label with its color.
     */
    private static class CostSlot {
        final ItemStack stack;
        final int x;
        final int y;
        final float scale;
        final int color;
        final String text;

        CostSlot(ItemStack stack, int x, int y, float scale, int color, String text) {
            this.stack = stack;
            this.x = x;
            this.y = y;
            this.scale = scale;
            this.color = color;
            this.text = text;
        }

        /**
         * The hit box is the scaled icon plus 30 pixels to the right, so it also covers the label;
         * at scale 0.65 the box is 40x10 pixels.
         */
        boolean isMouseOver(int mouseX, int mouseY) {
            int size = (int) (16 * scale);
            return mouseX >= x && mouseX < x + size + 30
                    && mouseY >= y && mouseY < y + size;
        }
    }

    private ItemStack lastInputStack = ItemStack.f_41583_;

    public PowerEnchantScreen(PowerEnchantMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.f_97726_ = 256;
        this.f_97727_ = 256;
        this.f_97728_ = 91;
        this.f_97729_ = 6;
        this.f_97730_ = 48;
        this.f_97731_ = 163;
    }

    /**
     * Centers the panel, puts the enchant button right of center, and adds the editor button only
     * if canShowEditorButton passes when the buttons are built.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        int btnX = x + this.f_97726_ / 2 + 10;
        int btnY = y + 95;

        powerEnchantButton = new ImageButton(btnX, btnY, 55, 15, 0, 0, 15, BTN_TEXTURE, 55, 30,
                btn -> {
                    // Passes this menu's container id and button id 0 to the client's f_91072_
                    // handler; nothing is sent if either client reference is null.
                    if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
                    }
                },
                Component.m_237115_("button.weaponrarity.power_enchant")) {
            // Custom drawing: sets active from the cooldown every frame, and only uses the hover
            // state when not on cooldown.
            @Override
            public void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
                boolean onCooldown = PowerEnchantScreen.this.f_97732_.isOnCooldown();
                this.f_93623_ = !onCooldown;
                boolean hovered = this.m_5953_(mouseX, mouseY) && !onCooldown;
                RenderSystem.m_157456_(0, PowerEnchantScreen.BTN_TEXTURE);
                // The button texture is 55x30 and holds two 15-pixel rows, so hovering shifts the
                // source down by 15 to the second row.
                int yOffset = hovered ? 15 : 0;
                gfx.m_280163_(PowerEnchantScreen.BTN_TEXTURE, this.m_252754_(), this.m_252907_(),
                        0.0F, yOffset, this.f_93618_, this.f_93619_, 55, 30);
                Component label = this.m_6035_();
                int textWidth = PowerEnchantScreen.this.f_96547_.m_92852_(label);
                int textX = this.m_252754_() + (this.f_93618_ - textWidth) / 2;
                // Centers a 9-pixel line in the 15-pixel button and moves it down 1 pixel.
                int textY = this.m_252907_() + (this.f_93619_ - 9) / 2 + 1;
                int color = onCooldown ? 0xAAAAAA : 0xFFFFFF;
                gfx.m_280614_(PowerEnchantScreen.this.f_96547_, label, textX, textY, color, false);
            }
        };
        this.m_142416_(powerEnchantButton);

        int sideBtnSize = 20;
        int sideBtnX = x + this.f_97726_ - sideBtnSize - 18;
        if (canShowEditorButton()) {
            openEditorButton = this.m_142416_(Button.m_253074_(
                            Component.m_237113_("E"),
                            btn -> openEditorScreen())
                    .m_252987_(sideBtnX, y + 10, sideBtnSize, sideBtnSize)
                    .m_253136_());
        }
    }

    /**
     * Returns false if the client or player is missing; otherwise both player checks must pass,
     * the second called with 2.
     */
    private boolean canShowEditorButton() {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return false;
        }
        return this.f_96541_.f_91074_.m_7500_() && this.f_96541_.f_91074_.m_20310_(2);
    }

    private void openEditorScreen() {
        if (this.f_96541_ == null) {
            return;
        }
        this.f_96541_.m_91152_(new PowerEnchantEditorScreen(this));
    }

    /**
     * When the cooldown goes from 0 to a positive value and no message is showing, a positive
     * server result is copied and then cleared in the menu, so the same result is not picked up
     * again.
     */
    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        int currentCooldown = this.f_97732_.getEnchantCooldown();
        // Cooldown just started: pick up the result of the last attempt
        if (currentCooldown > 0 && lastCooldown == 0 && displayedResult == 0) {

            int serverResult = this.f_97732_.getLastResult();
            if (serverResult > 0) {
                displayedResult = serverResult;
                resultDisplayEndTime = System.currentTimeMillis() + RESULT_DISPLAY_DURATION_MS;

                this.f_97732_.clearLastResult();
            }
        }

        // Clears the message once its 2000 ms window has passed, so a later cooldown start can
        // show a new one.
        if (displayedResult != 0 && System.currentTimeMillis() >= resultDisplayEndTime) {
            displayedResult = 0;
        }

        // Saved after the check above, so the next frame compares against this frame's value.
        lastCooldown = currentCooldown;

        m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);
        m_280072_(gfx, mouseX, mouseY);
        renderCostTooltips(gfx, mouseX, mouseY);
        renderResultMessage(gfx);
        renderAdminHints(gfx, mouseX, mouseY);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // Without an item, the result and cost slots are reset here, after the overlays for this
        // frame have already been drawn.
        if (!this.f_97732_.hasItem()) {
            displayedResult = 0;
            costSlots.clear();
            return;
        }

        int centerX = x + this.f_97726_ / 2;

        // rebuildCostSlots runs after the background pass, so the slots it builds are drawn on the
        // next frame.
        renderRarityLabel(gfx, x, y, centerX);
        rebuildCostSlots(x, y);
        updateButtonState(gfx, x, y);
    }

    /**
     * Only the first slot under the cursor shows its tooltip.
     */
    private void renderCostTooltips(GuiGraphics gfx, int mouseX, int mouseY) {
        for (CostSlot slot : costSlots) {
            if (slot.isMouseOver(mouseX, mouseY)) {

                gfx.m_280153_(this.f_96547_, slot.stack, mouseX, mouseY);
                return;
            }
        }
    }

    private void renderRarityLabel(GuiGraphics gfx, int x, int y, int centerX) {
        ItemStack stack = this.f_97732_.getInputStack();

        if (!ItemStack.m_41728_(stack, lastInputStack)) {
            lastInputStack = stack.m_41777_();
        }

        // Draws nothing for an empty stack or one without tag data; the rarity is read from the
        // string under "R".
        if (stack.m_41619_() || !stack.m_41782_()) return;

        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("R")) return;

        String rarityKey = tag.m_128461_("R");
        int rarityColor = getRarityColor(rarityKey);

        Component text = Component.m_237115_("rarity.weaponrarity." + rarityKey)
                .m_130938_(s -> s.m_178520_(rarityColor));
        gfx.m_280653_(this.f_96547_, text, centerX, y + 20, 0xFFFFFF);
    }

    /**
     * Finds the rarity by a linear search of the RARITIES list and falls back to 0xFFFFFF for an
     * unknown key.
     */
    private int getRarityColor(String key) {
        for (UnifiedRarityUtil.RarityConfig rc : UnifiedRarityUtil.RARITIES) {
            if (rc.key.equals(key)) return rc.color;
        }
        return 0xFFFFFF;
    }

    /**
     * Runs after the widgets are drawn, so its stricter active flag (shelves, materials and no
     * cooldown) replaces the cooldown-only value the button set while drawing, and that is the
     * value clicks see until the next frame.
     */
    private void updateButtonState(GuiGraphics gfx, int x, int y) {
        boolean hasShelves = this.f_97732_.hasEnoughBookshelvesForCurrentTier();
        boolean hasMats = this.f_96541_ != null && this.f_96541_.f_91074_ != null
                && this.f_97732_.hasAllMaterials(this.f_96541_.f_91074_);

        powerEnchantButton.f_93623_ = hasShelves && hasMats && !this.f_97732_.isOnCooldown();

        int btnX = powerEnchantButton.m_252754_();
        int btnY = powerEnchantButton.m_252907_();

        if (!hasShelves) {
            Component lockedMsg = Component.m_237115_("button.weaponrarity.locked");
            // The label is replaced only when it differs, so it is not set again on every frame.
            if (!powerEnchantButton.m_6035_().equals(lockedMsg))
                powerEnchantButton.m_93666_(lockedMsg);
            renderBookshelfWarning(gfx, x, y, btnX, btnY);
        } else {
            Component normalMsg = Component.m_237115_("button.weaponrarity.power_enchant");
            if (!powerEnchantButton.m_6035_().equals(normalMsg))
                powerEnchantButton.m_93666_(normalMsg);
            renderSuccessChance(gfx, btnX, btnY);
            renderChanceItemBonus(gfx, btnX, btnY);
        }
    }

    /**
     * Draws a scaled bookshelf icon and a "have/required" count to the left of the button; with no
     * enchantment info, required shows as 0.
     */
    private void renderBookshelfWarning(GuiGraphics gfx, int x, int y, int btnX, int btnY) {
        int shelves = this.f_97732_.getBookshelfPower();
        int req = this.f_97732_.getEnchantmentInfo() != null
                ? this.f_97732_.getEnchantmentInfo().requiredBookshelves() : 0;

        ItemStack icon = new ItemStack(net.minecraft.world.item.Items.f_41997_);
        float scale = 0.7F;
        // At scale 0.7 the icon is (int)11.2 = 11 pixels, so "5/15" starts at btnX minus (11 + 3 +
        // scaled text width) minus 10.
        int iconSize = (int) (16 * scale);

        String txt = shelves + "/" + req;
        int tw = (int) (this.f_96547_.m_92895_(txt) * scale);
        int total = iconSize + 3 + tw;
        int startX = btnX - total - 10;
        // Centers the icon vertically in the 15-pixel button height.
        int iconY = btnY + (15 - iconSize) / 2;

        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(startX, iconY, 0);
        gfx.m_280168_().m_85841_(scale, scale, 1F);
        gfx.m_280480_(icon, 0, 0);
        gfx.m_280168_().m_85849_();

        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(startX + iconSize + 3, iconY + 2, 0);
        gfx.m_280168_().m_85841_(scale, scale, 1F);
        gfx.m_280056_(this.f_96547_, txt, 0, 0, 0xFF5555, false);
        gfx.m_280168_().m_85849_();
    }

    private void renderSuccessChance(GuiGraphics gfx, int btnX, int btnY) {
        double success = this.f_97732_.getSuccessChanceForCurrent() * 100;
        String msg = String.format("Success: %.0f%%", success);
        // The color changes at 80% and 50%; for example, a chance of 0.65 shows "Success: 65%" in
        // the middle color.
        int col = success >= 80 ? 0x55FF55 : success >= 50 ? 0xFFFF55 : 0xFF5555;
        gfx.m_280056_(this.f_96547_, msg, btnX - this.f_96547_.m_92895_(msg) - 6, btnY + 4, col, false);
    }

    /**
     * Draws a half-size "+N%" just above the success line if the chance slot holds a known chance
     * item.
     */
    private void renderChanceItemBonus(GuiGraphics gfx, int btnX, int btnY) {
        ItemStack chanceStack = getChanceStack();
        if (chanceStack.m_41619_()) return;

        int bonus = getChanceBonusPercent(chanceStack);
        if (bonus <= 0) return;

        String txt = "+" + bonus + "%";
        // The bonus from getChanceBonusPercent is 3, 5 or 8, so each item level gets its own
        // color.
        int color = bonus >= 8 ? 0xAA55FF : bonus >= 5 ? 0x55AAFF : 0xAAAAFF;
        float scale = 0.5F;
        int drawX = btnX - (int) (this.f_96547_.m_92895_(txt) * scale) - 6;
        int drawY = btnY - 2;

        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(drawX, drawY, 0);
        gfx.m_280168_().m_85841_(scale, scale, 1F);
        gfx.m_280056_(this.f_96547_, txt, 0, 0, color, false);
        gfx.m_280168_().m_85849_();
    }

    /**
     * Reads the item from the first slot in the menu's slot list, and returns the empty stack if
     * there are no slots.
     */
    private ItemStack getChanceStack() {
        if (this.f_97732_ != null && !this.f_97732_.f_38839_.isEmpty())
            return this.f_97732_.f_38839_.get(0).m_7993_();
        return ItemStack.f_41583_;
    }

    private int getChanceBonusPercent(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        net.minecraft.world.item.Item item = stack.m_41720_();
        if (item == ModItems.ENCHANT_CHANCE_1.get()) return 3;
        if (item == ModItems.ENCHANT_CHANCE_2.get()) return 5;
        if (item == ModItems.ENCHANT_CHANCE_3.get()) return 8;
        return 0;
    }

    private void renderResultMessage(GuiGraphics gfx) {

        if (displayedResult == 0) return;

        // Checks the time again, so a message that runs out between the check in render and this
        // draw is skipped.
        long remaining = resultDisplayEndTime - System.currentTimeMillis();
        if (remaining <= 0) return;

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        int centerX = x + this.f_97726_ / 2;
        int msgY = y + 82;

        // Full opacity until the last 300 ms, then a linear fade; with 150 ms left, alpha is 0.5.
        float alpha = remaining < 300 ? remaining / 300f : 1.0f;

        long elapsed = RESULT_DISPLAY_DURATION_MS - remaining;

        float scale = 1.0f;
        // A half-sine pulse during the first 200 ms; at 100 ms elapsed the progress is 0.5 and the
        // scale reaches its peak of 1.25.
        if (elapsed < 200) {
            float progress = elapsed / 200f;
            scale = 1.0f + (float) Math.sin(progress * Math.PI) * 0.25f;
        }

        Component msg;
        int color;
        switch (displayedResult) {
            case 1:
                msg = Component.m_237115_("message.weaponrarity.fail");
                color = 0xFF5555;
                break;
            case 2:
                msg = Component.m_237115_("message.weaponrarity.success");
                color = 0x55FF55;
                break;
            case 3:
                msg = Component.m_237115_("message.weaponrarity.protected");
                color = 0x5555FF;
                break;
            case 4:
                msg = Component.m_237115_("message.weaponrarity.degraded");
                color = 0xFF5555;
                break;
            default:
                return;
        }

        // The alpha goes into the top byte of the ARGB color; at alpha 1.0 that is 0xFF000000. It
        // stays at 4 or more, since the font draws an alpha below 4 as opaque.
        int a = Math.max(4, (int)(alpha * 255)) << 24;
        int finalColor = (color & 0x00FFFFFF) | a;
        // The shadow keeps only the alpha byte, so it is black with the same fade as the text.
        int shadow = a & 0xFF000000;

        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(centerX, msgY, 0);
        gfx.m_280168_().m_85841_(scale, scale, 1f);

        // The shadow is drawn one pixel down and right before the text, so the text covers it.
        gfx.m_280137_(this.f_96547_, msg.getString(), 1, 1, shadow);
        gfx.m_280137_(this.f_96547_, msg.getString(), 0, 0, finalColor);
        gfx.m_280168_().m_85849_();
    }

    /**
     * Draws the background texture, then the item name, the tier preview below MAX_TIER, and the
     * cost slots kept from the last rebuild.
     */
    @Override
    protected void m_7286_(GuiGraphics gfx, float pt, int mx, int my) {
        RenderSystem.m_157456_(0, BG_TEXTURE);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        gfx.m_280218_(BG_TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        if (!this.f_97732_.hasItem()) { costSlots.clear(); return; }

        ItemStack stack = this.f_97732_.getInputStack();
        int cx = x + this.f_97726_ / 2;
        gfx.m_280137_(this.f_96547_, stack.m_41786_().getString(), cx, y + 51, 0xFFFFFF);

        int current = this.f_97732_.getCurrentTier();
        if (current < PowerEnchantMenu.MAX_TIER) renderTierProgression(gfx, x, y, cx, stack, current);

        for (CostSlot slot : costSlots) renderCostSlot(gfx, slot);
    }

    /**
     * Shows the primary stat's name and "+tier value" for the current and next tier, joined by a
     * translated arrow, and gives up quietly if the type, the stat or its display name is missing.
     */
    private void renderTierProgression(GuiGraphics gfx, int x, int y, int cx, ItemStack stack, int current) {
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        if (type == null) return;

        StatRegistry.StatDefinition def = StatRegistry.getPrimary(type);
        if (def == null) return;

        double cv = getStatValue(stack, current);
        double nv = getStatValue(stack, current + 1);

        Component statName = getPrimaryDisplayName(stack);
        if (statName.getString().isEmpty()) return;

        String arrow = Component.m_237115_("screen.weaponrarity.arrow").getString();
        String cvStr = formatStatValue(cv, def);
        String nvStr = formatStatValue(nv, def);

        String ct = String.format("+%d  %s", current, cvStr);
        String nt = String.format("+%d  %s", current + 1, nvStr);

        int nameY = y + 66;
        gfx.m_280653_(this.f_96547_, statName, cx, nameY, 0x5555FF);

        int valueY = y + 78;
        int tw = this.f_96547_.m_92895_(ct) + this.f_96547_.m_92895_(arrow) + this.f_96547_.m_92895_(nt) + 20;
        int sx = cx - tw / 2 + 5;

        gfx.m_280056_(this.f_96547_, ct, sx, valueY, 0x55FF55, false);
        int ax = sx + this.f_96547_.m_92895_(ct) + 5;
        gfx.m_280056_(this.f_96547_, arrow, ax, valueY, 0xFFFF55, false);
        gfx.m_280056_(this.f_96547_, nt, ax + this.f_96547_.m_92895_(arrow) + 5, valueY, 0xFFAA00, false);
    }

    /**
     * Percentages are rounded to whole numbers (0.125 gives "13%"), whole values drop the decimals
     * (7.0 gives "7"), and anything else keeps two places (7.257 gives "7.26").
     */
    private String formatStatValue(double value, StatRegistry.StatDefinition def) {
        if (def.isPercentage()) return Math.round(value * 100) + "%";
        // The infinity check keeps an infinite value out of the int cast and sends it to
        // String.format.
        if (value == Math.floor(value) && !Double.isInfinite(value))
            return String.valueOf((int) value);
        return String.format("%.2f", value);
    }

    /**
     * Returns an empty component when any lookup fails, which renderTierProgression treats as a
     * signal to stop.
     */
    private Component getPrimaryDisplayName(ItemStack stack) {
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        if (type == null) return Component.m_237119_();
        StatRegistry.StatDefinition def = StatRegistry.getPrimary(type);
        if (def == null) return Component.m_237119_();
        if (def.displayKey() != null) return Component.m_237115_(def.displayKey());
        return Component.m_237119_();
    }

    /**
     * Lays the cost entries out in a row 45 pixels apart, centered under the panel and shifted 18
     * pixels left.
     */
    private void rebuildCostSlots(int x, int y) {
        costSlots.clear();
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return;
        if (!this.f_97732_.hasItem()) return;

        int cy = y + 123;
        int cx = x + this.f_97726_ / 2;

        PowerEnchantMenu.TierCost cost = this.f_97732_.getCostForCurrentFull();
        List<PowerEnchantCosts.ResolvedCost> entries = cost.entries();
        if (entries.isEmpty()) return;

        float scale = 0.65F;
        int step = 45;
        int totalWidth = (entries.size() - 1) * step;
        // With three entries, totalWidth is 90 and startX is cx - 63, so the slots sit at cx - 63,
        // cx - 18 and cx + 27.
        int startX = cx - totalWidth / 2 - 18;

        for (int i = 0; i < entries.size(); i++) {
            PowerEnchantCosts.ResolvedCost entry = entries.get(i);
            int have = count(entry.item());
            // The label turns to the other color when the inventory holds fewer than the required
            // count.
            int color = have >= entry.count() ? 0xFFFF55 : 0xFF5555;
            costSlots.add(new CostSlot(
                    new ItemStack(entry.item()),
                    startX + (i * step), cy,
                    scale, color,
                    have + "/" + entry.count()
            ));
        }
    }

    /**
     * Draws the scaled icon, then the label 2 pixels right of the scaled icon width; at 0.65 that
     * is 10 + 2 pixels to the right and 2 pixels down.
     */
    private void renderCostSlot(GuiGraphics gfx, CostSlot slot) {
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(slot.x, slot.y, 0);
        gfx.m_280168_().m_85841_(slot.scale, slot.scale, 1F);
        gfx.m_280480_(slot.stack, 0, 0);
        gfx.m_280168_().m_85849_();
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(slot.x + (int)(16 * slot.scale) + 2, slot.y + 2, 0);
        gfx.m_280168_().m_85841_(slot.scale, slot.scale, 1F);
        gfx.m_280056_(this.f_96547_, slot.text, 0, 0, slot.color, false);
        gfx.m_280168_().m_85849_();
    }

    /**
     * Looks up the primary stat value for the stack's rarity index and the given tier; it returns
     * 0.0 when the tag, type or stat is missing.
     */
    private double getStatValue(ItemStack stack, int tier) {
        if (!stack.m_41782_()) return 0.0;
        CompoundTag t = stack.m_41783_();
        if (t == null || !t.m_128441_("R")) return 0.0;
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        if (type == null) return 0.0;
        String key = t.m_128461_("R");
        // If the rarity key is not in RARITIES, the index stays 0 and the first rarity's values
        // are used.
        int idx = 0;
        for (int i = 0; i < UnifiedRarityUtil.RARITIES.size(); i++) {
            if (UnifiedRarityUtil.RARITIES.get(i).key.equals(key)) { idx = i; break; }
        }
        StatRegistry.StatDefinition def = StatRegistry.getPrimary(type);
        String pk = StatRegistry.getPrimaryKey(type);
        if (def == null || pk == null) return 0.0;
        return StatRegistry.getValue(pk, idx, tier);
    }

    /**
     * Adds up stack counts in every inventory slot that holds exactly this item, so split stacks
     * are counted together.
     */
    private int count(net.minecraft.world.item.Item item) {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return 0;
        int c = 0;
        Inventory inv = this.f_96541_.f_91074_.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == item) c += s.m_41613_();
        }
        return c;
    }

    private void renderAdminHints(GuiGraphics gfx, int mouseX, int mouseY) {
        // The editor button exists only for players who passed the check when the buttons were
        // built, so this hint never shows for others.
        if (openEditorButton != null && openEditorButton.m_274382_()) {
            gfx.m_280557_(this.f_96547_, Component.m_237113_("Open power enchant editor"), mouseX, mouseY);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mx, int my) {
        // Draws both labels without shadow at the offsets set in the constructor.
        gfx.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        gfx.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }
}
