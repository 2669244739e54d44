/*
 * Declares the two toggle key bindings, defaulting to K for claims and J for buildings, and
 * registers both when the client fires the key-mapping event. ClaimToggleHandler reads clicks from
 * these same static instances.
 */
package com.gardatia.coloniexaerocompat.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/** Keybinds of this mod. */
@EventBusSubscriber(modid = "minecoloniexaeroscompat", value = Dist.CLIENT)
public class ClientKeys {

    public static final KeyMapping TOGGLE_CLAIMS = new KeyMapping("key.minecoloniexaeroscompat.toggle_claims",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, "key.categories.minecoloniexaeroscompat");

    public static final KeyMapping TOGGLE_BUILDINGS = new KeyMapping("key.minecoloniexaeroscompat.toggle_buildings",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J, "key.categories.minecoloniexaeroscompat");

    @SubscribeEvent
    static void registerKeys(RegisterKeyMappingsEvent event) {
        // Registration puts each binding into the game's controls list, where its key can be
        // rebound and saved.
        event.register(TOGGLE_CLAIMS);
        event.register(TOGGLE_BUILDINGS);
    }
}
