/*
 * Draws a hover tooltip of several text lines on a dark translucent box. The box width comes from
 * the widest line and its height from the line count. The box is placed below and right of the
 * cursor, then flipped or shifted so it stays on screen. The superclass gets an empty text because
 * the lines are drawn here.
 */
package com.gardatia.coloniexaerocompat.map;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import xaero.lib.client.gui.widget.Tooltip;

/**
 * Simple hover tooltip drawing a filled box with several left-aligned lines,
 * kept on screen near the cursor.
 */
public class MultiLineTooltip extends Tooltip {

    private static final int BACKGROUND_COLOR = 0xC8000000;

    /**
     * This is the list reference as passed in, which getTooltip builds fresh for each call.
     */
    private final List<Component> lines;

    public MultiLineTooltip(List<Component> lines) {
        super(Component.literal(""));
        this.lines = lines;
    }

    public void drawBox(GuiGraphics guiGraphics, int mouseX, int mouseY, int screenWidth, int screenHeight) {
        Font font = Minecraft.getInstance().font;

        int textWidth = 0;
        for (Component line : lines) {
            textWidth = Math.max(textWidth, font.width(line));
        }

        // There are 10 px of padding on each side. The height is 5 px, plus 10 px per line, plus 5
        // px, so 3 lines give 40.
        int innerWidth = textWidth + 20;
        int innerHeight = 5 + lines.size() * 10 + 5;

        int x = mouseX + 12;
        int y = mouseY + 10;

        // Example: screen 400, mouse 350, width 80 gives x 362 and overflow 42, which is over 9,
        // so the box flips to 258. An overflow of 1 to 9 px just shifts it left.
        int rightOverflow = x + innerWidth - screenWidth;
        if (rightOverflow > 9) {
            x = mouseX - 12 - innerWidth;
        } else if (rightOverflow > 0) {
            x -= rightOverflow;
        }
        if (x < 0) x = 0;

        int bottomOverflow = y + innerHeight - screenHeight;
        // The box flips above the cursor only when more than half of it would be cut off;
        // otherwise it is nudged up.
        if (bottomOverflow > innerHeight / 2) {
            y = mouseY - 10 - innerHeight;
        } else if (bottomOverflow > 0) {
            y -= bottomOverflow;
        }
        if (y < 0) y = 0;

        guiGraphics.fill(x, y, x + innerWidth, y + innerHeight, BACKGROUND_COLOR);
        for (int i = 0; i < lines.size(); i++) {
            // Text starts 6 px below the box top, one line every 10 px, inset 10 px from the left
            // edge.
            guiGraphics.drawString(font, lines.get(i), x + 10, y + 6 + i * 10, 0xFFFFFF);
        }
    }
}
