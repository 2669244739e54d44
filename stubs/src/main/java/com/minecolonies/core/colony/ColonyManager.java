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
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public final class ColonyManager implements IColonyManager {

    public static final ColonyManager INSTANCE = new ColonyManager();

    /** Dimension → colony id → colony, ids in ascending order. */
    private final Map<ResourceKey<Level>, TreeMap<Integer, Colony>> colonies = new LinkedHashMap<>();
    /** Dimension → claimed chunk → claim; a chunk has one owner. */
    private final Map<ResourceKey<Level>, Map<ChunkPos, ChunkClaimData>> claims = new LinkedHashMap<>();

    private ColonyManager() {}

    @Override
    public IColony getColonyByDimension(int id, ResourceKey<Level> dimension) {
        return find(id, dimension);
    }

    @Override
    public List<IColony> getAllColonies() {
        List<IColony> all = new ArrayList<>();
        for (TreeMap<Integer, Colony> byId : colonies.values()) {
            all.addAll(byId.values());
        }
        return all;
    }

    @Override
    public Map<ChunkPos, IChunkClaimData> getClaimData(ResourceKey<Level> dimension) {
        return new LinkedHashMap<>(claims.getOrDefault(dimension, Map.of()));
    }

    @Override
    public List<IColonyView> getColonyViews(Level level) {
        List<IColonyView> views = new ArrayList<>();
        for (Colony colony : colonies.getOrDefault(level.dimension(), new TreeMap<>()).values()) {
            if (colony.viewHeld) {
                views.add(colony);
            }
        }
        return views;
    }

    @Override
    public IColonyView getColonyView(int id, ResourceKey<Level> dimension) {
        Colony colony = find(id, dimension);
        // A view exists here only once setColonyView has set viewHeld. In MineColonies the client
        // builds its views from colony messages the server sends.
        return colony != null && colony.viewHeld ? colony : null;
    }

    @Override
    public IColony createColony(ResourceKey<Level> dimension, int id, String name, BlockPos center, UUID owner) {
        if (find(id, dimension) != null) {
            throw new IllegalArgumentException("Colony id " + id + " is already used in " + dimension.location());
        }
        Colony colony = new Colony(this, dimension, id, name, center, owner);
        colonies.computeIfAbsent(dimension, k -> new TreeMap<>()).put(id, colony);
        return colony;
    }

    @Override
    public void deleteColony(int id, ResourceKey<Level> dimension) {
        Colony colony = require(id, dimension);
        colonies.get(dimension).remove(id);
        colony.viewHeld = false;
        Map<ChunkPos, ChunkClaimData> dimClaims = claims.get(dimension);
        if (dimClaims != null) {
            dimClaims.values().removeIf(claim -> claim.getOwningColony() == id);
        }
    }

    @Override
    public void setColonyView(int id, ResourceKey<Level> dimension, boolean held) {
        require(id, dimension).viewHeld = held;
    }

    @Override
    public void reset() {
        for (TreeMap<Integer, Colony> byId : colonies.values()) {
            byId.values().forEach(colony -> colony.viewHeld = false);
        }
        colonies.clear();
        claims.clear();
    }

    void claim(Colony colony, ChunkPos chunk) {
        claims.computeIfAbsent(colony.getDimension(), k -> new LinkedHashMap<>())
                .put(chunk, new ChunkClaimData(colony.getID()));
    }

    /** Whether the colony holds the claim on that chunk of its dimension. */
    boolean owns(Colony colony, ChunkPos chunk) {
        ChunkClaimData claim = claims.getOrDefault(colony.getDimension(), Map.of()).get(chunk);
        return claim != null && claim.getOwningColony() == colony.getID();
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
