package com.gardatia.coloniexaerocompat.map;

/**
 * One claimed chunk, in chunk coordinates. Carries which neighbors are
 * unclaimed so the renderer can outline only the colony's outer border
 * (shared borders between two held chunks stay open).
 */
public record ClaimElement(int colonyId, String colonyName,
                           int chunkX, int chunkZ,
                           boolean openNorth, boolean openSouth,
                           boolean openWest, boolean openEast) {
}
