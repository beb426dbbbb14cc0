// Host stand-in (not Minecraft/Forge code): the vanilla items the mod and tests name, registered as minecraft:<id>.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /**
     * Vanilla air is an AirItem tied to the air block; here it is a plain item.
     */
    public static final Item f_41852_ = reg("air", new Item(new Item.Properties()));
    /**
     * A plain item here, where vanilla stone is a block item for the stone block.
     */
    public static final Item STONE = reg("stone", new Item(new Item.Properties()));
    public static final Item f_41997_ = reg("bookshelf", new BlockItem(Blocks.BOOKSHELF, new Item.Properties()));
    public static final Item STICK = reg("stick", new Item(new Item.Properties()));
    public static final Item BOOK = reg("book", new Item(new Item.Properties()));
    public static final Item DIAMOND = reg("diamond", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = reg("iron_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = reg("gold_ingot", new Item(new Item.Properties()));
    /**
     * Vanilla sets the fire-resistant property on netherite items; none of the netherite entries
     * here set it.
     */
    public static final Item NETHERITE_INGOT = reg("netherite_ingot", new Item(new Item.Properties()));
    public static final Item f_42616_ = reg("emerald", new Item(new Item.Properties()));
    public static final Item f_151052_ = reg("copper_ingot", new Item(new Item.Properties()));
    public static final Item WOODEN_SWORD = reg("wooden_sword", new SwordItem(Tiers.WOOD, 3, -2.4f, new Item.Properties()));
    public static final Item STONE_SWORD = reg("stone_sword", new SwordItem(Tiers.STONE, 3, -2.4f, new Item.Properties()));
    public static final Item IRON_SWORD = reg("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4f, new Item.Properties()));
    public static final Item GOLDEN_SWORD = reg("golden_sword", new SwordItem(Tiers.GOLD, 3, -2.4f, new Item.Properties()));
    public static final Item DIAMOND_SWORD = reg("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4f, new Item.Properties()));
    public static final Item NETHERITE_SWORD = reg("netherite_sword", new SwordItem(Tiers.NETHERITE, 3, -2.4f, new Item.Properties()));
    public static final Item IRON_AXE = reg("iron_axe", new AxeItem(Tiers.IRON, 6f, -3.1f, new Item.Properties()));
    public static final Item DIAMOND_AXE = reg("diamond_axe", new AxeItem(Tiers.DIAMOND, 5f, -3.0f, new Item.Properties()));
    public static final Item NETHERITE_AXE = reg("netherite_axe", new AxeItem(Tiers.NETHERITE, 5f, -3.0f, new Item.Properties()));
    public static final Item IRON_PICKAXE = reg("iron_pickaxe", new PickaxeItem(Tiers.IRON, 1, -2.8f, new Item.Properties()));
    public static final Item DIAMOND_PICKAXE = reg("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND, 1, -2.8f, new Item.Properties()));
    public static final Item NETHERITE_PICKAXE = reg("netherite_pickaxe", new PickaxeItem(Tiers.NETHERITE, 1, -2.8f, new Item.Properties()));
    public static final Item IRON_SHOVEL = reg("iron_shovel", new ShovelItem(Tiers.IRON, 1.5f, -3.0f, new Item.Properties()));
    public static final Item DIAMOND_SHOVEL = reg("diamond_shovel", new ShovelItem(Tiers.DIAMOND, 1.5f, -3.0f, new Item.Properties()));
    public static final Item IRON_HOE = reg("iron_hoe", new HoeItem(Tiers.IRON, -2, -1.0f, new Item.Properties()));
    public static final Item DIAMOND_HOE = reg("diamond_hoe", new HoeItem(Tiers.DIAMOND, -3, 0.0f, new Item.Properties()));
    public static final Item BOW = reg("bow", new BowItem(new Item.Properties().durability(384)));
    public static final Item CROSSBOW = reg("crossbow", new CrossbowItem(new Item.Properties().durability(465)));
    public static final Item TRIDENT = reg("trident", new TridentItem(new Item.Properties().durability(250)));
    public static final Item SHIELD = reg("shield", new ShieldItem(new Item.Properties().durability(336)));
    public static final Item LEATHER_HELMET = reg("leather_helmet", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final Item LEATHER_CHESTPLATE = reg("leather_chestplate", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item LEATHER_LEGGINGS = reg("leather_leggings", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final Item LEATHER_BOOTS = reg("leather_boots", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS, new Item.Properties()));
    public static final Item IRON_HELMET = reg("iron_helmet", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final Item IRON_CHESTPLATE = reg("iron_chestplate", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item IRON_LEGGINGS = reg("iron_leggings", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final Item IRON_BOOTS = reg("iron_boots", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.BOOTS, new Item.Properties()));
    public static final Item DIAMOND_HELMET = reg("diamond_helmet", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final Item DIAMOND_CHESTPLATE = reg("diamond_chestplate", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item DIAMOND_LEGGINGS = reg("diamond_leggings", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final Item DIAMOND_BOOTS = reg("diamond_boots", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS, new Item.Properties()));
    public static final Item NETHERITE_HELMET = reg("netherite_helmet", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final Item NETHERITE_CHESTPLATE = reg("netherite_chestplate", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item NETHERITE_LEGGINGS = reg("netherite_leggings", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final Item NETHERITE_BOOTS = reg("netherite_boots", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.BOOTS, new Item.Properties()));

    private static Item reg(String id, Item item) { ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item); return item; }
}
