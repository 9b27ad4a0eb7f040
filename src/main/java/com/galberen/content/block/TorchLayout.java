package com.galberen.content.block;

import java.util.Arrays;

import javax.annotation.Nullable;

/**
 * An immutable placement arrangement: which of the nine {@linkplain TorchSlot slots} hold a
 * torch, the {@linkplain TorchMaterial material} in each, and which present slots are
 * shaft-only continuations.
 *
 * <p>Mutations return a new instance (or this one, when nothing would change).
 */
public final class TorchLayout {

    /** The occupantless layout. */
    public static final TorchLayout EMPTY = new TorchLayout(new TorchMaterial[TorchSlot.COUNT], 0);

    /**
     * Indexed by slot.index(), where null marks an empty slot. The array is never written after
     * construction; every change works on a clone.
     */
    private final TorchMaterial[] materials;
    private final int shaftMask;
    private final int presentMask;

    /**
     * Takes the array as given, so callers must pass one no other layout shares. presentMask comes
     * from the non-null entries, and shaft bits on empty slots are dropped.
     */
    private TorchLayout(TorchMaterial[] materials, int shaftMask) {
        this.materials = materials;
        int present = 0;
        for (TorchSlot slot : TorchSlot.VALUES) {
            if (materials[slot.index()] != null) present = SlotMask.with(present, slot);
        }
        this.presentMask = present;
        this.shaftMask = shaftMask & present;
    }

    /** A layout holding a single torch. */
    public static TorchLayout single(TorchSlot slot, TorchMaterial material) {
        return EMPTY.withTorch(slot, material);
    }

    /** A layout with the given slots holding one shared material. */
    public static TorchLayout uniform(int mask, TorchMaterial material, int shaftMask) {
        TorchMaterial[] materials = new TorchMaterial[TorchSlot.COUNT];
        for (TorchSlot slot : TorchSlot.VALUES) {
            if (SlotMask.has(mask, slot)) materials[slot.index()] = material;
        }
        return new TorchLayout(materials, shaftMask);
    }

    public boolean has(TorchSlot slot) {
        return materials[slot.index()] != null;
    }

    /** The material at {@code slot}, or {@code null} on an empty slot. */
    @Nullable
    public TorchMaterial material(TorchSlot slot) {
        return materials[slot.index()];
    }

    public boolean isShaft(TorchSlot slot) {
        return SlotMask.has(shaftMask, slot);
    }

    /** A present, non-shaft slot carrying a lit torch. */
    public boolean isLit(TorchSlot slot) {
        return has(slot) && !isShaft(slot);
    }

    /** Slots holding a torch, lit or shaft. */
    public int presentMask() {
        return presentMask;
    }

    /** Present slots that are shaft-only continuations. */
    public int shaftMask() {
        return shaftMask;
    }

    public int count() {
        return SlotMask.count(presentMask);
    }

    public boolean isEmpty() {
        return presentMask == 0;
    }

    /** Whether at least one torch is lit. */
    public boolean anyLit() {
        // This is valid because the constructor keeps shaftMask a subset of presentMask.
        return (presentMask & ~shaftMask) != 0;
    }

    /** A copy with a torch of {@code material} placed at {@code slot}, replacing whatever was there. */
    public TorchLayout withTorch(TorchSlot slot, TorchMaterial material) {
        // Reference comparison is enough for enum constants. Replacing a material keeps the slot's
        // existing shaft flag.
        if (materials[slot.index()] == material) return this;
        TorchMaterial[] copy = materials.clone();
        copy[slot.index()] = material;
        return new TorchLayout(copy, shaftMask);
    }

    /** A copy with {@code slot} emptied. */
    public TorchLayout withoutTorch(TorchSlot slot) {
        if (materials[slot.index()] == null) return this;
        TorchMaterial[] copy = materials.clone();
        copy[slot.index()] = null;
        // The emptied slot's shaft bit is cleared along with its material.
        return new TorchLayout(copy, SlotMask.without(shaftMask, slot));
    }

    /** A copy whose shaft-only slots are exactly {@code shaftMask} (shafts off empty slots are dropped). */
    public TorchLayout withShafts(int shaftMask) {
        // Shaft bits on empty slots are dropped, so the result may hold fewer bits than requested.
        shaftMask = SlotMask.sanitise(shaftMask) & presentMask;
        return shaftMask == this.shaftMask ? this : new TorchLayout(materials, shaftMask);
    }

    /** A copy keeping only the occupants inside {@code mask}; returns {@code this} when nothing drops. */
    public TorchLayout retaining(int mask) {
        int retained = presentMask & mask;
        // Bits in mask for slots that are already empty are ignored.
        if (retained == presentMask) return this;
        TorchMaterial[] copy = materials.clone();
        for (TorchSlot slot : TorchSlot.VALUES) {
            if (!SlotMask.has(retained, slot)) copy[slot.index()] = null;
        }
        return new TorchLayout(copy, shaftMask & retained);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // presentMask is derived from materials, so it needs no separate comparison.
        return other instanceof TorchLayout that
                && shaftMask == that.shaftMask
                && Arrays.equals(materials, that.materials);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, keeping the two consistent.
        return 31 * Arrays.hashCode(materials) + shaftMask;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("TorchLayout[");
        for (TorchSlot slot : TorchSlot.VALUES) {
            TorchMaterial material = materials[slot.index()];
            if (material == null) continue;
            // A separator goes before every entry except the first, detected by the builder still
            // ending in '['. Example output: TorchLayout[r0c0=oak, r1c1=stone(shaft)].
            if (text.charAt(text.length() - 1) != '[') text.append(", ");
            text.append(slot.getSerializedName()).append('=').append(material.id());
            if (isShaft(slot)) text.append("(shaft)");
        }
        return text.append(']').toString();
    }
}
