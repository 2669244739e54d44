// Stand-in for Xaero's World Map's ElementRenderLocation: where map elements are being drawn.
package xaero.map.element.render;

public enum ElementRenderLocation {
    WORLD_MAP
}
