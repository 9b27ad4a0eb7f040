package com.galberen.content.entity;

import com.galberen.content.block.SoulFire;
import com.galberen.content.block.SoulTorchIndex;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Makes a mob flee from the nearest soul torch in range.
 *
 * <p>While running, the mob's target is cleared and it re-paths away from the torch whenever its
 * current path finishes. The goal ends once no soul torch is left in range.
 */
public class AvoidSoulFireGoal extends Goal {

    /** Recheck threat a fraction of a second, not every tick. */
    private static final int SCAN_INTERVAL = 10;

    /** How far the mob sidesteps once it commits to fleeing. */
    private static final int FLEE_DISTANCE = 16;

    /** Vertical slack for finding a flee spot. */
    private static final int FLEE_VERTICAL = 7;

    /** Navigation speed modifier while fleeing. */
    private static final double FLEE_SPEED = 1.2D;

    /**
     * Only MOVE is claimed, so this goal competes with other movement goals but can run alongside
     * goals that claim other flags.
     */
    private final PathfinderMob mob;
    private int cooldown;
    @Nullable
    private BlockPos feared;

    public AvoidSoulFireGoal(PathfinderMob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The cooldown is spent one call at a time. A scan sets it to SCAN_INTERVAL, so the next
        // 10 calls return false and the 11th scans again.
        if (this.cooldown > 0) {
            this.cooldown--;
            return false;
        }

        // Only start when a soul torch is in range and a route away from it is accepted.
        this.cooldown = SCAN_INTERVAL;
        this.feared = nearestTorch();
        return this.feared != null && routeAway();
    }

    @Override
    public boolean canContinueToUse() {
        // Keep running while a soul torch is still in range; tick() refreshes it.
        return this.feared != null;
    }

    @Override
    public void start() {
        // Drop the current target while fleeing.
        this.mob.setTarget(null);
    }

    @Override
    public void tick() {
        // Unlike canUse, this rescans every tick. A null result makes canContinueToUse false, and
        // the goal then stops.
        this.feared = nearestTorch();
        if (this.feared == null) {
            return;
        }
        // Re-path only once the current sprint ends.
        if (this.mob.getNavigation().isDone()) {
            routeAway();
        }
    }

    @Override
    public void stop() {
        this.feared = null;
        this.mob.getNavigation().stop();
    }

    /**
     * Pick a point away from the torch. Tries vanilla's random position away from the torch first;
     * when that fails, falls back to a fixed-length flight along the horizontal torch→mob ray.
     * Returns whether any route was accepted.
     */
    private boolean routeAway() {
        BlockPos torch = this.feared;
        if (torch == null) {
            return false;
        }
        Vec3 from = Vec3.atCenterOf(torch);
        Vec3 scattered = DefaultRandomPos.getPosAway(this.mob, FLEE_DISTANCE, FLEE_VERTICAL, from);
        if (scattered != null && this.mob.getNavigation().moveTo(scattered.x, scattered.y, scattered.z, FLEE_SPEED)) {
            return true;
        }

        // The fallback flees along the horizontal line from the torch through the mob.
        Vec3 away = this.mob.position().subtract(from);
        double distance = away.horizontalDistance();
        // A mob standing straight above or below the torch centre has no horizontal direction, so
        // no fallback route exists.
        if (distance < 1.0E-4D) {
            return false;
        }
        // This keeps the current Y. For example, a mob 3 blocks east of the torch gives away = (3,
        // dy, 0) and distance = 3, so the target is 16 blocks further east.
        Vec3 straight = this.mob.position().add(away.x / distance * FLEE_DISTANCE, 0.0D,
                away.z / distance * FLEE_DISTANCE);
        return this.mob.getNavigation().moveTo(straight.x, straight.y, straight.z, FLEE_SPEED);
    }

    @Nullable
    private BlockPos nearestTorch() {
        // The search radius is 6 blocks around the mob's position.
        return SoulTorchIndex.nearest(level(), this.mob.position(), SoulFire.FEAR_RADIUS);
    }

    private Level level() {
        return this.mob.level();
    }
}
