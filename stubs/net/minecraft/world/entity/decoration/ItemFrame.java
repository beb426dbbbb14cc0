// Host stand-in (not Minecraft/Forge code): an item frame hanging on a block face.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    /**
     * Direction is ignored: always the block centre, unlike the game.
     */
    public ItemFrame(Level level, BlockPos pos, Direction direction) { super(EntityType.ITEM_FRAME, level); setPos(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5); }
}
