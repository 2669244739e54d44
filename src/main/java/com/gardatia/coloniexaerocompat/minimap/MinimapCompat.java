/*
 * tick is the only entry point. Each call looks up the current handler and registers it when it is
 * non-null and not the same object as the one last registered. A failed lookup is logged once and
 * then treated as no handler, so later calls keep retrying without further warnings.
 */
package com.gardatia.coloniexaerocompat.minimap;

import com.gardatia.coloniexaerocompat.ColonyXaeroCompat;

import java.lang.reflect.Field;

import xaero.common.HudMod;
import xaero.common.minimap.render.MinimapFBORenderer;
import xaero.hud.minimap.Minimap;
import xaero.hud.minimap.element.render.map.MinimapElementMapRendererHandler;

/**
 * Attaches minimap overlays to Xaero's Minimap - no mixins.
 *
 * The {@link xaero.hud.minimap.element.render.map.MinimapElementMapRendererHandler} is read
 * reflectively from the minimap's FBO renderer; whenever a new handler shows up, our renderers
 * are {@code add()}ed to it.
 */
public final class MinimapCompat {

    private static Field handlerField;
    private static MinimapElementMapRendererHandler registeredHandler;
    private static boolean warned = false;

    private MinimapCompat() {}

    public static void tick() {
        MinimapElementMapRendererHandler handler = currentHandler();
        if (handler == null || handler == registeredHandler) {
            return;
        }
        register(handler);
    }

    private static MinimapElementMapRendererHandler currentHandler() {
        try {
            Minimap minimap = HudMod.INSTANCE.getMinimap();
            if (minimap == null) {
                return null;
            }
            MinimapFBORenderer fboRenderer = minimap.getMinimapFBORenderer();
            if (fboRenderer == null) {
                return null;
            }
            // The Field is looked up once and cached; setAccessible lets get read the private
            // field.
            if (handlerField == null) {
                handlerField = MinimapFBORenderer.class.getDeclaredField("minimapElementMapRendererHandler");
                handlerField.setAccessible(true);
            }
            return (MinimapElementMapRendererHandler) handlerField.get(fboRenderer);
        } catch (Exception | LinkageError e) {
            if (!warned) {
                warned = true;
                ColonyXaeroCompat.LOGGER.warn("Could not connect to Xaero's Minimap; nothing will be shown on the minimap", e);
            }
            return null;
        }
    }

    private static void register(MinimapElementMapRendererHandler mapHandler) {
        // The handler is recorded first so later ticks skip it. MinimapTransform is pointed at it
        // before the renderers are added, because the claim renderer reads its rotation and zoom
        // from that same handler.
        registeredHandler = mapHandler;
        MinimapTransform.setHandler(mapHandler);

        mapHandler.add(new MinimapClaimRenderer());
        mapHandler.add(new MinimapBuildingRenderer());

        ColonyXaeroCompat.LOGGER.info("Minimap renderers registered with Xaero's Minimap");
    }
}
