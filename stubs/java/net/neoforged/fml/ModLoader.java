// Stand-in for the host's loader: starts the mod once per JVM, the way the host does, and keeps
// what the mod registered during the loading events.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final List<Event> POSTED = new ArrayList<>();
    private static final List<Class<?>> MOD_CLASSES = new ArrayList<>();
    private static String modId;

    private ModLoader() {}

    /** Loads the mod on {@code dist}; a JVM that has loaded it already keeps what it loaded. */
    public static synchronized void load(Dist dist) {
        if (modId != null) return;
        FMLEnvironment.dist = dist;
        // The host's own content exists before any mod is constructed.
        List.of(Blocks.AIR, Items.AIR, EntityType.ZOMBIE, ParticleTypes.FLAME);
        // Only the first modId in the file is read and only one @Mod class is constructed, whereas
        // the host loads every mod that a mods.toml lists.
        Class<?> modClass = findModClass();
        IEventBus modBus = BusBuilder.builder().build();
        try {
            // Only a public (IEventBus, ModContainer) constructor is accepted here, while the host
            // also takes other mixes of those parameters and Dist, or none.
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(modId));
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + modId + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + modId + " has no (IEventBus, ModContainer) constructor", e);
        }
        // Only registry, creative-tab and the four client registration events are posted here, and
        // setup events such as FMLCommonSetupEvent, which the host fires after registration, never
        // are.
        BuiltInRegistries.LOAD_ORDER.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        CreativeModeTabs.ALL.forEach(tab -> POSTED.add(modBus.post(new BuildCreativeModeTabContentsEvent(tab))));
        if (dist.isClient()) {
            Stream.of(new EntityRenderersEvent.RegisterRenderers(), new RegisterParticleProvidersEvent(),
                    new RegisterColorHandlersEvent.Block(), new ModelEvent.RegisterLoaders())
                    .forEach(event -> POSTED.add(modBus.post(event)));
        }
    }

    public static String modId() {
        return modId;
    }

    /** Every class of the loaded mod. */
    public static List<Class<?>> modClasses() {
        return MOD_CLASSES;
    }

    /** The loading event of this type that the host posted, with what was registered on it. */
    public static <E extends Event> E posted(Class<E> type) {
        return POSTED.stream().filter(type::isInstance).map(type::cast).findFirst()
                .orElseThrow(() -> new IllegalStateException(type.getSimpleName() + " was not posted"));
    }

    public static List<ItemStack> tabContents(ResourceKey<CreativeModeTab> tab) {
        return POSTED.stream().filter(event -> event instanceof BuildCreativeModeTabContentsEvent build
                && build.getTabKey() == tab).findFirst()
                .map(event -> ((BuildCreativeModeTabContentsEvent) event).getContents()).orElseThrow();
    }

    /** Reads the mod id from the mods.toml and finds the class annotated with it beside that file. */
    private static Class<?> findModClass() {
        ClassLoader loader = ModLoader.class.getClassLoader();
        URL toml = loader.getResource(MODS_TOML);
        if (toml == null) throw new IllegalStateException("No " + MODS_TOML + " on the class path");
        try {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(Path.of(toml.toURI())));
            if (!id.find()) throw new IllegalStateException("No modId in " + MODS_TOML);
            modId = id.group(1);
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    MOD_CLASSES.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return MOD_CLASSES.stream()
                .filter(type -> type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
    }
}
