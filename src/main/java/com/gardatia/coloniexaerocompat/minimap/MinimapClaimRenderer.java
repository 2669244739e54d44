/*
 * Draws a translucent square for each claimed chunk near the minimap centre. preRender stores the
 * dimension and render position, then asks MinimapTransform.read for the rotation angle and zoom;
 * transformKnown records whether that read worked. When it is false, both the Provider and
 * renderElement return nothing, so claims are left off rather than drawn with a wrong turn or
 * scale. The open-edge flags that decide where borders appear arrive ready-made on each
 * ClaimElement from MinimapSources.
 */
package com.gardatia.coloniexaerocompat.minimap;

import com.gardatia.coloniexaerocompat.config.ClientConfig;
import com.gardatia.coloniexaerocompat.map.ClaimElement;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import xaero.common.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;
import xaero.hud.minimap.element.render.MinimapElementReader;
import xaero.hud.minimap.element.render.MinimapElementRenderInfo;
import xaero.hud.minimap.element.render.MinimapElementRenderLocation;
import xaero.hud.minimap.element.render.MinimapElementRenderProvider;
import xaero.hud.minimap.element.render.MinimapElementRenderer;

/**
 * Draws the colony claim chunks on Xaero's minimap.
 *
 * Each claim chunk is a square filled with a translucent colour picked from the colony id and
 * outlined in the same colour, fully opaque, on every edge that faces a chunk not claimed by
 * that colony. The square is rotated and scaled with the minimap's own rotation and zoom.
 */
public class MinimapClaimRenderer extends MinimapElementRenderer<ClaimElement, MinimapContext> {

    /** Drawing units per block inside a claim's local frame. */
    private static final int UNITS_PER_BLOCK = 8;

    /**
     * Half a chunk in local units: 8 blocks times 8 units is 64, so the square from -64 to 64
     * spans a chunk's 16 blocks.
     */
    private static final int HALF = 8 * UNITS_PER_BLOCK;

    /** Border thickness in screen pixels. */
    private static final float BORDER_PIXELS = 1.5F;

    /**
     * Colours chosen by colony id; ids that differ by a multiple of six share a colour.
     */
    private static final int[] RGB = {
            0xFF5555, 0x5599FF, 0x55DD55, 0xFFCC33, 0xCC66FF, 0x33DDDD
    };

    /**
     * OR-ed onto a palette colour, these give the fill partial alpha and the border full alpha.
     */
    private static final int FILL_ALPHA = 0x55000000;
    private static final int BORDER_ALPHA = 0xFF000000;

    public MinimapClaimRenderer() {
        super(new Reader(), new Provider(), new MinimapContext());
    }

    public int getOrder() {
        return 0;
    }

    public boolean shouldRender(MinimapElementRenderLocation location) {
        return location == MinimapElementRenderLocation.IN_MINIMAP;
    }

    /**
     * read sets angle and zoom; its result is kept so Provider.begin and renderElement can skip
     * claims while the rotation or zoom is unknown.
     */
    public void preRender(MinimapElementRenderInfo renderInfo, MultiBufferSource.BufferSource bufferSource,
                          MultiTextureRenderTypeRendererProvider rendererProvider) {
        context.dimension = renderInfo.mapDimension;
        context.playerX = renderInfo.renderPos.x;
        context.playerZ = renderInfo.renderPos.z;
        context.transformKnown = MinimapTransform.read(context);
    }

    public void postRender(MinimapElementRenderInfo renderInfo, MultiBufferSource.BufferSource bufferSource,
                           MultiTextureRenderTypeRendererProvider rendererProvider) {
    }

    @Override
    public boolean renderElement(ClaimElement element, boolean highlighted, boolean outOfBounds,
                                 double optionalDepth, float optionalScale, double partialX, double partialY,
                                 MinimapElementRenderInfo renderInfo, GuiGraphics guiGraphics,
                                 MultiBufferSource.BufferSource bufferSource) {
        if (!context.transformKnown) {
            return false;
        }

        PoseStack pose = guiGraphics.pose();
        pose.pushPose();
        pose.translate(partialX, partialY, optionalDepth);
        // Rotates about the screen-facing Z axis by the angle, in radians, that MinimapTransform
        // read.
        pose.mulPose(Axis.ZP.rotation((float) context.angle));
        // The scale per local unit is zoom / 8, so one block covers zoom units: at zoom 2 the
        // scale is 0.25 and the 128-unit square becomes 32 units.
        float scale = (float) (context.zoom / UNITS_PER_BLOCK);
        pose.scale(scale, scale, 1.0F);

        // floorMod keeps negative ids inside the palette: id 7 gives index 1, and id -1 gives 5
        // where % would give -1.
        int rgb = RGB[Math.floorMod(element.colonyId(), RGB.length)];
        guiGraphics.fill(-HALF, -HALF, HALF, HALF, FILL_ALPHA | rgb);

        // Border width in local units, chosen so it comes out near BORDER_PIXELS after scaling: at
        // zoom 2 it is round(1.5 * 8 / 2) = 6 units, and times 0.25 that is 1.5.
        int t = Math.round((float) (BORDER_PIXELS * UNITS_PER_BLOCK / context.zoom));
        // Clamped to 1 to 32 units: at zoom 16 the raw 0.75 rounds to 1, and at zoom 0.2 the raw
        // 60 drops to 32, so two opposite borders cover at most half the square.
        t = Math.max(1, Math.min(t, HALF / 2));
        int border = BORDER_ALPHA | rgb;

        // North is the top strip, at -Y; MinimapSources marks it open when the chunk at z - 1 is
        // unclaimed. Where two open sides meet, their strips overlap in the corner.
        if (element.openNorth()) {
            guiGraphics.fill(-HALF, -HALF, HALF, -HALF + t, border);
        }
        if (element.openSouth()) {
            guiGraphics.fill(-HALF, HALF - t, HALF, HALF, border);
        }
        if (element.openWest()) {
            guiGraphics.fill(-HALF, -HALF, -HALF + t, HALF, border);
        }
        if (element.openEast()) {
            guiGraphics.fill(HALF - t, -HALF, HALF, HALF, border);
        }

        pose.popPose();
        return true;
    }

    /**
     * Places each claim at height 0 and gives it zero extents on every box, unlike the -6 to 6
     * boxes of building icons.
     */
    static class Reader extends MinimapElementReader<ClaimElement, MinimapContext> {
        @Override
        public boolean isHidden(ClaimElement element, MinimapContext context) {
            return false;
        }

        @Override
        public double getRenderX(ClaimElement element, MinimapContext context, float partialTicks) {
            // Chunk x times 16 plus 8 is the chunk's centre block: chunk -1 covers blocks -16 to
            // -1 and is placed at -8.
            return element.chunkX() * 16 + 8.0D;
        }

        @Override
        public double getRenderY(ClaimElement element, MinimapContext context, float partialTicks) {
            return 0.0D;
        }

        @Override
        public double getRenderZ(ClaimElement element, MinimapContext context, float partialTicks) {
            return element.chunkZ() * 16 + 8.0D;
        }

        @Override
        public double getCoordinateScale(ClaimElement element, MinimapContext context, MinimapElementRenderInfo renderInfo) {
            return renderInfo.backgroundCoordinateScale;
        }

        public boolean shouldScaleBoxWithOptionalScale() {
            return false;
        }

        @Override
        public int getInteractionBoxLeft(ClaimElement element, MinimapContext context, float partialTicks) {
            return 0;
        }

        @Override
        public int getInteractionBoxRight(ClaimElement element, MinimapContext context, float partialTicks) {
            return 0;
        }

        @Override
        public int getInteractionBoxTop(ClaimElement element, MinimapContext context, float partialTicks) {
            return 0;
        }

        @Override
        public int getInteractionBoxBottom(ClaimElement element, MinimapContext context, float partialTicks) {
            return 0;
        }

        @Override
        public int getRenderBoxLeft(ClaimElement element, MinimapContext context, float partialTicks) {
            return 0;
        }

        @Override
        public int getRenderBoxRight(ClaimElement element, MinimapContext context, float partialTicks) {
            return 0;
        }

        @Override
        public int getRenderBoxTop(ClaimElement element, MinimapContext context, float partialTicks) {
            return 0;
        }

        @Override
        public int getRenderBoxBottom(ClaimElement element, MinimapContext context, float partialTicks) {
            return 0;
        }

        @Override
        public int getLeftSideLength(ClaimElement element, Minecraft mc) {
            return 0;
        }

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

    }

    /**
     * Works like the building provider's cursor, except that begin also returns nothing until
     * transformKnown is set and fetches claims instead of buildings.
     */
    static class Provider extends MinimapElementRenderProvider<ClaimElement, MinimapContext> {
        private List<ClaimElement> elements = List.of();
        private int index = 0;

        @Override
        public void begin(MinimapElementRenderLocation location, MinimapContext context) {
            index = 0;
            if (!context.transformKnown || context.dimension == null || !ClientConfig.showClaims()) {
                elements = List.of();
            } else {
                elements = MinimapSources.claims(context.dimension, context.playerX, context.playerZ);
            }
        }

        @Override
        public boolean hasNext(MinimapElementRenderLocation location, MinimapContext context) {
            return index < elements.size();
        }

        @Override
        public ClaimElement getNext(MinimapElementRenderLocation location, MinimapContext context) {
            // Callers must check hasNext first, because List.get throws past the end.
            return elements.get(index++);
        }

        @Override
        public void end(MinimapElementRenderLocation location, MinimapContext context) {
            elements = List.of();
        }
    }
}
