// Stand-in for NeoForge's PacketDistributor: sends a payload from the server to a player's client.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PacketDistributor {

    private static final Logger LOGGER = LoggerFactory.getLogger(PacketDistributor.class);

    private PacketDistributor() {}

    /**
     * Encodes the payload with its registered codec and decodes it again as the receiving client
     * would. The registered handler runs only when the player is this process's own client; any
     * other player's client lives elsewhere, so its copy is handled by no one here.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload.Type<?> type = payload.type();
        NetworkRegistry.Registration<?> registration = NetworkRegistry.getRegistration(type);
        if (registration == null) {
            throw new IllegalStateException("Payload type " + type.id() + " is not registered");
        }
        if (!player.connection.hasChannel(type)) {
            throw new IllegalStateException("Player " + player.getGameProfile().getName()
                    + " has no channel for payload type " + type.id());
        }
        deliver(registration, player, payload);
    }

    private static <T extends CustomPacketPayload> void deliver(NetworkRegistry.Registration<T> registration,
            ServerPlayer player, CustomPacketPayload payload) {
        @SuppressWarnings("unchecked")
        T sent = (T) payload;
        ByteBuf bytes = Unpooled.buffer();
        T received;
        try {
            FriendlyByteBuf buf = new FriendlyByteBuf(bytes);
            registration.codec().encode(buf, sent);
            int size = buf.readableBytes();
            received = registration.codec().decode(buf);
            if (buf.readableBytes() != 0) {
                throw new IllegalStateException("Payload " + registration.type().id() + " left "
                        + buf.readableBytes() + " of " + size + " bytes unread");
            }
            LOGGER.debug("Sent payload {} ({} bytes) to {}", registration.type().id(), size,
                    player.getGameProfile().getName());
        } finally {
            bytes.release();
        }
        LocalPlayer own = Minecraft.getInstance().player;
        if (own != null && own.getUUID().equals(player.getUUID())) {
            registration.handler().handle(received, new IPayloadContext() {});
        }
    }
}
