// Stand-in for MineColonies' colony manager: holds the colonies, their chunk claims and the client's views.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.claim.IChunkClaimData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** One lock (this manager) guards every colony, claim and view, so server and client threads may both use it. */
public final class ColonyManager implements IColonyManager {

    public static final ColonyManager INSTANCE = new ColonyManager();

    /** Dimension → colony id → colony, ids in ascending order. */
    private final Map<ResourceKey<Level>, TreeMap<Integer, Colony>> colonies = new LinkedHashMap<>();
    /** Dimension → claimed chunk → claim; a chunk has one owner. */
    private final Map<ResourceKey<Level>, Map<ChunkPos, ChunkClaimData>> claims = new LinkedHashMap<>();

    private ColonyManager() {}

    @Override
    public synchronized IColony getColonyByDimension(int id, ResourceKey<Level> dimension) {
        return find(id, dimension);
    }

    @Override
    public synchronized List<IColony> getAllColonies() {
        List<IColony> all = new ArrayList<>();
        for (TreeMap<Integer, Colony> byId : colonies.values()) {
            all.addAll(byId.values());
        }
        return all;
    }

    @Override
    public synchronized Map<ChunkPos, IChunkClaimData> getClaimData(ResourceKey<Level> dimension) {
        return new LinkedHashMap<>(claims.getOrDefault(dimension, Map.of()));
    }

    @Override
    public synchronized List<IColonyView> getColonyViews(Level level) {
        List<IColonyView> views = new ArrayList<>();
        for (Colony colony : colonies.getOrDefault(level.dimension(), new TreeMap<>()).values()) {
            if (colony.viewHeld) {
                views.add(colony);
            }
        }
        return views;
    }

    @Override
    public synchronized IColonyView getColonyView(int id, ResourceKey<Level> dimension) {
        Colony colony = find(id, dimension);
        return colony != null && colony.viewHeld ? colony : null;
    }

    @Override
    public synchronized IColony createColony(ResourceKey<Level> dimension, int id, String name, BlockPos center, UUID owner) {
        Objects.requireNonNull(dimension);
        if (find(id, dimension) != null) {
            throw new IllegalArgumentException("Colony id " + id + " is already used in " + dimension.location());
        }
        Colony colony = new Colony(this, dimension, id, name, center, owner);
        colonies.computeIfAbsent(dimension, k -> new TreeMap<>()).put(id, colony);
        return colony;
    }

    @Override
    public synchronized void deleteColony(int id, ResourceKey<Level> dimension) {
        Colony colony = require(id, dimension);
        colonies.get(dimension).remove(id);
        colony.viewHeld = false;
        Map<ChunkPos, ChunkClaimData> dimClaims = claims.get(dimension);
        if (dimClaims != null) {
            dimClaims.values().removeIf(claim -> claim.getOwningColony() == id);
        }
    }

    @Override
    public synchronized void setColonyView(int id, ResourceKey<Level> dimension, boolean held) {
        require(id, dimension).viewHeld = held;
    }

    @Override
    public synchronized void reset() {
        for (TreeMap<Integer, Colony> byId : colonies.values()) {
            byId.values().forEach(colony -> colony.viewHeld = false);
        }
        colonies.clear();
        claims.clear();
    }

    synchronized void claim(Colony colony, ChunkPos chunk) {
        requireLive(colony);
        claims.computeIfAbsent(colony.getDimension(), k -> new LinkedHashMap<>())
                .put(Objects.requireNonNull(chunk), new ChunkClaimData(colony.getID()));
    }

    synchronized void unclaim(Colony colony, ChunkPos chunk) {
        requireLive(colony);
        if (owns(colony, chunk)) {
            claims.get(colony.getDimension()).remove(chunk);
        }
    }

    /** Whether the live colony holds the claim on that chunk of its dimension. */
    synchronized boolean owns(Colony colony, ChunkPos chunk) {
        ChunkClaimData claim = claims.getOrDefault(colony.getDimension(), Map.of()).get(chunk);
        return claim != null && claim.getOwningColony() == colony.getID() && isLive(colony);
    }

    synchronized void requireLive(Colony colony) {
        if (!isLive(colony)) {
            throw new IllegalStateException("Colony " + colony.getID() + " has been deleted");
        }
    }

    private boolean isLive(Colony colony) {
        return find(colony.getID(), colony.getDimension()) == colony;
    }

    private Colony find(int id, ResourceKey<Level> dimension) {
        TreeMap<Integer, Colony> byId = colonies.get(dimension);
        return byId == null ? null : byId.get(id);
    }

    private Colony require(int id, ResourceKey<Level> dimension) {
        Colony colony = find(id, dimension);
        if (colony == null) {
            throw new IllegalArgumentException("No colony " + id + " in " + dimension.location());
        }
        return colony;
    }
}
