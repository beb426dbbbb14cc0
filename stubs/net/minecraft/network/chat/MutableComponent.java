// Host stand-in (not Minecraft/Forge code): a component that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;
    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    public String getKey() { return key; }
    public Style m_7383_() { return style; }
    public List<Component> getSiblings() { return siblings; }
    public MutableComponent m_130948_(Style s) { style = s; return this; }
    public MutableComponent m_130938_(UnaryOperator<Style> op) { style = op.apply(style); return this; }
    public MutableComponent m_130940_(ChatFormatting f) { style = style.applyFormat(f); return this; }
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    public MutableComponent m_6881_() { MutableComponent c = new MutableComponent(text, key, args); c.style = style; c.siblings.addAll(siblings); return c; }
    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : format(Language.getInstance().getOrDefault(key), args));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }
    static String format(String pattern, Object[] args) {
        StringBuilder sb = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char ch = pattern.charAt(i);
            if (ch != '%' || i + 1 >= pattern.length()) { sb.append(ch); continue; }
            int j = i + 1, idx = -1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') { idx = Integer.parseInt(pattern.substring(i + 1, j)) - 1; i = j + 1; }
            else if (pattern.charAt(i + 1) == 's') { idx = next++; i++; }
            else if (pattern.charAt(i + 1) == '%') { sb.append('%'); i++; continue; }
            else { sb.append(ch); continue; }
            // An argument index past the end gives an empty string here, where Minecraft treats
            // the pattern as malformed.
            Object a = idx >= 0 && idx < args.length ? args[idx] : "";
            sb.append(a instanceof Component c ? c.getString() : String.valueOf(a));
        }
        return sb.toString();
    }
    @Override public String toString() { return key == null ? "literal{" + text + "}" : "translation{key='" + key + "'}"; }
}
