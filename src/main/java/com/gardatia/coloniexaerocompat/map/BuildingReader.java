/*
 * Tells Xaero's World Map where to place each building icon, how large its hover and draw boxes
 * are, when to hide it, and what its menu entry and tooltip show. Positions come from the
 * element's block position, all box edges from one shared half-width, and names from translating
 * the element's type key.
 */
package com.gardatia.coloniexaerocompat.map;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import xaero.lib.client.gui.widget.Tooltip;
import xaero.map.element.render.ElementReader;
import xaero.map.element.render.ElementRenderLocation;

/** Describes a building icon to Xaero's World Map: position, hit box, tooltip. */
public class BuildingReader extends ElementReader<BuildingElement, ClaimContext, BuildingRenderer> {

    /** Half edge length of the icon box on the map. */
    static final int ICON_HALF = 14;

    /** Below this map scale the icons are hidden. */
    static final double MIN_SCALE = 1.0;

    /**
     * Translates the type key in the client's language; a key with no translation comes back as
     * the raw key.
     */
    static String displayName(BuildingElement element) {
        return Component.translatable(element.typeKey()).getString();
    }

    @Override
    public boolean isHidden(BuildingElement element, ClaimContext context) {
        // Hidden when the map is zoomed out below scale 1.0, e.g. at 0.5.
        return context.scale < MIN_SCALE;
    }

    @Override
    public double getRenderX(BuildingElement element, ClaimContext context, float partialTicks) {
        // The +0.5 puts the icon on the centre of the block, not its corner; e.g. block x 100 is
        // drawn at 100.5.
        return element.pos().getX() + 0.5;
    }

    @Override
    public double getRenderZ(BuildingElement element, ClaimContext context, float partialTicks) {
        return element.pos().getZ() + 0.5;
    }

    // Centered box, same size left/right/top/bottom.
    @Override
    public int getInteractionBoxLeft(BuildingElement element, ClaimContext context, float partialTicks) {
        // With ICON_HALF at 14, the hover box runs from -14 to 14 around the point, 28 units each
        // way, the same as the render box below.
        return -ICON_HALF;
    }

    @Override
    public int getInteractionBoxRight(BuildingElement element, ClaimContext context, float partialTicks) {
        return ICON_HALF;
    }

    @Override
    public int getInteractionBoxTop(BuildingElement element, ClaimContext context, float partialTicks) {
        return -ICON_HALF;
    }

    @Override
    public int getInteractionBoxBottom(BuildingElement element, ClaimContext context, float partialTicks) {
        return ICON_HALF;
    }

    @Override
    public int getRenderBoxLeft(BuildingElement element, ClaimContext context, float partialTicks) {
        return -ICON_HALF;
    }

    @Override
    public int getRenderBoxRight(BuildingElement element, ClaimContext context, float partialTicks) {
        return ICON_HALF;
    }

    @Override
    public int getRenderBoxTop(BuildingElement element, ClaimContext context, float partialTicks) {
        return -ICON_HALF;
    }

    @Override
    public int getRenderBoxBottom(BuildingElement element, ClaimContext context, float partialTicks) {
        return ICON_HALF;
    }

    @Override
    public int getLeftSideLength(BuildingElement element, Minecraft mc) {
        return 0;
    }

    @Override
    public String getMenuName(BuildingElement element) {
        return displayName(element);
    }

    @Override
    public String getFilterName(BuildingElement element) {
        return displayName(element);
    }

    @Override
    public int getMenuTextFillLeftPadding(BuildingElement element) {
        return 0;
    }

    @Override
    public int getRightClickTitleBackgroundColor(BuildingElement element) {
        return 0;
    }

    public boolean shouldScaleBoxWithOptionalScale() {
        return false;
    }

    @Override
    public boolean isInteractable(ElementRenderLocation location, BuildingElement element) {
        return true;
    }

    @Override
    public Tooltip getTooltip(BuildingElement element, ClaimContext context, boolean overMenu) {
        List<Component> lines = new ArrayList<>();
        // The first line is the translated type name in gold, followed by the colony name and the
        // position.
        lines.add(Component.literal(displayName(element)).withStyle(ChatFormatting.GOLD));
        lines.add(Component.literal("Colony: " + element.colonyName()));
        // toShortString gives the coordinates as x, y, z.
        lines.add(Component.literal("Position: " + element.pos().toShortString()));
        return new MultiLineTooltip(lines);
    }
}
