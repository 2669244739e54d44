// Stand-in for NeoForge's NetworkRegistry: the payload types registered, each with its codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NetworkRegistry {

    private static final Logger LOGGER = LoggerFactory.getLogger(NetworkRegistry.class);

    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new ConcurrentHashMap<>();

    private NetworkRegistry() {}

    /** What PayloadRegistrar recorded for one payload type. */
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version,
            boolean optional) {}

    /**
     * This stub accepts registrations at any time, whereas NeoForge refuses payloads registered
     * after its registration phase has ended.
     */
    static void register(Registration<?> registration) {
        ResourceLocation id = registration.type().id();
        if (REGISTRATIONS.putIfAbsent(id, registration) != null) {
            throw new IllegalStateException("Payload type " + id + " is already registered");
        }
        LOGGER.debug("Registered payload {} (version {}, {})", id, registration.version(),
                registration.optional() ? "optional" : "required");
    }

    public static boolean isRegistered(CustomPacketPayload.Type<?> type) {
        return REGISTRATIONS.containsKey(type.id());
    }

    /** The registration of the type, or null when it has none. */
    public static Registration<?> getRegistration(CustomPacketPayload.Type<?> type) {
        return REGISTRATIONS.get(type.id());
    }
}
