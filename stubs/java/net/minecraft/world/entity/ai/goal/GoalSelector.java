// Stand-in for the host's type: runs a mob's goals by priority (lower runs first).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return Set.copyOf(goals);
    }

    /**
     * Stops running goals that can no longer continue, starts goals whose flags no running goal
     * of the same or a higher priority holds (stopping lower ones that hold them), then ticks.
     */
    public void tick() {
        for (WrappedGoal goal : goals) {
            if (goal.running && !goal.getGoal().canContinueToUse()) stop(goal);
        }
        for (WrappedGoal goal : goals) {
            if (goal.running || blocked(goal) || !goal.getGoal().canUse()) continue;
            for (WrappedGoal other : goals) {
                if (other.running && shareFlags(goal, other)) stop(other);
            }
            goal.running = true;
            goal.getGoal().start();
        }
        for (WrappedGoal goal : goals) {
            if (goal.running) goal.getGoal().tick();
        }
    }

    private boolean blocked(WrappedGoal goal) {
        return goals.stream().anyMatch(other ->
                other.running && other.getPriority() <= goal.getPriority() && shareFlags(goal, other));
    }

    private static boolean shareFlags(WrappedGoal first, WrappedGoal second) {
        return first.getGoal().getFlags().stream().anyMatch(second.getGoal().getFlags()::contains);
    }

    private static void stop(WrappedGoal goal) {
        goal.running = false;
        goal.getGoal().stop();
    }
}
