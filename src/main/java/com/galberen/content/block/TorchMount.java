package com.galberen.content.block;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

/**
 * The surface a torch column is attached to.
 */
public enum TorchMount implements StringRepresentable {
    /**
     * support points from the torch to the block holding it. A null facing marks the floor and
     * ceiling mounts, which makes isWall false.
     */
    FLOOR("floor", Direction.DOWN, null),
    CEILING("ceiling", Direction.UP, null),
    /**
     * A wall torch faces its name's direction, and its support lies behind it on the opposite
     * side.
     */
    WALL_NORTH("wall_north", Direction.SOUTH, Direction.NORTH),
    WALL_EAST("wall_east", Direction.WEST, Direction.EAST),
    WALL_SOUTH("wall_south", Direction.NORTH, Direction.SOUTH),
    WALL_WEST("wall_west", Direction.EAST, Direction.WEST);

    public static final TorchMount[] VALUES = values();

    /** Maps the clicked face onto a torch mount. */
    public static TorchMount fromClickedFace(Direction clickedFace) {
        return switch (clickedFace) {
            case UP -> FLOOR;
            case DOWN -> CEILING;
            case NORTH -> WALL_NORTH;
            case EAST -> WALL_EAST;
            case SOUTH -> WALL_SOUTH;
            case WEST -> WALL_WEST;
        };
    }

    /** The wall mount that hangs off a supporting block on its {@code facing} side. */
    public static TorchMount forWall(Direction facing) {
        // Works because each wall mount is named after its facing. Passing UP or DOWN yields FLOOR
        // or CEILING rather than a wall mount.
        return fromClickedFace(facing);
    }

    private final String name;
    private final Direction support;
    @Nullable
    private final Direction facing;

    TorchMount(String name, Direction support, @Nullable Direction facing) {
        this.name = name;
        this.support = support;
        this.facing = facing;
    }

    /** Direction from the torch position to its supporting block. */
    public Direction support() {
        return support;
    }

    /** Outward facing for wall mounts; {@code null} for floor and ceiling mounts. */
    @Nullable
    public Direction facing() {
        return facing;
    }

    public boolean isWall() {
        return facing != null;
    }

    /** Slot columns advance eastwards on floors and ceilings, and clockwise of the facing on walls. */
    public Direction columnDirection() {
        // Example: WALL_NORTH columns advance east, and WALL_EAST columns advance south.
        return facing != null ? facing.getClockWise() : Direction.EAST;
    }

    /** Slot rows advance upwards on walls and southwards on floors and ceilings. */
    public Direction rowDirection() {
        return facing != null ? Direction.UP : Direction.SOUTH;
    }

    public TorchMount rotate(Rotation rotation) {
        // Floor and ceiling mounts have no facing and stay unchanged; their slot remapping is
        // handled by TorchGeometry.rotate instead.
        return facing == null ? this : forWall(rotation.rotate(facing));
    }

    public TorchMount mirror(Mirror mirror) {
        // Only wall mounts change, by mirroring their facing.
        return facing == null ? this : forWall(mirror.mirror(facing));
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
