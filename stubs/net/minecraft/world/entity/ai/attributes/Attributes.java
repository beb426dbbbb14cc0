// Host stand-in (not Minecraft/Forge code): the vanilla attributes, registered as minecraft:generic.<name>.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only these nine exist here; the game registers more.
 */
public class Attributes {
    public static final Attribute f_22276_ = reg("max_health", 20, 1, 1024);
    public static final Attribute KNOCKBACK_RESISTANCE = reg("knockback_resistance", 0, 0, 1);
    public static final Attribute f_22279_ = reg("movement_speed", 0.7, 0, 1024);
    public static final Attribute f_22281_ = reg("attack_damage", 2, 0, 2048);
    public static final Attribute ATTACK_KNOCKBACK = reg("attack_knockback", 0, 0, 5);
    public static final Attribute ATTACK_SPEED = reg("attack_speed", 4, 0, 1024);
    public static final Attribute f_22284_ = reg("armor", 0, 0, 30);
    public static final Attribute ARMOR_TOUGHNESS = reg("armor_toughness", 0, 0, 20);
    public static final Attribute LUCK = reg("luck", 0, -1024, 1024);

    private static Attribute reg(String name, double def, double min, double max) {
        Attribute a = new RangedAttribute("attribute.name.generic." + name, def, min, max);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("minecraft", "generic." + name), a);
        return a;
    }
}
