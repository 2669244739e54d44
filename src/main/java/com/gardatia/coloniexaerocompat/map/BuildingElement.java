package com.gardatia.coloniexaerocompat.map;

import net.minecraft.core.BlockPos;

/** A building placed as a separate map icon. */
public record BuildingElement(int colonyId, String colonyName, String typeKey, BlockPos pos) {}
