// Host stand-in (not Minecraft/Forge code): mod-bus event where mods map their tooltip data classes to the
// client components that lay them out.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientTooltipComponentFactoriesEvent extends Event {
    private static final Map<Class<?>, Function<TooltipComponent, ClientTooltipComponent>> FACTORIES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends TooltipComponent> void register(Class<T> type, Function<? super T, ? extends ClientTooltipComponent> factory) {
        if (FACTORIES.putIfAbsent(type, (Function<TooltipComponent, ClientTooltipComponent>) factory) != null)
            throw new IllegalStateException("Factory already registered for " + type.getName());
    }

    public static Function<TooltipComponent, ClientTooltipComponent> factoryFor(Class<?> type) { return FACTORIES.get(type); }
}
