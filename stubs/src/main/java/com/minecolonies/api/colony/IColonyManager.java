// Stand-in for MineColonies' IColonyManager: colonies by dimension and id, their chunk claims and the client's views.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.claim.IChunkClaimData;
import com.minecolonies.core.colony.ColonyManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public interface IColonyManager {

    static IColonyManager getInstance() {
        return ColonyManager.INSTANCE;
    }

    /** The colony with that id in that dimension, or null. */
    IColony getColonyByDimension(int id, ResourceKey<Level> dimension);

    /** Every colony of every dimension. */
    List<IColony> getAllColonies();

    /** Every claimed chunk of the dimension with the claim on it (a snapshot). */
    Map<ChunkPos, IChunkClaimData> getClaimData(ResourceKey<Level> dimension);

    /** The colonies of the level's dimension that the client holds a view of. */
    List<IColonyView> getColonyViews(Level level);

    /** The view of that colony, or null when the client holds none. */
    IColonyView getColonyView(int id, ResourceKey<Level> dimension);

    /** Host side: founds a colony; refuses an id already used in that dimension. The client holds no view of it yet. */
    IColony createColony(ResourceKey<Level> dimension, int id, String name, BlockPos center, UUID owner);

    /** Host side: removes the colony together with its claims and its view. */
    void deleteColony(int id, ResourceKey<Level> dimension);

    /** Host side: whether the client holds a view of the colony. */
    void setColonyView(int id, ResourceKey<Level> dimension, boolean held);

    /** Host side: drops every colony, claim and view. */
    void reset();
}
