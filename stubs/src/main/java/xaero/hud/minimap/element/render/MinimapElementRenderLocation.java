// Stand-in for Xaero's Minimap's MinimapElementRenderLocation: where minimap elements are being drawn.
package xaero.hud.minimap.element.render;

public enum MinimapElementRenderLocation {
    IN_MINIMAP
}
