package com.gardatia.coloniexaerocompat.network;

import com.gardatia.coloniexaerocompat.ColonyXaeroCompat;
import com.gardatia.coloniexaerocompat.cache.BuildingCache;
import com.gardatia.coloniexaerocompat.cache.ClaimCache;
import com.gardatia.coloniexaerocompat.cache.ColonyInfoCache;
import com.gardatia.coloniexaerocompat.server.BuildingData;
import com.gardatia.coloniexaerocompat.server.ColonyData;
import com.gardatia.coloniexaerocompat.server.ColonyRef;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Speichert vom Server kommende Kolonie-Informationen in den Client-Caches.
 */
public final class ClientColonySync {

    private ClientColonySync() {}

    /**
     * Each sync carries the colony's complete chunk and building lists. An empty list arrives as
     * an empty set, not as "unchanged"; buildings the server does not share (null) leave the
     * client's own as they are.
     */
    public static void handle(ColonySyncPayload payload, IPayloadContext context) {
        ColonyData colony = payload.colony();

        // Claims
        Set<ChunkPos> chunks = new HashSet<>(colony.chunks());
        // The received chunk set is handed over whole for this dimension and colony id.
        ClaimCache.setClaims(colony.dimension(), colony.id(), chunks);

        // Gebäude
        Set<BuildingCache.Info> buildings = new HashSet<>();
        // Only position and type key are kept per building; duplicates collapse in the set.
        if (colony.buildings() != null) {
            for (BuildingData building : colony.buildings()) {
                buildings.add(new BuildingCache.Info(building.pos(), building.typeKey()));
            }
            BuildingCache.setBuildings(colony.dimension(), colony.id(), buildings);
        }

        // Stammdaten
        ColonyInfoCache.put(colony.dimension(), colony.id(), colony.name(), colony.center());

        ColonyXaeroCompat.LOGGER.debug("[client] received colony '{}' (ID {}) in {}: {} chunks, {} buildings",
                colony.name(), colony.id(), colony.dimension().location(),
                chunks.size(), buildings.size());
    }

    /**
     * Entfernt alle Kolonien aus den Caches, die der Server nicht (mehr) meldet.
     */
    public static void handleList(ColonyListPayload payload, IPayloadContext context) {
        Set<ColonyRef> keep = new HashSet<>(payload.colonies());
        // All three caches are pruned with the same keep set. The total counts entries across
        // caches, so one colony can add up to three.
        int removed = ClaimCache.retainOnly(keep)
                + BuildingCache.retainOnly(keep)
                + ColonyInfoCache.retainOnly(keep);
        ColonyXaeroCompat.LOGGER.debug("[client] server knows {} colonies; dropped {} outdated cache entries",
                keep.size(), removed);
    }

    /** Server teilt mit, dass diese Kolonie nicht mehr sichtbar ist. */
    public static void handleRemoved(ColonyRemovedPayload payload, IPayloadContext context) {
        ColonyRef ref = payload.colony();
        // Removal clears the same three caches that handle() fills, keyed the same way by
        // dimension and id.
        ClaimCache.removeColony(ref.dimension(), ref.id());
        BuildingCache.removeColony(ref.dimension(), ref.id());
        ColonyInfoCache.remove(ref.dimension(), ref.id());
        ColonyXaeroCompat.LOGGER.debug("[client] colony {} in {} was removed",
                ref.id(), ref.dimension().location());
    }
}
