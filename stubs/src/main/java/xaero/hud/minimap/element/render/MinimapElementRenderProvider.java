// Stand-in for Xaero's Minimap's MinimapElementRenderProvider: hands the elements of one renderer to a render pass.
package xaero.hud.minimap.element.render;

public abstract class MinimapElementRenderProvider<E, C> {

    public abstract void begin(MinimapElementRenderLocation location, C context);

    public abstract boolean hasNext(MinimapElementRenderLocation location, C context);

    public abstract E getNext(MinimapElementRenderLocation location, C context);

    public abstract void end(MinimapElementRenderLocation location, C context);
}
