// Stand-in for NeoForge's ModContainer: a loaded mod, with the config files it registers.
package net.neoforged.fml;

import java.nio.file.Path;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModContainer {

    private static final Logger LOGGER = LoggerFactory.getLogger(ModContainer.class);

    private final String modId;
    private final Path configDirectory;

    public ModContainer(String modId, Path configDirectory) {
        this.modId = modId;
        this.configDirectory = configDirectory;
    }

    public String getModId() {
        return modId;
    }

    /**
     * Reads configDirectory/fileName into the spec at once, writing the file with the spec's
     * comments and defaults when absent and correcting invalid values, then marks the spec loaded.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        Path file = configDirectory.resolve(fileName);
        LOGGER.info("Mod {}: registering {} config {}", modId, type, file);
        spec.load(file);
    }
}
