// Stand-in for NeoForge's ModConfigSpec: a mod's config values, read from and saved to a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModConfigSpec {

    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final List<ConfigValue<?>> values = new ArrayList<>();
    private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
    private CommentedConfig config;
    private Path file;

    private ModConfigSpec() {}

    /** True once ModContainer.registerConfig has read the file. */
    public boolean isLoaded() {
        return config != null;
    }

    /**
     * Host side, called by ModContainer.registerConfig: reads the file, writing it with the
     * comments and defaults when absent, puts the default in place of each value that is missing,
     * of the wrong type or out of range (writing the corrected file), and marks the spec loaded.
     */
    public void load(Path file) {
        CommentedConfig read = null;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                read = new TomlParser().parse(reader);
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read config " + file, e);
            } catch (ParsingException e) {
                LOGGER.warn("Config {} is not valid TOML ({}); replacing it with the defaults", file, e.getMessage());
            }
        }

        CommentedConfig loaded = TomlFormat.newConfig(LinkedHashMap::new);
        int corrected = 0;
        for (ConfigValue<?> value : values) {
            Object raw = read == null ? null : lookup(read, value.path);
            Object stored = value.accept(raw);
            if (stored == null) {
                stored = value.defaultStored();
                if (read != null) {
                    corrected++;
                    LOGGER.warn("Config {}: {} {}; using the default {}", file, value.dottedPath(),
                            raw == null ? "is missing" : "has the invalid value " + raw, stored);
                }
            }
            loaded.set(value.path, stored);
            if (value.comment != null) {
                loaded.setComment(value.path, value.comment);
            }
        }
        sectionComments.forEach(loaded::setComment);

        this.config = loaded;
        this.file = file;
        if (read == null) {
            LOGGER.info("Writing config {} with its defaults", file);
            save();
        } else if (corrected > 0) {
            LOGGER.info("Writing config {} with {} correction(s)", file, corrected);
            save();
        } else {
            LOGGER.info("Loaded config {}", file);
        }
    }

    private void save() {
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                new TomlWriter().write(config, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write config " + file, e);
        }
    }

    private static Object lookup(UnmodifiableConfig config, List<String> path) {
        Object node = config;
        for (String key : path) {
            if (!(node instanceof UnmodifiableConfig section)) {
                return null;
            }
            node = section.getRaw(List.of(key));
        }
        return node;
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    /** Declares the values of a spec; push and pop nest them into dotted sections. */
    public static class Builder {

        private final ModConfigSpec spec = new ModConfigSpec();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder() {}

        /** The comment of the next section or value, one line each. */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            for (String key : split(path)) {
                currentPath.add(key);
                if (comment != null) {
                    // A commented push("a.b") gives the comment to both a and a.b here, and
                    // putIfAbsent keeps any earlier comment on a section, whereas NeoForge records
                    // it only for the full pushed path.
                    spec.sectionComments.putIfAbsent(List.copyOf(currentPath), comment);
                }
            }
            comment = null;
            return this;
        }

        public Builder pop() {
            // Popping with nothing pushed fails here with an IndexOutOfBoundsException from
            // remove(-1), whereas NeoForge's Builder checks the count first and throws an
            // IllegalArgumentException.
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(spec, fullPath(path), defaultValue, takeComment(null)));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            String allowed = Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .map(Enum::name).collect(Collectors.joining(", "));
            return add(new EnumValue<>(spec, fullPath(path), defaultValue, takeComment("Allowed Values: " + allowed)));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(spec, fullPath(path), defaultValue, min, max,
                    takeComment("Range: " + min + " ~ " + max)));
        }

        public ModConfigSpec build() {
            return spec;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return List.copyOf(full);
        }

        private String takeComment(String extraLine) {
            String taken = comment;
            comment = null;
            if (extraLine == null) {
                return taken;
            }
            return taken == null ? extraLine : taken + "\n" + extraLine;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            spec.values.add(value);
            return value;
        }
    }

    /** One value of the spec; get and set work on the loaded config, save writes its file. */
    public static class ConfigValue<T> {

        private final ModConfigSpec spec;
        private final List<String> path;
        private final T defaultValue;
        private final String comment;

        ConfigValue(ModConfigSpec spec, List<String> path, T defaultValue, String comment) {
            this.spec = spec;
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public T get() {
            // Before load this fails with a NullPointerException, because config is still null,
            // whereas NeoForge's get checks the spec is loaded and throws an
            // IllegalStateException.
            return fromStored(spec.config.get(path));
        }

        public void set(T value) {
            spec.config.set(path, toStored(value));
        }

        /** Writes the whole config file at once. */
        public void save() {
            spec.save();
        }

        /** The value as stored, or null when raw is missing, of the wrong type or out of range. */
        Object accept(Object raw) {
            return raw != null && defaultValue.getClass().isInstance(raw) ? raw : null;
        }

        Object toStored(T value) {
            return value;
        }

        @SuppressWarnings("unchecked")
        T fromStored(Object stored) {
            return (T) stored;
        }

        final Object defaultStored() {
            return toStored(defaultValue);
        }

        final String dottedPath() {
            return String.join(".", path);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(ModConfigSpec spec, List<String> path, boolean defaultValue, String comment) {
            super(spec, path, defaultValue, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {

        private final int min;
        private final int max;

        IntValue(ModConfigSpec spec, List<String> path, int defaultValue, int min, int max, String comment) {
            super(spec, path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Object accept(Object raw) {
            if (raw instanceof Integer || raw instanceof Long) {
                long value = ((Number) raw).longValue();
                return value >= min && value <= max ? (int) value : null;
            }
            return null;
        }
    }

    /** Stored in the file by the constant's name. */
    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {

        private final Class<E> type;

        EnumValue(ModConfigSpec spec, List<String> path, E defaultValue, String comment) {
            super(spec, path, defaultValue, comment);
            this.type = defaultValue.getDeclaringClass();
        }

        @Override
        Object accept(Object raw) {
            if (raw instanceof String name) {
                for (E constant : type.getEnumConstants()) {
                    if (constant.name().equalsIgnoreCase(name)) {
                        return constant.name();
                    }
                }
            }
            return null;
        }

        @Override
        Object toStored(E value) {
            return value.name();
        }

        @Override
        E fromStored(Object stored) {
            return Enum.valueOf(type, (String) stored);
        }
    }
}
