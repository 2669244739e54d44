// Stand-in for MineColonies' IBuildingView: a colony building as the client sees it.
package com.minecolonies.api.colony.buildings.views;

import net.minecraft.core.BlockPos;

public interface IBuildingView {

    /** The building's position. */
    BlockPos getID();

    /** The building's type key, such as "com.minecolonies.building.townhall". */
    String getBuildingDisplayName();
}
