/*
 * Registers the three server-to-client payloads, each with its codec and its handler in
 * ClientColonySync, when NeoForge fires the payload registration event.
 */
package com.gardatia.coloniexaerocompat.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registriert die Netzwerkpakete.
 */
@EventBusSubscriber(modid = "minecoloniexaeroscompat")
public class ModNetwork {

    @SubscribeEvent
    static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Version "1" is the channel version; optional lets clients without this mod connect,
        // which is why the server checks the channel before sending.
        PayloadRegistrar registrar = event.registrar("1").optional();
        registrar.playToClient(
                ColonySyncPayload.TYPE,
                ColonySyncPayload.CODEC,
                ClientColonySync::handle
        );
        registrar.playToClient(
                ColonyRemovedPayload.TYPE,
                ColonyRemovedPayload.CODEC,
                ClientColonySync::handleRemoved
        );
        registrar.playToClient(
                ColonyListPayload.TYPE,
                ColonyListPayload.CODEC,
                ClientColonySync::handleList
        );
    }
}
