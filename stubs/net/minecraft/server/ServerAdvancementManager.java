// Host stand-in (not Minecraft/Forge code): the advancements read from data/<namespace>/advancements/**.json on the class path.
package net.minecraft.server;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.advancements.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("data"))) {
                if (url.getProtocol().equals("file")) {
                    Path data = Paths.get(url.toURI()), root = data.getParent();
                    try (Stream<Path> files = Files.walk(data)) {
                        for (Path f : (Iterable<Path>) files::iterator) load(root.relativize(f).toString().replace(File.separatorChar, '/'), () -> Files.newInputStream(f));
                    }
                } else if (url.openConnection() instanceof JarURLConnection c) {
                    c.setUseCaches(false);
                    try (JarFile jar = c.getJarFile()) { for (JarEntry e : Collections.list(jar.entries())) load(e.getName(), () -> jar.getInputStream(e)); }
                }
            }
        } catch (IOException | URISyntaxException e) { throw new IllegalStateException("Could not read advancements", e); }
    }

    private interface Opener { InputStream open() throws IOException; }

    private void load(String path, Opener opener) throws IOException {
        String[] p = path.split("/", 4);
        if (p.length < 4 || !p[0].equals("data") || !p[2].equals("advancements") || !p[3].endsWith(".json")) return;
        ResourceLocation id = new ResourceLocation(p[1], p[3].substring(0, p[3].length() - 5));
        // The first file found for an id is kept, where Minecraft lets a later data pack replace
        // it.
        if (advancements.containsKey(id)) return;
        JsonObject json;
        try (Reader r = new InputStreamReader(opener.open(), StandardCharsets.UTF_8)) { json = JsonParser.parseReader(r).getAsJsonObject(); }
        ResourceLocation parent = json.has("parent") ? new ResourceLocation(json.get("parent").getAsString()) : null;
        DisplayInfo display = null;
        if (json.has("display")) {
            JsonObject d = json.getAsJsonObject("display");
            ItemStack icon = ItemStack.f_41583_;
            // Only the icon's item id is read, so any count or NBT given for the icon is ignored.
            if (d.has("icon")) icon = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(d.getAsJsonObject("icon").get("item").getAsString())));
            display = new DisplayInfo(icon, component(d.get("title")), component(d.get("description")),
                    d.has("background") ? new ResourceLocation(d.get("background").getAsString()) : null,
                    d.has("frame") ? FrameType.byName(d.get("frame").getAsString()) : FrameType.TASK,
                    flag(d, "show_toast", true), flag(d, "announce_to_chat", true), flag(d, "hidden", false));
        }
        // Only criterion names are read: triggers and their conditions are not parsed, and rewards
        // are ignored.
        List<String> criteria = new ArrayList<>(json.has("criteria") ? json.getAsJsonObject("criteria").keySet() : Set.of());
        String[][] req;
        if (json.has("requirements")) {
            JsonArray a = json.getAsJsonArray("requirements");
            req = new String[a.size()][];
            for (int i = 0; i < req.length; i++) { JsonArray g = a.get(i).getAsJsonArray(); req[i] = new String[g.size()]; for (int j = 0; j < g.size(); j++) req[i][j] = g.get(j).getAsString(); }
        } else req = criteria.stream().map(c -> new String[]{c}).toArray(String[][]::new);
        advancements.put(id, new Advancement(id, parent, display, req));
    }

    private static boolean flag(JsonObject o, String key, boolean def) { return o.has(key) ? o.get(key).getAsBoolean() : def; }

    /**
     * Reads only plain text and translate with its arguments, so styles, extra parts and other
     * component kinds that Minecraft parses are dropped.
     */
    private static Component component(@Nullable JsonElement e) {
        if (e == null || e.isJsonNull()) return Component.m_237119_();
        if (e.isJsonPrimitive()) return Component.m_237113_(e.getAsString());
        JsonObject o = e.getAsJsonObject();
        if (o.has("translate")) {
            List<Object> args = new ArrayList<>();
            if (o.has("with")) for (JsonElement w : o.getAsJsonArray("with")) args.add(component(w));
            return Component.m_237110_(o.get("translate").getAsString(), args.toArray());
        }
        return Component.m_237113_(o.has("text") ? o.get("text").getAsString() : "");
    }

    public Collection<Advancement> m_136028_() { return Collections.unmodifiableCollection(advancements.values()); }
    @Nullable public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
