// Host stand-in (not Minecraft/Forge code): en_us translations read from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();
    public static synchronized Language getInstance() { if (instance == null) instance = load(); return instance; }
    public String getOrDefault(String key) { return table.getOrDefault(key, key); }
    public boolean has(String key) { return table.containsKey(key); }

    private static Language load() {
        Language lang = new Language();
        Set<String> seen = new HashSet<>();
        List<File> roots = new ArrayList<>();
        for (String p : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!p.isEmpty()) roots.add(new File(p));
        try {
            for (URL u : Collections.list(Language.class.getClassLoader().getResources("assets")))
                if ("file".equals(u.getProtocol())) roots.add(new File(u.toURI()).getParentFile());
        } catch (Exception ignored) {}
        for (File root : roots) {
            if (!seen.add(root.getAbsolutePath())) continue;
            try {
                if (root.isDirectory()) {
                    Path assets = root.toPath().resolve("assets");
                    if (!Files.isDirectory(assets)) continue;
                    try (Stream<Path> ns = Files.list(assets)) {
                        for (Path f : ns.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList())
                            try (Reader r = Files.newBufferedReader(f)) { lang.read(r); }
                    }
                } else if (root.isFile() && root.getName().endsWith(".jar")) {
                    try (JarFile jar = new JarFile(root)) {
                        for (var e : Collections.list(jar.entries()))
                            if (e.getName().matches("assets/[^/]+/lang/en_us\\.json"))
                                try (Reader r = new InputStreamReader(jar.getInputStream(e), StandardCharsets.UTF_8)) { lang.read(r); }
                    }
                }
            } catch (IOException ignored) {}
        }
        return lang;
    }
    private void read(Reader r) {
        JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
        // Keeps string values as written and skips other values, unlike Minecraft, which rewrites
        // %d and %f style codes to %s and fails on a value that is not a string.
        o.entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive()) table.put(e.getKey(), e.getValue().getAsString()); });
    }
}
