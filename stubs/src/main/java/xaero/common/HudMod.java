// Stand-in for Xaero's Minimap's mod class: the running instance and its minimap.
package xaero.common;

import xaero.hud.minimap.Minimap;

public class HudMod {

    /** Null until the minimap starts; the host then assigns a new instance. */
    public static HudMod INSTANCE;

    private final Minimap minimap = new Minimap();

    public Minimap getMinimap() {
        return minimap;
    }
}
