// Host stand-in (not Minecraft/Forge code): a player: profile, 41-slot inventory, abilities, open menu, received messages.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public AbstractContainerMenu f_36096_;
    /** Every chat / action-bar / system message this player received, in order. */
    public final List<Component> messages = new ArrayList<>();
    /** Operator permission level (4: single-player owner with cheats). */
    public int permissionLevel = 4;

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        gameProfile = profile;
        setUUID(profile.getId());
        m_21051_(Attributes.f_22281_).m_22100_(1);
        m_21051_(Attributes.f_22279_).m_22100_(0.1);
    }

    public GameProfile m_36316_() { return gameProfile; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public boolean m_20310_(int level) { return permissionLevel >= level; }
    /**
     * The action-bar flag is ignored here: every message is appended to messages, while the game
     * shows action-bar text above the hotbar and the rest in chat.
     */
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    public void m_213846_(Component message) { messages.add(message); }
    @Override public Component m_5446_() { return Component.m_237113_(gameProfile.getName()); }
    @Override public String m_6302_() { return gameProfile.getName(); }

    public OptionalInt m_5893_(MenuProvider provider) { return OptionalInt.empty(); }
    /** Closes the open menu: PlayerContainerEvent.Close (server side), then the menu's removed. */
    public void closeContainer() {
        AbstractContainerMenu menu = f_36096_;
        if (menu == null) return;
        if (!m_9236_().f_46443_) MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, menu));
        menu.m_6877_(this);
        // The game resets the open menu to the player's own inventory menu, not to null as this
        // does.
        f_36096_ = null;
    }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        Inventory inv = m_150109_();
        return switch (slot.getType()) {
            case HAND -> slot == EquipmentSlot.MAINHAND ? inv.getSelected() : inv.offhand.get(0);
            case ARMOR -> inv.f_35975_.get(slot.getIndex());
        };
    }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        Inventory inv = m_150109_();
        if (slot == EquipmentSlot.MAINHAND) inv.items.set(inv.selected, stack);
        else if (slot == EquipmentSlot.OFFHAND) inv.offhand.set(0, stack);
        else inv.f_35975_.set(slot.getIndex(), stack);
    }
}
