// Stand-in for NeoForge's ClientPlayerNetworkEvent: the client's player joins or leaves a server or world.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {

    public static class LoggingIn extends ClientPlayerNetworkEvent {

        public LoggingIn() {}
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {

        public LoggingOut() {}
    }
}
