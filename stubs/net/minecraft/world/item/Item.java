// Host stand-in (not Minecraft/Forge code): an item type with its properties, tooltip and use hooks.
package net.minecraft.world.item;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private static Map<TagKey<Item>, Set<Item>> boundTags = Map.of();
    private final int maxStackSize;
    private final Rarity rarity;
    private final boolean fireResistant;

    public Item(Properties p) { maxStackSize = p.maxStackSize; rarity = p.rarity; fireResistant = p.fireResistant; }

    /** Binds the item tags (MinecraftServer.bindItemTags calls it). */
    public static void bindTags(Map<TagKey<Item>, ? extends Collection<Item>> tags) {
        Map<TagKey<Item>, Set<Item>> m = new HashMap<>();
        tags.forEach((k, v) -> m.put(k, Set.copyOf(v)));
        boundTags = m;
    }
    public boolean is(TagKey<Item> tag) { Set<Item> s = boundTags.get(tag); return s != null && s.contains(this); }

    @Override public Item asItem() { return this; }
    public int getMaxStackSize() { return maxStackSize; }
    /**
     * Enchantments are ignored here, while the game raises an enchanted common or uncommon item to
     * rare, and rare to epic.
     */
    public Rarity getRarity(ItemStack stack) { return rarity; }
    public boolean isFireResistant() { return fireResistant; }
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    public Component getName(ItemStack stack) { return Component.m_237115_(getDescriptionId()); }
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }
    public Map<Attribute, List<AttributeModifier>> getDefaultAttributeModifiers(EquipmentSlot slot) { return new LinkedHashMap<>(); }
    @Override public String toString() { ResourceLocation id = ForgeRegistries.ITEMS.getKey(this); return id == null ? super.toString() : id.toString(); }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;
        public Properties m_41487_(int size) { maxStackSize = size; return this; }
        /**
         * The durability value is ignored here: only the stack size becomes 1, while the game also
         * stores the value as the item's maximum damage.
         */
        public Properties durability(int damage) { maxStackSize = 1; return this; }
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
        public Properties m_41486_() { fireResistant = true; return this; }
    }
}
