// Stand-in for the host's game test server: loads the mod on a dedicated server, runs every game
// test of its @GameTestHolder classes in one level, and reports each result.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.gametest.GameTestHolder;

public class GameTestServer extends MinecraftServer {
    /** Tests stand this far apart, on a 5 x 5 stone floor each. */
    private static final int SPACING = 32;
    private static final int FLOOR = 5;
    private static final int HEIGHT = 8;

    private int started;

    public static void main(String[] args) {
        GameTestServer server = new GameTestServer();
        int passed = 0;
        int failed = 0;
        for (Method test : findTests()) {
            GameTestInfo info = server.run(test);
            if (info.isPassed()) {
                passed++;
                System.out.println("passed: " + info.getTestName());
            } else {
                failed++;
                System.out.println("FAILED: " + info.getTestName() + ": " + info.getError());
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        System.exit(failed == 0 ? 0 : 1);
    }

    /** The game tests of the loaded mod; loads it on a dedicated server unless it is loaded. */
    public static List<Method> findTests() {
        ModLoader.load(Dist.DEDICATED_SERVER);
        return ModLoader.modClasses().stream()
                .filter(type -> type.isAnnotationPresent(GameTestHolder.class)
                        && type.getAnnotation(GameTestHolder.class).value().equals(ModLoader.modId()))
                .flatMap(type -> Arrays.stream(type.getDeclaredMethods()))
                .filter(method -> method.isAnnotationPresent(GameTest.class))
                .sorted(Comparator.comparing(Method::getName)).toList();
    }

    /** Builds the floor, runs the test method, ticks until it ends or times out, then clears its area. */
    public GameTestInfo run(Method test) {
        ServerLevel level = overworld();
        GameTestInfo info = new GameTestInfo(test, new BlockPos(started++ * SPACING, 0, 0));
        GameTestHelper helper = new GameTestHelper(info, level);
        forArea(info, pos -> level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL), 1);
        try {
            test.invoke(test.getDeclaringClass().getConstructor().newInstance(), helper);
        } catch (InvocationTargetException e) {
            info.fail(e.getCause());
        } catch (ReflectiveOperationException e) {
            info.fail(e);
        }
        int timeout = test.getAnnotation(GameTest.class).timeoutTicks();
        while (!info.isDone() && info.tick() < timeout) {
            level.tick();
            info.advance();
            helper.onTick();
        }
        if (!info.isDone()) {
            info.fail(helper.lastConditionError() != null ? helper.lastConditionError()
                    : new GameTestAssertException("Timed out after " + timeout + " ticks"));
        }
        forArea(info, pos -> level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL), HEIGHT);
        level.getAllEntities().forEach(Entity::discard);
        return info;
    }

    /** Every position of the test's area in the lowest {@code height} layers, top layer first. */
    private static void forArea(GameTestInfo info, Consumer<BlockPos> action, int height) {
        for (int y = height - 1; y >= 0; y--) {
            for (int x = 0; x < FLOOR; x++) {
                for (int z = 0; z < FLOOR; z++) action.accept(info.origin().offset(x, y, z));
            }
        }
    }
}
