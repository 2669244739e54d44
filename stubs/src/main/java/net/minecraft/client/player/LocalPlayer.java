// Stand-in for Minecraft's LocalPlayer: the client's own player, keeping the messages shown to it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {

    /** Every message shown, overlay or chat, oldest first. */
    public final List<Component> messages = new ArrayList<>();

    public LocalPlayer(GameProfile gameProfile) {
        super(gameProfile);
    }

    public void displayClientMessage(Component message, boolean overlay) {
        messages.add(message);
    }
}
