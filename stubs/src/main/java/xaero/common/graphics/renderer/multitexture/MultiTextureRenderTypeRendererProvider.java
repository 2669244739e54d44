// Stand-in for Xaero's Minimap's batched texture renderer: nothing is batched, GuiGraphics records the drawing.
package xaero.common.graphics.renderer.multitexture;

public class MultiTextureRenderTypeRendererProvider {
}
