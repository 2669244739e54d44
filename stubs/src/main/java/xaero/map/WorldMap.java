// Stand-in for Xaero's World Map's mod class: where the map keeps its element render handler.
package xaero.map;

import xaero.map.element.MapElementRenderHandler;

public class WorldMap {

    /** Null until the map starts; the host then assigns a new handler. */
    public static MapElementRenderHandler mapElementRenderHandler;
}
