/*
 * Classifies items into UnifiedRarityUtil.ItemType values, first by their built-in item class and
 * then by item ids and tags listed in seven JSON files. init, also run from the static
 * initializer, copies any missing default files, rebuilds the per-category id and tag sets, and
 * then classifies every registered item once. Results go into TYPE_CACHE for typed items and
 * NULL_CACHE for blacklisted or unclassified ones; getItemType answers from these and computes
 * lazily for any item not yet seen. invalidateCache recomputes from the sets already loaded, while
 * only init re-reads the files.
 */
package talvevio.weapon_rarity.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public class SimpleRestrictionUtil {
	private static final Gson GSON = new Gson();
	private static final Type TYPE = new TypeToken<ItemList>() {
	}.getType();
	private static final String[] CONFIG_FILES = {
			"swords.json",
			"bows.json",
			"shields.json",
			"armor.json",
			"staffs.json",
			"tools.json",
			"blacklist.json"
	};

	/**
	 * Keyed by object identity because each item is one registered instance; the synchronized
	 * wrapper keeps concurrent lookups and inserts from corrupting the map.
	 */
	private static final Map<Item, UnifiedRarityUtil.ItemType> TYPE_CACHE = Collections.synchronizedMap(new IdentityHashMap<>());
	/**
	 * A separate set is needed because a map lookup returning null cannot tell "known to have no
	 * type" from "never computed".
	 */
	private static final Set<Item> NULL_CACHE = Collections
			.newSetFromMap(new ConcurrentHashMap<>());

	private static Set<ResourceLocation> SWORD_ITEMS;
	private static Set<ResourceLocation> BOW_ITEMS;
	private static Set<ResourceLocation> SHIELD_ITEMS;
	private static Set<ResourceLocation> ARMOR_ITEMS;
	private static Set<ResourceLocation> STAFF_ITEMS;
	private static Set<ResourceLocation> TOOL_ITEMS;
	private static Set<ResourceLocation> BLACKLIST_ITEMS;

	private static Set<TagKey<Item>> SWORD_TAGS;
	private static Set<TagKey<Item>> BOW_TAGS;
	private static Set<TagKey<Item>> SHIELD_TAGS;
	private static Set<TagKey<Item>> ARMOR_TAGS;
	private static Set<TagKey<Item>> STAFF_TAGS;
	private static Set<TagKey<Item>> TOOL_TAGS;
	private static Set<TagKey<Item>> BLACKLIST_TAGS;

	static {
		// Loading happens the first time the class is touched, so precomputeSets sees only items
		// registered by then; later items are classified on demand in getItemType.
		init();
	}

	public static void init() {
		Path dir = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system");
		dir.toFile().mkdirs();
		for (String file : CONFIG_FILES) {
			copyDefaultIfMissing(dir, file);
		}
		loadAll(dir);
		precomputeSets();
	}

	private static void copyDefaultIfMissing(Path dir, String fileName) {
		// Copy failures are printed here, unlike in SecondaryStatsConfig, and leave the file
		// absent, so its category loads as empty.
		File target = dir.resolve(fileName).toFile();
		if (target.exists())
			return;
		String resourcePath = "/config/talvevio/rarity_system/" + fileName;
		try (InputStream in = SimpleRestrictionUtil.class.getResourceAsStream(resourcePath)) {
			if (in == null)
				return;
			String content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			Files.writeString(target.toPath(), content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void loadAll(Path dir) {
		ItemList swords = load(dir, "swords.json");
		ItemList bows = load(dir, "bows.json");
		ItemList shields = load(dir, "shields.json");
		ItemList armor = load(dir, "armor.json");
		ItemList staffs = load(dir, "staffs.json");
		ItemList tools = load(dir, "tools.json");
		ItemList blacklist = load(dir, "blacklist.json");

		// Fresh sets are built on every call, so re-running init replaces the previous lists
		// instead of merging into them.
		SWORD_ITEMS = new HashSet<>();
		BOW_ITEMS = new HashSet<>();
		SHIELD_ITEMS = new HashSet<>();
		ARMOR_ITEMS = new HashSet<>();
		STAFF_ITEMS = new HashSet<>();
		TOOL_ITEMS = new HashSet<>();
		BLACKLIST_ITEMS = new HashSet<>();
		SWORD_TAGS = new HashSet<>();
		BOW_TAGS = new HashSet<>();
		SHIELD_TAGS = new HashSet<>();
		ARMOR_TAGS = new HashSet<>();
		STAFF_TAGS = new HashSet<>();
		TOOL_TAGS = new HashSet<>();
		BLACKLIST_TAGS = new HashSet<>();

		populateSets(swords, SWORD_ITEMS, SWORD_TAGS);
		populateSets(bows, BOW_ITEMS, BOW_TAGS);
		populateSets(shields, SHIELD_ITEMS, SHIELD_TAGS);
		populateSets(armor, ARMOR_ITEMS, ARMOR_TAGS);
		populateSets(staffs, STAFF_ITEMS, STAFF_TAGS);
		populateSets(tools, TOOL_ITEMS, TOOL_TAGS);
		populateSets(blacklist, BLACKLIST_ITEMS, BLACKLIST_TAGS);
	}

	/**
	 * A null list (Gson returns null for an empty file) leaves both sets empty; blank strings and
	 * strings yielding a null ResourceLocation are skipped one by one.
	 */
	private static void populateSets(ItemList list, Set<ResourceLocation> items, Set<TagKey<Item>> tags) {
		if (list == null)
			return;

		// Guards against an explicit JSON null for either key, which would override the empty-list
		// defaults of ItemList.
		List<String> itemList = list.items != null ? list.items : Collections.emptyList();
		List<String> tagList = list.tags != null ? list.tags : Collections.emptyList();

		for (String itemStr : itemList) {
			if (itemStr != null && !itemStr.isBlank()) {
				ResourceLocation rl = ResourceLocation.m_135820_(itemStr);
				if (rl != null)
					items.add(rl);
			}
		}

		for (String tagStr : tagList) {
			if (tagStr != null && !tagStr.isBlank()) {
				ResourceLocation rl = ResourceLocation.m_135820_(tagStr);
				if (rl != null)
					tags.add(TagKey.m_203882_(Registries.f_256913_, rl));
			}
		}
	}

	/**
	 * Walks every registered item; existing entries are not cleared here, so callers wanting a
	 * clean rebuild clear the caches first, as invalidateCache does.
	 */
	private static void precomputeSets() {
		for (Item item : ForgeRegistries.ITEMS) {
			UnifiedRarityUtil.ItemType type = calculateTypeUncached(item);
			if (type != null) {
				TYPE_CACHE.put(item, type);
			} else {
				NULL_CACHE.add(item);
			}
		}
	}

	private static ItemList load(Path dir, String file) {
		try (FileReader reader = new FileReader(dir.resolve(file).toFile())) {
			return GSON.fromJson(reader, TYPE);
		} catch (Exception e) {
			// A missing or malformed file yields an empty list, so that category simply
			// contributes nothing.
			return new ItemList();
		}
	}

	/**
	 * Ids are checked before tags because a set lookup is cheaper than testing each tag; an item
	 * without a registry key is never blacklisted.
	 */
	private static boolean isBlacklisted(Item item) {
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
		if (id == null)
			return false;
		if (BLACKLIST_ITEMS.contains(id))
			return true;
		// Tag membership is tested through a throwaway stack of the item.
		ItemStack tempStack = new ItemStack(item);
		for (TagKey<Item> tag : BLACKLIST_TAGS) {
			if (tempStack.m_204117_(tag))
				return true;
		}
		return false;
	}

	public static boolean isBlacklisted(ItemStack stack) {
		if (stack.m_41619_())
			return false;
		return isBlacklisted(stack.m_41720_());
	}

	public static UnifiedRarityUtil.ItemType getItemType(ItemStack stack) {
		// Empty stacks return null without touching either cache.
		if (stack.m_41619_())
			return null;
		Item item = stack.m_41720_();

		UnifiedRarityUtil.ItemType cached = TYPE_CACHE.get(item);
		if (cached != null)
			return cached;
		if (NULL_CACHE.contains(item))
			return null;

		UnifiedRarityUtil.ItemType type = calculateTypeUncached(item);
		if (type != null) {
			TYPE_CACHE.put(item, type);
		} else {
			NULL_CACHE.add(item);
		}
		return type;
	}

	public static boolean isSword(ItemStack stack) {
		return getItemType(stack) == UnifiedRarityUtil.ItemType.SWORD;
	}

	public static boolean isBow(ItemStack stack) {
		return getItemType(stack) == UnifiedRarityUtil.ItemType.BOW;
	}

	public static boolean isShield(ItemStack stack) {
		return getItemType(stack) == UnifiedRarityUtil.ItemType.SHIELD;
	}

	public static boolean isArmor(ItemStack stack) {
		return getItemType(stack) == UnifiedRarityUtil.ItemType.ARMOR;
	}

	/**
	 * Precedence decides overlaps: the blacklist beats everything, built-in classes beat config
	 * lists, ids beat tags, and within each the order is sword, bow, shield, armor, staff, tool.
	 * For example an axe listed in tools.json is still SWORD, and an id in both swords.json and
	 * tools.json is SWORD. STAFF can only come from config.
	 */
	private static UnifiedRarityUtil.ItemType calculateTypeUncached(Item item) {
		if (isBlacklisted(item))
			return null;

		// Tridents and axes are deliberately counted as SWORD.
		if (item instanceof SwordItem || item instanceof TridentItem || item instanceof AxeItem) {
			return UnifiedRarityUtil.ItemType.SWORD;
		}

		if (item instanceof PickaxeItem || item instanceof ShovelItem || item instanceof HoeItem) {
			return UnifiedRarityUtil.ItemType.TOOL;
		}

		if (item instanceof BowItem || item instanceof CrossbowItem) {
			return UnifiedRarityUtil.ItemType.BOW;
		}

		if (item instanceof ShieldItem) {
			return UnifiedRarityUtil.ItemType.SHIELD;
		}

		if (item instanceof ArmorItem) {
			return UnifiedRarityUtil.ItemType.ARMOR;
		}

		// Only items outside the built-in classes reach the config lookups, so listing a vanilla
		// sword in bows.json has no effect.
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
		if (id == null)
			return null;

		if (SWORD_ITEMS.contains(id))
			return UnifiedRarityUtil.ItemType.SWORD;
		if (BOW_ITEMS.contains(id))
			return UnifiedRarityUtil.ItemType.BOW;
		if (SHIELD_ITEMS.contains(id))
			return UnifiedRarityUtil.ItemType.SHIELD;
		if (ARMOR_ITEMS.contains(id))
			return UnifiedRarityUtil.ItemType.ARMOR;
		if (STAFF_ITEMS.contains(id))
			return UnifiedRarityUtil.ItemType.STAFF;
		if (TOOL_ITEMS.contains(id))
			return UnifiedRarityUtil.ItemType.TOOL;

		// Tag checks run only after every id set has missed, following the same category order.
		ItemStack tempStack = new ItemStack(item);
		for (TagKey<Item> tag : SWORD_TAGS) {
			if (tempStack.m_204117_(tag))
				return UnifiedRarityUtil.ItemType.SWORD;
		}
		for (TagKey<Item> tag : BOW_TAGS) {
			if (tempStack.m_204117_(tag))
				return UnifiedRarityUtil.ItemType.BOW;
		}
		for (TagKey<Item> tag : SHIELD_TAGS) {
			if (tempStack.m_204117_(tag))
				return UnifiedRarityUtil.ItemType.SHIELD;
		}
		for (TagKey<Item> tag : ARMOR_TAGS) {
			if (tempStack.m_204117_(tag))
				return UnifiedRarityUtil.ItemType.ARMOR;
		}
		for (TagKey<Item> tag : STAFF_TAGS) {
			if (tempStack.m_204117_(tag))
				return UnifiedRarityUtil.ItemType.STAFF;
		}
		for (TagKey<Item> tag : TOOL_TAGS) {
			if (tempStack.m_204117_(tag))
				return UnifiedRarityUtil.ItemType.TOOL;
		}

		return null;
	}

	/**
	 * Rebuilds from the id and tag sets already in memory; file edits need init to be picked up.
	 */
	public static void invalidateCache() {
		TYPE_CACHE.clear();
		NULL_CACHE.clear();
		precomputeSets();
	}

	/**
	 * Gson leaves these defaults in place when a key is absent from the JSON, so populateSets sees
	 * an empty list rather than null.
	 */
	public static class ItemList {
		public List<String> items = Collections.emptyList();
		public List<String> tags = Collections.emptyList();
	}
}
