// Stand-in for MineColonies' permissions: a colony's owner, its ranks and each player's rank.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.permissions.IPermissions;
import com.minecolonies.api.colony.permissions.Rank;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Permissions implements IPermissions {

    private final UUID owner;
    private final Rank ownerRank = new Rank("Owner");
    private final Rank officerRank = new Rank("Officer");
    private final Rank friendRank = new Rank("Friend");
    private final Rank neutralRank = new Rank("Neutral");
    private final Map<UUID, Rank> ranks = new HashMap<>();

    Permissions(UUID owner) {
        this.owner = owner;
        ranks.put(owner, ownerRank);
    }

    @Override
    public UUID getOwner() {
        return owner;
    }

    @Override
    public Rank getRank(UUID player) {
        return ranks.get(player);
    }

    @Override
    public Rank getRankOwner() {
        return ownerRank;
    }

    @Override
    public Rank getRankOfficer() {
        return officerRank;
    }

    @Override
    public Rank getRankFriend() {
        return friendRank;
    }

    @Override
    public Rank getRankNeutral() {
        return neutralRank;
    }

    @Override
    public void setPlayerRank(UUID player, Rank rank) {
        ranks.put(player, rank);
    }
}
