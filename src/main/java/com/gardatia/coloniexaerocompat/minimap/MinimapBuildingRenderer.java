/*
 * Draws a marker for each colony building near the minimap centre. The marker is the building
 * type's icon texture, or an outlined square when BuildingIcons has no icon for that type.
 * preRender copies the map dimension and render position into this renderer's MinimapContext. The
 * nested Provider reads those fields in begin to fetch the list from MinimapSources, hands the
 * elements out through hasNext and getNext, and drops the list in end. The nested Reader gives
 * each element its world position and box extents, and renderElement draws it around the screen
 * point it receives.
 */
package com.gardatia.coloniexaerocompat.minimap;

import com.gardatia.coloniexaerocompat.config.ClientConfig;
import com.gardatia.coloniexaerocompat.map.BuildingElement;
import com.gardatia.coloniexaerocompat.map.BuildingIcons;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

import xaero.common.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;
import xaero.hud.minimap.element.render.MinimapElementReader;
import xaero.hud.minimap.element.render.MinimapElementRenderInfo;
import xaero.hud.minimap.element.render.MinimapElementRenderLocation;
import xaero.hud.minimap.element.render.MinimapElementRenderProvider;
import xaero.hud.minimap.element.render.MinimapElementRenderer;

/** Draws colony building icons on Xaero's minimap. */
public class MinimapBuildingRenderer extends MinimapElementRenderer<BuildingElement, MinimapContext> {

    /**
     * Half the icon's side in pixels: icons are drawn 12 by 12 around the element's point, and
     * every render and interaction box in the Reader uses the same -6 to 6 extents, so the boxes
     * match what is drawn.
     */
    private static final int ICON_HALF = 6;

    /**
     * ARGB colours for the square drawn when a building type has no icon.
     */
    private static final int FALLBACK_COLOR = 0xFF4A6FA5;
    private static final int OUTLINE_COLOR = 0xFF000000;

    public MinimapBuildingRenderer() {
        super(new Reader(), new Provider(), new MinimapContext());
    }

    public int getOrder() {
        return 10;
    }

    public boolean shouldRender(MinimapElementRenderLocation location) {
        return location == MinimapElementRenderLocation.IN_MINIMAP;
    }

    /**
     * Provider.begin picks what to draw from these three fields, so they must hold this pass's
     * values before begin runs; a null dimension makes begin yield no buildings.
     */
    public void preRender(MinimapElementRenderInfo renderInfo, MultiBufferSource.BufferSource bufferSource,
                          MultiTextureRenderTypeRendererProvider rendererProvider) {
        context.dimension = renderInfo.mapDimension;
        context.playerX = renderInfo.renderPos.x;
        context.playerZ = renderInfo.renderPos.z;
    }

    public void postRender(MinimapElementRenderInfo renderInfo, MultiBufferSource.BufferSource bufferSource,
                           MultiTextureRenderTypeRendererProvider rendererProvider) {
    }

    /**
     * Draws one building centred on the screen point (partialX, partialY) at the given depth and
     * returns true; an element flagged out of bounds is skipped with false and nothing is drawn.
     */
    @Override
    public boolean renderElement(BuildingElement element, boolean highlighted, boolean outOfBounds,
                                 double optionalDepth, float optionalScale, double partialX, double partialY,
                                 MinimapElementRenderInfo renderInfo, GuiGraphics guiGraphics,
                                 MultiBufferSource.BufferSource bufferSource) {
        if (outOfBounds) {
            return false;
        }

        PoseStack pose = guiGraphics.pose();
        // The translation lives on its own pose level and is popped before returning, so one
        // element's offset never carries into the next element.
        pose.pushPose();
        pose.translate(partialX, partialY, optionalDepth);

        // Only the part after the last dot is used to look up the icon: 'a.b.c' becomes 'c', and a
        // key with no dot stays whole because lastIndexOf returns -1 and the substring starts at
        // 0.
        String type = element.typeKey();
        type = type.substring(type.lastIndexOf('.') + 1);
        ResourceLocation icon = BuildingIcons.getIcon(type);
        if (icon != null) {
            // The whole texture (UV 0 to TEXTURE_SIZE on both axes) is squeezed into the 12 by 12
            // box from -6 to 6, centred on the point.
            guiGraphics.blit(icon, -ICON_HALF, -ICON_HALF, ICON_HALF * 2, ICON_HALF * 2, 0.0F, 0.0F,
                    BuildingIcons.TEXTURE_SIZE, BuildingIcons.TEXTURE_SIZE, BuildingIcons.TEXTURE_SIZE, BuildingIcons.TEXTURE_SIZE);
        } else {
            // The outline fills -4 to 4 and the fill colour then covers -3 to 3, leaving a 1-pixel
            // rim of outline colour around an 8 by 8 square.
            guiGraphics.fill(-4, -4, 4, 4, OUTLINE_COLOR);
            guiGraphics.fill(-3, -3, 3, 3, FALLBACK_COLOR);
        }

        pose.popPose();
        return true;
    }

    /**
     * Every element is reported as visible, so the only filtering is done by Provider.begin and
     * MinimapSources.
     */
    static class Reader extends MinimapElementReader<BuildingElement, MinimapContext> {
        @Override
        public boolean isHidden(BuildingElement element, MinimapContext context) {
            return false;
        }

        @Override
        public double getRenderX(BuildingElement element, MinimapContext context, float partialTicks) {
            // Adding 0.5 puts the marker at the centre of the building's block rather than its
            // corner: block x 10 is placed at 10.5.
            return element.pos().getX() + 0.5D;
        }

        @Override
        public double getRenderY(BuildingElement element, MinimapContext context, float partialTicks) {
            return element.pos().getY();
        }

        @Override
        public double getRenderZ(BuildingElement element, MinimapContext context, float partialTicks) {
            return element.pos().getZ() + 0.5D;
        }

        @Override
        public double getCoordinateScale(BuildingElement element, MinimapContext context, MinimapElementRenderInfo renderInfo) {
            return renderInfo.backgroundCoordinateScale;
        }

        public boolean shouldScaleBoxWithOptionalScale() {
            return false;
        }

        @Override
        public int getInteractionBoxLeft(BuildingElement element, MinimapContext context, float partialTicks) {
            return -ICON_HALF;
        }

        @Override
        public int getInteractionBoxRight(BuildingElement element, MinimapContext context, float partialTicks) {
            return ICON_HALF;
        }

        @Override
        public int getInteractionBoxTop(BuildingElement element, MinimapContext context, float partialTicks) {
            return -ICON_HALF;
        }

        @Override
        public int getInteractionBoxBottom(BuildingElement element, MinimapContext context, float partialTicks) {
            return ICON_HALF;
        }

        @Override
        public int getRenderBoxLeft(BuildingElement element, MinimapContext context, float partialTicks) {
            return -ICON_HALF;
        }

        @Override
        public int getRenderBoxRight(BuildingElement element, MinimapContext context, float partialTicks) {
            return ICON_HALF;
        }

        @Override
        public int getRenderBoxTop(BuildingElement element, MinimapContext context, float partialTicks) {
            return -ICON_HALF;
        }

        @Override
        public int getRenderBoxBottom(BuildingElement element, MinimapContext context, float partialTicks) {
            return ICON_HALF;
        }

        @Override
        public int getLeftSideLength(BuildingElement element, Minecraft mc) {
            return 0;
        }

        /**
         * The colony name serves as both the menu name and the filter name, so all buildings of
         * one colony share a label.
         */
        @Override
        public String getMenuName(BuildingElement element) {
            return element.colonyName();
        }

        @Override
        public String getFilterName(BuildingElement element) {
            return element.colonyName();
        }

        @Override
        public int getMenuTextFillLeftPadding(BuildingElement element) {
            return 0;
        }


        @Override
        public int getRightClickTitleBackgroundColor(BuildingElement element) {
            return 0;
        }

    }

    /**
     * Holds this pass's buildings and a cursor. begin resets the cursor and returns an empty list
     * when no dimension is known or the client config turns buildings off; otherwise it asks
     * MinimapSources for buildings near the render position.
     */
    static class Provider extends MinimapElementRenderProvider<BuildingElement, MinimapContext> {
        private List<BuildingElement> elements = List.of();
        private int index = 0;

        @Override
        public void begin(MinimapElementRenderLocation location, MinimapContext context) {
            index = 0;
            if (context.dimension == null || !ClientConfig.showBuildings()) {
                elements = List.of();
            } else {
                elements = MinimapSources.buildings(context.dimension, context.playerX, context.playerZ);
            }
        }

        @Override
        public boolean hasNext(MinimapElementRenderLocation location, MinimapContext context) {
            return index < elements.size();
        }

        @Override
        public BuildingElement getNext(MinimapElementRenderLocation location, MinimapContext context) {
            // Callers must check hasNext first, because List.get throws IndexOutOfBoundsException
            // past the end.
            return elements.get(index++);
        }

        @Override
        public void end(MinimapElementRenderLocation location, MinimapContext context) {
            // Swapping in an empty list releases this pass's elements, and a hasNext after end
            // returns false whatever the index.
            elements = List.of();
        }
    }
}
