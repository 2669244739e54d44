// Stand-in for MineColonies' colony: one object serves as the server's colony and the client's view of it.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.managers.interfaces.IClientBuildingManager;
import com.minecolonies.api.colony.managers.interfaces.IServerBuildingManager;
import com.minecolonies.api.colony.permissions.IPermissions;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public final class Colony implements IColony, IColonyView {

    private final ColonyManager manager;
    private final ResourceKey<Level> dimension;
    private final int id;
    private final BlockPos center;
    private final Permissions permissions;
    private final Map<BlockPos, Building> buildings = new LinkedHashMap<>();
    private final String name;
    /** Whether the client holds a view of this colony; set by the manager. */
    boolean viewHeld;

    /**
     * Both managers hand out a fresh copy of the same map, so a building placed on the host shows
     * on the client side at once. MineColonies instead sends building views to the client in
     * network messages.
     */
    private final IServerBuildingManager serverBuildings = () -> new LinkedHashMap<>(buildings);
    private final IClientBuildingManager clientBuildings = () -> new LinkedHashMap<>(buildings);

    Colony(ColonyManager manager, ResourceKey<Level> dimension, int id, String name, BlockPos center, UUID owner) {
        this.manager = manager;
        this.dimension = dimension;
        this.id = id;
        this.name = name;
        this.center = center.immutable();
        this.permissions = new Permissions(owner);
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public BlockPos getCenter() {
        return center;
    }

    @Override
    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    @Override
    public IPermissions getPermissions() {
        return permissions;
    }

    @Override
    public IServerBuildingManager getServerBuildingManager() {
        return serverBuildings;
    }

    @Override
    public IClientBuildingManager getClientBuildingManager() {
        return clientBuildings;
    }

    @Override
    public boolean isCoordInColony(Level level, BlockPos pos) {
        return level.dimension().equals(dimension) && manager.owns(this, new ChunkPos(pos));
    }

    @Override
    public void claim(ChunkPos chunk) {
        manager.claim(this, chunk);
    }

    @Override
    public void addBuilding(BlockPos pos, String typeKey) {
        buildings.put(pos, new Building(pos, typeKey));
    }

    @Override
    public String toString() {
        return "Colony " + id + " '" + name + "' in " + dimension.location();
    }
}
