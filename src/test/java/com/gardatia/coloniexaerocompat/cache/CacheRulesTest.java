/*
 * Checks that the claim, building and colony-info caches follow one shared contract. check runs
 * the same sequence against each cache, which it receives as method references for put, retain,
 * remove, dirty flag, mark clean, JSON round trip and lookup.
 */
package com.gardatia.coloniexaerocompat.cache;

import static com.gardatia.coloniexaerocompat.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.gardatia.coloniexaerocompat.server.ColonyRef;
import java.util.Set;
import java.util.function.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.*;

class CacheRulesTest {

    @BeforeEach
    void setUp() {
        // Besides reset, all three caches are emptied so each test starts with no entries.
        reset();
        ClaimCache.clear();
        BuildingCache.clear();
        ColonyInfoCache.clear();
    }

    static void check(BiConsumer<ResourceKey<Level>, Integer> put, Function<Set<ColonyRef>, Integer> retain,
            BiConsumer<ResourceKey<Level>, Integer> remove, BooleanSupplier dirty, Runnable clean, Runnable reload,
            BiPredicate<ResourceKey<Level>, Integer> has) {
        put.accept(OVERWORLD, 1);
        put.accept(OVERWORLD, 2);
        put.accept(NETHER, 1);
        assertTrue(dirty.getAsBoolean());
        // A JSON round trip reloads the three entries and leaves the cache clean.
        reload.run();
        assertFalse(dirty.getAsBoolean());
        // Storing an equal value again, and removing NETHER 2 that was never stored, must not mark
        // the cache dirty.
        put.accept(OVERWORLD, 1);
        remove.accept(NETHER, 2);
        // All three stored refs are kept, so nothing is removed and the cache stays clean.
        assertEquals(0, retain.apply(Set.of(new ColonyRef(OVERWORLD, 1), new ColonyRef(OVERWORLD, 2), new ColonyRef(NETHER, 1))));
        assertFalse(dirty.getAsBoolean());
        // Keeping OVERWORLD 1 and NETHER 2 drops OVERWORLD 2 and NETHER 1, so 2 are removed;
        // NETHER 2 is in the set but is not added. Same id in two dimensions counts as two
        // entries.
        assertEquals(2, retain.apply(Set.of(new ColonyRef(OVERWORLD, 1), new ColonyRef(NETHER, 2))));
        assertTrue(dirty.getAsBoolean() && has.test(OVERWORLD, 1) && !has.test(OVERWORLD, 2) && !has.test(NETHER, 1));
        clean.run();
        assertFalse(dirty.getAsBoolean());
        remove.accept(OVERWORLD, 1);
        assertTrue(dirty.getAsBoolean() && !has.test(OVERWORLD, 1));
    }

    /** Rule: each cache's retainOnly/removeColony match dimension and id; dirty only on a real change. */
    @Test
    void retainRemoveDirty() {
        // Each put derives its value from the id, so the entries stay distinct.
        check((d, i) -> ClaimCache.setClaims(d, i, Set.of(new ChunkPos(i, 0))), ClaimCache::retainOnly, ClaimCache::removeColony,
                ClaimCache::isDirty, ClaimCache::markClean, () -> ClaimCache.fromJson(ClaimCache.toJson()),
                (d, i) -> !ClaimCache.getClaims(d, i).isEmpty());
        check((d, i) -> BuildingCache.setBuildings(d, i, Set.of(new BuildingCache.Info(new BlockPos(i, 0, 0), "Baker"))),
                BuildingCache::retainOnly, BuildingCache::removeColony, BuildingCache::isDirty, BuildingCache::markClean,
                () -> BuildingCache.fromJson(BuildingCache.toJson()), (d, i) -> !BuildingCache.getBuildings(d, i).isEmpty());
        check((d, i) -> ColonyInfoCache.put(d, i, "C" + i, new BlockPos(i, 0, 0)), ColonyInfoCache::retainOnly, ColonyInfoCache::remove,
                ColonyInfoCache::isDirty, ColonyInfoCache::markClean, () -> ColonyInfoCache.fromJson(ColonyInfoCache.toJson()),
                (d, i) -> ColonyInfoCache.getName(d, i) != null);
    }
}
