// Host stand-in (not Minecraft/Forge code): the vanilla blocks the mod and its tests use, registered at bootstrap.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.m_284310_()));
    public static final Block BOOKSHELF = register("bookshelf", new Block(Properties.m_284310_()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.m_284310_()));
    public static final Block TRAPPED_CHEST = register("trapped_chest", new TrappedChestBlock(Properties.m_284310_()));
    public static final Block BARREL = register("barrel", new BarrelBlock(Properties.m_284310_()));
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock(Properties.m_284310_()));

    private Blocks() {}

    private static Block register(String name, Block block) { ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block); return block; }

    /** Forces the registration above (called from Bootstrap.bootStrap). */
    public static void bootstrap() {}
}
