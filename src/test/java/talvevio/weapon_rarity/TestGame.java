package talvevio.weapon_rarity;

import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandInLauncher;

/**
 * Boots the mod through the start's loader, as the host would (once per test JVM, with a fresh
 * config folder), and plays a single-player game: the integrated server, one player and the client.
 */
public final class TestGame {
    public static final Path CONFIG_DIR;

    static {
        // Runs once per JVM, on the first use of the class, so every game in a test run shares
        // this folder. A failure to create it fails class loading.
        try {
            CONFIG_DIR = Files.createTempDirectory("weaponrarity-config");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Set here, ahead of any constructor, so the boot below already takes its config from the
        // fresh folder.
        System.setProperty("forge.configDir", CONFIG_DIR.toString());
    }

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    private TestGame(String playerName) {
        StandInLauncher.boot();
        server = new MinecraftServer();
        level = server.m_129783_();
        player = server.logIn(playerName);
        // The client joins the same server player, so client-side code sees the game just set up.
        Minecraft.m_91087_().joinWorld(player);
    }

    /** Boots the mod if needed, starts a server and logs a player in, with the client joined. */
    public static TestGame start() {
        return new TestGame("Tester");
    }

    public static Minecraft client() {
        return Minecraft.m_91087_();
    }

    public BlockPos place(Block block, BlockPos pos) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        return pos;
    }

    /** The player steps up to the block at pos and uses (right-clicks) it, as the game does. */
    public InteractionResult use(BlockPos pos) {
        // Stands centred on x, at the block's base height, 2 blocks south of its centre. A block
        // at (10, 64, 10) puts the player at (10.5, 64, 12.5).
        player.setPos(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 2.5);
        BlockState state = level.getBlockState(pos);
        // The hit is at the block's centre, on its top face, from outside the block.
        return state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5), Direction.UP, pos, false));
    }

    /** A stack given a rarity and tier through the mod's own editor path. */
    public static ItemStack rated(Item item, int rarityIdx, int tier) {
        ItemStack stack = new ItemStack(item);
        UnifiedRarityUtil.applyManualRarity(stack, talvevio.weapon_rarity.util.SimpleRestrictionUtil.getItemType(stack), rarityIdx, tier);
        return stack;
    }

    public void ticks(int n) {
        for (int i = 0; i < n; i++) {
            // Each round ticks the server and then every level. An n of 0 or less ticks nothing.
            server.tick();
            for (ServerLevel l : server.getAllLevels()) l.tick();
        }
    }
}
