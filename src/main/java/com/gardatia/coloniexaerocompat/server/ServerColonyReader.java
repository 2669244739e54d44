/*
 * Builds snapshots of every colony known to the MineColonies colony manager and answers membership
 * checks against live colony permissions. readAll reads the claim map of each dimension that hosts
 * a colony once and groups the chunks by owning colony id. It then pairs each colony with its
 * sorted chunks and sorted buildings. isMember looks the colony up again on every call, so it
 * reflects rank changes made after any snapshot was taken.
 */
package com.gardatia.coloniexaerocompat.server;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.claim.IChunkClaimData;
import com.minecolonies.api.colony.permissions.IPermissions;
import com.minecolonies.api.colony.permissions.Rank;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** Reads colony snapshots and membership from the live server. */
public final class ServerColonyReader {

    private ServerColonyReader() {}

    /** A player is a member if they own the colony or hold the owner, officer or friend rank. */
    public static boolean isMember(UUID player, ColonyRef ref) {
        // An unknown or removed colony yields false rather than an exception.
        IColony colony = IColonyManager.getInstance().getColonyByDimension(ref.id(), ref.dimension());
        if (colony == null) {
            return false;
        }
        IPermissions permissions = colony.getPermissions();
        if (player.equals(permissions.getOwner())) {
            return true;
        }
        // Players with no rank, or with any rank other than these three, are not members.
        Rank rank = permissions.getRank(player);
        return rank != null && (rank.equals(permissions.getRankOwner()) || rank.equals(permissions.getRankOfficer())
                || rank.equals(permissions.getRankFriend()));
    }

    public static List<ColonyData> readAll() {
        IColonyManager manager = IColonyManager.getInstance();
        List<IColony> colonies = manager.getAllColonies();

        // A set, so each dimension's claim map is scanned only once even when several colonies
        // live in it.
        Set<ResourceKey<Level>> dimensions = new HashSet<>();
        for (IColony colony : colonies) {
            dimensions.add(colony.getDimension());
        }

        // Claims are tracked per dimension; bucket them by colony once instead of re-scanning per colony.
        Map<ResourceKey<Level>, Map<Integer, List<ChunkPos>>> chunksByDimension = new HashMap<>();
        for (ResourceKey<Level> dimension : dimensions) {
            Map<Integer, List<ChunkPos>> perColony = new HashMap<>();
            for (Map.Entry<ChunkPos, IChunkClaimData> entry : manager.getClaimData(dimension).entrySet()) {
                perColony.computeIfAbsent(entry.getValue().getOwningColony(), k -> new ArrayList<>())
                        .add(entry.getKey());
            }
            chunksByDimension.put(dimension, perColony);
        }

        List<ColonyData> result = new ArrayList<>();
        for (IColony colony : colonies) {
            // The two-level default covers a dimension with no claim map entry and a colony with
            // no claims; copying keeps the sort from reordering the shared bucket.
            List<ChunkPos> claimed = new ArrayList<>(chunksByDimension.getOrDefault(colony.getDimension(), Map.of())
                    .getOrDefault(colony.getID(), List.of()));
            // Sort by the packed chunk long for a deterministic order.
            claimed.sort(Comparator.comparingLong(ChunkPos::toLong));

            List<BuildingData> buildings = new ArrayList<>();
            for (IBuilding building : colony.getServerBuildingManager().getBuildings().values()) {
                buildings.add(new BuildingData(building.getID().immutable(), building.getBuildingDisplayName()));
            }
            // Buildings are ordered by packed block position, so repeated reads produce the same
            // sequence.
            buildings.sort(Comparator.comparingLong(b -> b.pos().asLong()));

            // The List.copyOf calls make the snapshot's lists unmodifiable and detached from the
            // working lists built above.
            result.add(new ColonyData(
                    colony.getID(),
                    colony.getName(),
                    colony.getCenter(),
                    colony.getDimension(),
                    List.copyOf(claimed),
                    List.copyOf(buildings)));
        }
        return result;
    }
}
