// Stand-in for Xaero's World Map's MapElementRenderHandler: runs the added element renderers in each map frame.
package xaero.map.element;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.lib.client.gui.widget.Tooltip;
import xaero.map.element.render.ElementReader;
import xaero.map.element.render.ElementRenderInfo;
import xaero.map.element.render.ElementRenderLocation;
import xaero.map.element.render.ElementRenderProvider;
import xaero.map.element.render.ElementRenderer;
import xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

/**
 * Each render call runs every added renderer that accepts WORLD_MAP, in ascending getOrder,
 * through preRender, the provider's element loop and postRender. Each visible element is placed at
 * the screen centre plus its block offset from the camera times scale. An interactable element
 * whose hover box holds the mouse is drawn highlighted. Only the last such element's tooltip is
 * drawn, after all renderers. Partial ticks are always 0.
 */
public class MapElementRenderHandler {

    private final List<ElementRenderer<?, ?, ?>> renderers = new ArrayList<>();

    public void add(ElementRenderer<?, ?, ?> renderer) {
        renderers.add(renderer);
    }

    /**
     * Host side: one map frame. The camera (block coordinates) sits at the screen centre and one
     * block is {@code scale} pixels. Renderers run by ascending order; the tooltip of the element
     * hovered last (the one drawn on top) is drawn after all of them.
     */
    public void render(GuiGraphics graphics, double cameraX, double cameraZ, double scale,
                       ResourceKey<Level> mapDimension, int screenWidth, int screenHeight, int mouseX, int mouseY) {
        ElementRenderInfo info = new ElementRenderInfo(scale, mapDimension);
        MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
        MultiTextureRenderTypeRendererProvider rendererProvider = new MultiTextureRenderTypeRendererProvider();
        List<ElementRenderer<?, ?, ?>> ordered = new ArrayList<>(renderers);
        ordered.sort(Comparator.comparingInt(ElementRenderer::getOrder));

        Supplier<Tooltip> hovered = null;
        for (ElementRenderer<?, ?, ?> renderer : ordered) {
            if (!renderer.shouldRender(ElementRenderLocation.WORLD_MAP, false)) {
                continue;
            }
            Supplier<Tooltip> found = renderPass(renderer, graphics, info, bufferSource, rendererProvider,
                    cameraX, cameraZ, screenWidth, screenHeight, mouseX, mouseY);
            if (found != null) {
                hovered = found;
            }
        }

        if (hovered != null) {
            Tooltip tooltip = hovered.get();
            if (tooltip != null) {
                tooltip.drawBox(graphics, mouseX, mouseY, screenWidth, screenHeight);
            }
        }
    }

    /** Draws the elements of one renderer; gives the tooltip source of the last hovered one, or null. */
    private static <E, C, R extends ElementRenderer<E, C, R>> Supplier<Tooltip> renderPass(
            ElementRenderer<E, C, R> renderer, GuiGraphics graphics, ElementRenderInfo info,
            MultiBufferSource.BufferSource bufferSource, MultiTextureRenderTypeRendererProvider rendererProvider,
            double cameraX, double cameraZ, int screenWidth, int screenHeight, int mouseX, int mouseY) {
        C context = renderer.getContext();
        ElementRenderProvider<E, C> provider = renderer.getProvider();
        ElementReader<E, C, R> reader = renderer.getReader();
        ElementRenderLocation location = ElementRenderLocation.WORLD_MAP;
        Supplier<Tooltip> hovered = null;

        renderer.preRender(info, bufferSource, rendererProvider, false);
        provider.begin(location, context);
        while (provider.hasNext(location, context)) {
            E element = provider.getNext(location, context);
            if (reader.isHidden(element, context)) {
                continue;
            }
            double x = screenWidth / 2.0 + (reader.getRenderX(element, context, 0f) - cameraX) * info.scale;
            double y = screenHeight / 2.0 + (reader.getRenderZ(element, context, 0f) - cameraZ) * info.scale;
            double mx = mouseX - x;
            double my = mouseY - y;
            boolean highlighted = reader.isInteractable(location, element)
                    && mx >= reader.getInteractionBoxLeft(element, context, 0f)
                    && mx < reader.getInteractionBoxRight(element, context, 0f)
                    && my >= reader.getInteractionBoxTop(element, context, 0f)
                    && my < reader.getInteractionBoxBottom(element, context, 0f);
            if (highlighted) {
                hovered = () -> reader.getTooltip(element, context, false);
            }

            graphics.pose().pushPose();
            graphics.pose().translate(x, y, 0);
            renderer.renderElement(element, highlighted, 0, 1f, 0, 0, info, graphics, bufferSource, rendererProvider);
            graphics.pose().popPose();
        }
        provider.end(location, context);
        renderer.postRender(info, bufferSource, rendererProvider, false);
        return hovered;
    }
}
