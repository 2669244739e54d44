// Stand-in for Minecraft's ChunkSource: the set of chunks loaded in a level.
package net.minecraft.world.level.chunk;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;

public class ChunkSource {

    private final Set<ChunkPos> loaded = new HashSet<>();

    public boolean hasChunk(int x, int z) {
        return loaded.contains(new ChunkPos(x, z));
    }

    /** Host side: the chunk arrived at the client. */
    public void load(int x, int z) {
        loaded.add(new ChunkPos(x, z));
    }
}
