/*
 * Encodes one colony for the client in a fixed field order: id, name, center, dimension id, chunk
 * count with packed chunks, then building count with position and type key per building. Because
 * the read method consumes the fields in exactly the order the write method produces them, any
 * field added or moved in one must be changed in the other. A colony whose buildings are null
 * travels as count -1 and is rebuilt with null buildings, so "not shared" stays distinct from "no
 * buildings".
 */
package com.gardatia.coloniexaerocompat.network;

import com.gardatia.coloniexaerocompat.server.BuildingData;
import com.gardatia.coloniexaerocompat.server.ColonyData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Synchronisiert die Daten einer Kolonie zum Client.
 */
public record ColonySyncPayload(ColonyData colony) implements CustomPacketPayload {

    /**
     * ServerColonySync checks a player's connection for this channel to decide whether that player
     * gets any colony packets.
     */
    public static final Type<ColonySyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoloniexaeroscompat", "colony_sync"));

    public static final StreamCodec<FriendlyByteBuf, ColonySyncPayload> CODEC = StreamCodec.of(
            (buf, payload) -> write(buf, payload.colony()),
            buf -> new ColonySyncPayload(read(buf))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void write(FriendlyByteBuf buf, ColonyData colony) {
        buf.writeVarInt(colony.id());
        buf.writeUtf(colony.name());
        buf.writeBlockPos(colony.center());
        // Only the dimension's location is sent; the reader rebuilds the key in the dimension
        // registry.
        buf.writeResourceLocation(colony.dimension().location());
        // Claims
        buf.writeVarInt(colony.chunks().size());
        // Each chunk is packed into one long and rebuilt by the ChunkPos(long) constructor on the
        // reading side.
        for (ChunkPos chunk : colony.chunks()) buf.writeLong(chunk.toLong());
        // Gebäude; -1 when the server does not share them
        buf.writeVarInt(colony.buildings() == null ? -1 : colony.buildings().size());
        // With no shared buildings nothing follows the -1, so the reader must stop after that
        // count.
        if (colony.buildings() == null) return;
        for (BuildingData building : colony.buildings()) {
            buf.writeBlockPos(building.pos());
            buf.writeUtf(building.typeKey());
        }
    }

    private static ColonyData read(FriendlyByteBuf buf) {
        int id = buf.readVarInt();
        String name = buf.readUtf();
        BlockPos center = buf.readBlockPos();
        ResourceKey<Level> dimension =
                ResourceKey.create(Registries.DIMENSION, buf.readResourceLocation());
        int chunkCount = buf.readVarInt();
        List<ChunkPos> chunks = new ArrayList<>(chunkCount);
        for (int i = 0; i < chunkCount; i++) chunks.add(new ChunkPos(buf.readLong()));
        int buildingCount = buf.readVarInt();
        // Math.max keeps the capacity at zero for the -1 marker, since a negative capacity would
        // throw; with -1 the loop condition 0 < -1 fails and no buildings are read.
        List<BuildingData> buildings = new ArrayList<>(Math.max(buildingCount, 0));
        for (int i = 0; i < buildingCount; i++) {
            BlockPos pos = buf.readBlockPos();
            String typeKey = buf.readUtf();
            buildings.add(new BuildingData(pos, typeKey));
        }
        // Both lists are made immutable before the record is built; buildings not shared stay null.
        return new ColonyData(id, name, center, dimension, List.copyOf(chunks),
                buildingCount < 0 ? null : List.copyOf(buildings));
    }
}
