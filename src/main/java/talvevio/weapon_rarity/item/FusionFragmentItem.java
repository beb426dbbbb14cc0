package talvevio.weapon_rarity.item;

import net.minecraft.world.item.Item;

/**
 * The fusion fragment, the mod's currency: reforging and reroll costs, the power-enchant cost
 * defaults and the deconstructor's output. It has no behaviour of its own.
 */
public class FusionFragmentItem extends Item {

    /**
     * A plain item: no overrides, and its behaviour is set only through the Properties passed in.
     */
    public FusionFragmentItem(Properties properties) {
        super(properties);
    }
}
