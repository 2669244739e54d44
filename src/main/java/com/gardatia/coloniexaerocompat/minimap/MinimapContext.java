/*
 * Mutable per-renderer values: preRender fills the position fields and, for claims, angle, zoom
 * and transformKnown, which Provider.begin and renderElement then read.
 */
package com.gardatia.coloniexaerocompat.minimap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Per-frame state shared between the minimap renderers. */
public class MinimapContext {
    public ResourceKey<Level> dimension;
    public double playerX;
    public double playerZ;
    public double angle;
    public double zoom = 1.0D;
    public boolean transformKnown;
}
