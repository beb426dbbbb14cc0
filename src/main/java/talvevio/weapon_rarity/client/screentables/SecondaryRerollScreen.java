/*
 * Client screen for the secondary reroll bench: it draws a 256 by 256 panel, three attribute lines
 * for the tier thresholds 5, 10 and 15, fragment and emerald cost readouts above a custom reroll
 * button, and a status line taken from the menu. Init builds the reroll button, which reports
 * button id 0 for the open menu. It also builds a viewer button and, for players passing the
 * creative and level 2 checks, an editor button; each replaces this screen with another screen
 * built from it. Each render call reads the input slot, snapshots the menu's stat list, places the
 * cost icons relative to the reroll button, then draws slots, costs, status and admin hints in
 * that order.
 */
package talvevio.weapon_rarity.client.screentables;

import com.mojang.blaze3d.systems.RenderSystem;

import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollMenu;
import talvevio.weapon_rarity.client.screentables.secondaryrerolledition.SecondaryStatsEditorScreen;
import talvevio.weapon_rarity.client.screentables.secondaryrerolledition.SecondaryStatsViewerScreen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * ═══════════════════════════════════════════════════════════════════════════════
 * SecondaryRerollScreen.java - GUI de Reforja de Secundários
 * ═══════════════════════════════════════════════════════════════════════════════
 * 
 * Tela principal para o sistema de reforja de atributos secundários.
 * 
 * FLUXO:
 * 1. Jogador abre a bancada
 * 2. Coloca um item de arma no slot de input
 * 3. Tela mostra 3 slots de atributo (tier 5, 10, 15) com valores ou "Bloqueado"
 * 4. Botão Reroll mostra custo (fragmentos + esmeraldas)
 * 5. Clica no botão para executar a reforja
 * 
 * ADMIN:
 * - Botão para abrir editor de stats secundários (apenas OPs em Criativo)
 * 
 * ═══════════════════════════════════════════════════════════════════════════════
 */
public class SecondaryRerollScreen extends AbstractContainerScreen<SecondaryRerollMenu> {

    // ═══════════════════════════════════════════════════════════════════════════
    // CONSTANTES DE TEXTURA
    // ═══════════════════════════════════════════════════════════════════════════
    
    private static final ResourceLocation BG_TEXTURE = new ResourceLocation("weaponrarity", "textures/gui/secondary_reroll.png");
    /**
     * Button sheet is 55 by 30: the idle image fills rows 0 to 14 and the hovered image rows 15 to
     * 29, which is why the render override offsets by 15.
     */
    private static final ResourceLocation BTN_TEXTURE = new ResourceLocation("weaponrarity", "textures/gui/weaponrarity_button.png");

    // ═══════════════════════════════════════════════════════════════════════════
    // WIDGETS
    // ═══════════════════════════════════════════════════════════════════════════
    
    private ImageButton rerollButton;
    /**
     * Both side buttons are assigned only in init and only when their show check passes; the
     * editor one stays null for other players, so renderAdminHints tests for null before asking
     * about hover.
     */
    private Button openEditorButton;
    private Button openViewerButton;
    
    // Cache dos stats e do input, atualizado a cada frame
    private List<SecondaryRerollMenu.SecondaryStatInfo> cachedStats = new java.util.ArrayList<>();
    /**
     * Refreshed from the input slot on every render call; before the first frame it holds the
     * empty stack constant and cachedInputTier holds -1.
     */
    private ItemStack lastInputStack = ItemStack.f_41583_;
    private int cachedInputTier = -1;

    // ═══════════════════════════════════════════════════════════════════════════
    // POSIÇÕES DOS CUSTOS
    // ═══════════════════════════════════════════════════════════════════════════
    
    private final ItemStack fragmentStack;
    private final ItemStack emeraldStack;
    /**
     * Recomputed by calculateCostPositions on each frame from the reroll button's position, then
     * read by renderCosts both for drawing and for the tooltip hit boxes.
     */
    private int fragmentX, fragmentY;
    private int emeraldX, emeraldY;
    
    // Escala para os ícones de custo (75% do tamanho padrão 16x16)
    private static final float COST_SCALE = 0.75f;
    /**
     * Hover box side for the cost icons, matching a 16-pixel item drawn at COST_SCALE.
     */
    private static final int COST_ICON_SIZE = 12; // 16 * 0.75 = 12
    
    // Thresholds de tier para os 3 slots
    private static final int[] TIER_SLOTS = {5, 10, 15};

    // ═══════════════════════════════════════════════════════════════════════════
    // CONSTRUTOR
    // ═══════════════════════════════════════════════════════════════════════════

    public SecondaryRerollScreen(SecondaryRerollMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The two 256 values size the background blit and centre the panel in every x and y
        // computation below.
        this.f_97726_ = 256;
        this.f_97727_ = 256;
        // Label anchors used by m_280003_: the title is centred on x 128, half the panel width, at
        // y 18, and the second label sits at 48,163.
        this.f_97728_ = 128;
        this.f_97729_ = 18;
        this.f_97730_ = 48;
        this.f_97731_ = 163;
        // Cost icons are built once here and reused every frame for drawing and for their item
        // tooltips.
        this.fragmentStack = new ItemStack(SecondaryRerollMenu.COST_FRAGMENT_ITEM);
        this.emeraldStack = new ItemStack(Items.f_42616_);
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // INIT - INICIALIZAÇÃO DA TELA
    // ═══════════════════════════════════════════════════════════════════════════

    @Override
    protected void m_7856_() {
        // Super runs first, then widgets are added; positions are recomputed from the current
        // screen size on each call.
        super.m_7856_();
        
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        int centerX = x + this.f_97726_ / 2;
        
        // Botón de Reroll
        int btnX = centerX - 27;
        // Subtracting 27 centres the 55-wide button: with the panel at x 0, centerX is 128 and the
        // button spans 101 to 155, 122 pixels below the panel top.
        int btnY = y + 122;

        // On click, button id 0 is reported for the open menu through the client handler; the null
        // checks skip the click while the client or that handler is missing. The anonymous
        // subclass replaces the standard sheet drawing with the code below.
        this.rerollButton = m_142416_(new ImageButton(
            btnX, btnY, 55, 15,
            0, 0, 15,
            BTN_TEXTURE,
            55, 30,  // Tamanho da textura 55x30
            btn -> {
                if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
                }
            },
            Component.m_237115_("button.weaponrarity.reroll")
        ) {
            @Override
            public void m_87963_(net.minecraft.client.gui.GuiGraphics gfx, int mouseX, int mouseY, float pt) {
                // The texture row comes only from this mouse position test: row 15 when the
                // pointer is inside, row 0 otherwise.
                boolean actuallyHovered = this.m_5953_(mouseX, mouseY);

                RenderSystem.m_157456_(0, BTN_TEXTURE);
                int yOffset = actuallyHovered ? 15 : 0;

                gfx.m_280163_(BTN_TEXTURE, m_252754_(), m_252907_(), 0, yOffset, this.f_93618_, this.f_93619_, 55, 30);

                Component btnLabel = this.m_6035_();
                int textWidth = SecondaryRerollScreen.this.f_96547_.m_92852_(btnLabel);
                // Centres the label: a 30-pixel label gives textX = left + 27 - 15; textY centres
                // the font line height and drops one more pixel.
                int textX = m_252754_() + f_93618_ / 2 - textWidth / 2;
                int textY = m_252907_() + f_93619_ / 2 - SecondaryRerollScreen.this.f_96547_.f_92710_ / 2 + 1;
                gfx.m_280614_(SecondaryRerollScreen.this.f_96547_, btnLabel, textX, textY, 0xFFFFFF, false);
            }

            @Override
            public void m_7691_(double mouseX, double mouseY) {
                super.m_7691_(mouseX, mouseY);
                
                // After the normal click handling, m_93692_(false) is called; the render override
                // above never reads that state, so hover alone picks the image.
                this.m_93692_(false);
            }
        });
        
        // ═══════════════════════════════════════════════════════════════════════════
        // BOTÕES ADMIN (canto superior direito)
        // ═══════════════════════════════════════════════════════════════════════════
        
        int sideBtnSize = 20;
        // Side buttons are 20 pixels square with their right edge 18 pixels in from the panel's
        // right edge: viewer at y+10, editor 24 pixels lower at y+34.
        int sideBtnX = x + this.f_97726_ - sideBtnSize - 18;

        // canShowViewerButton returns true unconditionally, so the viewer button is added on every
        // init.
        if (this.canShowViewerButton()) {
            this.openViewerButton = m_142416_(Button.m_253074_(
                Component.m_237115_("button.weaponrarity.view_secondary_stats"),
                btn -> this.openViewerScreen()
            ).m_252987_(sideBtnX, y + 10, sideBtnSize, sideBtnSize).m_253136_());
        }
        
        // Botón de Editor de Stats Secundários - apenas para OPs em Criativo
        if (this.canShowEditorButton()) {
            // Evaluated only when init runs, so a change of game mode or permission while the
            // screen is open has no effect until init runs again.
            this.openEditorButton = m_142416_(Button.m_253074_(
                Component.m_237115_("button.weaponrarity.edit_secondary_stats"),
                btn -> this.openEditorScreen()
            ).m_252987_(sideBtnX, y + 34, sideBtnSize, sideBtnSize).m_253136_());
        }
    }
    
    private boolean canShowViewerButton() {
        return true;
    }

    private boolean canShowEditorButton() {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return false;
        }
        // Both checks must pass; m_20310_ is given level 2.
        return this.f_96541_.f_91074_.m_7500_() && this.f_96541_.f_91074_.m_20310_(2);
    }
    
    private void openEditorScreen() {
        if (this.f_96541_ == null) {
            return;
        }
        // Replaces the current screen with the editor, passing this instance to its constructor;
        // nothing happens without a client.
        this.f_96541_.m_91152_(new SecondaryStatsEditorScreen(this));
    }

    private void openViewerScreen() {
        if (this.f_96541_ == null) {
            return;
        }

        this.f_96541_.m_91152_(new SecondaryStatsViewerScreen(this));
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // RENDER BG
    // ═══════════════════════════════════════════════════════════════════════════

    @Override
    protected void m_7286_(net.minecraft.client.gui.GuiGraphics gfx, float partialTicks, int mouseX, int mouseY) {
        // Binds the background to texture slot 0 and blits the whole panel from the texture's
        // top-left corner.
        RenderSystem.m_157456_(0, BG_TEXTURE);
        
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        
        gfx.m_280218_(BG_TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // RENDER
    // ═══════════════════════════════════════════════════════════════════════════

    @Override
    public void m_88315_(net.minecraft.client.gui.GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        // Background, base container drawing and the hovered-item tooltip come first; everything
        // drawn after this point lands on top of them.
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);
        this.m_280072_(gfx, mouseX, mouseY);
        
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        
        // Calcular posições dos custos
        calculateCostPositions();
        
        // Atualizar cache dos stats a partir do input atual
        ItemStack currentInput = this.f_97732_.m_38853_(0).m_7993_();
        // Cost positions were computed just above, before renderCosts reads them, and they read
        // rerollButton, so this path needs init to have run. An empty or untagged input yields
        // tier 0, which locks every slot.
        int currentTier = getInputTier(currentInput);
        
        this.lastInputStack = currentInput.m_41777_();
        this.cachedInputTier = currentTier;
        // Copied into a new list each frame so renderTierSlots iterates over a snapshot of the
        // menu's stats.
        this.cachedStats = new java.util.ArrayList<>(this.f_97732_.getSecondaryStats());
        
        // Renderizar slots de tier
        renderTierSlots(gfx, x, y, currentTier);
        
        // Renderizar custos e botão
        renderCosts(gfx, mouseX, mouseY);

        // Renderizar linha de status da reforja (sucesso/falhas/raridade)
        renderStatusMessage(gfx, x, y);
        
        // Tooltips
        renderAdminHints(gfx, mouseX, mouseY);
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // RENDER TIER SLOTS
    // ═══════════════════════════════════════════════════════════════════════════
    
    private int getInputTier(ItemStack stack) {
        // Yields 0 for an empty stack or one without a tag; otherwise it yields the integer
        // m_128451_ reads under key "T".
        if (stack.m_41619_() || !stack.m_41782_()) {
            return 0;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return 0;
        }
        return tag.m_128451_("T");
    }
    
    /**
     * Renderiza os 3 slots de atributo secundário baseado no tier do item.
     * 
     * Se o item ainda não alcançou o threshold (ex: tier 8 para slot 10),
     * mostra o texto de bloqueado seguido de "Tier X".
     */
    private void renderTierSlots(net.minecraft.client.gui.GuiGraphics gfx, int x, int y, int itemTier) {
        int centerX = x + this.f_97726_ / 2;
        // Three lines centred on the panel at y+65, y+77 and y+89.
        int startY = y + 65;
        
        // Criar mapa de slots para encontrar por slotTier
        java.util.Map<Integer, SecondaryRerollMenu.SecondaryStatInfo> statsBySlotTier = new java.util.HashMap<>();
        // Indexed by slotTier; if two entries share a slotTier, the later one in the list wins.
        for (SecondaryRerollMenu.SecondaryStatInfo stat : this.cachedStats) {
            statsBySlotTier.put(stat.slotTier(), stat);
        }
        
        for (int slotTier : TIER_SLOTS) {
            // Example: item tier 8 unlocks slot 5 only, while 10 and 15 render grey with their
            // tier number appended.
            boolean isUnlocked = itemTier >= slotTier;
            
            net.minecraft.network.chat.Component line;
            int color;
            
            if (!isUnlocked) {
                // Slot bloqueado - item não alcançou o tier
                line = Component.m_237115_("tooltip.weaponrarity.slot.locked")
                    .m_7220_(Component.m_237113_(" Tier " + slotTier));
                color = 0x666666;  // Cinza
            } else {
                // Slot desbloqueado - buscar stat
                SecondaryRerollMenu.SecondaryStatInfo stat = statsBySlotTier.get(slotTier);
                
                // A stat that exists but reports isEmpty falls through to the same yellow line as
                // a missing one.
                if (stat != null && !stat.isEmpty()) {
                    // Tem um stat rolado neste slot
                    
                    // Obter nome traduzido do atributo
                    ResourceLocation attrId = stat.attrId();
                    Attribute attribute = attrId != null ? ForgeRegistries.ATTRIBUTES.getValue(attrId) : null;
                    Component attrNameComp;
                    // Falls back to the raw id text when the registry has no entry or the entry's
                    // description key is null or empty, and to "<?>" when the id itself is null.
                    if (attribute == null || attribute.m_22087_() == null || attribute.m_22087_().isEmpty()) {
                        attrNameComp = attrId != null ? Component.m_237113_(attrId.toString()) : Component.m_237113_("<?>");
                    } else {
                        attrNameComp = Component.m_237115_(attribute.m_22087_());
                    }

                    if (stat.isPercentage()) {
                        int pct;
                        // Example: movement speed 0.002 shows as +2%, while any other attribute at
                        // 0.15 shows as +15%; Math.round sends halves upward.
                        if (attrId != null && "minecraft:generic.movement_speed".equals(attrId.toString())) {
                            // Velocidade de movimento exibida em escala x1000
                            pct = (int)Math.round(stat.value() * 1000);
                        } else {
                            pct = (int)Math.round(stat.value() * 100);
                        }
                        line = Component.m_237113_("+" + pct + "% ")
                            .m_7220_(attrNameComp);
                    } else {
                        // Flat values are rounded to whole numbers: 2.6 shows as +3 and 2.4 as +2.
                        int flat = (int)Math.round(stat.value());
                        line = Component.m_237113_("+" + flat + " ")
                            .m_7220_(attrNameComp);
                    }
                    color = 0x55FF55;  // Verde
                } else {
                    // Slot desbloqueado mas sem stat
                    line = Component.m_237115_("tooltip.weaponrarity.no_secondary_slots") ;
                    color = 0xFFFF55;  // Amarelo
                }
            }
            
            gfx.m_280653_(this.f_96547_, line, centerX, startY, color);
            // Each line advances 12 pixels.
            startY += 12;
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // RENDER COSTS
    // ═══════════════════════════════════════════════════════════════════════════

    private void calculateCostPositions() {
        // Posicionar custos perto do botão de reroll
        int btnX = rerollButton.m_252754_();
        int btnY = rerollButton.m_252907_();
        
        // Adding 27 recovers the panel centre from the button's left edge. Example with the button
        // at 101,122: centre 128, textY 113, fragments at 83,107 and emeralds at 133,107, so the
        // icons sit 15 pixels above the button.
        int btnCenterX = btnX + 27;
        int textY = btnY - 9;
        
        // Ícones acima do botão: fragmentos à esquerda, esmeraldas à direita
        fragmentX = btnCenterX - 45;
        fragmentY = textY - 6;
        
        emeraldX = btnCenterX + 5;
        emeraldY = textY - 6;
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int w, int h) {
        // Half-open box: x and y are inside, x+w and y+h are outside.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    private void renderCosts(net.minecraft.client.gui.GuiGraphics gfx, int mouseX, int mouseY) {
        // Draws nothing without a client player, because both have-counts are read from that
        // player.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return;
        
        // Usar mesma posição Y do texto "Reroll"
        int btnY = rerollButton.m_252907_();
        int textY = btnY - 9;  // Mesmo Y do texto
        
        // Layout: [Ícone de Fragmentos]x15/16----[Ícone de Esmeraldas]x12/16
        
        // Fragmentos
        int fragmentsHave = this.f_97732_.getFragmentsHave(this.f_96541_.f_91074_);
        int fragmentsNeed = this.f_97732_.getFragmentsNeed();
        // A negative need hides the cost: the text reads like "3/??" in grey. Otherwise 3 of 5
        // shows red and 8 of 5 gold; having exactly the need counts as enough.
        boolean costRevealed = fragmentsNeed >= 0;
        String fragmentsNeedText = costRevealed ? String.valueOf(fragmentsNeed) : "??";
        String fragmentText = fragmentsHave + "/" + fragmentsNeedText;
        int fragmentColor;
        if (!costRevealed) {
            fragmentColor = 0xAAAAAA;
        } else {
            fragmentColor = fragmentsHave >= fragmentsNeed ? 0xFFD700 : 0xFF5555;
        }
        
        // Renderizar ícone de fragmentos em escala
        int text1X = fragmentX + 16;
        // m_85836_ and m_85849_ bracket each translate-and-scale so the 0.75 scale applies only to
        // this draw; the item is drawn at 0,0 after moving to the icon position.
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(fragmentX, fragmentY, 0);
        gfx.m_280168_().m_85841_(COST_SCALE, COST_SCALE, 1.0f);
        gfx.m_280480_(fragmentStack, 0, 0);
        gfx.m_280168_().m_85849_();
        
        // Renderizar texto dos fragmentos
        gfx.m_280168_().m_85836_();
        // Text starts 16 pixels right of the icon and 3 above textY, and the same 0.75 scale
        // shrinks the font.
        gfx.m_280168_().m_252880_(text1X, textY - 3, 0);
        gfx.m_280168_().m_85841_(COST_SCALE, COST_SCALE, 1.0f);
        gfx.m_280056_(this.f_96547_, fragmentText, 0, 0, fragmentColor, false);
        gfx.m_280168_().m_85849_();
        
        // Esmeraldas
        int emeraldsHave = this.f_97732_.getEmeraldsHave(this.f_96541_.f_91074_);
        int emeraldsNeed = this.f_97732_.getEmeraldsNeed();
        // Same hidden-cost rule and colours as the fragment readout.
        boolean emeraldCostRevealed = emeraldsNeed >= 0;
        String emeraldNeedText = emeraldCostRevealed ? String.valueOf(emeraldsNeed) : "??";
        String emeraldText = emeraldsHave + "/" + emeraldNeedText;
        int emeraldColor;
        if (!emeraldCostRevealed) {
            emeraldColor = 0xAAAAAA;
        } else {
            emeraldColor = emeraldsHave >= emeraldsNeed ? 0xFFD700 : 0xFF5555;
        }
        
        // Renderizar ícone de esmeraldas em escala
        int text2X = emeraldX + 16;
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(emeraldX, emeraldY, 0);
        gfx.m_280168_().m_85841_(COST_SCALE, COST_SCALE, 1.0f);
        gfx.m_280480_(emeraldStack, 0, 0);
        gfx.m_280168_().m_85849_();
        
        // Renderizar texto das esmeraldas
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(text2X, textY - 3, 0);
        gfx.m_280168_().m_85841_(COST_SCALE, COST_SCALE, 1.0f);
        gfx.m_280056_(this.f_96547_, emeraldText, 0, 0, emeraldColor, false);
        gfx.m_280168_().m_85849_();
        
        // Tooltips dos itens de custo
        int hitSize = COST_ICON_SIZE; // 12px
        // Fragments are tested first; with the example boxes at x 83 and 133 the two 12-pixel
        // areas never overlap, so at most one tooltip appears.
        if (isMouseOver(mouseX, mouseY, fragmentX, fragmentY, hitSize, hitSize)) {
            gfx.m_280153_(this.f_96547_, fragmentStack, mouseX, mouseY);
        } else if (isMouseOver(mouseX, mouseY, emeraldX, emeraldY, hitSize, hitSize)) {
            gfx.m_280153_(this.f_96547_, emeraldStack, mouseX, mouseY);
        }
    }

    private void renderStatusMessage(GuiGraphics gfx, int x, int y) {
        Component status = this.f_97732_.getRitualStatusLine();
        if (status == null) {
            return;
        }

        // Colour is chosen by searching the displayed text: green when it contains "Success" or
        // the escaped alternative word, red for any other text.
        int color = status.getString().contains("Success") || status.getString().contains("\u00c9xito") ? 0x55FF55 : 0xFF5555;
        // Centred horizontally on the panel, 180 pixels below its top.
        gfx.m_280653_(this.f_96547_, status, x + this.f_97726_ / 2, y + 180, color);
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // RENDER ADMIN HINTS
    // ═══════════════════════════════════════════════════════════════════════════

    private void renderAdminHints(net.minecraft.client.gui.GuiGraphics gfx, int mouseX, int mouseY) {
        // The editor hint wins when both buttons report m_274382_; null buttons are skipped.
        if (openEditorButton != null && openEditorButton.m_274382_()) {
            gfx.m_280557_(this.f_96547_, Component.m_237113_("Open secondary stat editor"), mouseX, mouseY);
        } else if (openViewerButton != null && openViewerButton.m_274382_()) {
            gfx.m_280557_(this.f_96547_, Component.m_237113_("View configured secondary stats"), mouseX, mouseY);
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // LABELS
    // ═══════════════════════════════════════════════════════════════════════════

    @Override
    protected void m_280003_(net.minecraft.client.gui.GuiGraphics gfx, int mouseX, int mouseY) {
        // The title is centred on x 128 by subtracting half of its rendered width; the second
        // label is left-aligned at its fixed anchor.
        gfx.m_280614_(this.f_96547_, this.f_96539_, 
            f_97728_ - this.f_96547_.m_92852_(this.f_96539_) / 2, 
            f_97729_, 4210752, false);
        
        gfx.m_280614_(this.f_96547_, this.f_169604_, 
            f_97730_, 
            f_97731_, 4210752, false);
    }
}
