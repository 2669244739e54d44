/*
 * Keeps the buildings the client has learned, per dimension and colony, in one static map. The map
 * holds its contents between calls, because update skips colonies whose view currently lists no
 * buildings. update reads the MineColonies client views of a level. setBuildings, removeColony and
 * retainOnly change the map directly. Each change to the content raises a dirty flag, which
 * ClaimStorage reads before it saves and clears after writing. toJson and fromJson turn the whole
 * map into the nested JSON form and back, and fromJson replaces everything.
 */
package com.gardatia.coloniexaerocompat.cache;

import com.gardatia.coloniexaerocompat.server.ColonyRef;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.buildings.views.IBuildingView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Client-side cache of known colony buildings: dimension → colony id →
 * building positions plus building type key.
 *
 * Filled from the MineColonies client-side building manager or set directly.
 */
public final class BuildingCache {

    /** One building as known to the client. */
    public record Info(BlockPos pos, String typeKey) {}

    /**
     * The sets are HashSets that rely on record equality, so two buildings with the same position
     * and display name count as one entry.
     */
    private static final Map<ResourceKey<Level>, Map<Integer, Set<Info>>> BUILDINGS = new HashMap<>();

    /**
     * Set only by real changes. It is reset by clear, markClean and fromJson, and
     * ClaimStorage.saveIfDirty reads it to skip writes when nothing changed.
     */
    private static boolean dirty = false;

    private BuildingCache() {}

    /**
     * Takes over all buildings of the current client colonies.
     * Colonies without known buildings are left untouched.
     */
    public static void update(final Level level) {
        final List<IColonyView> colonies = IColonyManager.getInstance().getColonyViews(level);
        for (final IColonyView colony : colonies) {
            final Map<BlockPos, IBuildingView> known = colony.getClientBuildingManager().getBuildings();
            // Because the loop continues before computeIfAbsent, a level whose colonies all have
            // empty views adds no dimension entry.
            if (known.isEmpty()) {
                continue;
            }

            final Set<Info> fresh = new HashSet<>();
            for (final IBuildingView building : known.values()) {
                // immutable() keeps the stored key fixed even if the view hands out a mutable
                // position. The type key stored here is the building's display name.
                fresh.add(new Info(building.getID().immutable(), building.getBuildingDisplayName()));
            }

            final Map<Integer, Set<Info>> dimBuildings = BUILDINGS.computeIfAbsent(level.dimension(), k -> new HashMap<>());
            // A missing entry is null, which never equals the non-empty fresh set, so the first
            // time a colony is seen it is always stored. Equal content leaves both the map and
            // dirty unchanged.
            if (!fresh.equals(dimBuildings.get(colony.getID()))) {
                dimBuildings.put(colony.getID(), fresh);
                dirty = true;
            }
        }
    }

    /**
     * Returns the stored set itself, not a copy. If the dimension or the colony is unknown, it
     * returns the immutable Set.of().
     */
    public static Set<Info> getBuildings(final ResourceKey<Level> dimension, final int colonyId) {
        final Map<Integer, Set<Info>> dimBuildings = BUILDINGS.get(dimension);
        if (dimBuildings == null) {
            return Set.of();
        }
        return dimBuildings.getOrDefault(colonyId, Set.of());
    }

    public static void setBuildings(final ResourceKey<Level> dimension, final int colonyId, final Set<Info> buildings) {
        final Map<Integer, Set<Info>> dimBuildings = BUILDINGS.computeIfAbsent(dimension, k -> new HashMap<>());
        // Unlike update, an empty set is stored here, because an empty set does not equal null.
        // The copy into a new HashSet keeps later edits to the caller's set out of the cache.
        if (!buildings.equals(dimBuildings.get(colonyId))) {
            dimBuildings.put(colonyId, new HashSet<>(buildings));
            dirty = true;
        }
    }

    /** Removes everything known about one colony. */
    public static void removeColony(final ResourceKey<Level> dimension, final int colonyId) {
        final Map<Integer, Set<Info>> dimBuildings = BUILDINGS.get(dimension);
        // remove returns null for an absent id, so removing an unknown colony does not set dirty.
        if (dimBuildings != null && dimBuildings.remove(colonyId) != null) {
            dirty = true;
        }
    }

    /**
     * Keeps only entries whose colony is in the given set.
     *
     * @return the number of removed colonies
     */
    public static int retainOnly(final Set<ColonyRef> keep) {
        // Each key is paired with its dimension as a ColonyRef for the check against keep. Removal
        // goes through the iterator, so the map can change while it is walked. For example, with
        // keep = {overworld 1} and a cache of overworld {1, 2} and nether {1}, the call removes
        // two colonies and returns 2. Emptied dimension maps stay in place.
        int removed = 0;
        for (final Map.Entry<ResourceKey<Level>, Map<Integer, Set<Info>>> dimEntry : BUILDINGS.entrySet()) {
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
        final Map<Integer, Set<Info>> dimBuildings = BUILDINGS.get(dimension);
        if (dimBuildings == null) {
            return Set.of();
        }
        // The copy lets callers iterate over the ids while the cache changes.
        return new HashSet<>(dimBuildings.keySet());
    }

    /** How many buildings the cache knows in total. */
    public static int totalCount() {
        // Sums the set sizes across all dimensions and colonies. ClaimStorage logs this total
        // after a load.
        int count = 0;
        for (final Map<Integer, Set<Info>> dim : BUILDINGS.values()) {
            for (final Set<Info> set : dim.values()) {
                count += set.size();
            }
        }
        return count;
    }

    /**
     * Because dirty is reset as well, an emptied cache is not treated as something to save.
     */
    public static void clear() {
        BUILDINGS.clear();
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
     * Example: {"minecraft:overworld": {"1": [{"p":123456789,"t":"Dairy
     * Farmer"}]}}.
     */
    public static JsonObject toJson() {
        final JsonObject root = new JsonObject();
        for (final Map.Entry<ResourceKey<Level>, Map<Integer, Set<Info>>> dimEntry : BUILDINGS.entrySet()) {
            final JsonObject dimObj = new JsonObject();
            for (final Map.Entry<Integer, Set<Info>> colonyEntry : dimEntry.getValue().entrySet()) {
                final JsonArray array = new JsonArray();
                for (final Info info : colonyEntry.getValue()) {
                    final JsonObject entry = new JsonObject();
                    // The position is written as the packed value from BlockPos.asLong. Colony ids
                    // become string keys, since JSON object keys are strings, and each dimension
                    // is keyed by its resource location string.
                    entry.addProperty("p", info.pos().asLong());
                    entry.addProperty("t", info.typeKey());
                    array.add(entry);
                }
                dimObj.add(String.valueOf(colonyEntry.getKey()), array);
            }
            root.add(dimEntry.getKey().location().toString(), dimObj);
        }
        return root;
    }

    /**
     * Restores the cache (discards existing data).
     */
    public static void fromJson(final JsonObject root) {
        // The cache is cleared first, so an exception part way through leaves only the dimensions
        // that were already put. ClaimStorage then clears what remains.
        BUILDINGS.clear();
        for (final Map.Entry<String, JsonElement> dimEntry : root.entrySet()) {
            final ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimEntry.getKey()));
            final Map<Integer, Set<Info>> colonies = new HashMap<>();
            for (final Map.Entry<String, JsonElement> colonyEntry : dimEntry.getValue().getAsJsonObject().entrySet()) {
                final Set<Info> set = new HashSet<>();
                for (final JsonElement element : colonyEntry.getValue().getAsJsonArray()) {
                    final JsonObject entry = element.getAsJsonObject();
                    // BlockPos.of reverses the asLong packing. If a "p" or "t" field is missing,
                    // get returns null and the following call throws.
                    set.add(new Info(BlockPos.of(entry.get("p").getAsLong()), entry.get("t").getAsString()));
                }
                // A colony key that is not numeric makes parseInt throw, which aborts the load.
                colonies.put(Integer.parseInt(colonyEntry.getKey()), set);
            }
            BUILDINGS.put(dimension, colonies);
        }
        // The restored content matches the file, so nothing counts as dirty until a later change.
        dirty = false;
    }
}
