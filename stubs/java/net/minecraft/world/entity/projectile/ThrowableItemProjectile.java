// Stand-in for the host's type: a thrown item that flies, falls and stops at the first solid block.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends Entity {
    private static final double DRAG = 0.99;

    private ItemStack item = ItemStack.EMPTY;
    @Nullable
    private Entity owner;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    /** Starts at the thrower's eyes. */
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner,
                                      Level level, ItemStack item) {
        this(type, level);
        this.owner = owner;
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setItem(item);
    }

    protected abstract Item getDefaultItem();

    public void setItem(ItemStack stack) {
        item = stack.copyWithCount(1);
    }

    public ItemStack getItem() {
        return item.isEmpty() ? new ItemStack(getDefaultItem()) : item;
    }

    @Nullable
    public Entity getOwner() {
        return owner;
    }

    protected double getDefaultGravity() {
        return 0.03;
    }

    protected boolean canHitEntity(Entity target) {
        return target != owner;
    }

    protected void onHitBlock(BlockHitResult hit) {
    }

    public boolean mayInteract(ServerLevel level, BlockPos pos) {
        return true;
    }

    /** Aims along the shooter's look: yaw 0 faces south, positive pitch looks down. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        Vec3 look = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(Math.toRadians(xRot + roll)),
                Math.cos(yaw) * Math.cos(pitch));
        setDeltaMovement(look.normalize().scale(velocity));
    }

    /**
     * Saves nothing here; Minecraft's stores the item.
     */
    public void addAdditionalSaveData(CompoundTag tag) {
    }

    public void readAdditionalSaveData(CompoundTag tag) {
    }

    /** Moves by the motion, or to the first solid block on the way; then slows and falls. */
    @Override
    public void tick() {
        // Only blocks are hit and canHitEntity is never consulted, while Minecraft's projectile
        // also hits entities along its path.
        Vec3 motion = getDeltaMovement();
        BlockHitResult hit = firstSolidBlock(position(), motion);
        Vec3 next = hit == null ? position().add(motion) : hit.getLocation();
        setPos(next.x, next.y, next.z);
        if (hit != null) {
            onHitBlock(hit);
            if (isRemoved()) return;
        }
        setDeltaMovement(motion.scale(DRAG).subtract(0, getDefaultGravity(), 0));
        if (getY() < -64) discard();
    }

    /** Walks the blocks the segment passes through, in order, and stops at the first solid one. */
    @Nullable
    private BlockHitResult firstSolidBlock(Vec3 from, Vec3 motion) {
        double[] start = {from.x, from.y, from.z};
        double[] delta = {motion.x, motion.y, motion.z};
        int[] cell = {(int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z)};
        double[] next = new double[3];
        Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN},
                {Direction.SOUTH, Direction.NORTH}};
        for (int axis = 0; axis < 3; axis++) {
            double border = delta[axis] > 0 ? cell[axis] + 1 : cell[axis];
            next[axis] = delta[axis] == 0 ? Double.MAX_VALUE : (border - start[axis]) / delta[axis];
        }
        while (true) {
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            double t = next[axis];
            if (t > 1) return null;
            int step = delta[axis] > 0 ? 1 : -1;
            cell[axis] += step;
            next[axis] += step / delta[axis];
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            Direction face = faces[axis][step > 0 ? 1 : 0];
            // Stops only at a block whose face is sturdy, whereas Minecraft stops at any block
            // with a collision shape.
            if (level().getBlockState(pos).isFaceSturdy(level(), pos, face)) {
                return new BlockHitResult(from.add(motion.scale(t)), face, pos, false);
            }
        }
    }
}
