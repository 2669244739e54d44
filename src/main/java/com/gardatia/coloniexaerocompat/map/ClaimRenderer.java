package com.gardatia.coloniexaerocompat.map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import xaero.map.element.render.ElementRenderInfo;
import xaero.map.element.render.ElementRenderLocation;
import xaero.map.element.render.ElementRenderer;
import xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

/**
 * Renders each {@link ClaimElement} as a chunk-sized (16x16 block, scaled)
 * square: a translucent fill in the colony's color plus a solid border only on
 * the sides facing unclaimed chunks, so the colony's outer perimeter is drawn
 * while internal chunk boundaries are invisible.
 */
public class ClaimRenderer extends ElementRenderer<ClaimElement, ClaimContext, ClaimRenderer> {

    /** Border thickness in screen pixels (clamped to half the square so small chunks don't fully fill). */
    private static final int BORDER_THICKNESS = 3;
    /**
     * Palette cycled by colony id; different colonies can share a color.
     */
    private static final int[] RGB = {
            0xFF5555,
            0x5599FF,
            0x55DD55,
            0xFFCC33,
            0xCC66FF,
            0x33DDDD
    };
    private static final int FILL_ALPHA = 0x55_000000;
    private static final int FILL_ALPHA_HOVER = 0x99_000000;
    private static final int BORDER_ALPHA = 0xFF_000000;

    public ClaimRenderer() {
        super(new ClaimContext(), new ClaimProvider(), new ClaimReader());
    }

    public void preRender(ElementRenderInfo renderInfo,
                           MultiBufferSource.BufferSource bufferSource,
                           MultiTextureRenderTypeRendererProvider rendererProvider,
                           boolean pre) {
        context.scale = renderInfo.scale;
        context.dimension = renderInfo.mapDimension;
    }

    public void postRender(ElementRenderInfo renderInfo,
                            MultiBufferSource.BufferSource bufferSource,
                            MultiTextureRenderTypeRendererProvider rendererProvider,
                            boolean pre) {
    }

    @Override
    public void renderElementShadow(ClaimElement element,
                                    boolean highlighted,
                                    float optionalScale,
                                    double partialX,
                                    double partialY,
                                    ElementRenderInfo renderInfo,
                                    GuiGraphics guiGraphics,
                                    MultiBufferSource.BufferSource bufferSource,
                                    MultiTextureRenderTypeRendererProvider rendererProvider) {
    }

    @Override
    public boolean renderElement(ClaimElement element,
                                  boolean highlighted,
                                  double optionalDepth,
                                  float optionalScale,
                                  double partialX,
                                  double partialY,
                                  ElementRenderInfo renderInfo,
                                  GuiGraphics guiGraphics,
                                  MultiBufferSource.BufferSource bufferSource,
                                  MultiTextureRenderTypeRendererProvider rendererProvider) {
        // Square size matches the position box (one chunk at the current scale).
        int size = sizeInPixels(context);

        // floorMod keeps the index in 0..5 for negative ids, e.g. -1 maps to 5.
        int rgb = RGB[Math.floorMod(element.colonyId(), RGB.length)];
        // The alpha constants hold only the top byte and rgb only the lower 24 bits, so OR
        // combines them. Hovering raises the fill alpha from 0x55 to 0x99.
        int fill = (highlighted ? FILL_ALPHA_HOVER : FILL_ALPHA) | rgb;
        guiGraphics.fill(0, 0, size, size, fill);

        // Half the square, clamped to 1..3: size 16 gives 3, size 4 gives 2, sizes 0 to 3 give 1.
        int t = Math.clamp(size / 2, 1, BORDER_THICKNESS);
        int border = BORDER_ALPHA | rgb;
        // Only sides facing unclaimed chunks get a border. Where two open sides meet, the strips
        // overlap in the same opaque color.
        if (element.openNorth()) {
            guiGraphics.fill(0, 0, size, t, border);
        }
        if (element.openSouth()) {
            guiGraphics.fill(0, size - t, size, size, border);
        }
        if (element.openWest()) {
            guiGraphics.fill(0, 0, t, size, border);
        }
        if (element.openEast()) {
            guiGraphics.fill(size - t, 0, size, size, border);
        }
        return true;
    }

    /** Square size in screen pixels: one 16-block chunk at the given map scale. */
    private static int sizeInPixels(ClaimContext context) {
        // Must stay identical to ClaimReader's sizeInPixels, or the drawn square and the hover box
        // drift apart.
        return (int) Math.round(16 * context.scale);
    }

    public boolean shouldRender(ElementRenderLocation location, boolean pre) {
        // Drawn only on the world map, and only in the non-pre pass.
        return !pre && location == ElementRenderLocation.WORLD_MAP;
    }

    public boolean shouldBeDimScaled() {
        return false;
    }
}
