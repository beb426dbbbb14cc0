// Host stand-in (not Minecraft/Forge code): the loader: finds the mod in its own compiled classes, constructs it,
// registers its event subscribers, fills the registries, loads the configs and runs setup; main prints what it registered.
package net.minecraftforge.fml.loading;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.server.Bootstrap;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.*;

public final class StandInLauncher {
    private static boolean booted;
    private static IEventBus modBus;
    private static final List<String> MOD_IDS = new ArrayList<>();
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;", SUB_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    public static IEventBus modEventBus() { return modBus; }

    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        Bootstrap.bootStrap();
        modBus = BusBuilder.builder().build();
        new FMLJavaModLoadingContext(modBus);
        List<Class<?>> mods = new ArrayList<>(), subscribers = new ArrayList<>();
        for (String name : scanModClasses()) {
            Class<?> c;
            try { c = Class.forName(name, false, StandInLauncher.class.getClassLoader()); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
            if (c.isAnnotationPresent(Mod.class)) mods.add(c);
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
        }
        if (mods.isEmpty()) throw new IllegalStateException("No @Mod class found in the class-path directories");
        for (Class<?> c : mods) ModList.get().addMod(c.getAnnotation(Mod.class).value());
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        for (Class<?> c : mods) {
            MOD_IDS.add(c.getAnnotation(Mod.class).value());
            try { c.getDeclaredConstructor().newInstance(); }
            catch (java.lang.reflect.InvocationTargetException e) { throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause()); }
            catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        }
        List<ForgeRegistry<?>> all = new ArrayList<>(List.of((ForgeRegistry<?>) ForgeRegistries.BLOCKS, (ForgeRegistry<?>) ForgeRegistries.ITEMS,
            (ForgeRegistry<?>) ForgeRegistries.BLOCK_ENTITY_TYPES, (ForgeRegistry<?>) ForgeRegistries.MENU_TYPES,
            RegistryManager.ACTIVE.getRegistry(net.minecraft.core.registries.Registries.f_279569_)));
        for (ForgeRegistry<?> r : RegistryManager.ACTIVE.getRegistries()) if (!all.contains(r)) all.add(r);
        for (ForgeRegistry<?> r : all) modBus.post(new RegisterEvent(r));
        loadConfigs();
        // Forge dispatches this to mods in parallel on worker threads; here listeners run one
        // after another on the calling thread, and enqueueWork runs its work at once.
        modBus.post(new FMLCommonSetupEvent());
        // Forge posts client setup only on a physical client; here it always runs, right after
        // common setup.
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterClientTooltipComponentFactoriesEvent());
    }

    // (Re)reads every registered config file from FMLPaths.CONFIGDIR, writing defaults and corrections.
    public static synchronized void loadConfigs() {
        // SERVER configs load here too, at boot and from this folder; Forge reads them per world
        // from its serverconfig folder when a server starts.
        for (ModConfig mc : ModLoadingContext.get().configs) {
            Path file = FMLPaths.CONFIGDIR.get().resolve(mc.getFileName());
            try { Files.createDirectories(file.getParent()); } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
            mc.getSpec().setConfig(CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().writingMode(WritingMode.REPLACE).build());
        }
    }

    // Classes in the class-path directories (not jars) whose bytes name @Mod or @Mod.EventBusSubscriber; host packages skipped.
    private static List<String> scanModClasses() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String p : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!p.isEmpty()) roots.add(Paths.get(p).toAbsolutePath());
        try { roots.add(Paths.get(StandInLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toAbsolutePath()); } catch (Exception ignored) {}
        try { for (URL u : Collections.list(StandInLauncher.class.getClassLoader().getResources(""))) if ("file".equals(u.getProtocol())) roots.add(Paths.get(u.toURI()).toAbsolutePath()); }
        catch (Exception ignored) {}
        Set<String> found = new TreeSet<>();
        for (Path root : roots) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : files.filter(x -> x.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(f).toString().replace(File.separatorChar, '/');
                    if (name.startsWith("net/minecraft") || name.startsWith("com/mojang/") || name.startsWith("dev/xylonity/") || name.startsWith("com/talvevio/")) continue;
                    String bytes = new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1);
                    if (bytes.contains(MOD_DESC) || bytes.contains(SUB_DESC)) found.add(name.substring(0, name.length() - 6).replace('/', '.'));
                }
            } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
        }
        return new ArrayList<>(found);
    }

    public static void main(String[] args) {
        boot();
        for (String modId : MOD_IDS) {
            System.out.println("Mod " + modId + " loaded; config folder " + FMLPaths.CONFIGDIR.get());
            for (ForgeRegistry<?> r : RegistryManager.ACTIVE.getRegistries()) {
                List<String> ids = r.getKeys().stream().filter(k -> k.m_135827_().equals(modId)).map(Object::toString).toList();
                if (!ids.isEmpty()) System.out.println(r.getRegistryKey().location().m_135815_() + " (" + ids.size() + "): " + String.join(", ", ids));
            }
        }
        for (ModConfig c : ModLoadingContext.get().configs) System.out.println("config " + c.getType() + ": " + FMLPaths.CONFIGDIR.get().resolve(c.getFileName()));
        NetworkRegistry.CHANNELS.forEach(ch -> System.out.println("network channel " + ch.getName() + ": " + String.join(", ", ch.messageNames())));
        MenuScreens.registeredMenuTypes().forEach(t -> System.out.println("screen for menu " + ForgeRegistries.MENU_TYPES.getKey(t)));
    }
}
