// Stand-in for Minecraft's Level: a dimension with the chunks that are loaded in it.
package net.minecraft.world.level;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkSource;

public class Level {

    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("the_nether"));

    private final ResourceKey<Level> dimension;
    private final ChunkSource chunkSource = new ChunkSource();

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    public int getMinBuildHeight() {
        // Fixed by dimension here; Minecraft takes the minimum from the level's dimension type,
        // which data packs can change.
        return dimension.equals(OVERWORLD) ? -64 : 0;
    }
}
