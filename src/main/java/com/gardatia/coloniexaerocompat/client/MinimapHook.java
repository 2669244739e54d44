/*
 * Forwards each client tick to MinimapCompat, but only when Xaero's Minimap is loaded.
 */
package com.gardatia.coloniexaerocompat.client;

import com.gardatia.coloniexaerocompat.minimap.MinimapCompat;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Drives the minimap compat from Minecraft's client tick, but only when
 * Xaero's Minimap is installed.
 */
@EventBusSubscriber(modid = "minecoloniexaeroscompat", value = Dist.CLIENT)
public class MinimapHook {

    /**
     * Null until the first tick; the mod list is then checked once and the answer kept for the
     * rest of the session.
     */
    private static Boolean minimapInstalled;

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        if (minimapInstalled == null) {
            minimapInstalled = ModList.get().isLoaded("xaerominimap");
        }
        if (minimapInstalled) {
            MinimapCompat.tick();
        }
    }
}
