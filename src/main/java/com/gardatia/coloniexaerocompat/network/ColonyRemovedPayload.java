package com.gardatia.coloniexaerocompat.network;

import com.gardatia.coloniexaerocompat.server.ColonyRef;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Meldung: Diese Kolonie ist für den Spieler nicht mehr sichtbar (z.B. abgebrochen).
 * Der Client entfernt ihre Markierungen sofort aus den Caches.
 */
public record ColonyRemovedPayload(ColonyRef colony) implements CustomPacketPayload {

    /**
     * This separate id keeps removal messages apart from the sync and list packets.
     */
    public static final Type<ColonyRemovedPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoloniexaeroscompat", "colony_removed"));

    /**
     * Only the colony reference is on the wire, with no chunks or buildings. That is enough for
     * the client to drop every cache entry for it.
     */
    public static final StreamCodec<FriendlyByteBuf, ColonyRemovedPayload> CODEC = StreamCodec.of(
            (buf, payload) -> payload.colony().write(buf),
            buf -> new ColonyRemovedPayload(ColonyRef.read(buf))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
