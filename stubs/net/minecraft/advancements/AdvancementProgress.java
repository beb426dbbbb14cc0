// Host stand-in (not Minecraft/Forge code): which criteria of one advancement a player has.
package net.minecraft.advancements;

import java.util.*;

public class AdvancementProgress {
    private final String[][] requirements;
    private final Set<String> criteria = new LinkedHashSet<>(), done = new LinkedHashSet<>();
    public AdvancementProgress(String[][] requirements) { this.requirements = requirements; for (String[] g : requirements) criteria.addAll(List.of(g)); }
    public boolean m_8193_() {
        if (requirements.length == 0) return false;
        for (String[] g : requirements) if (Arrays.stream(g).noneMatch(done::contains)) return false;
        return true;
    }
    public boolean grantProgress(String c) { return criteria.contains(c) && done.add(c); }
    public Iterable<String> m_8219_() { List<String> r = new ArrayList<>(criteria); r.removeAll(done); return r; }
}
