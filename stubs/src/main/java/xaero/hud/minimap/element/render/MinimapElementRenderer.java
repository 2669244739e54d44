// Stand-in for Xaero's Minimap's MinimapElementRenderer: draws one kind of minimap element.
package xaero.hud.minimap.element.render;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import xaero.common.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

public abstract class MinimapElementRenderer<E, C> {

    protected final C context;
    private final MinimapElementReader<E, C> reader;
    private final MinimapElementRenderProvider<E, C> provider;

    protected MinimapElementRenderer(MinimapElementReader<E, C> reader, MinimapElementRenderProvider<E, C> provider,
                                     C context) {
        this.reader = reader;
        this.provider = provider;
        this.context = context;
    }

    public C getContext() {
        return context;
    }

    public MinimapElementReader<E, C> getReader() {
        return reader;
    }

    public MinimapElementRenderProvider<E, C> getProvider() {
        return provider;
    }

    /** Renderers are drawn by ascending order, so a higher order is drawn on top. */
    public int getOrder() {
        return 0;
    }

    public abstract boolean shouldRender(MinimapElementRenderLocation location);

    public abstract void preRender(MinimapElementRenderInfo renderInfo, MultiBufferSource.BufferSource bufferSource,
                                   MultiTextureRenderTypeRendererProvider rendererProvider);

    public abstract void postRender(MinimapElementRenderInfo renderInfo, MultiBufferSource.BufferSource bufferSource,
                                    MultiTextureRenderTypeRendererProvider rendererProvider);

    /**
     * Draws the element with the pose at the minimap centre; (partialX, partialY) is the element's
     * place from there in pixels. True when something was drawn.
     */
    public abstract boolean renderElement(E element, boolean highlighted, boolean outOfBounds, double optionalDepth,
                                          float optionalScale, double partialX, double partialY,
                                          MinimapElementRenderInfo renderInfo, GuiGraphics guiGraphics,
                                          MultiBufferSource.BufferSource bufferSource);
}
