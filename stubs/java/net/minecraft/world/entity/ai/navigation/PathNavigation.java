// Stand-in for the host's type: walks a mob straight to the position it was sent to.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Blocks walked per tick at speed 1. */
    private static final double WALK_SPEED = 0.23;

    private final Mob mob;
    @Nullable
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * Always true here; Minecraft's returns false when no path to the spot is found.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean isDone() {
        return target == null;
    }

    public void stop() {
        target = null;
    }

    /**
     * Moves in a straight line through any block, unlike Minecraft, which follows a computed path.
     */
    public void tick() {
        if (target == null) return;
        Vec3 way = target.subtract(mob.position());
        double step = WALK_SPEED * speed;
        if (way.length() <= step) {
            mob.setPos(target.x, target.y, target.z);
            target = null;
        } else {
            Vec3 next = mob.position().add(way.normalize().scale(step));
            mob.setPos(next.x, next.y, next.z);
        }
    }
}
