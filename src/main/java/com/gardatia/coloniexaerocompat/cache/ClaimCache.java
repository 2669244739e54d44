/*
 * Records, per dimension and colony, which chunks the client has seen inside a colony by testing
 * loaded chunks around the player against the MineColonies colony views. update scans a square of
 * chunks centred on the player. It adds chunks whose probe lies inside a colony and removes those
 * whose probe lies outside, so each set follows what was last observed. The other methods read or
 * edit the static map directly and raise a dirty flag, which ClaimStorage uses to decide when to
 * save. toJson and fromJson carry the map to and from JSON.
 */
package com.gardatia.coloniexaerocompat.cache;

import com.gardatia.coloniexaerocompat.server.ColonyRef;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.IColonyView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Client-side cache of claimed chunks: dimension → colony id → chunks.
 */
public final class ClaimCache {

    /**
     * Only probed chunks are updated, so chunks outside the scanned area keep the state they were
     * last recorded with.
     */
    private static final Map<ResourceKey<Level>, Map<Integer, Set<ChunkPos>>> CLAIMS = new HashMap<>();

    private static boolean dirty = false;

    private ClaimCache() {}

    /**
     * Checks all chunks in render distance for their colony membership and
     * updates the cache.
     */
    public static void update(final Level level) {
        final Minecraft mc = Minecraft.getInstance();
        // Without a player there is no centre chunk to scan around.
        if (mc.player == null) {
            return;
        }

        final List<IColonyView> colonies = IColonyManager.getInstance().getColonyViews(level);
        // Returning before computeIfAbsent keeps dimensions that have no colony views out of the
        // map.
        if (colonies.isEmpty()) {
            return;
        }

        final Map<Integer, Set<ChunkPos>> dimClaims = CLAIMS.computeIfAbsent(level.dimension(), k -> new HashMap<>());
        // The render distance option, in chunks, is used as the radius. A radius of 12 gives
        // 2*12+1 = 25 chunks per side, which is 625 positions, and each one is tested against
        // every colony.
        final int radius = mc.options.renderDistance().get();
        final ChunkPos center = mc.player.chunkPosition();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                final int cx = center.x + dx;
                final int cz = center.z + dz;
                // Chunks the client has not loaded are skipped and keep their cached state.
                if (!level.getChunkSource().hasChunk(cx, cz)) {
                    continue;
                }

                final ChunkPos chunkPos = new ChunkPos(cx, cz);
                // A single block decides the whole chunk: the chunk's centre column, one block
                // above the build floor. cx << 4 is cx*16, so cx = 3 gives x = 48 + 8 = 56.
                final BlockPos probe = new BlockPos((cx << 4) + 8, level.getMinBuildHeight() + 1, (cz << 4) + 8);

                for (final IColonyView colony : colonies) {
                    // This creates an empty set for every colony in view, even one with no claimed
                    // chunks. That gives the colony an entry in getColonyIds and toJson without
                    // setting dirty.
                    final Set<ChunkPos> set = dimClaims.computeIfAbsent(colony.getID(), k -> new HashSet<>());
                    final boolean changed;
                    if (colony.isCoordInColony(level, probe)) {
                        // add and remove report whether the set really changed, so only actual
                        // differences set dirty.
                        changed = set.add(chunkPos);
                    } else {
                        changed = set.remove(chunkPos);
                    }
                    if (changed) {
                        dirty = true;
                    }
                }
            }
        }
    }

    /** Claimed chunks of one colony, or an empty set. */
    public static Set<ChunkPos> getClaims(final ResourceKey<Level> dimension, final int colonyId) {
        final Map<Integer, Set<ChunkPos>> dimClaims = CLAIMS.get(dimension);
        if (dimClaims == null) {
            return Set.of();
        }
        // Returns the stored set itself, not a copy.
        return dimClaims.getOrDefault(colonyId, Set.of());
    }

    /** Removes everything known about one colony. */
    public static void removeColony(final ResourceKey<Level> dimension, final int colonyId) {
        final Map<Integer, Set<ChunkPos>> dimClaims = CLAIMS.get(dimension);
        // remove returns null for an absent id, so removing an unknown colony does not set dirty.
        if (dimClaims != null && dimClaims.remove(colonyId) != null) {
            dirty = true;
        }
    }

    /**
     * Keeps only entries whose colony is in the given set.
     *
     * @return the number of removed colonies
     */
    public static int retainOnly(final Set<ColonyRef> keep) {
        // Same pruning as in the other caches. Each key is checked as a ColonyRef with its
        // dimension and removed through the iterator, and the count of dropped colonies is
        // returned.
        int removed = 0;
        for (final Map.Entry<ResourceKey<Level>, Map<Integer, Set<ChunkPos>>> dimEntry : CLAIMS.entrySet()) {
            final ResourceKey<Level> dimension = dimEntry.getKey();
            final Iterator<Integer> it = dimEntry.getValue().keySet().iterator();
            while (it.hasNext()) {
                if (!keep.contains(new ColonyRef(dimension, it.next()))) {
                    it.remove();
                    removed++;
                    dirty = true;
                }
            }
        }
        return removed;
    }

    /** All colony ids this cache knows in one dimension. */
    public static Set<Integer> getColonyIds(final ResourceKey<Level> dimension) {
        final Map<Integer, Set<ChunkPos>> dimClaims = CLAIMS.get(dimension);
        if (dimClaims == null) {
            return Set.of();
        }
        // A copy, so it stays valid while the cache changes.
        return new HashSet<>(dimClaims.keySet());
    }

    /** Replaces the claims of one colony. */
    public static void setClaims(final ResourceKey<Level> dimension, final int colonyId, final Set<ChunkPos> chunks) {
        final Map<Integer, Set<ChunkPos>> dimClaims = CLAIMS.computeIfAbsent(dimension, k -> new HashMap<>());
        // An empty set is stored too, because it does not equal null. The new HashSet keeps the
        // caller's set separate from the cache.
        if (!chunks.equals(dimClaims.get(colonyId))) {
            dimClaims.put(colonyId, new HashSet<>(chunks));
            dirty = true;
        }
    }

    public static void clear() {
        // Resetting dirty along with the map means an emptied cache is not saved.
        CLAIMS.clear();
        dirty = false;
    }

    public static boolean isDirty() {
        return dirty;
    }

    public static void markClean() {
        dirty = false;
    }

    /**
     * Serializes the cache.
     * Example: {"minecraft:overworld": {"1": [12345,67890]}}.
     */
    public static JsonObject toJson() {
        final JsonObject root = new JsonObject();
        for (final Map.Entry<ResourceKey<Level>, Map<Integer, Set<ChunkPos>>> dimEntry : CLAIMS.entrySet()) {
            final JsonObject dimObj = new JsonObject();
            for (final Map.Entry<Integer, Set<ChunkPos>> colonyEntry : dimEntry.getValue().entrySet()) {
                final JsonArray array = new JsonArray();
                for (final ChunkPos pos : colonyEntry.getValue()) {
                    // Each chunk is written as its packed ChunkPos.toLong value, and the
                    // ChunkPos(long) constructor reads it back in fromJson.
                    array.add(pos.toLong());
                }
                dimObj.add(String.valueOf(colonyEntry.getKey()), array);
            }
            root.add(dimEntry.getKey().location().toString(), dimObj);
        }
        return root;
    }

    /** Restores the cache from JSON (discards existing data). */
    public static void fromJson(final JsonObject root) {
        // Cleared first; if an exception occurs mid-load, ClaimStorage clears the partial result.
        CLAIMS.clear();
        for (final Map.Entry<String, JsonElement> dimEntry : root.entrySet()) {
            final ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimEntry.getKey()));
            final Map<Integer, Set<ChunkPos>> colonies = new HashMap<>();
            for (final Map.Entry<String, JsonElement> colonyEntry : dimEntry.getValue().getAsJsonObject().entrySet()) {
                final Set<ChunkPos> set = new HashSet<>();
                for (final JsonElement element : colonyEntry.getValue().getAsJsonArray()) {
                    // getAsLong throws on anything that is not a number, and parseInt below throws
                    // on a key that is not numeric.
                    set.add(new ChunkPos(element.getAsLong()));
                }
                colonies.put(Integer.parseInt(colonyEntry.getKey()), set);
            }
            CLAIMS.put(dimension, colonies);
        }
        // The restored state matches the file, so nothing is dirty.
        dirty = false;
    }
}
