/*
 * Carries a list of colony references to the client as a count followed by that many entries. Each
 * entry is written and read by ColonyRef itself, so the encoder and decoder here only agree on the
 * leading count and the loop length.
 */
package com.gardatia.coloniexaerocompat.network;

import com.gardatia.coloniexaerocompat.server.ColonyRef;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Liste aller für einen Spieler sichtbaren Kolonien, gesendet beim Betreten
 * des Servers. Der Client verwirft damit Cache-Einträge zu Kolonien, die nicht
 * mehr in der Liste stehen.
 */
public record ColonyListPayload(List<ColonyRef> colonies) implements CustomPacketPayload {

    /**
     * This namespaced id is the channel id that ModNetwork registers together with this payload's
     * codec.
     */
    public static final Type<ColonyListPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoloniexaeroscompat", "colony_list"));

    public static final StreamCodec<FriendlyByteBuf, ColonyListPayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                // The count goes first so the reader knows how many refs follow; an empty list
                // writes only 0.
                buf.writeVarInt(payload.colonies().size());
                for (ColonyRef ref : payload.colonies()) ref.write(buf);
            },
            buf -> {
                int count = buf.readVarInt();
                List<ColonyRef> list = new ArrayList<>(count);
                for (int i = 0; i < count; i++) list.add(ColonyRef.read(buf));
                // The decoded list is turned into an unmodifiable copy, so the payload's contents
                // cannot change after decoding.
                return new ColonyListPayload(List.copyOf(list));
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
