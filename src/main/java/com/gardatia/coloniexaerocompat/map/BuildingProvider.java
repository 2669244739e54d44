/*
 * Supplies Xaero's World Map with one element per cached building in the dimension being drawn. On
 * begin it rebuilds a list from BuildingCache, naming each colony from its MineColonies view, a
 * name sent by the server, or a fallback. The map then pulls elements through hasNext and getNext,
 * and end empties the list. The list and index are reset on each pass, so begin must come first.
 */
package com.gardatia.coloniexaerocompat.map;

import com.gardatia.coloniexaerocompat.cache.BuildingCache;
import com.gardatia.coloniexaerocompat.cache.ColonyInfoCache;
import com.gardatia.coloniexaerocompat.config.ClientConfig;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.IColonyView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.map.element.render.ElementRenderLocation;
import xaero.map.element.render.ElementRenderProvider;

/** Gives Xaero's World Map the buildings to draw. */
public class BuildingProvider extends ElementRenderProvider<BuildingElement, ClaimContext> {

    private final List<BuildingElement> elements = new ArrayList<>();
    private int index = 0;

    @Override
    public void begin(ElementRenderLocation location, ClaimContext context) {
        elements.clear();
        index = 0;

        if (!ClientConfig.showBuildings()) {
            return;
        }

        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return;
        }
        // Uses the dimension the map shows when the context has one, otherwise the player's own.
        ResourceKey<Level> dimension = context.dimension != null ? context.dimension : level.dimension();
        boolean playerDimension = dimension.equals(level.dimension());
        for (int colonyId : BuildingCache.getColonyIds(dimension)) {
            IColonyView colony = IColonyManager.getInstance().getColonyView(colonyId, dimension);
            String serverName = ColonyInfoCache.getName(dimension, colonyId);
            // In the player's current dimension, skip colonies that have
            // neither a colony view nor a name sent by the server.
            if (colony == null && serverName == null && playerDimension) continue;
            // Name order: colony view, then server name, then a fallback; e.g. colony 7 in another
            // dimension with neither is named Colony 7.
            String name = colony != null ? colony.getName()
                    : serverName != null ? serverName
                    : "Colony " + colonyId;
            for (BuildingCache.Info info : BuildingCache.getBuildings(dimension, colonyId)) {
                elements.add(new BuildingElement(colonyId, name, info.typeKey(), info.pos()));
            }
        }
    }

    @Override
    public boolean hasNext(ElementRenderLocation location, ClaimContext context) {
        return index < elements.size();
    }

    @Override
    public BuildingElement getNext(ElementRenderLocation location, ClaimContext context) {
        // No bounds check: callers must ask hasNext first, or the list throws once the index
        // passes its size.
        return elements.get(index++);
    }

    @Override
    public void end(ElementRenderLocation location, ClaimContext context) {
        elements.clear();
    }
}
