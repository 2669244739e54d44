// Stand-in for MineColonies' server-side building manager: a colony's buildings by position.
package com.minecolonies.api.colony.managers.interfaces;

import com.minecolonies.api.colony.buildings.IBuilding;

import java.util.Map;

import net.minecraft.core.BlockPos;

public interface IServerBuildingManager {

    /** The buildings by position (a snapshot). */
    Map<BlockPos, IBuilding> getBuildings();
}
