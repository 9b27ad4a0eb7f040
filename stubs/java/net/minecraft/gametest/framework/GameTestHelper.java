// Stand-in for the host's type: a game test's view of the level, relative to its origin.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GameTestHelper {
    private final GameTestInfo info;
    private final ServerLevel level;
    private final Map<Long, List<Runnable>> scheduled = new TreeMap<>();
    private final List<Runnable> successConditions = new ArrayList<>();
    @Nullable
    private GameTestAssertException lastConditionError;

    GameTestHelper(GameTestInfo info, ServerLevel level) {
        this.info = info;
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /**
     * Only the test's origin is added here, while the game's helper also turns the position by the
     * test's rotation about that origin.
     */
    public BlockPos absolutePos(BlockPos relative) {
        BlockPos origin = info.origin();
        return relative.offset(origin.getX(), origin.getY(), origin.getZ());
    }

    public BlockState getBlockState(BlockPos relative) {
        return level.getBlockState(absolutePos(relative));
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos relative) {
        return level.getBlockEntity(absolutePos(relative));
    }

    public void setBlock(BlockPos relative, Block block) {
        setBlock(relative, block.defaultBlockState());
    }

    public void setBlock(BlockPos relative, BlockState state) {
        level.setBlock(absolutePos(relative), state, Block.UPDATE_ALL);
    }

    public void assertBlockPresent(Block block, BlockPos relative) {
        BlockState state = getBlockState(relative);
        if (!state.is(block)) fail("Expected " + block + " at " + relative + ", found " + state);
    }

    /** Spawns at the bottom centre of the block. */
    public <E extends Entity> E spawn(EntityType<E> type, BlockPos relative) {
        E entity = type.create(level);
        BlockPos pos = absolutePos(relative);
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    /** A player that is not added to the level. */
    public Player makeMockPlayer(GameType gameType) {
        Player player = new Player(level);
        player.getAbilities().instabuild = gameType == GameType.CREATIVE;
        return player;
    }

    public void succeed() {
        info.succeed();
    }

    public void fail(String message) {
        throw new GameTestAssertException(message);
    }

    /** The test passes on the first tick on which {@code condition} does not throw. */
    public void succeedWhen(Runnable condition) {
        successConditions.add(condition);
    }

    public void runAtTickTime(long tick, Runnable task) {
        scheduled.computeIfAbsent(tick, t -> new ArrayList<>()).add(task);
    }

    /** Runs what is due at the test's current tick; any failure ends the test. */
    void onTick() {
        try {
            // Only tasks keyed to exactly this tick run, and the first call comes at tick 1, so a
            // task for tick 0 or for a tick already past never runs; the game runs every task
            // whose tick has come.
            List<Runnable> due = scheduled.remove(info.tick());
            if (due != null) due.forEach(Runnable::run);
        } catch (RuntimeException e) {
            info.fail(e);
            return;
        }
        for (Runnable condition : successConditions) {
            try {
                condition.run();
                info.succeed();
            } catch (GameTestAssertException e) {
                lastConditionError = e;
            }
        }
    }

    @Nullable
    GameTestAssertException lastConditionError() {
        return lastConditionError;
    }
}
