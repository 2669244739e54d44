/*
 * Exercises the server-to-client sync end to end through TestGame. It checks what the client
 * caches hold after login, how periodic checks carry changes and deletions, and how the sharing
 * config filters colonies and buildings. It also checks that each payload codec reads back exactly
 * what it wrote. The client's cache files live under DIR, so tests that need a fresh client delete
 * that folder first. seen() combines that deletion with a new config and a rejoin.
 */
package com.gardatia.coloniexaerocompat.network;

import static com.gardatia.coloniexaerocompat.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.gardatia.coloniexaerocompat.cache.*;
import com.gardatia.coloniexaerocompat.config.ServerConfig;
import com.gardatia.coloniexaerocompat.server.*;
import com.minecolonies.api.colony.*;
import com.minecolonies.api.colony.permissions.IPermissions;
import io.netty.buffer.Unpooled;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.*;

class ServerSyncTest {

    /**
     * This folder holds the client's per-world cache files, such as sp_Test_World.json.
     */
    static final Path DIR = GAME.resolve("coloniexaerocompat");

    @BeforeEach
    void setUp() {
        reset();
    }

    /** Job 2: login sends the list, then each visible colony; a player without the mod gets nothing. */
    @Test
    void loginSync() throws Exception {
        // colony(..., 0, 1) claims chunks (0,0) through (1,1), four in all, as the assertion below
        // shows.
        colony(1, OVERWORLD, "Home", YOU, 0, 1).addBuilding(new BlockPos(3, 64, 3), "Townhall");
        // This reuses id 1 in another dimension. The caches key by dimension and id, so the two
        // colonies stay apart.
        colony(1, NETHER, "Hot", YOU, 2, 2);
        // This colony is owned by OTHER with no rank for YOU, so the default config does not send
        // it.
        colony(2, OVERWORLD, "Theirs", OTHER, 5, 5);
        Files.createDirectories(DIR);
        // A stale cache names colony 9, which the server does not list, and after login only
        // colony 1 remains.
        Files.writeString(DIR.resolve("sp_Test_World.json"), "{\"claims\":{\"minecraft:overworld\":{\"9\":[0]}}}");
        join();
        assertEquals(Set.of(1), ClaimCache.getColonyIds(OVERWORLD));
        assertEquals(Set.of(new ChunkPos(0, 0), new ChunkPos(0, 1), new ChunkPos(1, 0), new ChunkPos(1, 1)),
                ClaimCache.getClaims(OVERWORLD, 1));
        assertEquals(Set.of(new BuildingCache.Info(new BlockPos(3, 64, 3), "Townhall")), BuildingCache.getBuildings(OVERWORLD, 1));
        assertEquals("Home", ColonyInfoCache.getName(OVERWORLD, 1));
        assertEquals(new BlockPos(8, 64, 8), ColonyInfoCache.getCenter(OVERWORLD, 1));
        assertEquals(Set.of(new ChunkPos(2, 2)), ClaimCache.getClaims(NETHER, 1));
        assertEquals("Hot", ColonyInfoCache.getName(NETHER, 1));
        // Rejoin as a player without the mod (the first join argument is false), with the cache
        // deleted so nothing can come from disk. Even after a full check interval the caches stay
        // empty.
        leave();
        deleteTree(DIR);
        join(false, 0, 0, 0);
        serverTicks(ServerConfig.checkIntervalTicks());
        assertTrue(ClaimCache.getColonyIds(OVERWORLD).isEmpty() && ColonyInfoCache.getName(OVERWORLD, 1) == null);
    }

    /** Job 3: each check interval resends changed colonies and removes deleted ones. */
    @Test
    void periodicCheck() {
        IColony home = colony(1, OVERWORLD, "Home", YOU, 0, 0);
        colony(2, OVERWORLD, "Gone", YOU, 3, 3);
        join();
        // t is the number of server ticks between checks.
        int t = ServerConfig.checkIntervalTicks();
        ChunkPos added = new ChunkPos(5, 5);
        home.claim(added);
        // The phase of the check cycle is unknown, so the loop ticks until the claim arrives, at
        // most t times. It stops on the tick that ran a check.
        for (int i = 0; i < t && !ClaimCache.getClaims(OVERWORLD, 1).contains(added); i++) {
            serverTicks(1);
        }
        assertTrue(ClaimCache.getClaims(OVERWORLD, 1).contains(added));
        // Both changes happen just after a check, so neither may reach the client before the next
        // one.
        home.addBuilding(new BlockPos(1, 64, 1), "Farmer");
        IColonyManager.getInstance().deleteColony(2, OVERWORLD);
        // After t-1 ticks nothing has arrived yet: the Farmer is missing and Gone still has its
        // name.
        serverTicks(t - 1);
        assertTrue(BuildingCache.getBuildings(OVERWORLD, 1).isEmpty());
        assertEquals("Gone", ColonyInfoCache.getName(OVERWORLD, 2));
        // The t-th tick runs the check: the Farmer arrives and colony 2 leaves every cache.
        serverTicks(1);
        assertEquals(Set.of(new BuildingCache.Info(new BlockPos(1, 64, 1), "Farmer")), BuildingCache.getBuildings(OVERWORLD, 1));
        assertEquals(Set.of(1), ClaimCache.getColonyIds(OVERWORLD));
        assertEquals(Set.of(1), BuildingCache.getColonyIds(OVERWORLD));
        assertNull(ColonyInfoCache.getName(OVERWORLD, 2));
    }

    /**
     * Rejoins from scratch with the given config and permission level, and returns the overworld
     * colony ids the client received. Deleting the cache first keeps results from earlier calls
     * out.
     */
    static Set<Integer> seen(String toml, int permissionLevel) {
        if (serverPlayer != null) {
            leave();
        }
        deleteTree(DIR);
        serverConfig(toml);
        join(true, permissionLevel, 0, 0);
        return ClaimCache.getColonyIds(OVERWORLD);
    }

    /** Job 4: shareMode, ranks, opsSeeAll and shareBuildings decide what a player gets. */
    @Test
    void sharingRules() throws Exception {
        // YOU is owner of colony 1, officer in 2, friend in 3, neutral in 4 and has no rank in 5.
        colony(1, OVERWORLD, "A", YOU, 0, 0).addBuilding(new BlockPos(1, 64, 1), "Farmer");
        IPermissions p2 = colony(2, OVERWORLD, "B", OTHER, 2, 2).getPermissions();
        p2.setPlayerRank(YOU, p2.getRankOfficer());
        IPermissions p3 = colony(3, OVERWORLD, "C", OTHER, 3, 3).getPermissions();
        p3.setPlayerRank(YOU, p3.getRankFriend());
        IPermissions p4 = colony(4, OVERWORLD, "D", OTHER, 4, 4).getPermissions();
        p4.setPlayerRank(YOU, p4.getRankNeutral());
        colony(5, OVERWORLD, "E", OTHER, 5, 5);
        // Under the default config YOU gets its own, officer and friend colonies; the neutral and
        // unranked ones are left out.
        assertEquals(Set.of(1, 2, 3), seen("", 0));
        // Permission level 2 sees all five by default, and opsSeeAll = false takes that away.
        assertEquals(Set.of(1, 2, 3, 4, 5), seen("", 2));
        assertEquals(Set.of(1, 2, 3), seen("[sharing]\nopsSeeAll = false\n", 2));
        assertEquals(Set.of(1, 2, 3, 4, 5), seen("[sharing]\nshareMode = \"ALL\"\n", 0));
        // OFF sends nothing, not even the player's own colony, even at level 2.
        assertEquals(Set.of(), seen("[sharing]\nshareMode = \"OFF\"\n", 2));
        // shareBuildings = false still sends the claims but no buildings.
        seen("[sharing]\nshareBuildings = false\n", 0);
        assertEquals(Set.of(new ChunkPos(0, 0)), ClaimCache.getClaims(OVERWORLD, 1));
        assertTrue(BuildingCache.getBuildings(OVERWORLD, 1).isEmpty());
        // Not shared is not "none": a building the client found itself stays.
        leave();
        // Writes colony 1's Farmer in the cache file's format, where p is BlockPos.asLong and t is
        // the type key.
        Files.writeString(DIR.resolve("sp_Test_World.json"), "{\"claims\":{},\"buildings\":{\"minecraft:overworld\":{\"1\":[{\"p\":"
                + new BlockPos(1, 64, 1).asLong() + ",\"t\":\"Farmer\"}]}}}");
        join();
        assertEquals(Set.of(new BuildingCache.Info(new BlockPos(1, 64, 1), "Farmer")), BuildingCache.getBuildings(OVERWORLD, 1));
    }

    /**
     * Encodes into a fresh buffer and decodes from it. Record equality checks every field, and
     * zero readable bytes left means the decoder consumed exactly what the encoder wrote.
     */
    static <T> void roundTrip(StreamCodec<FriendlyByteBuf, T> codec, T value) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, value);
        assertEquals(value, codec.decode(buf));
        assertEquals(0, buf.readableBytes());
    }

    /** Rule: every payload survives its CODEC, empty lists included. */
    @Test
    void payloadRoundTrips() {
        // Covers a non-ASCII name, negative coordinates and an id above 255.
        roundTrip(ColonySyncPayload.CODEC, new ColonySyncPayload(new ColonyData(300, "Über Town", new BlockPos(-5, 70, 3000), NETHER,
                List.of(new ChunkPos(-1, 2), new ChunkPos(3, -4)),
                List.of(new BuildingData(new BlockPos(1, 2, 3), "Baker"), new BuildingData(new BlockPos(-9, 0, 9), "Farmer")))));
        // Covers an empty name and empty claim and building lists.
        roundTrip(ColonySyncPayload.CODEC, new ColonySyncPayload(new ColonyData(1, "", new BlockPos(0, 0, 0), OVERWORLD, List.of(), List.of())));
        roundTrip(ColonyRemovedPayload.CODEC, new ColonyRemovedPayload(new ColonyRef(NETHER, 300)));
        roundTrip(ColonyListPayload.CODEC, new ColonyListPayload(List.of(new ColonyRef(OVERWORLD, 1), new ColonyRef(NETHER, 2))));
        roundTrip(ColonyListPayload.CODEC, new ColonyListPayload(List.of()));
    }
}
