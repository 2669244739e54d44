/*
 * Keeps, per dimension and colony id, a colony name and centre position in a static map, plus a
 * dirty flag that ClaimStorage checks before saving. put replaces an entry only when the name or
 * centre differs, and remove and retainOnly prune entries. getName and getCenter share one lookup
 * that returns null when either the dimension or the colony is missing. toJson packs each centre
 * as a long under short keys, and fromJson rebuilds the entire map from that form.
 */
package com.gardatia.coloniexaerocompat.cache;

import com.gardatia.coloniexaerocompat.server.ColonyRef;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Client-side cache for colony name and center coordinates.
 *
 * Keeps name and position of colonies that may not be loaded on the client.
 */
public final class ColonyInfoCache {

    /**
     * Record equality over name and centre is what lets put detect unchanged data.
     */
    public record Info(String name, BlockPos center) {}

    private static final Map<ResourceKey<Level>, Map<Integer, Info>> INFOS = new HashMap<>();

    private static boolean dirty = false;

    private ColonyInfoCache() {}

    public static void put(final ResourceKey<Level> dimension, final int colonyId,
            final String name, final BlockPos center) {
        // immutable() keeps a mutable position from the caller from changing the stored entry. A
        // null centre throws here.
        final Info info = new Info(name, center.immutable());
        final Map<Integer, Info> dim = INFOS.computeIfAbsent(dimension, k -> new HashMap<>());
        // The first put for an id compares against null and always stores.
        if (!info.equals(dim.get(colonyId))) {
            dim.put(colonyId, info);
            dirty = true;
        }
    }

    /** Name known to the client, or null. */
    public static String getName(final ResourceKey<Level> dimension, final int colonyId) {
        final Info info = get(dimension, colonyId);
        return info == null ? null : info.name();
    }

    /** Center known to the client, or null. */
    public static BlockPos getCenter(final ResourceKey<Level> dimension, final int colonyId) {
        final Info info = get(dimension, colonyId);
        return info == null ? null : info.center();
    }

    /**
     * Returns null both for an unknown dimension and for an unknown colony.
     */
    private static Info get(final ResourceKey<Level> dimension, final int colonyId) {
        final Map<Integer, Info> dim = INFOS.get(dimension);
        return dim == null ? null : dim.get(colonyId);
    }

    public static void remove(final ResourceKey<Level> dimension, final int colonyId) {
        final Map<Integer, Info> dim = INFOS.get(dimension);
        // remove returns null for an absent id, so removing an unknown colony does not set dirty.
        if (dim != null && dim.remove(colonyId) != null) {
            dirty = true;
        }
    }

    /**
     * Keeps only entries whose colony is in the given set.
     *
     * @return the number of removed colonies
     */
    public static int retainOnly(final Set<ColonyRef> keep) {
        // Each key is checked against keep as a ColonyRef with its dimension and removed through
        // the iterator. Emptied dimension maps stay in place.
        int removed = 0;
        for (final Map.Entry<ResourceKey<Level>, Map<Integer, Info>> dimEntry : INFOS.entrySet()) {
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

    public static void clear() {
        // Resetting dirty with the map means an emptied cache is not saved.
        INFOS.clear();
        dirty = false;
    }

    public static boolean isDirty() {
        return dirty;
    }

    public static void markClean() {
        dirty = false;
    }

    /**
     * Example: {"minecraft:overworld": {"1": {"n":"Smalltown","c":123456789}}}.
     */
    public static JsonObject toJson() {
        final JsonObject root = new JsonObject();
        for (final Map.Entry<ResourceKey<Level>, Map<Integer, Info>> dimEntry : INFOS.entrySet()) {
            final JsonObject dimObj = new JsonObject();
            for (final Map.Entry<Integer, Info> colonyEntry : dimEntry.getValue().entrySet()) {
                final JsonObject entry = new JsonObject();
                entry.addProperty("n", colonyEntry.getValue().name());
                // Unlike the other caches, each colony maps to an object rather than an array. "c"
                // holds BlockPos.asLong, which BlockPos.of unpacks in fromJson.
                entry.addProperty("c", colonyEntry.getValue().center().asLong());
                dimObj.add(String.valueOf(colonyEntry.getKey()), entry);
            }
            root.add(dimEntry.getKey().location().toString(), dimObj);
        }
        return root;
    }

    public static void fromJson(final JsonObject root) {
        // Cleared first, so an exception leaves only the dimensions that were already put.
        // ClaimStorage then clears this cache.
        INFOS.clear();
        for (final Map.Entry<String, JsonElement> dimEntry : root.entrySet()) {
            final ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimEntry.getKey()));
            final Map<Integer, Info> colonies = new HashMap<>();
            for (final Map.Entry<String, JsonElement> colonyEntry : dimEntry.getValue().getAsJsonObject().entrySet()) {
                final JsonObject entry = colonyEntry.getValue().getAsJsonObject();
                // A key that is not numeric, or a missing or wrongly typed "n" or "c", throws here
                // and ends the load.
                colonies.put(Integer.parseInt(colonyEntry.getKey()),
                        new Info(entry.get("n").getAsString(), BlockPos.of(entry.get("c").getAsLong())));
            }
            INFOS.put(dimension, colonies);
        }
        // The restored state matches the file, so nothing is dirty.
        dirty = false;
    }
}
