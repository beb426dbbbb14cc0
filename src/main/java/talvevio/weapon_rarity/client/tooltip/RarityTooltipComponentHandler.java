/*
 * Rewrites the tooltip of any item stack whose tag holds an R rarity key, on the client side only.
 * A mod-bus listener maps the header, badge and separator data records to their client renderers.
 * The nested Forge-bus handler intercepts component gathering and asks TooltipStyleDecider which
 * of two layouts to build. The custom layout replaces the whole list with a header, tier-slot and
 * stat lines, filtered original lines and an owner line, each group split by separators. The
 * compatible layout keeps the original text and inserts a rarity badge panel just before the
 * attribute section. Both layouts share one secondary-line builder, which reads the T tier and the
 * S stat list from the tag.
 */
package talvevio.weapon_rarity.client.tooltip;

import com.mojang.datafixers.util.Either;

import talvevio.weapon_rarity.config.WeaponRarityClientConfig;
import talvevio.weapon_rarity.util.AttributeNameMapper;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "weaponrarity", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class RarityTooltipComponentHandler {
    /**
     * These ids, plus Attributes.f_22281_, are left out of the free stat list in
     * buildSecondaryLines; they are never shown as secondary lines.
     */
    private static final ResourceLocation WEAPON_DAMAGE_MULTIPLIER = StatRegistry.WEAPON_DAMAGE_MULTIPLIER;
    /**
     * Resolved once when the class loads. formatTooltipValue shows values of this attribute
     * relative to a base of 0.1 instead of as flat or plain percentage values.
     */
    private static final ResourceLocation MOVEMENT_SPEED_ID = ForgeRegistries.ATTRIBUTES.getKey(Attributes.f_22279_);
    /**
     * Only ever compared against stat ids, so that stats with this id can be dropped from the
     * secondary lines.
     */
    private static final ResourceLocation IRONS_SPELL_POWER = new ResourceLocation("irons_spellbooks", "spell_power");

    /**
     * Owner keys read by buildOwnerLine: a non-blank name wins, otherwise the stored UUID is
     * shown.
     */
    private static final String NBT_OWNER_NAME = "WR_OwnerName";
    private static final String NBT_OWNER_UUID = "WR_OwnerUUID";

    private RarityTooltipComponentHandler() {}

    /**
     * Maps each tooltip data record to the client component built from it; the Either.right
     * entries the Forge handler adds depend on these mappings to be drawn.
     */
    @SubscribeEvent
    public static void registerFactories(RegisterClientTooltipComponentFactoriesEvent event) {
        event.register(RarityHeaderTooltipData.class, ClientRarityHeaderComponent::new);
        event.register(RarityBadgeTooltipData.class, ClientRarityBadgeComponent::new);
        event.register(TooltipSeparatorData.class, ClientTooltipSeparatorComponent::new);
    }

    @Mod.EventBusSubscriber(modid = "weaponrarity", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ForgeHandler {
        /**
         * Separators are a translucent white with alpha 0x90 and a fixed 164 by 6 size, reused for
         * every separator in the custom layout.
         */
        private static final int SEPARATOR_COLOR = 0x90FFFFFF;
        private static final int SEPARATOR_WIDTH = 164;
        private static final int SEPARATOR_HEIGHT = 6;
        /**
         * Number of spaces that aligned() puts in front of indented text lines.
         */
        private static final int INNER_LEFT_PAD = 2;

        private ForgeHandler() {}

        @SubscribeEvent
        public static void onGatherTooltipComponents(RenderTooltipEvent.GatherComponents event) {
            ItemStack stack = event.getItemStack();
            if (stack.m_41619_() || !stack.m_41782_()) return;

            CompoundTag tag = stack.m_41783_();
            if (tag == null || !tag.m_128441_("R")) return;

            if (TooltipStyleDecider.shouldUseCustomStyle()) {
                rebuildCustomTooltip(event, stack, tag);
            } else {
                augmentVanillaTooltip(event, stack, tag);
            }
        }

        private static void rebuildCustomTooltip(RenderTooltipEvent.GatherComponents event, ItemStack stack, CompoundTag tag) {
            String rarityKey = tag.m_128461_("R");
            // An unknown key falls back to index 0, so an unrecognised rarity is styled like the
            // first entry in RARITIES.
            int rarityIndex = RarityTooltipComponentHandler.getRarityIndex(rarityKey);
            UnifiedRarityUtil.RarityConfig rarity = UnifiedRarityUtil.RARITIES.get(rarityIndex);

            MutableComponent title = buildDisplayName(stack, tag, rarity.color);
            Component rarityLine = Component.m_237115_("rarity.weaponrarity." + rarityKey)
                    .m_6881_()
                    .m_130938_(style -> style.m_131155_(false));

            // Snapshot taken before the live list is cleared at the end, so filtering still reads
            // the original lines.
            List<Either<FormattedText, TooltipComponent>> original = new ArrayList<>(event.getTooltipElements());
            List<Either<FormattedText, TooltipComponent>> rebuilt = new ArrayList<>();

            // ORing 0xFF000000 gives the RGB rarity color full alpha; for example 0x55FF55 becomes
            // 0xFF55FF55.
            rebuilt.add(Either.right(new RarityHeaderTooltipData(stack.m_41777_(), title, rarityLine, 0xFF000000 | rarity.color)));
            rebuilt.add(Either.right(new TooltipSeparatorData(SEPARATOR_COLOR, SEPARATOR_WIDTH, SEPARATOR_HEIGHT)));

            List<Component> secondaryLines = buildSecondaryLines(stack, tag);
            for (Component line : secondaryLines) {
                rebuilt.add(Either.left(aligned(line)));
            }

            // The second separator is added only when some original lines survive filtering, so no
            // separator appears with nothing beneath it.
            List<Either<FormattedText, TooltipComponent>> filteredOriginal = filterOriginalTooltip(original, stack, rarityKey);
            if (!filteredOriginal.isEmpty()) {
                rebuilt.add(Either.right(new TooltipSeparatorData(SEPARATOR_COLOR, SEPARATOR_WIDTH, SEPARATOR_HEIGHT)));
                rebuilt.addAll(filteredOriginal);
            }

            // The owner section is optional; buildOwnerLine returns null when the tag has neither
            // a non-blank owner name nor the owner UUID key.
            Component ownerLine = buildOwnerLine(tag);
            if (ownerLine != null) {
                rebuilt.add(Either.right(new TooltipSeparatorData(SEPARATOR_COLOR, SEPARATOR_WIDTH, SEPARATOR_HEIGHT)));
                rebuilt.add(Either.left(aligned(ownerLine)));
            }

            // Clears and refills the event's own list instead of handing the event a new list.
            List<Either<FormattedText, TooltipComponent>> elements = event.getTooltipElements();
            elements.clear();
            elements.addAll(rebuilt);
        }

        /**
         * Keeps the original lines in order but swaps in a recoloured title, then places the
         * rarity panel just before the first attribute-section heading.
         */
        private static void augmentVanillaTooltip(RenderTooltipEvent.GatherComponents event, ItemStack stack, CompoundTag tag) {
            String rarityKey = tag.m_128461_("R");
            int rarityIndex = RarityTooltipComponentHandler.getRarityIndex(rarityKey);
            UnifiedRarityUtil.RarityConfig rarity = UnifiedRarityUtil.RARITIES.get(rarityIndex);

            List<Either<FormattedText, TooltipComponent>> original = new ArrayList<>(event.getTooltipElements());
            List<Either<FormattedText, TooltipComponent>> top = new ArrayList<>();
            List<Either<FormattedText, TooltipComponent>> bottom = new ArrayList<>();

            // This title takes the place of original element 0, which the loop below skips by
            // starting at index 1.
            MutableComponent displayName = buildCompatDisplayName(stack, tag, rarity.color);
            top.add(Either.left(displayName));

            // From the first slot heading onward, that line and every later element go to bottom.
            // For example, [name, lore, blank, main-hand heading, damage line] gives top [title,
            // lore, blank] and bottom [heading, damage line]. With no heading at all, everything
            // stays in top.
            boolean attributesStarted = false;
            for (int i = 1; i < original.size(); i++) {
                Either<FormattedText, TooltipComponent> e = original.get(i);

                if (!attributesStarted && isAttributeSectionEntry(e)) {
                    attributesStarted = true;
                }

                if (attributesStarted) {
                    bottom.add(e);
                } else {
                    top.add(e);
                }
            }

            // Removes trailing blank lines so that only one blank line is added before the panel.
            trimTrailingBlankLines(top);

            List<Either<FormattedText, TooltipComponent>> rebuilt = new ArrayList<>(top);

            // top always starts with the title, so this is skipped only when trimming removed it,
            // which happens when the display name is blank.
            if (!rebuilt.isEmpty()) {
                rebuilt.add(Either.left(Component.m_237119_()));
            }

            appendCompatPanel(rebuilt, stack, tag, rarityKey, rarity.color);

            if (!bottom.isEmpty()) {
                // Adds a separating blank line only if the list does not already end with one, so
                // blank lines never double up.
                if (!endsWithBlankTextLine(rebuilt)) {
                    rebuilt.add(Either.left(Component.m_237119_()));
                }
                rebuilt.addAll(bottom);
            }

            Component ownerLine = buildOwnerLine(tag);
            if (ownerLine != null) {
                if (!endsWithBlankTextLine(rebuilt)) {
                    rebuilt.add(Either.left(Component.m_237119_()));
                }
                rebuilt.add(Either.left(aligned(ownerLine)));
            }

            List<Either<FormattedText, TooltipComponent>> elements = event.getTooltipElements();
            elements.clear();
            elements.addAll(rebuilt);
        }

        /**
         * The title is built from the hover name's plain string, so any styling of the original
         * name is dropped. The rarity color is applied only when the config flag is on, and a
         * positive T tier appends an aqua suffix; for example, tier 7 gives " +7".
         */
        private static MutableComponent buildDisplayName(ItemStack stack, CompoundTag tag, int rarityColor) {
            String visibleText = stack.m_41786_().getString();
            MutableComponent title = Component.m_237113_(visibleText).m_130938_(style -> style.m_131155_(false));

            if (WeaponRarityClientConfig.ENABLE_RARITY_NAME_COLOR.get()) {
                title = title.m_130938_(style -> style.m_178520_(rarityColor).m_131155_(false));
            }

            int tier = tag.m_128451_("T");
            if (tier > 0) {
                title = title.m_7220_(Component.m_237113_(" +" + tier).m_130940_(ChatFormatting.AQUA));
            }

            return title;
        }

        /**
         * Same steps and same result as buildDisplayName; used by the compatible layout.
         */
        private static MutableComponent buildCompatDisplayName(ItemStack stack, CompoundTag tag, int rarityColor) {
            String visibleText = stack.m_41786_().getString();
            MutableComponent title = Component.m_237113_(visibleText).m_130938_(style -> style.m_131155_(false));

            if (WeaponRarityClientConfig.ENABLE_RARITY_NAME_COLOR.get()) {
                title = title.m_130938_(style -> style.m_178520_(rarityColor).m_131155_(false));
            }

            int tier = tag.m_128451_("T");
            if (tier > 0) {
                title = title.m_7220_(Component.m_237113_(" +" + tier).m_130940_(ChatFormatting.AQUA));
            }

            return title;
        }

        /**
         * Compatible-layout counterpart of the custom header: a rarity badge with an opaque rarity
         * color, followed by the same indented secondary lines.
         */
        private static void appendCompatPanel(List<Either<FormattedText, TooltipComponent>> rebuilt, ItemStack stack, CompoundTag tag, String rarityKey, int rarityColor) {
            Component rarityLine = Component.m_237115_("rarity.weaponrarity." + rarityKey)
                    .m_6881_()
                    .m_130938_(style -> style.m_131155_(false));

            rebuilt.add(Either.right(new RarityBadgeTooltipData(rarityLine, 0xFF000000 | rarityColor)));

            List<Component> secondaryLines = buildSecondaryLines(stack, tag);
            for (Component line : secondaryLines) {
                rebuilt.add(Either.left(aligned(line)));
            }
        }

        /**
         * Trims and lower-cases a text line, then compares it with the translated modifier
         * headings for the six equipment slots. Component entries and blank lines never match. The
         * translations are resolved on each call, so the check follows the current language.
         */
        private static boolean isAttributeSectionEntry(Either<FormattedText, TooltipComponent> entry) {
            if (entry.left().isEmpty()) return false;
            String text = entry.left().get().getString();
            if (text == null) return false;
            String lower = text.trim().toLowerCase();
            if (lower.isEmpty()) return false;

            return lower.equals(Component.m_237115_("item.modifiers.mainhand").getString().trim().toLowerCase())
                    || lower.equals(Component.m_237115_("item.modifiers.offhand").getString().trim().toLowerCase())
                    || lower.equals(Component.m_237115_("item.modifiers.head").getString().trim().toLowerCase())
                    || lower.equals(Component.m_237115_("item.modifiers.chest").getString().trim().toLowerCase())
                    || lower.equals(Component.m_237115_("item.modifiers.legs").getString().trim().toLowerCase())
                    || lower.equals(Component.m_237115_("item.modifiers.feet").getString().trim().toLowerCase());
        }

        /**
         * Only trailing blank lines are removed; a trailing component entry stops the loop.
         */
        private static void trimTrailingBlankLines(List<Either<FormattedText, TooltipComponent>> lines) {
            while (!lines.isEmpty() && isBlankTextEntry(lines.get(lines.size() - 1))) {
                lines.remove(lines.size() - 1);
            }
        }

        private static boolean endsWithBlankTextLine(List<Either<FormattedText, TooltipComponent>> lines) {
            if (lines.isEmpty()) return false;
            return isBlankTextEntry(lines.get(lines.size() - 1));
        }

        /**
         * Only text entries can count as blank; component entries such as badges or separators
         * never do.
         */
        private static boolean isBlankTextEntry(Either<FormattedText, TooltipComponent> entry) {
            if (entry.left().isEmpty()) return false;
            String text = entry.left().get().getString();
            return text == null || text.trim().isEmpty();
        }

        /**
         * Skips element 0, the original name, and drops text lines that this handler renders
         * itself, compared case-insensitively: the hover name, the translated rarity, rarity words
         * and labels, tier slot phrases and owner lines. A text line is dropped only if its whole
         * trimmed text equals the name or rarity word, so a lore line reading just "epic" is
         * removed too.
         */
        private static List<Either<FormattedText, TooltipComponent>> filterOriginalTooltip(
                List<Either<FormattedText, TooltipComponent>> original,
                ItemStack stack,
                String rarityKey
        ) {
            List<Either<FormattedText, TooltipComponent>> filtered = new ArrayList<>();

            String hoverName = stack.m_41786_().getString().trim().toLowerCase();
            String rarityText = Component.m_237115_("rarity.weaponrarity." + rarityKey).getString().trim().toLowerCase();

            for (int i = 0; i < original.size(); i++) {
                var e = original.get(i);

                if (i == 0) continue;

                if (e.left().isPresent()) {
                    String text = e.left().get().getString();
                    if (text == null) continue;

                    text = text.trim();

                    // Blank lines are kept instead of dropped, so the spacing between the original
                    // sections survives.
                    if (text.isEmpty()) {
                        filtered.add(e);
                        continue;
                    }

                    String lower = text.toLowerCase();

                    if (lower.equals(hoverName)) continue;
                    if (lower.equals(rarityText)) continue;
                    if (isManagedHeaderLine(lower)) continue;
                    if (isLikelyWeaponRaritySecondaryLine(lower)) continue;
                    if (isOwnerLine(lower)) continue;
                }

                // Component entries skip the text checks above and are always kept.
                filtered.add(e);
            }

            return filtered;
        }

        /**
         * The padding spaces form their own unstyled component, so the indent does not take on the
         * line's colour.
         */
        private static Component aligned(Component component) {
            return Component.m_237113_(" ".repeat(INNER_LEFT_PAD))
                    .m_7220_(component.m_6881_().m_130948_(component.m_7383_().m_131155_(false)));
        }

        /**
         * Always produces three slot lines, for tiers 5, 10 and 15, followed by the remaining
         * stats. Slot data comes from S entries that have the tg flag and a positive st; a later
         * entry with the same st overwrites an earlier one.
         */
        private static List<Component> buildSecondaryLines(ItemStack stack, CompoundTag tag) {
            List<Component> lines = new ArrayList<>();
            int tier = tag.m_128451_("T");

            Map<Integer, StatEntryWithTier> statsBySlotTier = new HashMap<>();

            // NBT type 9 is a list and type 10 a compound, so only a list of compound entries is
            // read.
            if (tag.m_128425_("S", 9)) {
                ListTag statsList = tag.m_128437_("S", 10);
                for (int i = 0; i < statsList.size(); i++) {
                    CompoundTag statTag = statsList.m_128728_(i);
                    boolean isEmpty = statTag.m_128471_("e");
                    boolean isTierGained = statTag.m_128471_("tg");

                    if (isTierGained) {
                        int slotTier = statTag.m_128451_("st");
                        if (slotTier > 0) {
                            if (isEmpty) {
                                statsBySlotTier.put(slotTier, new StatEntryWithTier(null, 0, false, true, slotTier));
                            } else {
                                ResourceLocation attrId = new ResourceLocation(statTag.m_128461_("a"));
                                double value = statTag.m_128459_("v");
                                boolean isPercentage = statTag.m_128471_("p");
                                statsBySlotTier.put(slotTier, new StatEntryWithTier(attrId, value, isPercentage, false, slotTier));
                            }
                        }
                    }
                }
            }

            // A slot unlocks once the item tier reaches it. For example, tier 12 shows slots 5 and
            // 10 unlocked and slot 15 locked.
            lines.add(formatSlotLine(5, tier >= 5, statsBySlotTier.get(5)));
            lines.add(formatSlotLine(10, tier >= 10, statsBySlotTier.get(10)));
            lines.add(formatSlotLine(15, tier >= 15, statsBySlotTier.get(15)));

            // The free stats come from UnifiedRarityUtil, not straight from S.
            List<UnifiedRarityUtil.StatEntry> stats = UnifiedRarityUtil.getStats(stack);
            boolean insertedGap = false;

            for (UnifiedRarityUtil.StatEntry stat : stats) {
                if (stat.attrId.equals(WEAPON_DAMAGE_MULTIPLIER)
                        || stat.attrId.equals(ForgeRegistries.ATTRIBUTES.getKey(Attributes.f_22281_))
                        || stat.attrId.equals(IRONS_SPELL_POWER)) {
                    continue;
                }

                if (stat.isEmptySlot) continue;

                // Skip stats already listed on a tier slot line
                boolean alreadyShown = false;
                // A stat is hidden when any slot entry has the same id and an exactly equal double
                // value, even if that slot is shown as locked.
                for (StatEntryWithTier slotStat : statsBySlotTier.values()) {
                    if (slotStat.attrId != null
                            && slotStat.attrId.equals(stat.attrId)
                            && slotStat.value == stat.value) {
                        alreadyShown = true;
                        break;
                    }
                }
                if (alreadyShown) continue;

                // One blank line separates the slot lines from the free stats, and it is added
                // only when at least one free stat follows.
                if (!insertedGap) {
                    lines.add(Component.m_237119_());
                    insertedGap = true;
                }

                lines.add(formatStatLine(stat.attrId, stat.value, stat.isPercentage, stat.fixed));
            }

            if (lines.isEmpty()) {
                lines.add(Component.m_237115_("tooltip.weaponrarity.no_secondary").m_130940_(ChatFormatting.DARK_GRAY));
            }

            return lines;
        }

        /**
         * Label checks use contains, so any line holding "rarity:" is dropped; rarity names must
         * match the whole line.
         */
        private static boolean isManagedHeaderLine(String lower) {
            return lower.contains("rareza:")
                    || lower.contains("rarity:")
                    || lower.equals("common")
                    || lower.equals("uncommon")
                    || lower.equals("rare")
                    || lower.equals("epic")
                    || lower.equals("legendary")
                    || lower.equals("mythic")
                    || lower.equals("divine")
                    || lower.equals("unique")
                    || lower.equals("ascendant");
        }

        private static boolean isLikelyWeaponRaritySecondaryLine(String lower) {
            return lower.contains("tier 5")
                    || lower.contains("tier 10")
                    || lower.contains("tier 15")
                    || lower.contains("nivel 5")
                    || lower.contains("nivel 10")
                    || lower.contains("nivel 15");
        }

        private static boolean isOwnerLine(String lower) {
            return lower.contains("owner:");
        }

        /**
         * Prefers the stored owner name. When only the UUID is present, its raw string form is
         * shown after the translated owner label.
         */
        private static Component buildOwnerLine(CompoundTag tag) {
            String ownerName = tag.m_128461_(NBT_OWNER_NAME);
            if (ownerName != null && !ownerName.isBlank()) {
                return Component.m_237115_("tooltip.weaponrarity.owner")
                        .m_130940_(ChatFormatting.DARK_GRAY)
                        .m_7220_(Component.m_237113_(" " + ownerName).m_130940_(ChatFormatting.GRAY));
            }

            if (tag.m_128403_(NBT_OWNER_UUID)) {
                UUID ownerUuid = tag.m_128342_(NBT_OWNER_UUID);
                return Component.m_237115_("tooltip.weaponrarity.owner")
                        .m_130940_(ChatFormatting.DARK_GRAY)
                        .m_7220_(Component.m_237113_(" " + ownerUuid).m_130940_(ChatFormatting.GRAY));
            }

            return null;
        }

        /**
         * Rounds to a whole number, prefixes "+", and appends a space before the attribute name.
         * For example, movement speed 0.02 gives "+20% ", a percentage 0.15 gives "+15% ", and a
         * flat 3.6 gives "+4 ".
         */
        private static String formatTooltipValue(ResourceLocation id, double value, boolean isPercentage) {
            // Movement speed is shown relative to a base speed of 0.1
            if (id != null && id.equals(MOVEMENT_SPEED_ID)) {
                int pct = (int) Math.round(value / 0.10D * 100.0D);
                return "+" + pct + "% ";
            }

            if (isPercentage) {
                int pct = (int) Math.round(value * 100.0D);
                return "+" + pct + "% ";
            }

            int flat = (int) Math.round(value);
            return "+" + flat + " ";
        }

        /**
         * Returns one of three forms. A locked slot shows the translated label with the slot's
         * tier. An unlocked slot with a stat shows the label, then the value and attribute name in
         * yellow. Any other unlocked case, including a missing entry or one flagged empty, shows
         * the empty-slot text with the tier.
         */
        private static Component formatSlotLine(int slotTier, boolean unlocked, StatEntryWithTier stat) {
            if (!unlocked) {
                MutableComponent line = Component.m_237115_("tooltip.weaponrarity.slot.locked")
                        .m_130940_(ChatFormatting.DARK_GRAY);
                line.m_7220_(Component.m_237110_("tooltip.weaponrarity.tier", slotTier)
                        .m_130940_(ChatFormatting.GRAY));
                return line;
            }

            if (stat != null && !stat.isEmpty && stat.attrId != null) {
                String display = formatTooltipValue(stat.attrId, stat.value, stat.isPercentage);
                String translationKey = AttributeNameMapper.getAttributeName(stat.attrId);
                MutableComponent line = Component.m_237115_("tooltip.weaponrarity.slot.unlocked")
                        .m_130940_(ChatFormatting.GREEN);
                line.m_7220_(Component.m_237113_(display).m_130940_(ChatFormatting.YELLOW));
                line.m_7220_(Component.m_237115_(translationKey).m_130940_(ChatFormatting.YELLOW));
                return line;
            }

            MutableComponent line = Component.m_237115_("tooltip.weaponrarity.slot.empty")
                    .m_130940_(ChatFormatting.YELLOW);
            line.m_7220_(Component.m_237115_("tooltip.weaponrarity.empty_slot")
                    .m_130940_(ChatFormatting.YELLOW));
            line.m_7220_(Component.m_237113_(" ").m_130940_(ChatFormatting.GRAY));
            line.m_7220_(Component.m_237110_("tooltip.weaponrarity.tier", slotTier)
                    .m_130940_(ChatFormatting.GRAY));
            return line;
        }

        /**
         * Stats whose fixed flag is set are coloured blue; all others are yellow.
         */
        private static Component formatStatLine(ResourceLocation id, double value, boolean isPercentage, boolean isPrimary) {
            String display = formatTooltipValue(id, value, isPercentage);
            String translationKey = AttributeNameMapper.getAttributeName(id);
            ChatFormatting color = isPrimary ? ChatFormatting.BLUE : ChatFormatting.YELLOW;
            return Component.m_237113_(display)
                    .m_130940_(color)
                    .m_7220_(Component.m_237115_(translationKey).m_130940_(color));
        }
    }

    /**
     * Decoded slot entry from the S list; attrId is null and isEmpty is true for a slot gained
     * without a stat.
     */
    private static class StatEntryWithTier {
        final ResourceLocation attrId;
        final double value;
        final boolean isPercentage;
        final boolean isEmpty;
        final int slotTier;

        StatEntryWithTier(ResourceLocation attrId, double value, boolean isPercentage, boolean isEmpty, int slotTier) {
            this.attrId = attrId;
            this.value = value;
            this.isPercentage = isPercentage;
            this.isEmpty = isEmpty;
            this.slotTier = slotTier;
        }
    }

    /**
     * Linear search by key that returns 0 rather than a not-found marker, so an unknown key still
     * indexes the first rarity.
     */
    private static int getRarityIndex(String key) {
        var list = UnifiedRarityUtil.RARITIES;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).key.equals(key)) return i;
        }
        return 0;
    }
}
