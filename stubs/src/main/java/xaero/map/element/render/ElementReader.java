// Stand-in for Xaero's World Map's ElementReader: where an element sits, its boxes, names and tooltip.
package xaero.map.element.render;

import net.minecraft.client.Minecraft;

import xaero.lib.client.gui.widget.Tooltip;

public abstract class ElementReader<E, C, R extends ElementRenderer<E, C, R>> {

    public abstract boolean isHidden(E element, C context);

    /** Block x of the element's anchor point. */
    public abstract double getRenderX(E element, C context, float partialTicks);

    /** Block z of the element's anchor point. */
    public abstract double getRenderZ(E element, C context, float partialTicks);

    /** Hover box edges, in screen pixels from the anchor point. */
    public abstract int getInteractionBoxLeft(E element, C context, float partialTicks);

    public abstract int getInteractionBoxRight(E element, C context, float partialTicks);

    public abstract int getInteractionBoxTop(E element, C context, float partialTicks);

    public abstract int getInteractionBoxBottom(E element, C context, float partialTicks);

    public abstract int getRenderBoxLeft(E element, C context, float partialTicks);

    public abstract int getRenderBoxRight(E element, C context, float partialTicks);

    public abstract int getRenderBoxTop(E element, C context, float partialTicks);

    public abstract int getRenderBoxBottom(E element, C context, float partialTicks);

    public abstract int getLeftSideLength(E element, Minecraft mc);

    public abstract String getMenuName(E element);

    public abstract String getFilterName(E element);

    public abstract int getMenuTextFillLeftPadding(E element);

    public abstract int getRightClickTitleBackgroundColor(E element);

    public abstract boolean isInteractable(ElementRenderLocation location, E element);

    /** The tooltip shown while the element is hovered, or null for none. */
    public abstract Tooltip getTooltip(E element, C context, boolean overMenu);
}
