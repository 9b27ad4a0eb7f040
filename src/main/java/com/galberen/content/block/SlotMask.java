package com.galberen.content.block;

import java.util.function.UnaryOperator;

import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

/**
 * A set of {@link TorchSlot}s stored as a bitfield, one bit per slot index.
 */
public final class SlotMask {

    public static final int EMPTY = 0;
    public static final int CENTRE = 1 << TorchSlot.CENTRE.index();
    /**
     * With the nine lattice slots this is 0x1FF (511); it is used to mask off higher bits.
     */
    public static final int FULL = (1 << TorchSlot.COUNT) - 1;

    private SlotMask() {}


    public static boolean has(int mask, TorchSlot slot) {
        return (mask & (1 << slot.index())) != 0;
    }

    public static int with(int mask, TorchSlot slot) {
        return mask | (1 << slot.index());
    }

    public static int without(int mask, TorchSlot slot) {
        return mask & ~(1 << slot.index());
    }

    public static int of(TorchSlot slot) {
        return 1 << slot.index();
    }

    public static int count(int mask) {
        // This counts every set bit, including bits above the lattice. Use sanitise first to count
        // slots only.
        return Integer.bitCount(mask);
    }

    public static boolean isEmpty(int mask) {
        // Bits above the lattice are ignored, so a mask holding only those bits counts as empty.
        return (mask & FULL) == 0;
    }

    /** Whether {@code outer} places every torch in {@code inner}. */
    public static boolean contains(int outer, int inner) {
        // An empty inner mask is always contained.
        return (outer & inner) == inner;
    }

    /** Drops bits above the lattice. */
    public static int sanitise(int mask) {
        return mask & FULL;
    }

    /** Moves every occupied slot to where {@code move} says it goes. */
    public static int remap(int mask, UnaryOperator<TorchSlot> move) {
        // Only lattice slots are iterated, so higher bits are dropped. If move sends two slots to
        // the same target, they merge into one bit.
        int result = EMPTY;
        for (TorchSlot slot : TorchSlot.VALUES)
            if (has(mask, slot))
                result = with(result, move.apply(slot));
        return result;
    }

    /**
     * The same torches, read from a cell turned by {@code rotation} for
     * {@code mount}.
     */
    public static int rotate(int mask, TorchMount mount, Rotation rotation) {
        // NONE returns the mask untouched, including any bits above the lattice that remap would
        // drop.
        return rotation == Rotation.NONE ? mask
                : remap(mask, slot -> TorchGeometry.rotate(mount, slot, rotation));
    }

    /**
     * The same torches, read off a cell seen in a {@code mirror}.
     */
    public static int mirror(int mask, TorchMount mount, Mirror mirror) {
        return mirror == Mirror.NONE ? mask
                : remap(mask, slot -> TorchGeometry.mirror(mount, slot, mirror));
    }
}
