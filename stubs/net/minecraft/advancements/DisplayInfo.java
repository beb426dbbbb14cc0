// Host stand-in (not Minecraft/Forge code): how an advancement shows (title, description, icon, frame, toast/chat/hidden).
package net.minecraft.advancements;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class DisplayInfo {
    private final ItemStack icon;
    private final Component title, description;
    private final FrameType frame;
    private final boolean showToast, announceChat, hidden;
    /**
     * Drops the background, which Minecraft's DisplayInfo keeps and returns.
     */
    public DisplayInfo(ItemStack icon, Component title, Component description, @Nullable ResourceLocation background, FrameType frame, boolean showToast, boolean announceChat, boolean hidden) {
        this.icon = icon; this.title = title; this.description = description; this.frame = frame; this.showToast = showToast; this.announceChat = announceChat; this.hidden = hidden;
    }
    public ItemStack getIcon() { return icon; }
    public Component m_14977_() { return title; }
    public Component getDescription() { return description; }
    public FrameType m_14992_() { return frame; }
    public boolean m_14995_() { return showToast; }
    public boolean m_14996_() { return announceChat; }
    public boolean isHidden() { return hidden; }
}
