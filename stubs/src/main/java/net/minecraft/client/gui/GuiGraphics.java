// Stand-in for Minecraft's GuiGraphics: records every drawing call, its corners put through the
// current pose, so that a caller can print or check what was drawn where.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public class GuiGraphics {

    /** One drawing call: kind is fill, blit or text; detail the texture or the text. */
    public record Draw(String kind, float x1, float y1, float x2, float y2, int color, String detail) {
        @Override
        public String toString() {
            return String.format("%s (%.1f, %.1f)-(%.1f, %.1f) color %08X %s", kind, x1, y1, x2, y2, color, detail);
        }
    }

    private final PoseStack pose = new PoseStack();
    private final List<Draw> draws = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    public List<Draw> draws() {
        return draws;
    }

    private void record(String kind, float x1, float y1, float x2, float y2, int color, String detail) {
        Vector3f a = pose.pose().transformPosition(x1, y1, 0, new Vector3f());
        Vector3f b = pose.pose().transformPosition(x2, y2, 0, new Vector3f());
        draws.add(new Draw(kind, a.x, a.y, b.x, b.y, color, detail));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", x1, y1, x2, y2, color, "");
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        record("blit", x, y, x + width, y + height, 0xFFFFFFFF, texture.toString());
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        record("text", x, y, x + font.width(text), y + 9, color, text.getString());
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        int left = x - font.width(text) / 2;
        record("text", left, y, left + font.width(text), y + 9, color, text);
    }
}
