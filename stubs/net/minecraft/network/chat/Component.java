// Host stand-in (not Minecraft/Forge code): chat text (literal or translatable) with style and siblings.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent m_237119_() { return m_237113_(""); }
    Style m_7383_();
    List<Component> getSiblings();
    MutableComponent m_6881_();
    /**
     * Gives the whole flattened string the root style only, where Minecraft styles each sibling's
     * text separately.
     */
    default FormattedCharSequence m_7532_() { return new FormattedCharSequence(getString(), m_7383_()); }
}
