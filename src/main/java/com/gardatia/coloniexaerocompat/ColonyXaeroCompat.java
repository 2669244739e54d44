/*
 * Mod entry point; the loader builds it with the mod container, and the constructor registers the
 * two config specs under fixed TOML file names. LOGGER is shared by the cache classes for their
 * messages.
 */
package com.gardatia.coloniexaerocompat;

import com.gardatia.coloniexaerocompat.config.ClientConfig;
import com.gardatia.coloniexaerocompat.config.ServerConfig;
import com.mojang.logging.LogUtils;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(ColonyXaeroCompat.MODID)
public class ColonyXaeroCompat {

    public static final String MODID = "minecoloniexaeroscompat";

    public static final Logger LOGGER = LogUtils.getLogger();

    public ColonyXaeroCompat(ModContainer container) {
        // The spec named for the server is registered as COMMON, so both sides load it, while the
        // CLIENT spec is loaded only on the client.
        container.registerConfig(ModConfig.Type.COMMON, ServerConfig.SPEC, "minecoloniexaeroscompat-server.toml");
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC, "minecoloniexaeroscompat-client.toml");
    }
}
