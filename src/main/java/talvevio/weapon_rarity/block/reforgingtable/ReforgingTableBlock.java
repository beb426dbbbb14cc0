/*
 * A block that opens the reforging menu only for players whose magic find attribute reaches the
 * block's threshold, and gives each placed block a RarityReforgingBlockEntity. On the server,
 * using the block checks the threshold, looks up the entity at the clicked position and opens
 * ReforgingTableMenu on it. The menu title comes from the translation key in the block's color,
 * and the position is written to the extra buffer. The server ticker drives the entity's cooldown
 * countdown and now and then emits one colored dust particle while a player is near. Client-side
 * animation adds circling and sparkle particles. The color is split once in the constructor into
 * dust options that every burst reuses.
 */
package talvevio.weapon_rarity.block.reforgingtable;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class ReforgingTableBlock extends Block implements EntityBlock {

    /**
     * Used as a modulus on game time, so bursts are attempted only on ticks 0, 5, 10 and so on.
     */
    private static final int PARTICLE_INTERVAL = 5;        // Server ticks between particle bursts
    /**
     * Measured from the block's center, in blocks.
     */
    private static final double PLAYER_CHECK_RADIUS = 12.0; // Range in which a player must be for particles to spawn
    /**
     * A random float above this returns early, so about 40% of attempts emit a particle.
     */
    private static final float PARTICLE_CHANCE = 0.4f;      // Chance to spawn particles per check

    private final String titleKey;
    private final int titleColor;
    private final DustParticleOptions dust;
    /**
     * Zero or negative turns the magic find check off entirely.
     */
    private final double requiredMagicFind;

    public ReforgingTableBlock(Properties properties, String titleKey, int color, double requiredMagicFind) {
        super(properties);
        this.titleKey = titleKey;
        this.titleColor = color;
        this.requiredMagicFind = requiredMagicFind;

        // Precompute DustParticleOptions from color + size
        float r = (color >> 16 & 255) / 255f;
        // Each channel is one byte of a packed 0xRRGGBB color scaled to 0..1; for 0xFF8000, red is
        // 1.0, green 128/255 ≈ 0.50 and blue 0.
        float g = (color >> 8 & 255) / 255f;
        float b = (color & 255) / 255f;

        // Particle size 0.7 is the same for every table.
        this.dust = new DustParticleOptions(new Vector3f(r, g, b), 0.7f);
    }

    protected boolean canPlayerUseBlock(Player player) {
        if (requiredMagicFind <= 0) return true;

        AttributeInstance attr = player.m_21051_(AttributeInit.MAGIC_FIND.get());
        // A player who lacks the attribute counts as 0, so any positive requirement refuses them.
        double current = attr != null ? attr.m_22135_() : 0.0;

        return current >= requiredMagicFind;
    }

    protected void sendRequirementMessage(Player player) {
        player.m_5661_(
                Component.m_237110_("message.weaponrarity.magic_find_requirement", requiredMagicFind),
                true
        );
    }

    // ----------------------
    // Block / BE behavior
    // ----------------------

    @Override
    public boolean m_7923_(BlockState state) {
        return true;
    }

    @Override
    public boolean m_180643_(BlockState state, BlockGetter level, BlockPos pos) {
        return false;
    }

    @Override
    public @NotNull InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // The requirement check and the menu opening happen only on the server; the client does
        // neither.
        if (!level.f_46443_) {

            // Check Magic Find:
            if (!canPlayerUseBlock(pPlayer)) {
                sendRequirementMessage(pPlayer);
                // The click is consumed even when refused, so the message is the only response.
                return InteractionResult.CONSUME;
            }

            if (pPlayer instanceof ServerPlayer serverPlayer) {

                // get the BE
                BlockEntity be = level.m_7702_(pos);
                // If the entity at pos is missing or of another type, no menu opens but the click
                // is still consumed.
                if (!(be instanceof RarityReforgingBlockEntity reforgingEntity)) return InteractionResult.CONSUME;

                // open as extended screen provider and write pos to the extra buffer
                NetworkHooks.openScreen(serverPlayer,
                        new SimpleMenuProvider(
                                (id, inv, p) -> new ReforgingTableMenu(id, inv, reforgingEntity),
                                Component.m_237115_(titleKey).m_130938_(style -> style.m_178520_(titleColor))),
                        buf -> buf.m_130064_(pos) // extra writer: writes BlockPos
                );
            }
        }

        // Both sides fall through here, the server after opening the menu, and the result depends
        // on which side is running.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RarityReforgingBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.f_46443_) return null;  // client particles come from m_214162_
        return (lvl, pos, st, be) -> {
            if (be instanceof RarityReforgingBlockEntity tile && lvl instanceof ServerLevel serverLevel) {
                // CALL THE SERVER TICK so cooldown decrements & data syncs
                tile.serverTick();

                // The cooldown countdown runs before these early returns, so particle gating never
                // stalls it.
                long gameTime = lvl.m_46467_();
                if (gameTime % PARTICLE_INTERVAL != 0) return;

                double centerX = pos.m_123341_() + 0.5;
                double centerY = pos.m_123342_() + 0.5;
                double centerZ = pos.m_123343_() + 0.5;
                // Skips the burst when no player is within 12 blocks of the center.
                if (!serverLevel.m_45914_(centerX, centerY, centerZ, PLAYER_CHECK_RADIUS)) return;

                RandomSource random = serverLevel.m_213780_();
                if (random.m_188501_() > PARTICLE_CHANCE) return;

                double cx = pos.m_123341_() + 0.5;
                double cy = pos.m_123342_() + 0.6;
                double cz = pos.m_123343_() + 0.5;

                // Places the particle 0.25 to 0.35 from the center at a random angle; for angle 0
                // and radius 0.3 it sits 0.3 along +x.
                double radius = 0.25 + random.m_188500_() * 0.1;
                double angle = random.m_188500_() * Math.PI * 2;

                double px = cx + Math.cos(angle) * radius;
                double pz = cz + Math.sin(angle) * radius;
                // Height varies only from 0.6 to 0.65 above the block's base.
                double py = cy + random.m_188500_() * 0.05;

                // Adds up to ±0.025 of jitter in x and z so bursts do not trace a perfect circle.
                px += (random.m_188500_() - 0.5) * 0.05;
                pz += (random.m_188500_() - 0.5) * 0.05;

                // Sends one particle with zero spread and zero speed.
                serverLevel.m_8767_(dust, px, py, pz, 1, 0, 0, 0, 0);
            }
        };
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Only the client draws these; on the server the method returns at once.
        if (!level.f_46443_) return;

        double cx = pos.m_123341_() + 0.5;
        double cy = pos.m_123342_() + 1.05;
        double cz = pos.m_123343_() + 0.5;

        long time = level.m_46467_();
        // Steps 0.1 radians per tick, so the stream circles once about every 63 ticks and jumps
        // back when time passes a multiple of 360.
        double baseAngle = (time % 360) * 0.1;

        // FLOWING PARTICLE STREAMS CIRCLING ABOVE THE TABLE
        if (random.m_188501_() < 0.7f) {
            double radius = 0.2 + random.m_188500_() * 0.1;
            // Offsets the angle by up to 0.5 radians so the particles spread along an arc instead
            // of bunching at one point.
            double angle = baseAngle + random.m_188500_() * 0.5;

            double px = cx + Math.cos(angle) * radius;
            double pz = cz + Math.sin(angle) * radius;

            // Rises 0.01 per tick and drops back every 20 ticks, at most 0.19 above the base
            // height plus 0.03 of noise.
            double py = cy + (time % 20) * 0.01 + random.m_188500_() * 0.03;

            double velY = 0.02 + random.m_188500_() * 0.02;
            // This velocity is perpendicular to the radius, so each particle drifts along the
            // circle as it rises.
            double velX = -Math.sin(angle) * 0.012;
            double velZ = Math.cos(angle) * 0.012;

            level.m_7106_(ParticleTypes.f_123745_, px, py, pz, velX, velY, velZ);
        }

        // OCCASIONAL SPARKLE
        if (random.m_188501_() < 0.05f) {
            // A sparkle appears on 5% of calls, within ±0.4 of the center horizontally, and moves
            // up at 0.04 to 0.07.
            double ex = cx + (random.m_188500_() - 0.5) * 0.8;
            double ez = cz + (random.m_188500_() - 0.5) * 0.8;
            double ey = cy + 0.1 + random.m_188500_() * 0.1;

            level.m_7106_(
                    ParticleTypes.f_123809_,
                    ex, ey, ez,
                    0, 0.04 + random.m_188500_() * 0.03, 0
            );
        }
    }
}
