package talvevio.weapon_rarity;

import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import com.talvevio.attributecore.init.AttributeInit;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Weapons that come to a player as loot get a rarity, tier and stats; player-owned things and plain items don't. */
class LootRarityTest {

    static {
        // swords.json lists the book by id, before the mod first reads the type lists.
        try {
            // Runs before any test instance starts the game, so the mod's first read of the type
            // lists sees this file.
            Path dir = Files.createDirectories(TestGame.CONFIG_DIR.resolve("talvevio/rarity_system"));
            // Replaces the whole file. Keeping the swords tag leaves real swords rated as well as
            // the book.
            Files.writeString(dir.resolve("swords.json"), "{ \"items\": [\"minecraft:book\"], \"tags\": [\"minecraft:swords\"] }");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * JUnit builds a new instance for each test method, so each test starts its own game.
     */
    private final TestGame game = TestGame.start();

    @Test
    void pickedUpSwordIsRatedWithinTheUnlockedRarityAndNotRerolledAfterADrop() {
        // Magic find 1200 unlocks uncommon on the next tick; rare would win every roll if it were allowed.
        game.player.m_21051_(AttributeInit.MAGIC_FIND.get()).m_22100_(1200);
        // The unlock happens on this tick, before the weights are set.
        game.ticks(1);
        RarityUnlockConfig.COMMON_WEIGHT.set(0.0);
        RarityUnlockConfig.UNCOMMON_WEIGHT.set(1.0);
        // Common weighs 0 and rare 100, so an uncommon result shows the roll is capped at the
        // unlocked rarity.
        RarityUnlockConfig.RARE_WEIGHT.set(100.0);

        ItemStack sword = pickUp(new ItemStack(Items.DIAMOND_SWORD));
        CompoundTag tag = sword.m_41783_();
        assertEquals("uncommon", tag.m_128461_("R"));
        assertEquals(1, tag.m_128445_("RI"));
        assertTrue(tag.m_128425_("T", 3) && tag.m_128451_("T") <= 5, "loot tier within the cap at the max rarity");
        assertTrue(tag.m_128425_("S", 9));
        assertEquals("Tester", tag.m_128461_("WR_OwnerName"));
        assertEquals(game.player.m_20148_(), tag.m_128342_("WR_OwnerUUID"));
        assertEquals("#4EFF4E", tag.m_128461_("lootbeams.color"));
        assertEquals("pickup", tag.m_128461_("RarityLootSource"));

        // Dropped by the player and picked up again: the same rating, nothing rolled.
        CompoundTag before = tag.copy();
        CompoundTag again = pickUp(toss(sword)).m_41783_();
        assertTrue(again.m_128471_("WR_PlayerDropped"));
        // The drop flag is the only difference allowed: with it removed, the tags must be equal.
        again.m_128473_("WR_PlayerDropped");
        assertEquals(before, again);

        // An unrated sword the player had and dropped is rated on pickup, but not as loot.
        ItemStack own = pickUp(toss(new ItemStack(Items.IRON_SWORD)));
        // This sword was unrated when tossed, so the toss does not stop it being rated.
        assertEquals("player_drop_pickup", own.m_41783_().m_128461_("RarityLootSource"));
        assertEquals(0, own.m_41783_().m_128451_("T"));
    }

    @Test
    void worldGeneratedChestRatesItsWeaponsAndAPlayerPlacedOneDoesNot() {
        // Placed by the world: no EntityPlaceEvent.
        BlockPos generated = game.place(Blocks.CHEST, new BlockPos(0, 64, 0));
        ItemStack loot = chestWith(generated, new ItemStack(Items.IRON_SWORD));
        game.use(generated);
        assertEquals("container", loot.m_41783_().m_128461_("RarityLootSource"));
        assertTrue(loot.m_41783_().m_128441_("R"));
        game.player.closeContainer();

        // Placed by the player from a chest item.
        BlockPos placed = new BlockPos(2, 64, 0);
        BlockItem chest = new BlockItem(Blocks.CHEST, new Item.Properties());
        // place must succeed, or the chest below would not be a player-placed one.
        assertTrue(chest.place(game.level, placed, game.player, new ItemStack(chest)));
        ItemStack stored = chestWith(placed, new ItemStack(Items.IRON_SWORD));
        game.use(placed);
        // Confirms the chest was opened, so the null tag below is not caused by the open failing.
        assertNotNull(game.player.f_36096_, "the chest menu opened");
        assertNull(stored.m_41783_());
    }

    @Test
    void mobKilledByAPlayerDropsRatedWeapons() {
        LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, game.level);
        ItemEntity drop = new ItemEntity(game.level, 0, 64, 0, new ItemStack(Items.IRON_AXE));
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(zombie, new DamageSource("player", game.player, game.player), List.of(drop), 0, true));
        CompoundTag tag = drop.m_32055_().m_41783_();
        assertEquals("mob", tag.m_128461_("RarityLootSource"));
        assertTrue(tag.m_128441_("R") && tag.m_128471_("LevelingRankMobDrop"));

        // A death no player caused leaves the drops alone.
        ItemEntity fallen = new ItemEntity(game.level, 0, 64, 0, new ItemStack(Items.IRON_AXE));
        // No player caused this death, so the drops stay untouched even when the same zombie dies
        // again.
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(zombie, new DamageSource("fall", null, null), List.of(fallen), 0, false));
        assertNull(fallen.m_32055_().m_41783_());
    }

    @Test
    void stickIsLeftUntouchedEvenInTheCreativeHotbar() {
        ItemStack stick = pickUp(new ItemStack(Items.STICK));
        assertNull(stick.m_41783_());

        BlockPos pos = game.place(Blocks.CHEST, new BlockPos(4, 64, 0));
        ItemStack inChest = chestWith(pos, new ItemStack(Items.STICK));
        game.use(pos);
        game.player.closeContainer();
        assertNull(inChest.m_41783_());

        // The creative hotbar scan runs every 100 ticks and must not give ordinary items an empty tag.
        game.player.setGameMode(GameType.CREATIVE);
        // 100 ticks are enough for the creative hotbar scan to run at least once.
        game.ticks(100);
        // Still null: the scan did not add even an empty tag.
        assertNull(stick.m_41783_());
    }

    @Test
    void typeListsMatchByIdAndBlacklistTagsOnceTagsAreBound() {
        assertEquals(UnifiedRarityUtil.ItemType.SWORD, SimpleRestrictionUtil.getItemType(new ItemStack(Items.BOOK)));
        // A book matched by id is rated like a sword on pickup.
        assertTrue(pickUp(new ItemStack(Items.BOOK)).m_41783_().m_128441_("R"));

        // The world loads its tags: the pickaxe is in the blacklist tag named by blacklist.json.
        assertEquals(UnifiedRarityUtil.ItemType.TOOL, SimpleRestrictionUtil.getItemType(new ItemStack(Items.DIAMOND_PICKAXE)));
        // Until tags are bound, the pickaxe is typed TOOL; binding changes the answer for the same
        // item, so the lookup must not be cached from before.
        game.server.bindItemTags(Map.of(new ResourceLocation("weaponrarity", "rarity_blacklist"), List.of(Items.DIAMOND_PICKAXE)));
        assertNull(SimpleRestrictionUtil.getItemType(new ItemStack(Items.DIAMOND_PICKAXE)));
        assertNull(pickUp(new ItemStack(Items.DIAMOND_PICKAXE)).m_41783_());
    }

    /** The player picks the stack up from the ground, as the game does: the event, then into the inventory. */
    private ItemStack pickUp(ItemStack stack) {
        ItemEntity entity = new ItemEntity(game.level, 0, 64, 0, stack);
        // post returns true when the pickup is cancelled, and the pickup must go through.
        assertFalse(MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(game.player, entity)));
        // The slot is found before inserting, so the stack returned is the one just added.
        int slot = firstEmptySlot();
        game.player.m_150109_().m_150079_(entity.m_32055_());
        return game.player.m_150109_().m_8020_(slot);
    }

    /** The player throws the stack out of the inventory: ItemTossEvent with the new item entity. */
    private ItemStack toss(ItemStack stack) {
        // Compared by identity, so only the slot holding this exact stack is cleared.
        for (int i = 0; i < 36; i++)
            if (game.player.m_150109_().m_8020_(i) == stack) game.player.m_150109_().m_6836_(i, ItemStack.f_41583_);
        ItemEntity entity = new ItemEntity(game.level, 0, 64, 0, stack);
        // The toss must not be cancelled.
        assertFalse(MinecraftForge.EVENT_BUS.post(new ItemTossEvent(entity, game.player)));
        return entity.m_32055_();
    }

    private int firstEmptySlot() {
        for (int i = 0; i < 36; i++) if (game.player.m_150109_().m_8020_(i).m_41619_()) return i;
        // A full inventory would make the slot lookup meaningless, so the test fails here instead.
        throw new AssertionError("inventory full");
    }

    private ItemStack chestWith(BlockPos pos, ItemStack stack) {
        ((ChestBlockEntity) game.level.m_7702_(pos)).m_6836_(0, stack);
        return stack;
    }
}
