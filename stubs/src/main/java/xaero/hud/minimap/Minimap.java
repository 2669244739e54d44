// Stand-in for Xaero's Minimap's Minimap: holds the renderer that draws the minimap.
package xaero.hud.minimap;

import xaero.common.minimap.render.MinimapFBORenderer;

public class Minimap {

    private final MinimapFBORenderer minimapFBORenderer = new MinimapFBORenderer();

    public MinimapFBORenderer getMinimapFBORenderer() {
        return minimapFBORenderer;
    }
}
