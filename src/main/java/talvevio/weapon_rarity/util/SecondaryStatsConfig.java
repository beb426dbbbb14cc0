/*
 * Loads secondary-stat definitions from secondary_stats.json in the config directory and registers
 * them with StatRegistry under four item categories. init creates the directory, copies a bundled
 * default only when no file exists yet, then loads; reload only re-reads the existing file. Each
 * successful parse clears the registry's secondary entries before registering, so a reload
 * replaces the previous set rather than adding to it. Entries with a blank field, an unknown
 * operation or display name, or a value count other than nine are skipped without any message.
 */
package talvevio.weapon_rarity.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.fml.loading.FMLPaths;

public class SecondaryStatsConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final String FILE_NAME = "secondary_stats.json";

	public static class SecondaryStatsFile {
		/**
		 * Defaults keep a section that is absent from the JSON as an empty, editable list; an
		 * explicit JSON null still yields null, which the category loader skips.
		 */
		public List<SecondaryStatEntry> weapon = new ArrayList<>();
		public List<SecondaryStatEntry> armor = new ArrayList<>();
		public List<SecondaryStatEntry> shield = new ArrayList<>();
		public List<SecondaryStatEntry> all = new ArrayList<>();
	}

	public static class SecondaryStatEntry {
		public String id;
		public String attribute;
		public String operation;
		public String display;
		public List<Double> values = new ArrayList<>();
	}

	public static void init() {
		// The same folder is used by reload and by SimpleRestrictionUtil, so all rarity config
		// files sit side by side.
		Path dir = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system");
		dir.toFile().mkdirs();
		copyDefaultIfMissing(dir, FILE_NAME);
		load(dir);
	}

	/**
	 * An existing file is never overwritten, which keeps user edits; if the bundled resource is
	 * absent or the copy fails, no file is written and the later load fails and prints its stack
	 * trace.
	 */
	private static void copyDefaultIfMissing(Path dir, String fileName) {
		Path target = dir.resolve(fileName);
		if (Files.exists(target))
			return;
		String resourcePath = "/config/talvevio/rarity_system/" + fileName;
		try (InputStream in = SecondaryStatsConfig.class.getResourceAsStream(resourcePath)) {
			if (in == null)
				return;
			String content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			Files.writeString(target, content);
		} catch (Exception ignored) {
		}
	}

	private static void load(Path dir) {
		Path file = dir.resolve(FILE_NAME);
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			SecondaryStatsFile data = GSON.fromJson(reader, SecondaryStatsFile.class);
			// Gson yields null for an empty file; substituting defaults lets the registry still be
			// cleared, so an emptied file removes all secondary stats.
			if (data == null) {
				data = new SecondaryStatsFile();
			}
			// Clearing happens only after parsing succeeded, so a malformed file throws before
			// this line and the previously registered stats stay in place.
			StatRegistry.clearSecondary();
			loadCategory(data.weapon, StatRegistry.ItemCategory.WEAPON_ONLY);
			loadCategory(data.armor, StatRegistry.ItemCategory.ARMOR_ONLY);
			loadCategory(data.shield, StatRegistry.ItemCategory.SHIELD_ONLY);
			loadCategory(data.all, StatRegistry.ItemCategory.ALL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void loadCategory(List<SecondaryStatEntry> entries, StatRegistry.ItemCategory category) {
		if (entries == null)
			return;
		for (SecondaryStatEntry entry : entries) {
			if (!isValid(entry))
				continue;
			// A null result here skips the entry rather than registering it with a missing
			// attribute.
			ResourceLocation attributeId = ResourceLocation.m_135820_(entry.attribute);
			if (attributeId == null)
				continue;
			AttributeModifier.Operation operation;
			try {
				// Names are matched case-insensitively against the enum constants, so
				// "multiply_total" becomes MULTIPLY_TOTAL; an unknown name throws, is caught and
				// only that entry is dropped.
				operation = AttributeModifier.Operation.valueOf(entry.operation.toUpperCase(Locale.ROOT));
			} catch (Exception ignored) {
				continue;
			}
			StatRegistry.StatType displayType;
			try {
				displayType = StatRegistry.StatType.valueOf(entry.display.toUpperCase(Locale.ROOT));
			} catch (Exception ignored) {
				continue;
			}
			double[] values = toArray(entry.values);
			StatRegistry.registerSecondary(entry.id, attributeId, displayType, operation, values, category);
		}
	}

	private static boolean isValid(SecondaryStatEntry entry) {
		if (entry == null)
			return false;
		if (entry.id == null || entry.id.isBlank())
			return false;
		if (entry.attribute == null || entry.attribute.isBlank())
			return false;
		if (entry.operation == null || entry.operation.isBlank())
			return false;
		if (entry.display == null || entry.display.isBlank())
			return false;
		// Exactly nine values are required: a list of eight or ten rejects the whole entry.
		if (entry.values == null || entry.values.size() != 9)
			return false;
		return true;
	}

	private static double[] toArray(List<Double> values) {
		double[] result = new double[values.size()];
		for (int i = 0; i < values.size(); i++) {
			Double value = values.get(i);
			// A JSON null inside the list becomes 0.0, so [1.5, null, ...] turns into {1.5, 0.0,
			// ...}.
			result[i] = value != null ? value : 0.0D;
		}
		return result;
	}

	/**
	 * Unlike init, this neither creates the directory nor restores a deleted file; a missing file
	 * makes load print a stack trace and leaves the current registrations untouched.
	 */
	public static void reload() {
		Path dir = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system");
		load(dir);
	}
}
