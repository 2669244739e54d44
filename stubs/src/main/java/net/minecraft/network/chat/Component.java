// Stand-in for Minecraft's Component: literal or translated text, translated from the
// assets/*/lang/en_us.json files on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;

public class Component {

    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static Map<String, String> language;

    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public Component withStyle(ChatFormatting style) {
        // The style is dropped and nothing changes; Minecraft's withStyle applies the formatting
        // to the component's style.
        return this;
    }

    /** The text, or for a translatable one its English text (the key itself when there is none). */
    public String getString() {
        return translatable ? language().getOrDefault(text, text) : text;
    }

    @Override
    public String toString() {
        // Gives the resolved text; Minecraft's components print their contents, such as the
        // translation key, rather than the text.
        return getString();
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                try {
                    readLanguage(Path.of(entry));
                } catch (IOException e) {
                    throw new IllegalStateException("Could not read the lang files of " + entry, e);
                }
            }
        }
        return language;
    }

    private static void readLanguage(Path entry) throws IOException {
        if (Files.isDirectory(entry)) {
            try (Stream<Path> files = Files.walk(entry)) {
                for (Path file : files.toList()) {
                    if (LANG_FILE.matcher(entry.relativize(file).toString().replace(File.separatorChar, '/')).matches()) {
                        try (InputStream in = Files.newInputStream(file)) {
                            addLanguage(in);
                        }
                    }
                }
            }
        } else if (Files.isRegularFile(entry) && entry.toString().endsWith(".jar")) {
            try (JarFile jar = new JarFile(entry.toFile())) {
                for (var it = jar.entries().asIterator(); it.hasNext(); ) {
                    var jarEntry = it.next();
                    if (LANG_FILE.matcher(jarEntry.getName()).matches()) {
                        try (InputStream in = jar.getInputStream(jarEntry)) {
                            addLanguage(in);
                        }
                    }
                }
            }
        }
    }

    private static void addLanguage(InputStream in) {
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(
                new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
            language.put(entry.getKey(), entry.getValue().getAsString());
        }
    }
}
