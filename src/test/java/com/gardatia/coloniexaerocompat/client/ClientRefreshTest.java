/*
 * Checks the client refresh. Every 100 client ticks, claims from colony views that are both loaded
 * and near the player, together with those colonies' buildings, are copied into the caches.
 */
package com.gardatia.coloniexaerocompat.client;

import static com.gardatia.coloniexaerocompat.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.gardatia.coloniexaerocompat.cache.BuildingCache;
import com.gardatia.coloniexaerocompat.cache.ClaimCache;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientRefreshTest {

    @BeforeEach
    void setUp() {
        reset();
    }

    /** Job 5: every 100 client ticks the views' loaded, near claims and their buildings reach the caches. */
    @Test
    void refreshFromViews() {
        // Claims chunks 0..1 on both axes, 4 chunks, plus a far chunk at 13, 0.
        IColony c = colony(1, OVERWORLD, "Alpha", OTHER, 0, 1);
        c.claim(new ChunkPos(13, 0));
        c.addBuilding(new BlockPos(8, 64, 8), "com.minecolonies.building.townhall");
        IColonyManager.getInstance().setColonyView(1, OVERWORLD, true);
        // Sharing is off, so only the view can fill the caches.
        serverConfig("[sharing]\nshareMode = \"OFF\"\n");
        join();
        var chunks = Minecraft.getInstance().level.getChunkSource();
        // Chunk 1, 1 stays unloaded, and 13, 0 is 208 blocks from the player at the origin, so
        // neither should appear.
        chunks.load(0, 0);
        chunks.load(1, 0);
        chunks.load(0, 1);
        chunks.load(13, 0);
        int ticks = 0;
        // The refresh phase relative to login is not known, so the test waits up to 100 ticks for
        // the first refresh.
        while (ClaimCache.getClaims(OVERWORLD, 1).isEmpty() && ticks++ < 100) {
            clientTicks(1);
        }
        assertEquals(Set.of(new ChunkPos(0, 0), new ChunkPos(1, 0), new ChunkPos(0, 1)), ClaimCache.getClaims(OVERWORLD, 1));
        assertEquals(Set.of(new BuildingCache.Info(new BlockPos(8, 64, 8), "com.minecolonies.building.townhall")),
                BuildingCache.getBuildings(OVERWORLD, 1));
        chunks.load(1, 1);
        // 99 ticks leaves the new chunk out, and the 100th tick adds it, which pins the period at
        // exactly 100 ticks.
        clientTicks(99);
        assertEquals(3, ClaimCache.getClaims(OVERWORLD, 1).size());
        clientTicks(1);
        assertTrue(ClaimCache.getClaims(OVERWORLD, 1).contains(new ChunkPos(1, 1)));
    }
}
