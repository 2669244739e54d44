// Stand-in for Xaero's Minimap's MinimapElementRenderInfo: the state of the minimap frame being drawn.
package xaero.hud.minimap.element.render;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MinimapElementRenderInfo {

    /** The dimension the minimap shows. */
    public ResourceKey<Level> mapDimension;
    /** The position the minimap is centred on. */
    public Vec3 renderPos;
    /** Block coordinate scale of the map background. */
    public double backgroundCoordinateScale;

    public MinimapElementRenderInfo(ResourceKey<Level> mapDimension, Vec3 renderPos, double backgroundCoordinateScale) {
        this.mapDimension = mapDimension;
        this.renderPos = renderPos;
        this.backgroundCoordinateScale = backgroundCoordinateScale;
    }
}
