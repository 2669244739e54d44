package com.gardatia.coloniexaerocompat.server;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** Snapshot of one colony's claimed chunks and buildings. */
public record ColonyData(
        int id,
        String name,
        BlockPos center,
        ResourceKey<Level> dimension,
        List<ChunkPos> chunks,
        List<BuildingData> buildings) {}
