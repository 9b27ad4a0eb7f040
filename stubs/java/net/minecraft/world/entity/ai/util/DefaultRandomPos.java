// Stand-in for the host's type: random spots for a mob to walk to.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private static final int TRIES = 10;

    private DefaultRandomPos() {}

    /** A random spot within {@code horizontal} blocks that is further from {@code away} than the mob is. */
    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 away) {
        RandomSource random = mob.getRandom();
        double now = mob.position().distanceToSqr(away);
        for (int i = 0; i < TRIES; i++) {
            Vec3 spot = mob.position().add(random.nextInt(2 * horizontal + 1) - horizontal, 0,
                    random.nextInt(2 * horizontal + 1) - horizontal);
            if (spot.distanceToSqr(away) > now) return spot;
        }
        return null;
    }
}
