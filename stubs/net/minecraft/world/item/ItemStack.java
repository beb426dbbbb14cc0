// Host stand-in (not Minecraft/Forge code): a stack of items (item, count, NBT tag), its copies and storage.
package net.minecraft.world.item;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) { this(item, 1); }
    public ItemStack(@Nullable ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }

    public static ItemStack m_41712_(CompoundTag nbt) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack s = new ItemStack(item, nbt.m_128445_("Count"));
        if (nbt.m_128425_("tag", 10)) s.tag = nbt.m_128469_("tag").copy();
        return s;
    }
    public CompoundTag m_41739_(CompoundTag nbt) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        nbt.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        nbt.m_128344_("Count", (byte) count);
        if (tag != null) nbt.m_128365_("tag", tag.copy());
        return nbt;
    }

    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { count = n; }
    public void m_41769_(int n) { count += n; }
    public void m_41774_(int n) { count -= n; }
    public int m_41741_() { return m_41720_().getMaxStackSize(); }
    public ItemStack m_41620_(int n) {
        int k = Math.min(n, m_41613_());
        ItemStack s = m_41777_(); s.m_41764_(k); m_41774_(k);
        return s;
    }
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack s = new ItemStack(item, count);
        if (tag != null) s.tag = tag.copy();
        return s;
    }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public boolean m_204117_(TagKey<Item> key) { return m_41720_().is(key); }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.isEmpty(); }
    @Nullable public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public void m_41751_(@Nullable CompoundTag t) { tag = t; }

    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.m_41720_() == b.m_41720_() && a.count == b.count && Objects.equals(a.tag, b.tag);
    }
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }

    /**
     * A custom name in the stack's display tag is ignored here, while the game shows it in place
     * of the item's name.
     */
    public Component m_41786_() { return m_41720_().getName(this); }
    public Rarity getRarity() { return m_41720_().getRarity(this); }
    /** The name line (in the rarity colour) followed by the item's own tooltip lines. */
    public List<Component> getTooltipLines(@Nullable Player player, TooltipFlag flag) {
        // Only the name and the item's own lines appear here. The game also adds enchantment,
        // attribute-modifier, durability and advanced-mode lines, and Forge then posts
        // ItemTooltipEvent.
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_().m_6881_().m_130940_(getRarity().color));
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }
    /** The item's own modifiers for the slot, then ItemAttributeModifierEvent (Forge) lets listeners add theirs. */
    public Map<Attribute, List<AttributeModifier>> getAttributeModifiers(EquipmentSlot slot) {
        // Modifiers stored in the stack's AttributeModifiers tag are not read here, while the game
        // uses them in place of the item's defaults.
        ItemAttributeModifierEvent e = new ItemAttributeModifierEvent(this, slot, m_41619_() ? new LinkedHashMap<>() : m_41720_().getDefaultAttributeModifiers(slot));
        MinecraftForge.EVENT_BUS.post(e);
        return e.getModifiers();
    }
    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
