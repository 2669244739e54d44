// Stand-in for Xaero's World Map's ElementRenderInfo: the state of the frame being drawn.
package xaero.map.element.render;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ElementRenderInfo {

    /** Screen pixels per block. */
    public double scale;
    /** The dimension the map shows. */
    public ResourceKey<Level> mapDimension;

    public ElementRenderInfo(double scale, ResourceKey<Level> mapDimension) {
        this.scale = scale;
        this.mapDimension = mapDimension;
    }
}
