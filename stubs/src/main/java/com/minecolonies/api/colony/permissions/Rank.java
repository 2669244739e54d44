// Stand-in for MineColonies' Rank: a named rank within one colony's permissions.
package com.minecolonies.api.colony.permissions;

/** Ranks compare by identity: each colony's permissions hold their own. */
public final class Rank {

    private final String name;

    public Rank(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
