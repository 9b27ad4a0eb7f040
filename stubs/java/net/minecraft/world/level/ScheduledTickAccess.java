// Stand-in for the host's type: where block ticks are scheduled.
package net.minecraft.world.level;

public interface ScheduledTickAccess {
}
