/*
 * Checks the K and J toggle keys. In game they flip the setting, save it to the client config and
 * add a message. Inside the world map screen they flip it silently and cancel the key event, and
 * on other screens they pass through untouched.
 */
package com.gardatia.coloniexaerocompat.client;

import static com.gardatia.coloniexaerocompat.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.gardatia.coloniexaerocompat.config.ClientConfig;
import java.nio.file.Files;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import xaero.map.gui.GuiMap;

class KeysTest {

    @BeforeEach
    void setUp() {
        reset();
    }

    private static String lastMessage() {
        var messages = Minecraft.getInstance().player.messages;
        return messages.get(messages.size() - 1).getString();
    }

    /**
     * Posts the screen key event directly and returns whether the mod cancelled it.
     */
    private static boolean post(Screen screen, int key) {
        return NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, key, 0)).isCanceled();
    }

    /** Job 10: K and J in game flip, save and announce; in GuiMap they flip silently and cancel; other screens keep them. */
    @Test
    void toggleKeys() throws Exception {
        // One claimed chunk and one building, so a frame has draws for both until they are hidden.
        colony(1, OVERWORLD, "Alpha", YOU, 0, 0).addBuilding(new BlockPos(0, 64, 0), "com.minecolonies.building.townhall");
        join();
        press(GLFW.GLFW_KEY_K);
        clientTicks(1);
        assertFalse(ClientConfig.showClaims());
        assertEquals("Colony claims hidden", lastMessage());
        assertTrue(Files.readString(CONFIG.resolve("minecoloniexaeroscompat-client.toml")).contains("showClaims = false"));
        var frame = worldMap(0, 0, 1, 0, 0);
        // With claims hidden, only one blit draw is left in the frame.
        assertEquals(1, frame.size());
        assertEquals("blit", frame.get(0).kind());
        press(GLFW.GLFW_KEY_J);
        clientTicks(1);
        assertFalse(ClientConfig.showBuildings());
        assertEquals("Colony buildings hidden", lastMessage());
        assertTrue(Files.readString(CONFIG.resolve("minecoloniexaeroscompat-client.toml")).contains("showBuildings = false"));
        assertTrue(worldMap(0, 0, 1, 0, 0).isEmpty());

        // Message count before the screen presses, so the check at the end proves they added none.
        int shown = Minecraft.getInstance().player.messages.size();
        assertFalse(post(new Screen() {}, GLFW.GLFW_KEY_K));
        assertFalse(ClientConfig.showClaims());
        GuiMap map = new GuiMap();
        Minecraft.getInstance().setScreen(map);
        // Claims were hidden above, so this K in the world map turns them back on.
        assertTrue(post(map, GLFW.GLFW_KEY_K));
        assertTrue(ClientConfig.showClaims());
        assertTrue(post(map, GLFW.GLFW_KEY_J));
        assertTrue(ClientConfig.showBuildings());
        // Keys other than K and J are not cancelled.
        assertFalse(post(map, GLFW.GLFW_KEY_A));
        assertEquals(shown, Minecraft.getInstance().player.messages.size());
    }
}
