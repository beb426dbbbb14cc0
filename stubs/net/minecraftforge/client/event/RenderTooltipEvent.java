// Host stand-in (not Minecraft/Forge code): game-bus events fired around drawing an item tooltip: gathering its
// lines/components (hover name first), and choosing its colours.
package net.minecraftforge.client.event;

import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderTooltipEvent extends Event {
    protected final ItemStack itemStack;

    protected RenderTooltipEvent(ItemStack itemStack) { this.itemStack = itemStack; }
    public ItemStack getItemStack() { return itemStack; }

    @Cancelable
    public static class GatherComponents extends RenderTooltipEvent {
        /**
         * Unlike Forge's event, no max width or screen size is kept here, only the stack and the
         * element list.
         */
        private final List<Either<FormattedText, TooltipComponent>> tooltipElements;

        public GatherComponents(ItemStack stack, List<Either<FormattedText, TooltipComponent>> tooltipElements) {
            super(stack);
            this.tooltipElements = tooltipElements;
        }

        /**
         * A helper that Forge's event does not have; it builds the list with the stack's hover
         * name first, then the given lines in order.
         */
        public static GatherComponents of(ItemStack stack, FormattedText... lines) {
            List<Either<FormattedText, TooltipComponent>> list = new ArrayList<>();
            list.add(Either.left(stack.m_41786_()));
            for (FormattedText line : lines) list.add(Either.left(line));
            return new GatherComponents(stack, list);
        }

        public List<Either<FormattedText, TooltipComponent>> getTooltipElements() { return tooltipElements; }
    }

    public static class Color extends RenderTooltipEvent {
        private int backgroundStart, backgroundEnd, borderStart, borderEnd;

        public Color(ItemStack stack, int background, int borderStart, int borderEnd) {
            super(stack);
            backgroundStart = backgroundEnd = background;
            this.borderStart = borderStart;
            this.borderEnd = borderEnd;
        }

        public int getBackgroundStart() { return backgroundStart; }
        public int getBackgroundEnd() { return backgroundEnd; }
        public int getBorderStart() { return borderStart; }
        public int getBorderEnd() { return borderEnd; }
        public void setBackgroundStart(int c) { backgroundStart = c; }
        public void setBackgroundEnd(int c) { backgroundEnd = c; }
        public void setBorderStart(int c) { borderStart = c; }
        public void setBorderEnd(int c) { borderEnd = c; }
    }
}
