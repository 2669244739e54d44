/*
 * Builds the lists of ClaimElement and BuildingElement that the two minimap providers hand out
 * each pass. Both methods walk the colony ids the claim or building cache holds for the dimension,
 * and name each colony through nameOf. They drop elements outside the range square and return a
 * new list. With no client level loaded they return an empty list.
 */
package com.gardatia.coloniexaerocompat.minimap;

import com.gardatia.coloniexaerocompat.cache.BuildingCache;
import com.gardatia.coloniexaerocompat.cache.ClaimCache;
import com.gardatia.coloniexaerocompat.cache.ColonyInfoCache;
import com.gardatia.coloniexaerocompat.map.BuildingElement;
import com.gardatia.coloniexaerocompat.map.ClaimElement;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.IColonyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Gathers what to draw on the minimap from the client's caches for the dimension being viewed,
 * limited to {@link #RANGE} blocks around the map centre on each axis.
 */
final class MinimapSources {

    private static final double RANGE = 320.0D;

    private MinimapSources() {
    }

    /**
     * Names come from the live colony view first, then the cached name, then 'Colony <id>'; a null
     * result tells the callers to skip the colony.
     */
    private static String nameOf(ResourceKey<Level> dimension, int colonyId, boolean playerDimension) {
        IColonyView view = IColonyManager.getInstance().getColonyView(colonyId, dimension);
        String fallback = ColonyInfoCache.getName(dimension, colonyId);
        // Returns null only when there is neither a view nor a cached name and the dimension is
        // the player's own; in another dimension such a colony still shows, as 'Colony 7' for id
        // 7.
        if (view == null && fallback == null && playerDimension) {
            return null;
        }
        return view != null ? view.getName() : fallback != null ? fallback : "Colony " + colonyId;
    }

    static List<ClaimElement> claims(ResourceKey<Level> dimension, double centreX, double centreZ) {
        ClientLevel clientLevel = Minecraft.getInstance().level;
        if (clientLevel == null) {
            return List.of();
        }
        boolean playerDimension = dimension.equals(clientLevel.dimension());

        List<ClaimElement> result = new ArrayList<>();
        for (int colonyId : ClaimCache.getColonyIds(dimension)) {
            String name = nameOf(dimension, colonyId, playerDimension);
            if (name == null) {
                continue;
            }
            Set<ChunkPos> claims = ClaimCache.getClaims(dimension, colonyId);
            for (ChunkPos chunk : claims) {
                // The test uses the chunk's centre block: chunk 20 has centre 328, which is more
                // than 320 from a centre at 0, so it is dropped, while chunk 19 at 312 is kept.
                if (Math.abs(chunk.x * 16 + 8 - centreX) > RANGE || Math.abs(chunk.z * 16 + 8 - centreZ) > RANGE) {
                    continue;
                }
                // An edge is open when the neighbouring chunk is missing from this colony's own
                // set, so a border is drawn even where another colony's claim touches it.
                boolean openN = !claims.contains(new ChunkPos(chunk.x, chunk.z - 1));
                boolean openS = !claims.contains(new ChunkPos(chunk.x, chunk.z + 1));
                boolean openW = !claims.contains(new ChunkPos(chunk.x - 1, chunk.z));
                boolean openE = !claims.contains(new ChunkPos(chunk.x + 1, chunk.z));
                result.add(new ClaimElement(colonyId, name, chunk.x, chunk.z, openN, openS, openW, openE));
            }
        }
        return result;
    }

    static List<BuildingElement> buildings(ResourceKey<Level> dimension, double centreX, double centreZ) {
        ClientLevel clientLevel = Minecraft.getInstance().level;
        if (clientLevel == null) {
            return List.of();
        }
        boolean playerDimension = dimension.equals(clientLevel.dimension());

        List<BuildingElement> result = new ArrayList<>();
        for (int colonyId : BuildingCache.getColonyIds(dimension)) {
            String name = nameOf(dimension, colonyId, playerDimension);
            if (name == null) {
                continue;
            }
            for (BuildingCache.Info info : BuildingCache.getBuildings(dimension, colonyId)) {
                // Buildings are tested by their block position directly, with the same 320-block
                // limit on each axis.
                if (Math.abs(info.pos().getX() - centreX) > RANGE || Math.abs(info.pos().getZ() - centreZ) > RANGE) {
                    continue;
                }
                result.add(new BuildingElement(colonyId, name, info.typeKey(), info.pos()));
            }
        }
        return result;
    }
}
