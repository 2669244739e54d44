// Stand-in for MineColonies' IBuilding: a colony building as the server holds it.
package com.minecolonies.api.colony.buildings;

import net.minecraft.core.BlockPos;

public interface IBuilding {

    /** The building's position. */
    BlockPos getID();

    /** The building's type key, such as "com.minecolonies.building.townhall". */
    String getBuildingDisplayName();
}
