// Host stand-in (not Minecraft/Forge code): the server-side player (its server, game mode, advancements, menus).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.network.NetworkHooks;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) { super(level, profile); f_8924_ = server; }

    public ServerLevel serverLevel() { return (ServerLevel) m_9236_(); }
    public PlayerAdvancements m_8960_() { return f_8924_.m_6846_().getPlayerAdvancements(this); }
    public boolean setGameMode(GameType type) { return f_8941_.changeGameModeForPlayer(type); }
    @Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
    /** Opens the menu as Forge's NetworkHooks.openScreen does (no extra data): server menu, Open event, client menu and screen. */
    @Override public OptionalInt m_5893_(MenuProvider provider) {
        if (f_36096_ != null) closeContainer();
        NetworkHooks.openScreen(this, provider, buf -> {});
        return f_36096_ == null ? OptionalInt.empty() : OptionalInt.of(f_36096_.f_38840_);
    }
}
