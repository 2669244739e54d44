// Stand-in for MineColonies' IColonyView: a colony as the client sees it.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.managers.interfaces.IClientBuildingManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IColonyView {

    int getID();

    String getName();

    BlockPos getCenter();

    IClientBuildingManager getClientBuildingManager();

    /** Whether the chunk of that block, in the level's dimension, is claimed by this colony. */
    boolean isCoordInColony(Level level, BlockPos pos);
}
