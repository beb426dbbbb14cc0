package talvevio.weapon_rarity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Either;

import talvevio.weapon_rarity.client.tooltip.RarityHeaderTooltipData;
import talvevio.weapon_rarity.compat.tooltipoverhaul.TooltipOverhaulCompat;
import talvevio.weapon_rarity.config.WeaponRarityClientConfig;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The tooltip lines built for a stack with a rarity, the tooltipoverhaul frame matching, and the mixins that reach the renderers. */
// The layout test runs first: loading tooltipoverhaul in the second turns the custom style off.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TooltipComponentsTest {

    @Test
    @Order(1)
    void rarityTooltipIsRebuiltInBothLayouts() {
        TestGame.start();
        // An epic tier 10 sword: a speed stat in the tier 5 slot, the tier 10 slot empty, a fixed
        // armor stat outside the slots, and an owner
        ItemStack sword = TestGame.rated(Items.DIAMOND_SWORD, 3, 10);
        CompoundTag tag = sword.m_41783_();
        ListTag stats = new ListTag();
        // A slot stat carries its slot's tier in st. The fixed stat with tier 0 lands below the
        // slots, after a blank line.
        stats.add(stat("minecraft:generic.movement_speed", 0.02, false, false, 5));
        CompoundTag empty = stat("weaponrarity:empty_slot", 10, false, false, 10);
        // Marks this entry as an empty slot; stat() always writes e as false.
        empty.m_128379_("e", true);
        stats.add(empty);
        stats.add(stat("minecraft:generic.armor", 0.15, true, true, 0));
        tag.m_128365_("S", stats);
        // Gives the Owner line at the end of both layouts.
        tag.m_128359_("WR_OwnerName", "Tester");
        // Read before the events, as the title is expected as this name plus " +10" for tier 10.
        String name = sword.m_41786_().getString();

        // The first line stands where the hover name goes. The custom layout replaces it with the
        // header, so the text Epic is not expected anywhere.
        List<Either<FormattedText, TooltipComponent>> custom = gather(sword, Component.m_237113_("Epic"), Component.m_237113_("A trusty blade"));
        // The tier 15 slot was never stored. It is expected as a locked slot above the sword's
        // tier 10.
        assertEquals(List.of("RarityHeaderTooltipData", "TooltipSeparatorData",
                "  ◆ +20% Speed",
                "  ◇ Empty slot (Tier 10)",
                "  ◇ Locked (Tier 15)",
                "  ",
                "  +15% Armor",
                "TooltipSeparatorData", "A trusty blade",
                "TooltipSeparatorData", "  Owner: Tester"), texts(custom));
        RarityHeaderTooltipData header = (RarityHeaderTooltipData) custom.get(0).right().get();
        assertEquals(name + " +10", header.title().getString());
        // The title keeps the rarity's RGB; rarityColor is the same colour with full alpha.
        assertEquals(0xD24EFF, header.title().m_7383_().getColor());
        assertEquals("Epic", header.rarityLine().getString());
        assertEquals(0xFFD24EFF, header.rarityColor());

        // Custom style off: vanilla order, the rarity panel before the attribute section
        WeaponRarityClientConfig.ENABLE_CUSTOM_TOOLTIP_STYLE.set(false);
        // Vanilla-shaped lines: the name, the lore, a blank and the main-hand attribute section.
        // The badge and stats are expected just after the first blank, ahead of that section.
        List<Either<FormattedText, TooltipComponent>> compat = gather(sword, Component.m_237113_("A trusty blade"),
                Component.m_237119_(), Component.m_237115_("item.modifiers.mainhand"), Component.m_237113_(" 7 Attack Damage"));
        // Turned back on before the assertions, so a failing check does not leave the later tests
        // without the custom style.
        WeaponRarityClientConfig.ENABLE_CUSTOM_TOOLTIP_STYLE.set(true);
        assertEquals(List.of(name + " +10", "A trusty blade", "", "RarityBadgeTooltipData",
                "  ◆ +20% Speed",
                "  ◇ Empty slot (Tier 10)",
                "  ◇ Locked (Tier 15)",
                "  ",
                "  +15% Armor",
                "", "When in Main Hand:", " 7 Attack Damage",
                "", "  Owner: Tester"), texts(compat));
        // In this layout the name line is recoloured in place rather than replaced by a header.
        assertEquals(0xD24EFF, ((Component) compat.get(0).left().get()).m_7383_().getColor());
    }

    @Test
    @Order(2)
    void tooltipOverhaulFramesMatchTheStacksFrameKey() {
        TestGame.start();
        ItemStack epic = TestGame.rated(Items.DIAMOND_SWORD, 3, 0);
        // The epic frame's key has spaces and capitals, so the match is expected to trim and
        // ignore case. The other frame lists the vanilla name epic, which must not match.
        List<String> epicFrame = List.of("wr_legendary", " WR_Epic "), otherFrame = List.of("wr_rare", "epic");

        // Without tooltipoverhaul no stack is the mod's business
        assertFalse(TooltipOverhaulCompat.isWeaponRarityStack(epic));
        assertFalse(TooltipOverhaulCompat.matchesFrameRarity(epic, epicFrame));

        // Only the mod's presence in the list changes between the two sets of checks.
        ModList.get().addMod("tooltipoverhaul");
        assertTrue(TooltipOverhaulCompat.isWeaponRarityStack(epic));
        assertTrue(TooltipOverhaulCompat.matchesFrameRarity(epic, epicFrame));
        assertFalse(TooltipOverhaulCompat.matchesFrameRarity(epic, otherFrame));
        // A stack without a rarity is left to the frame's own check
        assertFalse(TooltipOverhaulCompat.isWeaponRarityStack(new ItemStack(Items.DIAMOND_SWORD)));
    }

    @Test
    @Order(3)
    void everyMixinInjectorNamesAMethodItsTargetHolds() throws Exception {
        JsonObject config;
        // A missing config gives a null stream, and the test fails here.
        try (var in = new InputStreamReader(getClass().getResourceAsStream("/weaponrarity.mixins.json"), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (String list : List.of("mixins", "client")) {
            for (var name : config.getAsJsonArray(list)) {
                // @Mixin is kept in the class file only, so the mixin is read as the mixin processor reads it
                ClassNode mixin = new ClassNode();
                // The class path is the package plus the listed name, with dots turned to slashes.
                // Package a.b with client.X reads /a/b/client/X.class.
                try (var in = getClass().getResourceAsStream("/" + (config.get("package").getAsString() + "." + name.getAsString()).replace('.', '/') + ".class")) {
                    new ClassReader(in).accept(mixin, 0);
                }
                // An unset remap is absent from the map, so the check below needs remap = false
                // written out.
                Map<String, Object> at = values(mixin.invisibleAnnotations, "Mixin;");
                // Not remapped: the game runs under SRG names and the build makes no refmap
                assertEquals(false, at.get("remap"), mixin.name);
                // Only the first target class is checked.
                Class<?> target = Class.forName(((Type) ((List<?>) at.get("value")).get(0)).getClassName());
                for (MethodNode m : mixin.methods) {
                    // @Inject is kept at run time, so it sits among the visible annotations. A
                    // method without one adds nothing.
                    List<?> methods = (List<?>) values(m.visibleAnnotations, "Inject;").getOrDefault("method", List.of());
                    for (Object method : methods) {
                        // Only the name before any descriptor is compared, so foo(I)V passes if
                        // any declared method is named foo. getDeclaredMethods leaves out
                        // inherited methods, so an injector naming one fails here.
                        String methodName = method.toString().split("\\(")[0];
                        assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(t -> t.getName().equals(methodName)), mixin.name + " -> " + method);
                    }
                }
            }
        }
    }

    // The named values of the annotation whose descriptor ends so, or none
    private static Map<String, Object> values(List<AnnotationNode> annotations, String descEnd) {
        Map<String, Object> out = new HashMap<>();
        for (AnnotationNode a : annotations == null ? List.<AnnotationNode>of() : annotations) {
            // ASM keeps annotation values as one list of name, value, name, value, hence the step
            // of 2. An annotation with no values set has a null list and adds nothing.
            if (a.desc.endsWith("/" + descEnd) && a.values != null) for (int i = 0; i < a.values.size(); i += 2) out.put((String) a.values.get(i), a.values.get(i + 1));
        }
        return out;
    }

    // A secondary stat as the reroll table stores it
    private static CompoundTag stat(String attr, double value, boolean fixed, boolean percent, int slotTier) {
        CompoundTag stat = new CompoundTag();
        stat.m_128359_("a", attr);
        stat.m_128347_("v", value);
        stat.m_128379_("f", fixed);
        stat.m_128379_("p", percent);
        stat.m_128379_("e", false);
        // tg is true exactly when a slot tier is given.
        stat.m_128379_("tg", slotTier > 0);
        stat.m_128405_("st", slotTier);
        stat.m_128359_("op", "ADDITION");
        return stat;
    }

    // Posts the gather event as the game does before drawing a tooltip: the hover name, then the lines
    private static List<Either<FormattedText, TooltipComponent>> gather(ItemStack stack, Component... lines) {
        RenderTooltipEvent.GatherComponents event = RenderTooltipEvent.GatherComponents.of(stack, lines);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getTooltipElements();
    }

    // Text lines by their text, components by their kind
    private static List<String> texts(List<Either<FormattedText, TooltipComponent>> elements) {
        // Either.map picks by side: text lines give their string, and components give their
        // class's simple name.
        return elements.stream().map(e -> e.map(FormattedText::getString, c -> c.getClass().getSimpleName())).toList();
    }
}
