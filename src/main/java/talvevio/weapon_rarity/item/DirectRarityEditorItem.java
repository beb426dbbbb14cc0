/*
 * Opens the direct rarity editor menu when the item is used, and shows a three-line tooltip. The
 * use handler builds the menu only on the server and only for a server player, then returns a
 * result that differs by side. The tooltip lines come from fixed translation keys in fixed
 * colours.
 */
package talvevio.weapon_rarity.item;

import talvevio.weapon_rarity.menu.DirectRarityEditorMenu;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuConstructor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class DirectRarityEditorItem extends Item {

    public DirectRarityEditorItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Opening is left to the server side, so on the client the handler only returns a result.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // Each opening builds a fresh menu with its own empty one-slot container, so nothing
            // carries over between uses.
            MenuConstructor factory = (id, inv, p) -> new DirectRarityEditorMenu(id, inv);
            serverPlayer.m_5893_(new SimpleMenuProvider(
                    factory,
                    Component.m_237115_("menu.weaponrarity.direct_rarity_editor")
            ));
        }

        // With the client flag true this yields success, otherwise consume, so each side gets its
        // own result for the same use.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.weaponrarity.direct_rarity_editor.creative_only")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.weaponrarity.direct_rarity_editor.how_to_use")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.weaponrarity.direct_rarity_editor.description")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
