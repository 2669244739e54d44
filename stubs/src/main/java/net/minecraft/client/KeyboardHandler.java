// Stand-in for Minecraft's KeyboardHandler: a key press goes to the open screen's
// ScreenEvent.KeyPressed.Pre, or else clicks the key mappings bound to the key.
package net.minecraft.client;

import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {

    private final Minecraft minecraft;

    KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        if (action != GLFW.GLFW_PRESS) {
            return;
        }
        if (minecraft.screen != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(minecraft.screen, key, scanCode));
        } else {
            KeyMapping.click(key);
        }
    }
}
