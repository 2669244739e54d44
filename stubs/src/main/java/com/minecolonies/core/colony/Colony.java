// Stand-in for MineColonies' colony: one object serves as the server's colony and the client's view of it.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.views.IBuildingView;
import com.minecolonies.api.colony.managers.interfaces.IClientBuildingManager;
import com.minecolonies.api.colony.managers.interfaces.IServerBuildingManager;
import com.minecolonies.api.colony.permissions.IPermissions;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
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
    /** Guarded by the manager's lock, like everything else that changes. */
    private final Map<BlockPos, Building> buildings = new LinkedHashMap<>();
    private volatile String name;
    /** Whether the client holds a view of this colony; set by the manager. */
    volatile boolean viewHeld;

    private final IServerBuildingManager serverBuildings = () -> {
        synchronized (managerLock()) {
            return Collections.unmodifiableMap(new LinkedHashMap<BlockPos, IBuilding>(buildings));
        }
    };
    private final IClientBuildingManager clientBuildings = () -> {
        synchronized (managerLock()) {
            return Collections.unmodifiableMap(new LinkedHashMap<BlockPos, IBuildingView>(buildings));
        }
    };

    Colony(ColonyManager manager, ResourceKey<Level> dimension, int id, String name, BlockPos center, UUID owner) {
        this.manager = manager;
        this.dimension = dimension;
        this.id = id;
        this.name = Objects.requireNonNull(name);
        this.center = center.immutable();
        this.permissions = new Permissions(Objects.requireNonNull(owner));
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
    public void unclaim(ChunkPos chunk) {
        manager.unclaim(this, chunk);
    }

    @Override
    public void addBuilding(BlockPos pos, String typeKey) {
        synchronized (managerLock()) {
            manager.requireLive(this);
            BlockPos key = pos.immutable();
            if (buildings.containsKey(key)) {
                throw new IllegalArgumentException("Colony " + id + " already has a building at " + key.toShortString());
            }
            buildings.put(key, new Building(key, Objects.requireNonNull(typeKey)));
        }
    }

    @Override
    public void removeBuilding(BlockPos pos) {
        synchronized (managerLock()) {
            manager.requireLive(this);
            buildings.remove(pos);
        }
    }

    @Override
    public void setName(String name) {
        manager.requireLive(this);
        this.name = Objects.requireNonNull(name);
    }

    private Object managerLock() {
        return manager;
    }

    @Override
    public String toString() {
        return "Colony " + id + " '" + name + "' in " + dimension.location();
    }
}
