// Stand-in for Minecraft's ServerPlayer: a player as the server sees it, with its permission level and connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public final ServerGamePacketListenerImpl connection;
    private final int permissionLevel;

    /** withMod: whether this player's client has the mod, and so its payload channels. */
    public ServerPlayer(GameProfile gameProfile, int permissionLevel, boolean withMod) {
        super(gameProfile);
        this.permissionLevel = permissionLevel;
        this.connection = new ServerGamePacketListenerImpl(withMod);
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }
}
