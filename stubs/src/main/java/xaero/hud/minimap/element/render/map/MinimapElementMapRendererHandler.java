// Stand-in for Xaero's Minimap's MinimapElementMapRendererHandler: runs the added element renderers in each minimap frame.
package xaero.hud.minimap.element.render.map;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import xaero.common.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;
import xaero.hud.minimap.element.render.MinimapElementReader;
import xaero.hud.minimap.element.render.MinimapElementRenderInfo;
import xaero.hud.minimap.element.render.MinimapElementRenderLocation;
import xaero.hud.minimap.element.render.MinimapElementRenderProvider;
import xaero.hud.minimap.element.render.MinimapElementRenderer;

/**
 * Each render call stores the rotation's cosine and sine and the zoom in fields, then runs each
 * added renderer that accepts IN_MINIMAP, in ascending getOrder, through preRender, the provider's
 * begin/hasNext/getNext/end loop and postRender. Block offsets from the player are scaled by zoom
 * and rotated. An offset beyond radius is flagged out of bounds but still drawn. Partial ticks are
 * always 0.
 */
public class MinimapElementMapRendererHandler {

    private final List<MinimapElementRenderer<?, ?>> renderers = new ArrayList<>();
    /** Cosine of the map's rotation in the current frame. */
    private double ps = 1.0;
    /** Sine of the map's rotation in the current frame. */
    private double pc = 0.0;
    /** Pixels per block in the current frame. */
    private double zoom = 1.0;

    public void add(MinimapElementRenderer<?, ?> renderer) {
        renderers.add(renderer);
    }

    /** One minimap frame; see {@link xaero.common.minimap.render.MinimapFBORenderer#renderMinimap}. */
    public void render(GuiGraphics graphics, Vec3 playerPos, ResourceKey<Level> dimension, double zoom,
                       double angleRadians, int centreX, int centreY, int radius) {
        this.ps = Math.cos(angleRadians);
        this.pc = Math.sin(angleRadians);
        this.zoom = zoom;

        MinimapElementRenderInfo info = new MinimapElementRenderInfo(dimension, playerPos, 1.0);
        MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
        MultiTextureRenderTypeRendererProvider rendererProvider = new MultiTextureRenderTypeRendererProvider();
        List<MinimapElementRenderer<?, ?>> ordered = new ArrayList<>(renderers);
        ordered.sort(Comparator.comparingInt(MinimapElementRenderer::getOrder));

        for (MinimapElementRenderer<?, ?> renderer : ordered) {
            if (renderer.shouldRender(MinimapElementRenderLocation.IN_MINIMAP)) {
                renderPass(renderer, graphics, info, bufferSource, rendererProvider, centreX, centreY, radius);
            }
        }
    }

    private <E, C> void renderPass(MinimapElementRenderer<E, C> renderer, GuiGraphics graphics,
                                   MinimapElementRenderInfo info, MultiBufferSource.BufferSource bufferSource,
                                   MultiTextureRenderTypeRendererProvider rendererProvider,
                                   int centreX, int centreY, int radius) {
        C context = renderer.getContext();
        MinimapElementRenderProvider<E, C> provider = renderer.getProvider();
        MinimapElementReader<E, C> reader = renderer.getReader();
        MinimapElementRenderLocation location = MinimapElementRenderLocation.IN_MINIMAP;

        renderer.preRender(info, bufferSource, rendererProvider);
        provider.begin(location, context);
        while (provider.hasNext(location, context)) {
            E element = provider.getNext(location, context);
            if (reader.isHidden(element, context)) {
                continue;
            }
            double dx = (reader.getRenderX(element, context, 0f) - info.renderPos.x) * zoom;
            double dz = (reader.getRenderZ(element, context, 0f) - info.renderPos.z) * zoom;
            double partialX = dx * ps - dz * pc;
            double partialY = dx * pc + dz * ps;
            boolean outOfBounds = partialX * partialX + partialY * partialY > (double) radius * radius;

            graphics.pose().pushPose();
            graphics.pose().translate(centreX, centreY, 0);
            renderer.renderElement(element, false, outOfBounds, 0, 1f, partialX, partialY, info, graphics,
                    bufferSource);
            graphics.pose().popPose();
        }
        provider.end(location, context);
        renderer.postRender(info, bufferSource, rendererProvider);
    }
}
