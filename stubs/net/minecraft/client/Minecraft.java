// Host stand-in (not Minecraft/Forge code): the client of the single-player process (player, level, screen,
// game mode, font), joined to a server player by joinWorld.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public ClientLevel level;
    public Screen f_91080_;
    public MultiPlayerGameMode f_91072_;
    public final Font f_91062_ = new Font();
    /**
     * A fixed size; Minecraft sizes screens from its window.
     */
    public int guiWidth = 480, guiHeight = 270;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private ServerPlayer serverPlayer;

    public static Minecraft m_91087_() { return INSTANCE; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public ServerPlayer serverPlayer() { return serverPlayer; }

    public void joinWorld(ServerPlayer sp) {
        m_91152_(null);
        serverPlayer = sp;
        level = new ClientLevel(sp.m_9236_());
        f_91074_ = new LocalPlayer(this, level, sp);
        f_91072_ = new MultiPlayerGameMode(this);
    }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null && f_91080_ != screen) f_91080_.removed();
        f_91080_ = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    /**
     * Ticks only the open screen, unlike Minecraft's client tick, which also runs the level and
     * player.
     */
    public void tick() { if (f_91080_ != null) f_91080_.m_86600_(); }
}
