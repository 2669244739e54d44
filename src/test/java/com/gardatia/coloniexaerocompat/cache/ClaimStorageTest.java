/*
 * Checks the client's per-world cache file. It is written at the 30-second save only when
 * something changed, and always at logout. It is read back at the next login, and its name is
 * taken from the world name or the server address. A damaged file, or a damaged section, is
 * skipped while the valid sections still load.
 */
package com.gardatia.coloniexaerocompat.cache;

import static com.gardatia.coloniexaerocompat.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.gardatia.coloniexaerocompat.config.ServerConfig;
import com.minecolonies.api.colony.IColony;
import java.nio.file.*;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.*;

class ClaimStorageTest {

    /**
     * "Test World" becomes sp_Test_World.json, with the space turned into an underscore.
     */
    static final Path DIR = GAME.resolve("coloniexaerocompat"), SP = DIR.resolve("sp_Test_World.json");

    @BeforeEach
    void setUp() {
        reset();
    }

    /** Job 6: the file is written at the 30-second save (if changed) and at logout, and read at the next login. */
    @Test
    void savesAndLoads() throws Exception {
        IColony home = colony(1, OVERWORLD, "Home", YOU, 0, 0);
        join();
        // 600 client ticks is 30 seconds at 20 per second, so the first save writes the file.
        clientTicks(600);
        assertTrue(Files.readString(SP).contains("Home"));
        Files.delete(SP);
        // Nothing changed since the last save, so the deleted file is not written again.
        clientTicks(600);
        assertFalse(Files.exists(SP));
        home.addBuilding(new BlockPos(2, 64, 2), "Baker");
        // One full server check interval lets the new building reach the client before logout
        // writes the file.
        serverTicks(ServerConfig.checkIntervalTicks());
        leave();
        // With sharing off the server sends nothing, so after the next join every cached value
        // must come from the file.
        serverConfig("[sharing]\nshareMode = \"OFF\"\n");
        join();
        assertEquals("Home", ColonyInfoCache.getName(OVERWORLD, 1));
        assertEquals(Set.of(new ChunkPos(0, 0)), ClaimCache.getClaims(OVERWORLD, 1));
        assertEquals(Set.of(new BuildingCache.Info(new BlockPos(2, 64, 2), "Baker")), BuildingCache.getBuildings(OVERWORLD, 1));
    }

    /** Job 6: on a server the file is named after its address, odd characters made safe. */
    @Test
    void serverFileName() {
        join();
        Minecraft mc = Minecraft.getInstance();
        // Colons, spaces, slashes and backslashes become underscores, while dots are kept.
        for (String[] c : new String[][] {{"play.example.net:25565", "mp_play.example.net_25565.json"}, {"a b/../c\\d", "mp_a_b_.._c_d.json"}}) {
            mc.setServers(null, new ServerData(c[0]));
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
            ColonyInfoCache.put(OVERWORLD, 1, "Home", new BlockPos(0, 0, 0));
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            assertTrue(Files.exists(DIR.resolve(c[1])), c[1]);
        }
    }

    /** Job 11: a damaged file or section is ignored; the other sections still load. */
    @Test
    void damagedFile() throws Exception {
        serverConfig("[sharing]\nshareMode = \"OFF\"\n");
        Files.createDirectories(DIR);
        // Invalid JSON loads nothing and does not stop the login.
        Files.writeString(SP, "{not json");
        join();
        assertTrue(ClaimCache.getColonyIds(OVERWORLD).isEmpty() && ColonyInfoCache.getName(OVERWORLD, 1) == null);
        leave();
        // The claims section contains a non-numeric id and buildings is a number instead of an
        // object, so both sections are dropped; the colonies section is valid and still loads.
        Files.writeString(SP, "{\"claims\":{\"minecraft:overworld\":{\"1\":[0]},\"minecraft:the_nether\":{\"x\":[1]}},"
                + "\"buildings\":5,\"colonies\":{\"minecraft:overworld\":{\"1\":{\"n\":\"Home\",\"c\":0}}}}");
        join();
        assertTrue(ClaimCache.getColonyIds(OVERWORLD).isEmpty() && BuildingCache.totalCount() == 0);
        assertEquals("Home", ColonyInfoCache.getName(OVERWORLD, 1));
    }
}
