package com.gardatia.coloniexaerocompat.map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

import xaero.map.element.render.ElementRenderInfo;
import xaero.map.element.render.ElementRenderLocation;
import xaero.map.element.render.ElementRenderer;
import xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

/**
 * Renders each {@link BuildingElement} as its building icon. Types without an
 * icon fall back to an opaque colored square with a translucent white outline
 * and a single centered letter identifying the building type. Hovered
 * buildings get a white outline.
 */
public class BuildingRenderer
        extends ElementRenderer<BuildingElement, ClaimContext, BuildingRenderer> {

    /** Translucent white outline around the fallback square. */
    private static final int OUTLINE_COLOR = 0x99FFFFFF;
    private static final int HOVER_OUTLINE_COLOR = 0xFFFFFFFF;

    public BuildingRenderer() {
        super(new ClaimContext(), new BuildingProvider(), new BuildingReader());
    }

    public void preRender(ElementRenderInfo renderInfo, MultiBufferSource.BufferSource bufferSource, MultiTextureRenderTypeRendererProvider rendererProvider, boolean pre) {
        // Copies the map's scale and dimension into this renderer's context each frame, so the
        // provider and reader read current values.
        context.scale = renderInfo.scale;
        context.dimension = renderInfo.mapDimension;
    }

    public void postRender(ElementRenderInfo renderInfo, MultiBufferSource.BufferSource bufferSource, MultiTextureRenderTypeRendererProvider rendererProvider, boolean pre) {
    }

    @Override
    public void renderElementShadow(BuildingElement element, boolean highlighted, float optionalScale, double partialX, double partialY, ElementRenderInfo renderInfo, GuiGraphics guiGraphics, MultiBufferSource.BufferSource bufferSource, MultiTextureRenderTypeRendererProvider rendererProvider) {
    }

    @Override
    public boolean renderElement(BuildingElement element, boolean highlighted, double optionalDepth, float optionalScale, double partialX, double partialY, ElementRenderInfo renderInfo, GuiGraphics guiGraphics, MultiBufferSource.BufferSource bufferSource, MultiTextureRenderTypeRendererProvider rendererProvider) {
        // Icons are 48px textures, drawn smaller so dense areas don't clutter.
        final int half = BuildingReader.ICON_HALF;
        // Matches on the segment after the last dot, e.g. "a.b.townhall" gives "townhall"; a key
        // with no dot is used whole, and a trailing dot gives an empty id.
        final String type = typeId(element.typeKey());

        if (highlighted) {
            // Drawn first and 2px wider on each side, so the icon or square covers the middle and
            // only a 2px white rim stays visible.
            guiGraphics.fill(-half - 2, -half - 2, half + 2, half + 2, HOVER_OUTLINE_COLOR);
        }

        ResourceLocation icon = BuildingIcons.getIcon(type);
        if (icon != null) {
            int size = half * 2;
            int tex = BuildingIcons.TEXTURE_SIZE;
            // Draws the whole 48x48 texture (origin 0,0, region 48, sheet size 48) scaled into a
            // 28x28 square centered on the element.
            guiGraphics.blit(icon, -half, -half, size, size, 0, 0, tex, tex, tex, tex);
            return true;
        }

        // Fallback: opaque colored square + letter (dynamic/unknown types).
        // colorFor returns only RGB, so the alpha byte is forced to 0xFF here.
        int fill = 0xFF000000 | colorFor(type);

        // The outline is 1px larger than the fill drawn next, leaving a 1px translucent rim.
        guiGraphics.fill(-half - 1, -half - 1, half + 1, half + 1, OUTLINE_COLOR);
        guiGraphics.fill(-half, -half, half, half, fill);

        Font font = Minecraft.getInstance().font;
        // A y of -4 puts the top of the text about half a line above center, so the letter sits
        // roughly centered.
        guiGraphics.drawCenteredString(font, letterFor(type), 0, -4, 0xFFFFFFFF);
        return true;
    }

    public boolean shouldRender(ElementRenderLocation location, boolean pre) {
        // Drawn only on the world map, and only in the non-pre pass.
        return !pre && location == ElementRenderLocation.WORLD_MAP;
    }

    public boolean shouldBeDimScaled() {
        return false;
    }

    public int getOrder() {
        return 10;
    }

    private static String typeId(String typeKey) {
        int dot = typeKey.lastIndexOf('.');
        return dot >= 0 ? typeKey.substring(dot + 1) : typeKey;
    }

    /** Saturated 0xRRGGBB color by building family — hue separates families. */
    private static int colorFor(String type) {
        return switch (type) {
            case "townhall" -> 0xD9A21B;                          // gold
            case "residence" -> 0x3C9A3C;                          // green
            case "guardtower", "barracks", "barrackstower" -> 0xC03030; // red (guard buildings)
            case "warehouse" -> 0x8B5A2B;                          // brown
            case "builder" -> 0xD07020;                            // orange
            default -> 0x4A6FA5;                                   // blue: everything else
        };
    }

    private static String letterFor(String type) {
        return switch (type) {
            case "townhall" -> "T";
            case "residence" -> "H";
            case "guardtower", "barracks", "barrackstower" -> "G";
            case "warehouse" -> "W";
            // Unlisted types, including "builder", use their first letter uppercased; an empty id
            // shows "?".
            default -> type.isEmpty() ? "?" : type.substring(0, 1).toUpperCase();
        };
    }
}
