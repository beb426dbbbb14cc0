// Host stand-in (not Minecraft/Forge code): a one-line text field with value, cursor, max length and filter;
// it takes typed characters and editing keys while visible and focused.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32, cursor;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public String m_94155_() { return value; }
    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public void m_94120_() {}
    /**
     * Draws nothing in this stub, unlike Minecraft, which draws the box, text and cursor.
     */
    @Override protected void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {}

    public void m_94144_(String v) {
        if (!filter.test(v)) return;
        value = v.length() > maxLength ? v.substring(0, maxLength) : v;
        cursor = value.length();
    }

    public void m_94199_(int max) {
        maxLength = max;
        if (value.length() > max) { value = value.substring(0, max); cursor = Math.min(cursor, max); }
    }

    /**
     * Keeps no selection, unlike Minecraft's field, where inserted text replaces the highlighted
     * range.
     */
    public void insertText(String text) {
        StringBuilder ok = new StringBuilder();
        text.chars().filter(c -> c >= 32 && c != 127 && c != '\u00a7').forEach(ok::appendCodePoint);
        String add = ok.substring(0, Math.min(ok.length(), maxLength - value.length()));
        String next = value.substring(0, cursor) + add + value.substring(cursor);
        if (filter.test(next)) { value = next; cursor += add.length(); }
    }

    private void delete(int from, int to) {
        if (from < 0 || to > value.length() || from >= to) return;
        String next = value.substring(0, from) + value.substring(to);
        if (filter.test(next)) { value = next; cursor = from; }
    }

    private boolean canConsumeInput() { return f_93624_ && isFocused(); }

    @Override public boolean charTyped(char c, int mods) {
        if (!canConsumeInput()) return false;
        insertText(String.valueOf(c));
        return true;
    }

    @Override public boolean keyPressed(int key, int scan, int mods) {
        if (!canConsumeInput()) return false;
        switch (key) {
            case 259 -> delete(cursor - 1, cursor);
            case 261 -> delete(cursor, cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return key != 256; }
        }
        return true;
    }

    @Override public boolean m_6375_(double mx, double my, int button) {
        if (!f_93624_ || button != 0 || !inside(mx, my)) return false;
        // Always moves the cursor to the end, unlike Minecraft, which puts it at the clicked
        // character.
        cursor = value.length();
        return true;
    }
}
