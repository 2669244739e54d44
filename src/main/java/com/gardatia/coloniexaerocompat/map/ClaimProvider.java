/*
 * Builds the claimed-chunk elements that the world map draws, one per chunk of each cached colony.
 * begin clears the list and rebuilds it. The framework then pulls elements through hasNext and
 * getNext, which share a cursor into that list, and end empties the list again. The dimension
 * comes from the shared context that the renderer's preRender fills, and falls back to the
 * player's current level. Each element records which of its four neighbors lie outside the same
 * colony's claim set.
 */
package com.gardatia.coloniexaerocompat.map;

import com.gardatia.coloniexaerocompat.cache.ClaimCache;
import com.gardatia.coloniexaerocompat.cache.ColonyInfoCache;
import com.gardatia.coloniexaerocompat.config.ClientConfig;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.IColonyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import xaero.map.element.render.ElementRenderLocation;
import xaero.map.element.render.ElementRenderProvider;

/**
 * Iterates the cached colonies' claimed chunks on the Xaero world map, one
 * element per chunk. The element list is rebuilt in {@link #begin} and
 * consumed by the reader/renderer.
 */
public class ClaimProvider extends ElementRenderProvider<ClaimElement, ClaimContext> {

    /**
     * Holds the elements for the current pass, and index is the cursor into them; both are valid
     * only between begin and end.
     */
    private final List<ClaimElement> elements = new ArrayList<>();
    private int index = 0;

    @Override
    public void begin(ElementRenderLocation location, ClaimContext context) {
        elements.clear();
        index = 0;
        // With claims turned off the list stays empty, so hasNext is false at once and nothing is
        // drawn.
        if (!ClientConfig.showClaims()) return;

        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;

        // context.dimension is null until preRender has run, so the player's own dimension is used
        // then.
        ResourceKey<Level> dim = context.dimension != null ? context.dimension : level.dimension();
        boolean isPlayerDim = dim.equals(level.dimension());

        for (int colonyId : ClaimCache.getColonyIds(dim)) {
            IColonyView colonyView = IColonyManager.getInstance().getColonyView(colonyId, dim);
            String serverName = ColonyInfoCache.getName(dim, colonyId);
            // In the player's own dimension, skip colonies with neither a client view nor a name
            // sent by the server; elsewhere fall back to a generic name.
            if (colonyView == null && serverName == null && isPlayerDim) {
                continue;
            }
            // The name comes first from the client colony view, then from the server-sent name,
            // and otherwise is generic, e.g. "Colony 7".
            String name = colonyView != null ? colonyView.getName()
                    : serverName != null ? serverName
                    : "Colony " + colonyId;

            Set<ChunkPos> claims = ClaimCache.getClaims(dim, colonyId);
            // Neighbors are checked only against this colony's own set, so a border is still drawn
            // where two different colonies touch. For example, with claims {(3,5),(3,4)}, chunk
            // (3,5) gets openNorth false because (3,4) is held, and true on the other three sides.
            for (ChunkPos chunk : claims) {
                elements.add(new ClaimElement(colonyId, name, chunk.x, chunk.z,
                        !claims.contains(new ChunkPos(chunk.x, chunk.z - 1)),
                        !claims.contains(new ChunkPos(chunk.x, chunk.z + 1)),
                        !claims.contains(new ChunkPos(chunk.x - 1, chunk.z)),
                        !claims.contains(new ChunkPos(chunk.x + 1, chunk.z))));
            }
        }
    }

    @Override
    public boolean hasNext(ElementRenderLocation location, ClaimContext context) {
        return index < elements.size();
    }

    @Override
    public ClaimElement getNext(ElementRenderLocation location, ClaimContext context) {
        // There is no bounds check here, so callers must test hasNext first or get an
        // IndexOutOfBoundsException.
        return elements.get(index++);
    }

    @Override
    public void end(ElementRenderLocation location, ClaimContext context) {
        // index is not reset here; begin resets it on the next pass.
        elements.clear();
    }
}
