// Stand-in for NeoForge's mod loading: finds, constructs and registers the mod for one side.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private static ModContainer container;
    private static Dist loadedDist;

    private ModLoader() {}

    /**
     * Loads the one mod whose META-INF/neoforge.mods.toml is on the class path, for the given side.
     * A second call in the same JVM returns the first container without loading again.
     */
    public static synchronized ModContainer load(Dist dist, Path configDirectory, String... otherLoadedModIds) {
        if (container != null) {
            LOGGER.info("Mod {} is already loaded (as {}); not loading it again", container.getModId(), loadedDist);
            return container;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ModLoader.class.getClassLoader();
        }

        URL toml = findModsToml(loader);
        String modId = readModId(toml);
        LOGGER.info("Found mod {} in {}", modId, toml);

        ModList.get().add(modId);
        // These ids only mark mods as loaded for ModList.isLoaded; no class of theirs is scanned
        // or constructed.
        for (String other : otherLoadedModIds) {
            ModList.get().add(other);
        }
        LOGGER.info("Loaded mods: {}{}", modId,
                otherLoadedModIds.length == 0 ? "" : ", " + String.join(", ", otherLoadedModIds));

        List<Class<?>> classes = scanClasses(toml, loader);
        LOGGER.info("Scanned {} classes of mod {}", classes.size(), modId);

        ModContainer created = new ModContainer(modId, configDirectory);
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(dist)) {
                construct(type, created);
                LOGGER.info("Constructed mod class {} for {}", type.getName(), dist);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // An empty modid means the mod whose classes these are.
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(dist)) {
                NeoForge.EVENT_BUS.register(type);
                LOGGER.info("Registered event subscriber {} for {}", type.getName(), dist);
            }
        }

        // Both registration events go to NeoForge.EVENT_BUS here; NeoForge posts them on each
        // mod's own event bus.
        NeoForge.EVENT_BUS.post(new RegisterPayloadHandlersEvent());
        LOGGER.info("Posted RegisterPayloadHandlersEvent");
        if (dist == Dist.CLIENT) {
            NeoForge.EVENT_BUS.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
            LOGGER.info("Posted RegisterKeyMappingsEvent");
        }

        container = created;
        loadedDist = dist;
        LOGGER.info("Mod {} loaded for {}", modId, dist);
        return created;
    }

    private static URL findModsToml(ClassLoader loader) {
        List<URL> found;
        try {
            found = Collections.list(loader.getResources(MODS_TOML));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not look for " + MODS_TOML, e);
        }
        // One toml and, below, one [[mods]] entry only; NeoForge reads a mods.toml from each mod
        // file and loads every mod they declare.
        if (found.size() != 1) {
            throw new IllegalStateException("Expected one " + MODS_TOML + " on the class path, found " + found);
        }
        return found.get(0);
    }

    private static String readModId(URL toml) {
        CommentedConfig config;
        try (InputStream in = toml.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            config = new TomlParser().parse(reader);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + toml, e);
        }
        if (!(config.get("mods") instanceof List<?> mods) || mods.size() != 1
                || !(mods.get(0) instanceof UnmodifiableConfig mod)
                || !(mod.get("modId") instanceof String modId) || modId.isEmpty()) {
            throw new IllegalStateException(toml + " must hold exactly one [[mods]] entry with a modId");
        }
        return modId;
    }

    /** Every class under the class-path root (directory or jar) that holds the toml, by name. */
    private static List<Class<?>> scanClasses(URL toml, ClassLoader loader) {
        List<String> names = new ArrayList<>();
        try {
            if (toml.getProtocol().equals("file")) {
                // <root>/META-INF/neoforge.mods.toml
                Path root = Path.of(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(file -> file.toString().endsWith(".class"))
                            .map(file -> root.relativize(file).toString()
                                    .replace(root.getFileSystem().getSeparator(), "/"))
                            .forEach(names::add);
                }
            } else if (toml.getProtocol().equals("jar")) {
                Path jar = Path.of(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI());
                try (JarFile file = new JarFile(jar.toFile())) {
                    file.stream().map(JarEntry::getName).filter(name -> name.endsWith(".class")).forEach(names::add);
                }
            } else {
                throw new IllegalStateException("Cannot scan the classes beside " + toml);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not scan the classes beside " + toml, e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the classes beside " + toml, e);
        }

        List<Class<?>> classes = new ArrayList<>();
        for (String name : names.stream().sorted().toList()) {
            String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            if (className.endsWith("module-info") || className.endsWith("package-info")) {
                continue;
            }
            try {
                // Each class is loaded, though not initialized, to read its annotations, and one
                // that fails to load is skipped; NeoForge reads the annotations from the class
                // bytes without loading the classes.
                classes.add(Class.forName(className, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                LOGGER.debug("Skipping class {}: {}", className, e.toString());
            }
        }
        return classes;
    }

    private static void construct(Class<?> type, ModContainer container) {
        try {
            Constructor<?> constructor;
            Object[] arguments;
            try {
                // Only a constructor taking a ModContainer, or else none, is tried; NeoForge can
                // also pass the mod's event bus and the Dist to a mod constructor.
                constructor = type.getDeclaredConstructor(ModContainer.class);
                arguments = new Object[] {container};
            } catch (NoSuchMethodException e) {
                constructor = type.getDeclaredConstructor();
                arguments = new Object[0];
            }
            constructor.setAccessible(true);
            constructor.newInstance(arguments);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod class " + type.getName() + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod class " + type.getName() + " has no usable constructor", e);
        }
    }
}
