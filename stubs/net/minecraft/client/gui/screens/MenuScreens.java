// Host stand-in (not Minecraft/Forge code): the screen factory registered per menu type; opens the screen for
// a client menu.
package net.minecraft.client.gui.screens;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.putIfAbsent(type, factory) != null) throw new IllegalStateException("Duplicate screen registration for " + type);
    }

    public static Set<MenuType<?>> registeredMenuTypes() { return Collections.unmodifiableSet(SCREENS.keySet()); }

    /**
     * Takes a menu that is already built and never reads windowId, unlike Minecraft, which builds
     * the menu from the type and window id and logs a warning when no factory is registered.
     */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> Screen openScreenFor(MenuType<?> type, Minecraft mc, int windowId, Component title, M menu) {
        ScreenConstructor<M, ?> factory = (ScreenConstructor<M, ?>) SCREENS.get(type);
        if (factory == null || mc.f_91074_ == null) return null;
        Screen screen = factory.create(menu, mc.f_91074_.m_150109_(), title);
        mc.f_91074_.f_36096_ = menu;
        mc.m_91152_(screen);
        return screen;
    }

    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
