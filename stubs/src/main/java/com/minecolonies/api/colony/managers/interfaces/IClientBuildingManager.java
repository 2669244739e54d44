// Stand-in for MineColonies' client-side building manager: a colony view's buildings by position.
package com.minecolonies.api.colony.managers.interfaces;

import com.minecolonies.api.colony.buildings.views.IBuildingView;

import java.util.Map;

import net.minecraft.core.BlockPos;

public interface IClientBuildingManager {

    /** The buildings by position (a snapshot). */
    Map<BlockPos, IBuildingView> getBuildings();
}
