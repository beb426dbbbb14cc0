// Host stand-in (not Minecraft/Forge code): base of events about an item entity.
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.event.entity.EntityEvent;

public class ItemEvent extends EntityEvent {
    public ItemEvent(ItemEntity item) { super(item); }
    @Override public ItemEntity getEntity() { return (ItemEntity) super.getEntity(); }
}
