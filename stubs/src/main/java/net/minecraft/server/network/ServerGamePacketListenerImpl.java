// Stand-in for Minecraft's server-side connection of a player, with NeoForge's channel check.
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {

    private final boolean withMod;

    public ServerGamePacketListenerImpl(boolean withMod) {
        this.withMod = withMod;
    }

    /** True when the client has the mod and the payload type is registered. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return withMod && NetworkRegistry.isRegistered(type);
    }
}
