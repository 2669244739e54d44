/*
 * Flips the claim and building map layers from two key bindings. In game, the client tick drains
 * queued clicks and shows an action-bar message; while Xaero's world map screen is open, the keys
 * go to that screen, so a key-press hook catches them there, toggles without a message and cancels
 * the event. Both paths invert the value held in ClientConfig.
 */
package com.gardatia.coloniexaerocompat.client;

import com.gardatia.coloniexaerocompat.config.ClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/** Handles the claims and buildings toggle keys, both while playing the game and inside Xaero's world map. */
@EventBusSubscriber(modid = "minecoloniexaeroscompat", value = Dist.CLIENT)
public class ClaimToggleHandler {

    private static final String XAERO_MAP_SCREEN = "xaero.map.gui.GuiMap";

    private static void message(String key) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.displayClientMessage(Component.translatable("message.minecoloniexaeroscompat." + key), true);
        }
    }

    private static void toggleClaims(boolean showMessage) {
        boolean now = !ClientConfig.showClaims();
        ClientConfig.setShowClaims(now);
        if (showMessage) message(now ? "claims_on" : "claims_off");
    }

    private static void toggleBuildings(boolean showMessage) {
        boolean now = !ClientConfig.showBuildings();
        ClientConfig.setShowBuildings(now);
        if (showMessage) message(now ? "buildings_on" : "buildings_off");
    }

    /**
     * Loops so that several clicks queued within one tick each toggle once; two clicks flip the
     * layer and back again.
     */
    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        while (ClientKeys.TOGGLE_CLAIMS.consumeClick()) toggleClaims(true);
        while (ClientKeys.TOGGLE_BUILDINGS.consumeClick()) toggleBuildings(true);
    }

    @SubscribeEvent
    static void onKeyPressedInScreen(ScreenEvent.KeyPressed.Pre event) {
        // Matched by exact class name, so no reference to the map class is needed; subclasses and
        // every other screen pass through untouched.
        if (!XAERO_MAP_SCREEN.equals(event.getScreen().getClass().getName())) {
            return;
        }
        if (ClientKeys.TOGGLE_CLAIMS.matches(event.getKeyCode(), event.getScanCode())) {
            toggleClaims(false);
            // Cancelling stops the map screen from also acting on this key.
            event.setCanceled(true);
        } else if (ClientKeys.TOGGLE_BUILDINGS.matches(event.getKeyCode(), event.getScanCode())) {
            toggleBuildings(false);
            event.setCanceled(true);
        }
    }
}
