// Stand-in for the host's type: chunk coordinates packed into a long.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public final class ChunkPos {
    private ChunkPos() {}

    public static long asLong(int x, int z) {
        return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32;
    }

    public static long asLong(BlockPos pos) {
        return asLong(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
