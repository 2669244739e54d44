// Stand-in for MineColonies' building: one object serves as the server's building and the client's view of it.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.views.IBuildingView;

import net.minecraft.core.BlockPos;

public final class Building implements IBuilding, IBuildingView {

    private final BlockPos pos;
    private final String typeKey;

    Building(BlockPos pos, String typeKey) {
        this.pos = pos;
        this.typeKey = typeKey;
    }

    @Override
    public BlockPos getID() {
        return pos;
    }

    @Override
    public String getBuildingDisplayName() {
        return typeKey;
    }

    @Override
    public String toString() {
        return typeKey + " at " + pos.toShortString();
    }
}
