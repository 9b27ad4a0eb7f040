// Stand-in for the host's type: one game test's run: its origin, its clock and how it ended.
package net.minecraft.gametest.framework;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

public class GameTestInfo {
    private final Method method;
    private final BlockPos origin;
    private long tick;
    private boolean passed;
    @Nullable
    private Throwable error;

    GameTestInfo(Method method, BlockPos origin) {
        this.method = method;
        this.origin = origin;
    }

    public String getTestName() {
        return method.getDeclaringClass().getSimpleName().toLowerCase() + "." + method.getName().toLowerCase();
    }

    BlockPos origin() {
        return origin;
    }

    long tick() {
        return tick;
    }

    void advance() {
        tick++;
    }

    void succeed() {
        if (error == null) passed = true;
    }

    void fail(Throwable error) {
        if (!passed && this.error == null) this.error = error;
    }

    public boolean isDone() {
        return passed || error != null;
    }

    public boolean isPassed() {
        return passed;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }
}
