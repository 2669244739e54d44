/*
 * Carries a colony's dimension and id across a FriendlyByteBuf: write emits the dimension's
 * resource location and then the id as a var-int, and read consumes them in that same order to
 * rebuild the record.
 */
package com.gardatia.coloniexaerocompat.server;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Reference to a colony by dimension and id, serializable to a byte buffer. */
public record ColonyRef(ResourceKey<Level> dimension, int id) {

    public void write(FriendlyByteBuf buf) {
        buf.writeResourceLocation(dimension.location());
        buf.writeVarInt(id);
    }

    public static ColonyRef read(FriendlyByteBuf buf) {
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, buf.readResourceLocation());
        return new ColonyRef(dimension, buf.readVarInt());
    }
}
