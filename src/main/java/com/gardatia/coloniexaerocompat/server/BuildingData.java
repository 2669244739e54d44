package com.gardatia.coloniexaerocompat.server;

import net.minecraft.core.BlockPos;

/** Per-building snapshot: position and display name. */
public record BuildingData(BlockPos pos, String typeKey) {}
