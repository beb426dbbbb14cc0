// Host stand-in (not Minecraft/Forge code): an entity type id, registered as minecraft:<id>.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = reg("player");
    public static final EntityType<ItemEntity> ITEM = reg("item");
    public static final EntityType<ArmorStand> ARMOR_STAND = reg("armor_stand");
    public static final EntityType<ItemFrame> ITEM_FRAME = reg("item_frame");
    public static final EntityType<LivingEntity> ZOMBIE = reg("zombie"), SKELETON = reg("skeleton"), CREEPER = reg("creeper"),
            SPIDER = reg("spider"), ENDERMAN = reg("enderman"), WITHER = reg("wither"), ENDER_DRAGON = reg("ender_dragon"),
            WARDEN = reg("warden"), ELDER_GUARDIAN = reg("elder_guardian"), BLAZE = reg("blaze"), WITCH = reg("witch"),
            PIGLIN = reg("piglin"), COW = reg("cow"), PIG = reg("pig"), SHEEP = reg("sheep"), CHICKEN = reg("chicken"), VILLAGER = reg("villager");

    private String descriptionId;
    public String getDescriptionId() {
        if (descriptionId == null) { ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this); descriptionId = "entity." + id.m_135827_() + "." + id.m_135815_(); }
        return descriptionId;
    }
    @Override public String toString() { return String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(this)); }
    private static <T extends Entity> EntityType<T> reg(String id) {
        EntityType<T> t = new EntityType<>();
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), t);
        return t;
    }
}
