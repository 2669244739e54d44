/*
 * Checks what loading the mod leaves behind: both config files hold their defaults, and the three
 * payloads and both toggle keys are registered. It also checks how ServerConfig treats valid,
 * out-of-range and mistyped values. Each test starts from a fresh world via TestGame.reset.
 */
package com.gardatia.coloniexaerocompat;

import static com.gardatia.coloniexaerocompat.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.gardatia.coloniexaerocompat.client.ClientKeys;
import com.gardatia.coloniexaerocompat.config.ServerConfig;
import com.gardatia.coloniexaerocompat.config.ServerConfig.ShareMode;
import com.gardatia.coloniexaerocompat.network.*;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.*;

class LoadingTest {

    @BeforeEach
    void setUp() {
        reset();
    }

    /**
     * Reads the raw file for "server" or "client", bypassing ServerConfig, so the test sees
     * exactly what was written to disk.
     */
    static Config toml(String side) throws Exception {
        return new TomlParser().parse(Files.readString(CONFIG.resolve("minecoloniexaeroscompat-" + side + ".toml")));
    }

    /** Job 1: both config files hold their defaults, the payloads and key mappings are registered. */
    @Test
    void loads() throws Exception {
        Config s = toml("server"), c = toml("client");
        assertEquals("MEMBERS", s.get("sharing.shareMode"));
        // Keys are dotted section paths; the interval is read as a Number and narrowed, so the
        // comparison does not depend on which boxed integer type the parser returns.
        assertEquals(List.of(true, true, 5, true, true), List.<Object>of(s.get("sharing.opsSeeAll"), s.get("sharing.shareBuildings"),
                s.<Number>get("performance.checkIntervalSeconds").intValue(), c.get("showClaims"), c.get("showBuildings")));
        assertTrue(NetworkRegistry.isRegistered(ColonySyncPayload.TYPE) && NetworkRegistry.isRegistered(ColonyRemovedPayload.TYPE)
                && NetworkRegistry.isRegistered(ColonyListPayload.TYPE));
        assertTrue(Minecraft.getInstance().options.keyMappings.containsAll(List.of(ClientKeys.TOGGLE_CLAIMS, ClientKeys.TOGGLE_BUILDINGS)));
    }

    /** Rule: ServerConfig takes valid values; out of range or wrong types fall back to defaults. */
    @Test
    void serverConfigValues() {
        serverConfig("[sharing]\nshareMode = \"OFF\"\nopsSeeAll = false\nshareBuildings = false\n[performance]\ncheckIntervalSeconds = 2\n");
        assertEquals(ShareMode.OFF, ServerConfig.shareMode());
        assertFalse(ServerConfig.opsSeeAll() || ServerConfig.shareBuildings());
        // 2 seconds at 20 ticks per second gives 40 ticks.
        assertEquals(40, ServerConfig.checkIntervalTicks());
        // Every bad value falls back on its own: an unknown mode gives MEMBERS, wrong-typed
        // booleans give true, and 500 out of range gives the default 5 seconds, 100 ticks.
        serverConfig("[sharing]\nshareMode = \"bogus\"\nopsSeeAll = \"no\"\nshareBuildings = 0\n[performance]\ncheckIntervalSeconds = 500\n");
        assertEquals(ShareMode.MEMBERS, ServerConfig.shareMode());
        assertTrue(ServerConfig.opsSeeAll() && ServerConfig.shareBuildings());
        assertEquals(100, ServerConfig.checkIntervalTicks());
        // Checks that a wrong type for the interval also yields the default.
        serverConfig("[performance]\ncheckIntervalSeconds = \"ten\"\n");
        assertEquals(100, ServerConfig.checkIntervalTicks());
    }
}
