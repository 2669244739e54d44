// Stand-in for Xaero's World Map's ElementRenderer: draws one kind of map element.
package xaero.map.element.render;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

/**
 * Holds the context, provider and reader that MapElementRenderHandler fetches for each pass, while
 * subclasses supply the drawing and the pre/post hooks. getOrder defaults to 0, and since the sort
 * is stable, renderers of equal order keep the order they were added in.
 */
public abstract class ElementRenderer<E, C, R extends ElementRenderer<E, C, R>> {

    protected final C context;
    private final ElementRenderProvider<E, C> provider;
    private final ElementReader<E, C, R> reader;

    protected ElementRenderer(C context, ElementRenderProvider<E, C> provider, ElementReader<E, C, R> reader) {
        this.context = context;
        this.provider = provider;
        this.reader = reader;
    }

    public C getContext() {
        return context;
    }

    public ElementRenderProvider<E, C> getProvider() {
        return provider;
    }

    public ElementReader<E, C, R> getReader() {
        return reader;
    }

    public abstract void renderElementShadow(E element, boolean highlighted, float optionalScale,
                                             double partialX, double partialY, ElementRenderInfo renderInfo,
                                             GuiGraphics guiGraphics, MultiBufferSource.BufferSource bufferSource,
                                             MultiTextureRenderTypeRendererProvider rendererProvider);

    /** Draws the element with the pose at its anchor point; true when something was drawn. */
    public abstract boolean renderElement(E element, boolean highlighted, double optionalDepth, float optionalScale,
                                          double partialX, double partialY, ElementRenderInfo renderInfo,
                                          GuiGraphics guiGraphics, MultiBufferSource.BufferSource bufferSource,
                                          MultiTextureRenderTypeRendererProvider rendererProvider);

    public abstract void preRender(ElementRenderInfo renderInfo, MultiBufferSource.BufferSource bufferSource,
                                   MultiTextureRenderTypeRendererProvider rendererProvider, boolean pre);

    public abstract void postRender(ElementRenderInfo renderInfo, MultiBufferSource.BufferSource bufferSource,
                                    MultiTextureRenderTypeRendererProvider rendererProvider, boolean pre);

    public abstract boolean shouldRender(ElementRenderLocation location, boolean pre);

    public abstract boolean shouldBeDimScaled();

    /** Renderers are drawn by ascending order, so a higher order is drawn on top. */
    public int getOrder() {
        return 0;
    }
}
