package com.gardatia.coloniexaerocompat.map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Mutable render context shared by the map element providers, readers and
 * renderers, so they can scale their boxes by the current map scale and know
 * which dimension is being drawn.
 */
public class ClaimContext {
    public double scale = 1.0;
    /**
     * Null until preRender sets it; callers then fall back to the player's current dimension.
     */
    public ResourceKey<Level> dimension = null;
}
