package com.galberen.content.placement;

import com.galberen.content.block.BetterTorchBlock;
import com.galberen.content.block.BetterTorchBlockEntity;
import com.galberen.content.block.SlotMask;
import com.galberen.content.block.TorchGeometry;
import com.galberen.content.block.TorchLayout;
import com.galberen.content.block.TorchMaterial;
import com.galberen.content.block.TorchMount;
import com.galberen.content.block.TorchSlot;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The rules for fitting a torch into a block: which mount and which slot it
 * takes.
 */
public final class TorchPlacement {

    /** The result of fitting a torch somewhere. */
    public record Placement(TorchMount mount, TorchSlot slot, BlockState state, TorchLayout layout,
            boolean joinsExisting) {}

    private TorchPlacement() {}

    /**
     * Decides where a freshly placed torch belongs, or nothing if it cannot
     * be fitted at all.
     *
     * <p>The answer depends on what is already in the clicked block, not
     * just on the face you clicked.
     */
    @Nullable
    public static Placement resolve(BetterTorchBlock block, TorchMaterial material, BlockPlaceContext context) {
        return resolve(block, material, context.getLevel(), context.getClickedPos(), context.getClickedFace(),
                context.getClickLocation());
    }

    /** The placement, given only the world -- usable without an item. */
    @Nullable
    public static Placement resolve(BetterTorchBlock block, TorchMaterial material, LevelReader level, BlockPos pos,
            Direction clickedFace, Vec3 hit) {
        BlockState existing = level.getBlockState(pos);
        // A block of this kind is already here, so the torch joins it. It keeps that block's mount
        // and state, whatever face was clicked.
        if (existing.is(block)) {
            TorchMount mount = existing.getValue(BetterTorchBlock.MOUNT);
            TorchLayout layout = BetterTorchBlockEntity.layoutAt(level, pos);
            // This is null only when every slot is already taken.
            TorchSlot slot = pickFreeSlot(layout, mount, hit);
            if (slot == null) {
                return null;
            }
            TorchLayout joined = layout.withTorch(slot, material);
            // The survival check runs on the joined layout, so the new torch is counted as well.
            if (!block.canSurvive(existing, level, pos, joined)) {
                return null;
            }
            return new Placement(mount, slot, existing, joined, true);
        }

        // Fresh space: take the mount the face offers, letting the hit choose
        // the row and column.
        TorchMount mount = TorchMount.fromClickedFace(clickedFace);
        TorchSlot slot = slotFromHit(mount, hit);
        TorchLayout single = TorchLayout.single(slot, material);
        // The aimed slot is tried first, on the mount the clicked face offers.
        if (block.canSurvive(block.mounted(mount), level, pos, single)) {
            return new Placement(mount, slot, block.mounted(mount), single, false);
        }

        // The aimed slot cannot survive there; try a centred torch on the
        // fallback mounts instead.
        TorchLayout centred = TorchLayout.single(TorchSlot.CENTRE, material);
        // The fallbacks are tried in array order, floor before ceiling. The first centred torch
        // that survives wins.
        for (TorchMount fallback : FALLBACK_MOUNTS) {
            if (block.canSurvive(block.mounted(fallback), level, pos, centred)) {
                return new Placement(fallback, TorchSlot.CENTRE, block.mounted(fallback), centred, false);
            }
        }
        return null;
    }

    /** What to try when the clicked face cannot hold a torch. */
    private static final TorchMount[] FALLBACK_MOUNTS = {TorchMount.FLOOR, TorchMount.CEILING};

    /**
     * Writes the new layout, and the slot's flame colour and soul flag, into
     * the block entity.
     *
     * <p>The block state is not rewritten here.
     */
    public static void apply(Level level, BlockPos pos, Placement placement, int colour, boolean soul) {
        // Without a torch block entity nothing is written, and the call does nothing.
        if (!(level.getBlockEntity(pos) instanceof BetterTorchBlockEntity torches)) {
            return;
        }
        torches.setLayout(placement.layout());
        // A colour of -1 means no colour was given, so the slot's colour is left unchanged.
        if (colour != BetterTorchBlockEntity.UNDYED) {
            torches.setFlameColour(placement.slot(), colour);
        }
        // The soul flag is only ever set here, never cleared.
        if (soul) {
            torches.setSoul(placement.slot(), true);
        }
    }

    /**
     * Whether the aimed slot in the clicked block is still free.
     */
    public static boolean aimedSlotIsFree(BlockState state, BlockPlaceContext context) {
        TorchLayout layout = BetterTorchBlockEntity.layoutAt(context.getLevel(), context.getClickedPos());
        // The slot is aimed on the existing state's mount, not on the clicked face.
        TorchSlot aimed = slotFromHit(state.getValue(BetterTorchBlock.MOUNT), context.getClickLocation());
        return !layout.has(aimed);
    }

    // -- slot picking ---------------------------------------------------------

    private static final double LOWER_THIRD = 1.0 / 3.0;

    private static final double UPPER_THIRD = 2.0 / 3.0;

    /**
     * The aimed slot, or else the free slot nearest to it by row and column
     * distance; nothing if every slot is taken.
     */
    @Nullable
    private static TorchSlot pickFreeSlot(TorchLayout layout, TorchMount mount, Vec3 hit) {
        TorchSlot aimed = slotFromHit(mount, hit);
        if (!layout.has(aimed)) {
            return aimed;
        }
        TorchSlot best = null;
        int bestDistance = Integer.MAX_VALUE;
        // The free slot is chosen by Manhattan distance in rows and columns. Because the test is a
        // strict less-than, a tie goes to the slot that comes first in VALUES. For example, if
        // (0,0) is aimed but taken, and (0,1) and (1,0) are both free at distance 1, the earlier
        // one wins.
        for (TorchSlot slot : TorchSlot.VALUES) {
            if (layout.has(slot)) {
                continue;
            }
            int distance = Math.abs(slot.row() - aimed.row()) + Math.abs(slot.column() - aimed.column());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = slot;
            }
        }
        return best;
    }

    /**
     * The slot under a point on a given mount's face.
     *
     * <p>The face is divided into thirds both ways, so the aimed slot is the
     * one in the third where the point falls.
     */
    public static TorchSlot slotFromHit(TorchMount mount, Vec3 hit) {
        // The column comes from the mount's column direction and the row from its row direction.
        // Each is cut into thirds.
        int column = third(coordinateAlong(mount.columnDirection(), hit));
        int row = third(coordinateAlong(mount.rowDirection(), hit));
        return TorchSlot.of(row, column);
    }

    /**
     * The existing torch whose midpoint, halfway between anchor and tip, lies
     * nearest a point; nothing if the mask holds no torch.
     */
    @Nullable
    public static TorchSlot nearestTorch(TorchMount mount, int mask, BlockPos pos, Vec3 hit) {
        // The hit is made relative to the block's corner before it is compared with the geometry
        // points.
        Vec3 local = hit.subtract(pos.getX(), pos.getY(), pos.getZ());
        TorchSlot best = null;
        double bestDistance = Double.MAX_VALUE;
        for (TorchSlot slot : TorchSlot.VALUES) {
            if (!SlotMask.has(mask, slot)) {
                continue;
            }
            Vec3 middle = TorchGeometry.anchor(mount, slot).add(TorchGeometry.tip(mount, slot)).scale(0.5);
            // Squared distance gives the same ordering as distance, without the square root.
            double distance = middle.distanceToSqr(local);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = slot;
            }
        }
        return best;
    }

    /** Where along a facing axis the hit falls, 0 at the low end. */
    private static double coordinateAlong(Direction direction, Vec3 hit) {
        double raw = switch (direction.getAxis()) {
            case X -> fraction(hit.x);
            case Y -> fraction(hit.y);
            case Z -> fraction(hit.z);
        };
        // On a negative direction the fraction is flipped, so positions count along the direction.
        // For example, a raw 0.2 becomes 0.8.
        return direction.getAxisDirection() == Direction.AxisDirection.POSITIVE ? raw : 1.0 - raw;
    }

    private static double fraction(double coordinate) {
        // Floor keeps the fraction in [0, 1) for negative coordinates too, so -2.25 gives 0.75. A
        // hit exactly on a block boundary gives 0.
        return coordinate - Math.floor(coordinate);
    }

    private static int third(double position) {
        // Values of exactly 1/3 or 2/3 fall into the middle third.
        if (position < LOWER_THIRD) return 0;
        return position > UPPER_THIRD ? 2 : 1;
    }
}
