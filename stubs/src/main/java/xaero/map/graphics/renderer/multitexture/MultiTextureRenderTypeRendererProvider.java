// Stand-in for Xaero's World Map's batched texture renderer: nothing is batched, GuiGraphics records the drawing.
package xaero.map.graphics.renderer.multitexture;

public class MultiTextureRenderTypeRendererProvider {
}
