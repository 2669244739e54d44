// Stand-in for MineColonies' IPermissions: a colony's owner and the rank of each player.
package com.minecolonies.api.colony.permissions;

import java.util.UUID;

public interface IPermissions {

    UUID getOwner();

    /** The player's rank, or null for a player with no entry. */
    Rank getRank(UUID player);

    Rank getRankOwner();

    Rank getRankOfficer();

    Rank getRankFriend();

    /** Host side: a rank below friend. */
    Rank getRankNeutral();

    /** Host side: gives the player one of this colony's ranks; null drops the player's entry. */
    void setPlayerRank(UUID player, Rank rank);
}
