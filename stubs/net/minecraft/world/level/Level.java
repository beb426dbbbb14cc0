// Host stand-in (not Minecraft/Forge code): a world: blocks and block entities by position, entities, random,
// game time, block updates and block entity ticking (sounds and particles do nothing).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements BlockGetter {
    public final boolean f_46443_;
    protected ResourceLocation dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    /** Every entity added to this level (players, item entities, ...). */
    public final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.m_216327_();
    private long gameTime;
    /** The last block entity update sent to clients by a block update (m_7260_). */
    public ClientboundBlockEntityDataPacket lastBlockUpdate;

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    public boolean m_5776_() { return f_46443_; }
    public ResourceLocation dimension() { return dimension; }
    /**
     * Always null here, unlike a vanilla server level, which returns its server.
     */
    public MinecraftServer m_7654_() { return null; }
    public RandomSource m_213780_() { return random; }
    public long m_46467_() { return gameTime; }

    @Override public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** Replaces the state: the old block's onRemove runs first (block entity still there), then a new block entity is made. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored, so no neighbour updates and no client block update (m_7260_)
        // follow this, unlike vanilla.
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.m_60734_() == Blocks.AIR) blocks.remove(pos); else blocks.put(pos, state);
        old.m_60734_().onRemove(old, this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock eb && m_7702_(pos) == null) {
            BlockEntity be = eb.m_142194_(pos, state);
            if (be != null) setBlockEntity(be);
        }
        return true;
    }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }
    public void setBlockEntity(BlockEntity be) { be.setLevel(this); blockEntities.put(be.m_58899_(), be); }
    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = m_7702_(pos);
        if (be != null && be.m_58483_() instanceof ClientboundBlockEntityDataPacket p) lastBlockUpdate = p;
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public boolean addFreshEntity(Entity entity) { entities.add(entity); return true; }
    public List<? extends Player> players() { return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList(); }
    public boolean m_45914_(double x, double y, double z, double range) {
        // Unlike vanilla, spectators are not skipped, and a negative range is squared instead of
        // meaning no limit.
        for (Player p : players()) if (p.m_21223_() > 0 && p.m_20275_(x, y, z) < range * range) return true;
        return false;
    }

    /** One game tick: advances the game time, then runs the block entity tickers. */
    public void tick() { gameTime++; tickBlockEntities(); }

    /** Runs the ticker each block entity's block hands out (EntityBlock.m_142354_). */
    public void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values()))
            if (blockEntities.get(be.m_58899_()) == be && be.m_58900_().m_60734_() instanceof EntityBlock eb) tickOne(eb, be);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickOne(EntityBlock block, T be) {
        BlockEntityTicker<T> ticker = block.m_142354_(this, be.m_58900_(), (BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.m_58899_(), be.m_58900_(), be);
    }
}
