// Stand-in for Xaero's library Tooltip: a line of text shown in a box beside the mouse.
package xaero.lib.client.gui.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Tooltip {

    private static final int PADDING = 3;
    private static final int BACKGROUND_COLOR = 0xC0000000;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    private final Component text;

    public Tooltip(Component text) {
        this.text = text;
    }

    /** Draws the text in a box right of and below the mouse, moved back onto the screen where needed. */
    public void drawBox(GuiGraphics graphics, int mouseX, int mouseY, int screenWidth, int screenHeight) {
        Font font = Minecraft.getInstance().font;
        int width = font.width(text) + 2 * PADDING;
        int height = 9 + 2 * PADDING;
        int x = mouseX + 12;
        if (x + width > screenWidth) {
            x = mouseX - 12 - width;
        }
        int y = Math.min(mouseY + 10, screenHeight - height);
        x = Math.max(x, 0);
        y = Math.max(y, 0);
        graphics.fill(x, y, x + width, y + height, BACKGROUND_COLOR);
        graphics.drawString(font, text, x + PADDING, y + PADDING, TEXT_COLOR);
    }
}
