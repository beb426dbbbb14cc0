/*
 * Loads per-entity magic find values from config/talvevio/rarity_system/entity_mf.json into a
 * static map keyed by entity id. init must run first: it creates the folder, writes the bundled
 * default when no file exists, then parses and validates every entry, failing with a
 * RuntimeException on the first bad one. getMagicFind and getAllRewards then read the shared map,
 * which a later init call rebuilds in place.
 */
package talvevio.weapon_rarity.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityMfConfig
{
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final String FILE_NAME = "entity_mf.json";
    /**
     * Holds only ids that passed validation, each with a value of at least 1, so a lookup result
     * of 0 always means the entity has no configured entry.
     */
    private static final Map<ResourceLocation, Integer> REWARDS = new HashMap<>();

    public static void init()
    {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system");
        dir.toFile().mkdirs();

        // Copying comes before loading because load throws when the file does not exist.
        copyDefaultIfMissing(dir, FILE_NAME);
        load(dir);
    }

    private static void copyDefaultIfMissing(Path dir, String fileName)
    {
        File target = dir.resolve(fileName).toFile();

        // An existing file is never overwritten, so user edits survive restarts.
        if (target.exists())
            return;

        String resourcePath = "/config/talvevio/rarity_system/" + fileName;

        try (InputStream in = EntityMfConfig.class.getResourceAsStream(resourcePath))
        {
            // A missing bundled resource is treated as an error; it and any read or write failure
            // are rethrown, wrapped with the file name.
            if (in == null)
                throw new IllegalStateException("Missing bundled config resource: " + resourcePath);

            String content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Files.writeString(target.toPath(), content, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Failed to create config file " + fileName, e);
        }
    }

    private static void load(Path dir)
    {
        File file = dir.resolve(FILE_NAME).toFile();

        if (!file.exists())
            throw new IllegalStateException("Missing config file: " + file.getAbsolutePath());

        // The map is emptied before parsing so that entries removed from the file do not linger
        // from an earlier load.
        REWARDS.clear();

        try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8))
        {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

            if (!root.has("entities") || !root.get("entities").isJsonObject())
                throw new IllegalStateException("Config entity_mf.json must contain an 'entities' object.");

            JsonObject entities = root.getAsJsonObject("entities");

            for (Map.Entry<String, JsonElement> entry : entities.entrySet())
            {
                String entityKey = entry.getKey();

                if (!entry.getValue().isJsonObject())
                    throw new IllegalStateException("Entity entry '" + entityKey + "' must be an object.");

                JsonObject entityJson = entry.getValue().getAsJsonObject();

                if (!entityJson.has("magicFind"))
                    throw new IllegalStateException("Entity entry '" + entityKey + "' is missing 'magicFind'.");

                int magicFind = entityJson.get("magicFind").getAsInt();

                // Zero and negative values are rejected, e.g. magicFind 0 or -3 throws, which
                // keeps 0 free to mean no reward in getMagicFind.
                if (magicFind <= 0)
                    throw new IllegalStateException("Entity '" + entityKey + "' has invalid magicFind: " + magicFind);

                // A key for which m_135820_ gives null is rejected before the registry check.
                ResourceLocation rl = ResourceLocation.m_135820_(entityKey);

                if (rl == null)
                    throw new IllegalStateException("Invalid entity id '" + entityKey + "' in " + FILE_NAME);

                // The entity type registry answers an unknown id with its default (pig), so the id is
                // checked with containsKey rather than by a null value.
                if (!ForgeRegistries.ENTITY_TYPES.containsKey(rl))
                    throw new IllegalStateException("Unknown entity '" + entityKey + "' in " + FILE_NAME);

                REWARDS.put(rl, magicFind);
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException("Failed to load entity MF config: " + file.getAbsolutePath(), e);
        }
    }

    public static int getMagicFind(ResourceLocation entityId)
    {
        if (entityId == null)
            return 0;

        return REWARDS.getOrDefault(entityId, 0);
    }

    public static Map<ResourceLocation, Integer> getAllRewards()
    {
        // Returns a read-only view of the live map, so callers see later reloads but cannot change
        // the entries.
        return Collections.unmodifiableMap(REWARDS);
    }
}
