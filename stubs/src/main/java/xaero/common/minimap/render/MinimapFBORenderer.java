// Stand-in for Xaero's Minimap's MinimapFBORenderer: draws a minimap frame through its element handler.
package xaero.common.minimap.render;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import xaero.hud.minimap.element.render.map.MinimapElementMapRendererHandler;

public class MinimapFBORenderer {

    private final MinimapElementMapRendererHandler minimapElementMapRendererHandler =
            new MinimapElementMapRendererHandler();

    /**
     * Host side: one minimap frame centred on the player, {@code zoom} pixels per block, turned by
     * {@code angleRadians}, a circle of {@code radius} pixels around ({@code centreX}, {@code centreY}).
     */
    public void renderMinimap(GuiGraphics graphics, Vec3 playerPos, ResourceKey<Level> dimension, double zoom,
                              double angleRadians, int centreX, int centreY, int radius) {
        minimapElementMapRendererHandler.render(graphics, playerPos, dimension, zoom, angleRadians,
                centreX, centreY, radius);
    }
}
