package talvevio.weapon_rarity.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Maps an attribute id to the translation key that tooltip lines pass to Component.m_237115_.
 */
public final class AttributeNameMapper {

    private AttributeNameMapper() {}

    /**
     * This never returns null: it gives either the attribute's description key or id.toString().
     * For example, an unregistered "example:missing" returns "example:missing".
     */
    public static String getAttributeName(ResourceLocation id) {
        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(id);
        // An unregistered attribute, or one with a blank description key, falls back to the raw
        // id; as a key with no translation it then shows as the id itself, as in the screens.
        if (attribute != null && attribute.m_22087_() != null && !attribute.m_22087_().isBlank()) {
            return attribute.m_22087_();
        }
        return id.toString();
    }
}
