package com.galberen.content.block;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Where a big torch's wood sits in its cell.
 *
 * <p>A big torch stands on the floor or hangs from the ceiling. It reuses
 * {@link TorchSlot}'s 3x3 lattice for its position inside the cell.
 */
public final class BigTorchGeometry {

    /**
     * With the current constants an outer slot's shaft spans 0.5/16 to 8.5/16 (its anchor is
     * 4.5/16, plus or minus 4/16), so the clamping below only takes effect if these values grow.
     */
    private static final double PIXEL = 1.0 / 16.0;

    /** Shaft width, in blocks. */
    public static final double THICKNESS = 8.0 / 16.0;
    /** Shaft length, in blocks, measured from the mounting surface. */
    public static final double HEIGHT = 10.0 / 16.0;
    /** Height of the stick portion, in blocks. */
    public static final double STICK_HEIGHT = 8.0 / 16.0;
    /** Offset of a non-centre slot from the lattice centre, in blocks. */
    public static final double SLOT_OFFSET = 3.5 / 16.0;

    /** Half the shaft width. */
    private static final double HALF_THICKNESS = THICKNESS / 2.0;
    /** How far the flame sits beyond the end of the shaft. */
    private static final double FLAME_OVERSHOOT = 1.0 / 16.0;

    private BigTorchGeometry() {}

    /** Placements where a big torch has a sensible orientation to stand in. */
    public static boolean supports(TorchMount mount) {
        return mount == TorchMount.FLOOR || mount == TorchMount.CEILING;
    }

    /** The wood's anchoring point on the mounting surface. */
    public static Vec3 anchor(TorchMount mount, TorchSlot slot) {
        Direction cross = mount.columnDirection();
        Direction along = mount.rowDirection();
        // column() and row() are centred on 1, so each axis moves by -1, 0 or +1 slot offsets. For
        // example, column 2 moves the anchor 3.5/16 = 0.21875 along columnDirection.
        double dx = SLOT_OFFSET * (slot.column() - 1);
        double dy = SLOT_OFFSET * (slot.row() - 1);
        // Any mount other than FLOOR is anchored on the top face, so this is only meaningful for
        // the mounts accepted by supports().
        return new Vec3(
                0.5 + dx * cross.getStepX() + dy * along.getStepX(),
                mount == TorchMount.FLOOR ? 0.0 : 1.0,
                0.5 + dx * cross.getStepZ() + dy * along.getStepZ()
        );
    }

    /** Where this slot's flame sits, just past the end of the shaft. */
    public static Vec3 flamePoint(TorchMount mount, TorchSlot slot) {
        Vec3 anchor = anchor(mount, slot);
        // Measured from the mounting surface: up from a floor, down from a ceiling.
        double y = HEIGHT + FLAME_OVERSHOOT;
        // The flame sits 10/16 + 1/16 = 11/16 above a floor, or at 5/16 when hanging from a
        // ceiling.
        return new Vec3(anchor.x, mount == TorchMount.FLOOR ? y : 1.0 - y, anchor.z);
    }

    /** The wooden shaft of one slot, spanning the full block height. */
    public static VoxelShape shaftShape(TorchSlot slot) {
        // Shafts always use the floor lattice and fill the full height, so stacked segments in the
        // same slot meet edge to edge.
        Vec3 anchor = anchor(TorchMount.FLOOR, slot);
        return Shapes.box(
                clampToBlock(anchor.x - HALF_THICKNESS), 0.0,
                clampToBlock(anchor.z - HALF_THICKNESS),
                clampToBlock(anchor.x + HALF_THICKNESS), 1.0,
                clampToBlock(anchor.z + HALF_THICKNESS)
        );
    }

    /**
     * Floor torches span y 0 to 10/16 and ceiling torches span 6/16 to 1, each with an 8/16-wide
     * footprint around the slot anchor.
     */
    public static VoxelShape shape(TorchMount mount, TorchSlot slot) {
        Vec3 anchor = anchor(mount, slot);
        // The shape reaches HEIGHT out from the mounting surface.
        double top = mount == TorchMount.FLOOR ? HEIGHT : 1.0 - HEIGHT;
        double y0 = mount == TorchMount.FLOOR ? 0.0 : top;
        double y1 = mount == TorchMount.FLOOR ? top : 1.0;
        return Shapes.box(
                clampToBlock(anchor.x - HALF_THICKNESS), clampToBlock(y0),
                clampToBlock(anchor.z - HALF_THICKNESS),
                clampToBlock(anchor.x + HALF_THICKNESS), clampToBlock(y1),
                clampToBlock(anchor.z + HALF_THICKNESS)
        );
    }

    private static double clampToBlock(double value) {
        return Mth.clamp(value, 0.0, 1.0);
    }
}
