/*
 * Runs the client's periodic work from the tick event. Each tick it checks whether Xaero's World
 * Map has a render handler to attach the claim and building renderers to. Every 600 ticks it saves
 * pending claim data, and every 100 ticks it refreshes the claim and building caches from the
 * current level. Login and logout go to ClaimStorage; the counters and last handler are static and
 * outlive a world.
 */
package com.gardatia.coloniexaerocompat.client;

import com.gardatia.coloniexaerocompat.ColonyXaeroCompat;
import com.gardatia.coloniexaerocompat.cache.BuildingCache;
import com.gardatia.coloniexaerocompat.cache.ClaimCache;
import com.gardatia.coloniexaerocompat.cache.ClaimStorage;
import com.gardatia.coloniexaerocompat.map.BuildingRenderer;
import com.gardatia.coloniexaerocompat.map.ClaimRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import xaero.map.WorldMap;
import xaero.map.element.MapElementRenderHandler;

/**
 * Main client-side class. Updates the claim data and registers the renderer
 * with the map once it is available.
 */
@Mod(value = "minecoloniexaeroscompat", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "minecoloniexaeroscompat", value = Dist.CLIENT)
public class ColonyXaeroClient {

    /**
     * Ticks since the last cache refresh; at 20 ticks a second, 100 ticks make 5 seconds. It is
     * reset even when no level is loaded.
     */
    private static int updateCounter = 0;
    private static int saveCounter = 0;
    private static MapElementRenderHandler registeredHandler = null;

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        registerRendererIfNeeded();

        // write the locally saved claims to disk at most every 30 seconds
        saveCounter++;
        // 600 ticks is 30 seconds; this check comes before the level check, so saving also runs
        // with no level loaded.
        if (saveCounter >= 20 * 30) {
            saveCounter = 0;
            ClaimStorage.saveIfDirty();
        }

        // refresh the caches every 5 seconds
        updateCounter++;
        if (updateCounter < 20 * 5) {
            return;
        }
        updateCounter = 0;

        ClientLevel level = Minecraft.getInstance().level;
        // With no level, the refresh is skipped and waits another full interval.
        if (level == null) {
            return;
        }
        ClaimCache.update(level);
        BuildingCache.update(level);
    }

    /** A server (or single player world) was joined. */
    @SubscribeEvent
    static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        ClaimStorage.onLogin();
    }

    /** The world is left. */
    @SubscribeEvent
    static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClaimStorage.onLogout();
    }

    private static void registerRendererIfNeeded() {
        MapElementRenderHandler handler = WorldMap.mapElementRenderHandler;
        // Compared by identity, so if the map swaps in a new handler the renderers are added to
        // it; while the same handler stays, they are added once.
        if (handler != null && handler != registeredHandler) {
            handler.add(new ClaimRenderer());
            handler.add(new BuildingRenderer());
            registeredHandler = handler;
            ColonyXaeroCompat.LOGGER.info("ClaimRenderer registered with Xaero's World Map");
        }
    }
}
