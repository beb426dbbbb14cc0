// Host stand-in (not Minecraft/Forge code): a player opened (NetworkHooks.openScreen) or closed (Player.closeContainer) a menu.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class PlayerContainerEvent extends PlayerEvent {
    private final AbstractContainerMenu container;
    public PlayerContainerEvent(Player player, AbstractContainerMenu container) { super(player); this.container = container; }
    public AbstractContainerMenu getContainer() { return container; }

    public static class Open extends PlayerContainerEvent { public Open(Player p, AbstractContainerMenu c) { super(p, c); } }
    public static class Close extends PlayerContainerEvent { public Close(Player p, AbstractContainerMenu c) { super(p, c); } }
}
