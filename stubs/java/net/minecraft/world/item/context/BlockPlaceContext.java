// Stand-in for the host's type: a click that places a block.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Stands alone here, while the host's class extends UseOnContext.
 */
public class BlockPlaceContext {
    private final Level level;
    @Nullable
    private final Player player;
    private final ItemStack stack;
    private final BlockHitResult hit;
    /** Whether the hit block itself is placed into; true while the constructor asks. */
    private boolean replaceClicked = true;

    /**
     * The hand argument is dropped here, while the host keeps it and returns it from getHand.
     */
    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack,
                             BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.stack = stack;
        this.hit = hit;
        this.replaceClicked = level.getBlockState(hit.getBlockPos()).canBeReplaced(this);
    }

    public Level getLevel() {
        return level;
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public ItemStack getItemInHand() {
        return stack;
    }

    public BlockPos getClickedPos() {
        return replaceClicked ? hit.getBlockPos() : hit.getBlockPos().relative(hit.getDirection());
    }

    public Direction getClickedFace() {
        return hit.getDirection();
    }

    public Vec3 getClickLocation() {
        return hit.getLocation();
    }

    public boolean isSecondaryUseActive() {
        return player != null && player.isSecondaryUseActive();
    }

    public boolean canPlace() {
        return replaceClicked || level.getBlockState(getClickedPos()).canBeReplaced(this);
    }
}
