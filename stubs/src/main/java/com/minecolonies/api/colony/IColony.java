// Stand-in for MineColonies' IColony: a colony as the server holds it.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.managers.interfaces.IServerBuildingManager;
import com.minecolonies.api.colony.permissions.IPermissions;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public interface IColony {

    int getID();

    String getName();

    BlockPos getCenter();

    ResourceKey<Level> getDimension();

    IPermissions getPermissions();

    IServerBuildingManager getServerBuildingManager();

    /** Host side: claims the chunk for this colony, taking it over from any other owner. */
    void claim(ChunkPos chunk);

    /** Host side: places a building of the given type key. */
    void addBuilding(BlockPos pos, String typeKey);
}
