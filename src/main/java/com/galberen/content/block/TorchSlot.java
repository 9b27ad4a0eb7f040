package com.galberen.content.block;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * One of the nine cells of the 3x3 torch placement grid, indexed {@code row * 3 + column}.
 *
 * <p>Each slot backs a {@code slot_<r>_<c>} boolean block-state property.
 */
public enum TorchSlot implements StringRepresentable {
    /**
     * Declaration order must stay row-major: of() and index() rely on ordinal being row * 3 +
     * column.
     */
    ROW0_COL0(0, 0), ROW0_COL1(0, 1), ROW0_COL2(0, 2),
    ROW1_COL0(1, 0), ROW1_COL1(1, 1), ROW1_COL2(1, 2),
    ROW2_COL0(2, 0), ROW2_COL1(2, 1), ROW2_COL2(2, 2);

    public static final TorchSlot[] VALUES = values();
    public static final int GRID = 3;
    public static final int COUNT = VALUES.length;

    /** The geometric centre of the grid. */
    public static final TorchSlot CENTRE = ROW1_COL1;

    public static TorchSlot of(int row, int column) {
        // There is no range check. Out-of-range input either throws or lands on another slot, for
        // example of(0, 3) gives ROW1_COL0.
        return VALUES[row * GRID + column];
    }

    private final int row;
    private final int column;
    private final String name;
    private final BooleanProperty property;

    TorchSlot(int row, int column) {
        this.row = row;
        this.column = column;
        // Example: row 1, column 2 gives the name r1c2 and the property slot_1_2.
        this.name = "r" + row + "c" + column;
        this.property = BooleanProperty.create("slot_" + row + "_" + column);
    }

    public int row() {
        return row;
    }

    public int column() {
        return column;
    }

    public BooleanProperty property() {
        return property;
    }

    /** Position of this slot in {@link #VALUES} and in per-slot arrays. */
    public int index() {
        return ordinal();
    }

    public boolean isRowOffset() {
        return row != 1;
    }

    public boolean isColumnOffset() {
        return column != 1;
    }

    public TorchAlignment alignment() {
        // Example: r0c0 is CORNER, r0c1 is EDGE and r1c1 is CENTER.
        if (isRowOffset() && isColumnOffset()) return TorchAlignment.CORNER;
        if (!isRowOffset() && !isColumnOffset()) return TorchAlignment.CENTER;
        return TorchAlignment.EDGE;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
