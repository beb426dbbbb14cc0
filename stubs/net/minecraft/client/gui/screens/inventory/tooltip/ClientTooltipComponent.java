// Host stand-in (not Minecraft/Forge code): one laid-out part of a tooltip; made from tooltip data by the
// factories registered through RegisterClientTooltipComponentFactoriesEvent.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;

public interface ClientTooltipComponent {
    int m_142103_();
    int m_142069_(Font font);
    default void m_183452_(Font font, int x, int y, GuiGraphics gfx) {}

    static ClientTooltipComponent create(TooltipComponent data) {
        var factory = RegisterClientTooltipComponentFactoriesEvent.factoryFor(data.getClass());
        if (factory == null) throw new IllegalArgumentException("Unknown TooltipComponent " + data.getClass().getName());
        return factory.apply(data);
    }
}
