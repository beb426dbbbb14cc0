// Host stand-in (not Minecraft/Forge code): a vanilla trapped chest.
package net.minecraft.world.level.block;

public class TrappedChestBlock extends ChestBlock {
    /**
     * This makes a plain chest entity, while Minecraft's trapped chest uses its own type.
     */
    public TrappedChestBlock(Properties properties) { super(properties); }
}
