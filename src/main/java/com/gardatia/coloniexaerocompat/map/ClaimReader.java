/*
 * Gives the world map the position, box sizes, names and hover tooltip of each claimed chunk for
 * ClaimRenderer. The render point is the chunk's north-west corner in block coordinates. Every box
 * runs from that point right and down by one chunk's width in screen pixels, so hit-testing
 * matches the square the renderer fills. The size follows the map scale that preRender stores in
 * the shared context. The tooltip reads the chunk count and colony center at hover time instead of
 * storing them in the element.
 */
package com.gardatia.coloniexaerocompat.map;

import com.gardatia.coloniexaerocompat.cache.ClaimCache;
import com.gardatia.coloniexaerocompat.cache.ColonyInfoCache;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.IColonyView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.lib.client.gui.widget.Tooltip;
import xaero.map.element.render.ElementReader;
import xaero.map.element.render.ElementRenderLocation;

/**
 * Maps each {@link ClaimElement} chunk to an interactable map box at its chunk
 * position, sized by the current map scale, and provides the hover tooltip.
 */
public class ClaimReader extends ElementReader<ClaimElement, ClaimContext, ClaimRenderer> {

    /** Square size in screen pixels: one 16-block chunk at the current scale. */
    private static int sizeInPixels(ClaimContext context) {
        // For example, scale 0.5 gives 8 px and scale 1.3 gives 20.8, which rounds to 21.
        // Math.round on a double returns a long, hence the cast.
        return (int) Math.round(16 * context.scale);
    }

    @Override
    public boolean isHidden(ClaimElement element, ClaimContext context) {
        return false;
    }

    @Override
    public double getRenderX(ClaimElement element, ClaimContext context, float partialTicks) {
        // Chunk coordinates become block coordinates of the corner, e.g. chunkX -2 gives x -32.0.
        return element.chunkX() * 16.0;
    }

    @Override
    public double getRenderZ(ClaimElement element, ClaimContext context, float partialTicks) {
        return element.chunkZ() * 16.0;
    }

    @Override
    public int getInteractionBoxLeft(ClaimElement element, ClaimContext context, float partialTicks) {
        // Left and top are 0, with right and bottom at the scaled size. The box therefore starts
        // at the corner and extends east and south instead of being centered.
        return 0;
    }

    @Override
    public int getInteractionBoxRight(ClaimElement element, ClaimContext context, float partialTicks) {
        return sizeInPixels(context);
    }

    @Override
    public int getInteractionBoxTop(ClaimElement element, ClaimContext context, float partialTicks) {
        return 0;
    }

    @Override
    public int getInteractionBoxBottom(ClaimElement element, ClaimContext context, float partialTicks) {
        return sizeInPixels(context);
    }

    @Override
    public int getRenderBoxLeft(ClaimElement element, ClaimContext context, float partialTicks) {
        return 0;
    }

    @Override
    public int getRenderBoxRight(ClaimElement element, ClaimContext context, float partialTicks) {
        return sizeInPixels(context);
    }

    @Override
    public int getRenderBoxTop(ClaimElement element, ClaimContext context, float partialTicks) {
        return 0;
    }

    @Override
    public int getRenderBoxBottom(ClaimElement element, ClaimContext context, float partialTicks) {
        return sizeInPixels(context);
    }

    @Override
    public int getLeftSideLength(ClaimElement element, Minecraft mc) {
        return 0;
    }

    /**
     * Both the menu and the filter use the colony name, so every chunk of one colony shares the
     * same label.
     */
    @Override
    public String getMenuName(ClaimElement element) {
        return element.colonyName();
    }

    @Override
    public String getFilterName(ClaimElement element) {
        return element.colonyName();
    }

    @Override
    public int getMenuTextFillLeftPadding(ClaimElement element) {
        return 0;
    }

    @Override
    public int getRightClickTitleBackgroundColor(ClaimElement element) {
        return 0;
    }

    public boolean shouldScaleBoxWithOptionalScale() {
        return false;
    }

    @Override
    public boolean isInteractable(ElementRenderLocation location, ClaimElement element) {
        return true;
    }

    @Override
    public Tooltip getTooltip(ClaimElement element, ClaimContext context, boolean overMenu) {
        ClientLevel level = Minecraft.getInstance().level;
        // With no client level loaded, no tooltip is shown.
        if (level == null) return null;

        // This uses the same dimension choice as the provider, so the cache lookups match the set
        // the element came from.
        ResourceKey<Level> dim = context.dimension != null ? context.dimension : level.dimension();
        // The count covers the whole colony in this dimension and not only the hovered chunk.
        int chunks = ClaimCache.getClaims(dim, element.colonyId()).size();
        IColonyView colonyView = IColonyManager.getInstance().getColonyView(element.colonyId(), dim);
        // The center prefers the client colony view and falls back to server-sent info. It may
        // still be null, and then the Center line is omitted.
        BlockPos center = colonyView != null ? colonyView.getCenter()
                : ColonyInfoCache.getCenter(dim, element.colonyId());

        List<Component> lines = new ArrayList<>();
        // The tooltip lines are the gold colony name, then the ID, dimension, chunk count and, if
        // known, the center.
        lines.add(Component.literal(element.colonyName()).withStyle(ChatFormatting.GOLD));
        lines.add(Component.literal("ID: " + element.colonyId()));
        lines.add(Component.literal("Dimension: " + dim.location()));
        lines.add(Component.literal("Chunks: " + chunks));
        if (center != null) {
            lines.add(Component.literal("Center: " + center.toShortString()));
        }
        return new MultiLineTooltip(lines);
    }
}
