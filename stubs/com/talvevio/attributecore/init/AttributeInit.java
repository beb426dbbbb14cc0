// Host stand-in (not the attribute library's code): the four attributes the mod reads, registered as attributecore:<id>.
package com.talvevio.attributecore.init;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;

public class AttributeInit {
    public static final Supplier<Attribute> MAGIC_FIND = reg("magic_find"), MAX_HEALTH_PERCENT = reg("max_health_percent"),
            PROJECTILE_PERCENT_BONUS = reg("projectile_percent_bonus"), TOOL_MINING_SPEED = reg("tool_mining_speed");

    private static Supplier<Attribute> reg(String id) {
        Attribute a = new RangedAttribute("attribute.name.attributecore." + id, 0, -1_000_000, 1_000_000);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("attributecore", id), a);
        return () -> a;
    }
}
