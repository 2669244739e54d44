// Stand-in for MineColonies' chunk claim data: the colony that owns one chunk.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.claim.IChunkClaimData;

public final class ChunkClaimData implements IChunkClaimData {

    private final int owningColony;

    ChunkClaimData(int owningColony) {
        this.owningColony = owningColony;
    }

    @Override
    public int getOwningColony() {
        return owningColony;
    }

    @Override
    public String toString() {
        return "claimed by " + owningColony;
    }
}
