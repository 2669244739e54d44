// Stand-in for MineColonies' IChunkClaimData: the claim on one chunk.
package com.minecolonies.api.colony.claim;

public interface IChunkClaimData {

    /** The id of the colony that owns the chunk. */
    int getOwningColony();
}
