// Stand-in for the host's type: the host asks whether a mob may spawn at a spot.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.Event;

public abstract class MobSpawnEvent extends Event {
    private final ServerLevelAccessor level;
    private final double x;
    private final double y;
    private final double z;

    /**
     * The mob argument is dropped, so this stub offers no getter for it; the host's event keeps it
     * for getEntity().
     */
    protected MobSpawnEvent(Mob mob, ServerLevelAccessor level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ServerLevelAccessor getLevel() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public static class PositionCheck extends MobSpawnEvent {
        private Result result = Result.DEFAULT;

        public PositionCheck(Mob mob, ServerLevelAccessor level, double x, double y, double z) {
            super(mob, level, x, y, z);
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public enum Result {
            SUCCEED, DEFAULT, FAIL
        }
    }
}
