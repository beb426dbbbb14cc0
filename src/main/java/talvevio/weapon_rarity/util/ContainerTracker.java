package talvevio.weapon_rarity.util;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.TrappedChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tracks containers and items to determine if they were placed/dropped by players.
 */
@Mod.EventBusSubscriber(modid = "weaponrarity")
public class ContainerTracker {

	/**
	 * The tag lives in the block entity's persistent data, so it is saved with the block and
	 * survives reloads; it only exists on containers placed after this handler was active.
	 */
	private static final String PLAYER_PLACED_TAG = "WR_PlayerPlaced";
	private static final String PLAYER_DROPPED_TAG = "WR_PlayerDropped";

	/**
	 * Track containers when placed by a player.
	 * This includes chests, barrels, trapped chests and shulker boxes.
	 */
	@SubscribeEvent
	public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
		if (!(event.getEntity() instanceof Player))
			return;

		Level level = (Level) event.getLevel();
		// Client-side copies are skipped so the flag is written once, on the server, where block
		// entity data is saved.
		if (level.f_46443_)
			return;

		BlockState state = event.getPlacedBlock();
		if (isTrackedContainer(state)) {
			// The block entity is looked up after placement; a tracked block without one yet is
			// left unflagged and reads as not player-placed.
			BlockEntity be = level.m_7702_(event.getPos());
			if (be != null) {
				be.getPersistentData().m_128379_(PLAYER_PLACED_TAG, true);
				// Without marking the block entity changed, the new flag may not be saved with the
				// chunk.
				be.m_6596_(); // Mark as changed
			}
		}
	}

	/**
	 * Track items when tossed by a player.
	 * Only tracks items that have a recognised item type.
	 */
	@SubscribeEvent
	public static void onItemToss(ItemTossEvent event) {
		ItemEntity itemEntity = event.getEntity();
		ItemStack stack = itemEntity.m_32055_();

		// Only stacks with a recognised item type get the flag, so dropping ordinary items leaves
		// their tag data untouched.
		if (!shouldTrackPlayerDropped(stack))
			return;

		// Set a tag on the item stack for tracking
		stack.m_41784_().m_128379_(PLAYER_DROPPED_TAG, true);
	}

	/**
	 * Checks if a block state is a tracked container type.
	 */
	private static boolean isTrackedContainer(BlockState state) {
		// Any subclass of these blocks also counts, so modded chests or barrels that extend them
		// are tracked too.
		return state.m_60734_() instanceof ChestBlock
				|| state.m_60734_() instanceof BarrelBlock
				|| state.m_60734_() instanceof TrappedChestBlock
				|| state.m_60734_() instanceof ShulkerBoxBlock;
	}

	/**
	 * Checks if an item should be tracked when dropped by a player.
	 * Only tracks items that have a recognised item type.
	 */
	private static boolean shouldTrackPlayerDropped(ItemStack stack) {
		if (stack == null || stack.m_41619_())
			return false;

		// A blacklisted item has no type, so it is never flagged as player-dropped.
		return SimpleRestrictionUtil.getItemType(stack) != null;
	}

	/**
	 * Checks if a container was player-placed.
	 * 
	 * @param level The level
	 * @param pos   The position of the container
	 * @return true if the container was player-placed
	 */
	public static boolean isPlayerPlaced(Level level, BlockPos pos) {
		if (level == null || pos == null)
			return false;

		BlockEntity be = level.m_7702_(pos);
		// A missing key reads as false, so containers from world generation and unflagged ones are
		// treated the same.
		return be != null && be.getPersistentData().m_128471_(PLAYER_PLACED_TAG);
	}

	/**
	 * Checks if an item was player-dropped.
	 * 
	 * @param stack The item stack to check
	 * @return true if the item was dropped by a player
	 */
	public static boolean isPlayerDropped(ItemStack stack) {
		if (stack == null || stack.m_41619_())
			return false;

		CompoundTag tag = stack.m_41783_();
		// Stacks without any tag data are not player-dropped; the flag travels with the stack
		// wherever it goes.
		return tag != null && tag.m_128471_(PLAYER_DROPPED_TAG);
	}
}
