package com.galberen.content.block;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Placement, anchor and tilt math for torch slots: selection shapes, stick tips and flame points.
 */
public final class TorchGeometry {

    /**
     * Every offset below is in model pixels: one pixel is 1/16 of a block.
     */
    public static final double PIXEL = 1.0 / 16.0;

    /** Centre-to-centre spacing between adjacent torch slots on the support block's face. */
    public static final double SLOT_OFFSET = 6.5 * PIXEL;

    /** Full effective visual length of the torch model (stick tip above its base), in blocks. */
    public static final double TORCH_LENGTH = 10.0 * PIXEL;

    // Wall rows run bottom-to-top: 1 px, 3.5 px, 5.5 px.
    private static final double[] WALL_ROW_BASE = { PIXEL, 3.5 * PIXEL, 5.5 * PIXEL };
    /**
     * WALL_ROW_BASE, WALL_ROW_TILT and WALL_ROW_STAGGER are all indexed by slot.row(), so each
     * must keep exactly three entries, one per row 0..2.
     */
    private static final TorchTilt[] WALL_ROW_TILT = { TorchTilt.STEEP, TorchTilt.SLIGHT, TorchTilt.SLIGHT };
    private static final double WALL_COLUMN_OFFSET = 5 * PIXEL;
    /**
     * Shifts each wall row sideways along the column direction: row 0 shifts one way, row 2 the
     * other, and row 1 stays centred.
     */
    private static final double[] WALL_ROW_STAGGER = { 2.5 * PIXEL, 0.0, -2.5 * PIXEL };

    /** Half-width of the conservative selection/collision shape around the stick. */
    private static final double SHAPE_RADIUS = 2.5 * PIXEL;

    /** Vertical padding added below and above the stick in the selection shape. */
    private static final double SHAPE_PADDING_Y = 0.5 * PIXEL;

    /** Extra reach past the stick end for the flame anchor. */
    private static final double FLAME_OVERSHOOT = 0.075;

    private TorchGeometry() {}

    /** The stick's root position on the support surface. */
    public static Vec3 anchor(TorchMount mount, TorchSlot slot) {
        Direction column = mount.columnDirection();
        if (mount.isWall()) {
            Direction facing = mount.facing();
            // Worked example: column 2, row 0 gives 5 px + 2.5 px = 7.5 px, and column 0, row 2
            // gives -7.5 px. Both stay within the 8 px half-width of the block.
            double along = WALL_COLUMN_OFFSET * (slot.column() - 1) + WALL_ROW_STAGGER[slot.row()];
            // 0.5 - 0.5 * facing step puts the anchor on the face opposite the facing. For
            // WALL_NORTH, z = 0.5 + 0.5 = 1.0, the face touching the support block.
            return new Vec3(
                    0.5 - 0.5 * facing.getStepX() + along * column.getStepX(),
                    WALL_ROW_BASE[slot.row()],
                    0.5 - 0.5 * facing.getStepZ() + along * column.getStepZ());
        }
        // Floor and ceiling slots sit 6.5 px apart, so a corner slot is 6.5 px off centre on both
        // axes.
        double columnOffset = SLOT_OFFSET * (slot.column() - 1);
        Direction row = mount.rowDirection();
        double rowOffset = SLOT_OFFSET * (slot.row() - 1);
        // The anchor sits on the bottom face for floors and on the top face for ceilings, where
        // the support block is.
        return new Vec3(
                0.5 + columnOffset * column.getStepX() + rowOffset * row.getStepX(),
                mount == TorchMount.FLOOR ? 0.0 : 1.0,
                0.5 + columnOffset * column.getStepZ() + rowOffset * row.getStepZ());
    }

    public static TorchTilt tilt(TorchMount mount, TorchSlot slot) {
        return switch (mount) {
            case FLOOR -> TorchTilt.NONE;
            // On ceilings only the centre slot hangs straight; edge and corner slots share the
            // same slight tilt.
            case CEILING -> slot.alignment() == TorchAlignment.CENTER ? TorchTilt.NONE : TorchTilt.SLIGHT;
            // Covers every wall mount; the tilt depends only on the row.
            default -> WALL_ROW_TILT[slot.row()];
        };
    }

    /** The horizontal direction an offset slot leans towards, or {@code null} when it stands upright. */
    @Nullable
    public static Direction leanDirection(TorchMount mount, TorchSlot slot) {
        if (mount.isWall()) {
            // Wall torches always lean outwards along the facing, and every wall row has a
            // non-zero tilt.
            return mount.facing();
        }
        if (mount == TorchMount.FLOOR) {
            return null;
        }
        if (slot.isColumnOffset()) {
            Direction column = mount.columnDirection();
            // Column 0 lies on the negative side of the column direction, so leaning towards it
            // points back to the centre. The column test runs first, so corners lean along the
            // column axis only.
            return slot.column() == 0 ? column : column.getOpposite();
        }
        if (slot.isRowOffset()) {
            Direction row = mount.rowDirection();
            return slot.row() == 0 ? row : row.getOpposite();
        }
        return null;
    }

    /** Unit vector along the stick, from anchor towards the flame end. */
    public static Vec3 direction(TorchMount mount, TorchSlot slot) {
        if (mount == TorchMount.FLOOR) {
            return new Vec3(0, 1, 0);
        }
        double tilt = tilt(mount, slot).radians();
        double sin = Math.sin(tilt);
        // Negating the cosine makes ceiling sticks hang downwards from their anchor.
        double cos = mount == TorchMount.CEILING ? -Math.cos(tilt) : Math.cos(tilt);
        Direction lean = leanDirection(mount, slot);
        // Also catches NONE tilt, so upright sticks keep horizontal components of exactly 0.
        if (lean == null || sin == 0) {
            return new Vec3(0, cos, 0);
        }
        // Each lean direction steps on a single axis, so the result stays unit length. For
        // example, a STEEP wall torch gives about 0.707 outwards and 0.707 up.
        return new Vec3(sin * lean.getStepX(), cos, sin * lean.getStepZ());
    }

    public static Vec3 tip(TorchMount mount, TorchSlot slot) {
        return anchor(mount, slot).add(direction(mount, slot).scale(TORCH_LENGTH));
    }

    /**
     * The flame point lies 0.075 blocks past the tip, on the same line.
     */
    public static Vec3 flamePoint(TorchMount mount, TorchSlot slot) {
        return anchor(mount, slot).add(direction(mount, slot).scale(TORCH_LENGTH + FLAME_OVERSHOOT));
    }

    /**
     * Conservative bounds around the stick from anchor to tip, padded and clamped into the
     * anchor's block.
     */
    public static VoxelShape shape(TorchMount mount, TorchSlot slot) {
        Vec3 anchor = anchor(mount, slot);
        Vec3 tip = tip(mount, slot);
        // Padding can reach past the block. For example, a floor anchor at y 0 minus 0.5 px is
        // clamped back to 0.
        double minX = clampToBlock(Math.min(anchor.x, tip.x) - SHAPE_RADIUS);
        double minY = clampToBlock(Math.min(anchor.y, tip.y) - SHAPE_PADDING_Y);
        double minZ = clampToBlock(Math.min(anchor.z, tip.z) - SHAPE_RADIUS);
        double maxX = clampToBlock(Math.max(anchor.x, tip.x) + SHAPE_RADIUS);
        double maxY = clampToBlock(Math.max(anchor.y, tip.y) + SHAPE_PADDING_Y);
        double maxZ = clampToBlock(Math.max(anchor.z, tip.z) + SHAPE_RADIUS);
        return Shapes.box(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /** Selection shape of one shaft block of a floor torch: the stick's column, slightly {@link #SHAPE_RADIUS padded}, full block height. */
    public static VoxelShape shaftShape(TorchSlot slot) {
        // A shaft runs through the whole block, so the box spans the full height with no padding.
        Vec3 anchor = anchor(TorchMount.FLOOR, slot);
        return Shapes.box(
                clampToBlock(anchor.x - SHAPE_RADIUS), 0.0, clampToBlock(anchor.z - SHAPE_RADIUS),
                clampToBlock(anchor.x + SHAPE_RADIUS), 1.0, clampToBlock(anchor.z + SHAPE_RADIUS));
    }

    /** Remaps a slot's grid position for a block rotation. Wall placements never change. */
    public static TorchSlot rotate(TorchMount mount, TorchSlot slot, Rotation rotation) {
        if (mount.isWall()) {
            return slot;
        }
        return switch (rotation) {
            case NONE -> slot;
            // Worked example: clockwise, the north-west slot r0c0 becomes the north-east slot
            // r0c2. The new row is the old column, and the new column is 2 minus the old row.
            case CLOCKWISE_90 -> TorchSlot.of(slot.column(), 2 - slot.row());
            case CLOCKWISE_180 -> TorchSlot.of(2 - slot.row(), 2 - slot.column());
            case COUNTERCLOCKWISE_90 -> TorchSlot.of(2 - slot.column(), slot.row());
        };
    }

    /** Remaps a slot's grid position for a horizontal mirror. Wall placements flip their column. */
    public static TorchSlot mirror(TorchMount mount, TorchSlot slot, Mirror mirror) {
        if (mirror == Mirror.NONE) {
            return slot;
        }
        if (mount.isWall()) {
            // On walls only the sideways column flips; rows keep their height.
            return TorchSlot.of(slot.row(), 2 - slot.column());
        }
        // LEFT_RIGHT swaps north and south, so rows flip; the other mirror swaps east and west, so
        // columns flip.
        return mirror == Mirror.LEFT_RIGHT
                ? TorchSlot.of(2 - slot.row(), slot.column())
                : TorchSlot.of(slot.row(), 2 - slot.column());
    }

    private static double clampToBlock(double value) {
        return Mth.clamp(value, 0.0, 1.0);
    }
}
