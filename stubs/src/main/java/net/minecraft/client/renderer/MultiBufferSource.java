// Stand-in for Minecraft's MultiBufferSource: nothing is buffered, GuiGraphics records the drawing.
package net.minecraft.client.renderer;

public interface MultiBufferSource {

    class BufferSource implements MultiBufferSource {}
}
