// Host stand-in (not Minecraft/Forge code): a config file spec (sections, values with defaults, ranges, comments) over night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.util.*;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;
    private CommentedFileConfig config;
    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) { this.values = values; this.comments = comments; }

    public boolean isLoaded() { return config != null; }
    public List<ConfigValue<?>> getValues() { return values; }

    // Loads the file (created when missing); missing or invalid values get their default and the file is corrected.
    public synchronized void setConfig(CommentedFileConfig cfg) {
        boolean fresh = !cfg.getFile().exists(), changed = fresh;
        cfg.load();
        for (ConfigValue<?> v : values) {
            Object raw = cfg.get(v.path);
            if (!v.valid(raw)) { cfg.set(v.path, v.defaultValue); changed = true; }
        }
        comments.forEach((path, c) -> { if (!c.equals(cfg.getComment(path))) cfg.setComment(path, c); });
        config = cfg;
        if (changed) cfg.save();
    }
    public synchronized void save() { if (config != null) config.save(); }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String comment;
        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }
        public Builder push(String name) {
            current.addAll(Arrays.asList(name.split("\\.")));
            if (comment != null) comments.put(List.copyOf(current), comment);
            comment = null;
            return this;
        }
        public Builder pop() {
            if (current.isEmpty()) throw new IllegalArgumentException("Attempted to pop the root of the config");
            current.remove(current.size() - 1);
            return this;
        }
        private <V, C extends ConfigValue<V>> C add(C v, String name, String range) {
            List<String> path = new ArrayList<>(current);
            path.addAll(Arrays.asList(name.split("\\.")));
            v.path = List.copyOf(path);
            String c = comment == null ? range : range == null ? comment : comment + "\n" + range;
            if (c != null) comments.put(v.path, c);
            comment = null;
            values.add(v);
            return v;
        }
        public <T> ConfigValue<T> define(String name, T defaultValue) { return add(new ConfigValue<>(defaultValue, null, null), name, null); }
        public BooleanValue define(String name, boolean defaultValue) { return add(new BooleanValue(defaultValue), name, null); }
        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(new IntValue(defaultValue, min, max), name, "Range: " + min + " ~ " + max); }
        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) { return add(new DoubleValue(defaultValue, min, max), name, "Range: " + min + " ~ " + max); }
        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), comments);
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        ForgeConfigSpec spec;
        List<String> path;
        final T defaultValue;
        final Comparable<?> min, max;
        private T unloaded;
        ConfigValue(T defaultValue, Comparable<?> min, Comparable<?> max) { this.defaultValue = defaultValue; this.min = min; this.max = max; }
        public List<String> getPath() { return path; }
        public T getDefault() { return defaultValue; }
        @SuppressWarnings({"unchecked", "rawtypes"})
        boolean valid(Object raw) {
            Object v = raw instanceof Number n && min != null ? convert(n) : raw;
            if (v == null || !defaultValue.getClass().isInstance(v)) return false;
            return min == null || ((Comparable) min).compareTo(v) <= 0 && ((Comparable) max).compareTo(v) >= 0;
        }
        Object convert(Number n) { return n; }
        @SuppressWarnings("unchecked")
        public T get() {
            // Before a config is loaded, this returns the last value given to set(), or the
            // default; Forge's get() throws IllegalStateException instead.
            CommentedFileConfig c = spec == null ? null : spec.config;
            Object raw = c == null ? null : c.get(path);
            if (raw == null) return unloaded != null && c == null ? unloaded : defaultValue;
            return (T) (raw instanceof Number n ? convert(n) : raw);
        }
        /**
         * With no loaded config, the value is only kept in memory; Forge's set() throws when no
         * config is loaded.
         */
        public void set(T value) { if (spec != null && spec.config != null) spec.config.set(path, value); else unloaded = value; }
        public void save() { if (spec != null) spec.save(); }
    }
    public static class BooleanValue extends ConfigValue<Boolean> { BooleanValue(boolean d) { super(d, null, null); } }
    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int d, int min, int max) { super(d, min, max); }
        Object convert(Number n) { return n instanceof Integer || n instanceof Long && n.longValue() == n.intValue() ? n.intValue() : n; }
    }
    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double d, double min, double max) { super(d, min, max); }
        Object convert(Number n) { return n.doubleValue(); }
    }
}
