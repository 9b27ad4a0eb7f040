/*
 * Keeps a shared, static record of soul torch positions, keyed first by dimension and then by
 * packed chunk position, in concurrent maps and sets. add and remove keep the buckets current, and
 * remove deletes a bucket once it is empty. nearest scans only the chunk columns that the search
 * square touches and keeps the closest block centre strictly inside the radius. anyWithin turns a
 * general level accessor into a Level first, and reports no torch when it cannot.
 */
package com.galberen.content.block;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Soul torch positions per level, bucketed by chunk so a nearby lookup only
 * checks the chunks in range.
 */
public final class SoulTorchIndex {

    /**
     * This is keyed by dimension, not by Level instance, so every Level object for one dimension
     * shares the same entries.
     */
    private static final Map<ResourceKey<Level>, Map<Long, Set<BlockPos>>> BY_LEVEL = new ConcurrentHashMap<>();

    private SoulTorchIndex() {}

    public static void add(Level level, BlockPos pos) {
        // The position is stored as an immutable copy, so a mutable position the caller later
        // changes cannot move or lose the entry.
        BY_LEVEL.computeIfAbsent(level.dimension(), d -> new ConcurrentHashMap<>())
                .computeIfAbsent(ChunkPos.asLong(pos), c -> ConcurrentHashMap.newKeySet())
                .add(pos.immutable());
    }

    public static void remove(Level level, BlockPos pos) {
        Map<Long, Set<BlockPos>> chunks = BY_LEVEL.get(level.dimension());
        if (chunks == null) return;
        long chunk = ChunkPos.asLong(pos);
        Set<BlockPos> bucket = chunks.get(chunk);
        if (bucket == null) return;
        bucket.remove(pos);
        // The two-argument remove only drops the bucket if it is still the one mapped to this
        // chunk.
        if (bucket.isEmpty()) chunks.remove(chunk, bucket);
    }

    public static boolean anyWithin(LevelAccessor level, double x, double y, double z, double radius) {
        return nearest(levelOf(level), new Vec3(x, y, z), radius) != null;
    }

    @Nullable
    public static BlockPos nearest(@Nullable Level level, Vec3 from, double radius) {
        if (level == null) return null;
        Map<Long, Set<BlockPos>> chunks = BY_LEVEL.get(level.dimension());
        if (chunks == null || chunks.isEmpty()) return null;

        // Floor then shift by 4 gives the chunk coordinate for negative values too: x = -3.2 with
        // radius 8 gives floor(-11.2) = -12, so chunk -1, and floor(4.8) = 4, so chunk 0.
        int minCx = (int) Math.floor(from.x - radius) >> 4;
        int maxCx = (int) Math.floor(from.x + radius) >> 4;
        int minCz = (int) Math.floor(from.z - radius) >> 4;
        int maxCz = (int) Math.floor(from.z + radius) >> 4;

        // Squared distances avoid a square root. limit shrinks to each closer hit, so the result
        // is the nearest torch, and among equal distances the first one found wins.
        double limit = radius * radius;
        BlockPos best = null;
        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                Set<BlockPos> bucket = chunks.get(ChunkPos.asLong(cx, cz));
                if (bucket == null) continue;
                for (BlockPos pos : bucket) {
                    // Distance is measured to the block's centre. The Y axis is not bucketed, so a
                    // torch at any height in the scanned chunks is checked.
                    double dx = pos.getX() + 0.5 - from.x;
                    double dy = pos.getY() + 0.5 - from.y;
                    double dz = pos.getZ() + 0.5 - from.z;
                    double d = dx * dx + dy * dy + dz * dz;
                    if (d < limit) {
                        limit = d;
                        best = pos;
                    }
                }
            }
        }
        return best;
    }

    @Nullable
    private static Level levelOf(LevelAccessor level) {
        // A server-side accessor such as a world-generation region resolves to its server level;
        // any other non-Level accessor gives null, so anyWithin returns false.
        if (level instanceof ServerLevelAccessor server) return server.getLevel();
        return level instanceof Level l ? l : null;
    }

}
