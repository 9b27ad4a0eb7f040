package com.galberen.content.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Resolves the vertical relationship between floor torch columns at neighbouring heights,
 * and between stacked big-torch blocks.
 */
public final class TorchStacking {

    private TorchStacking() {}

    /** Slots from {@code layout} whose torch continues up onto the floor column one block above {@code pos}. */
    public static int shaftsUnder(TorchLayout layout, BlockGetter level, BlockPos pos, BlockState state) {
        // Only floor columns stack vertically; other mounts never have shafts.
        if (BetterTorchBlock.mountOf(state) != TorchMount.FLOOR) return 0;
        TorchLayout above = continuationAt(level, pos.above());
        if (above == null) return 0;
        int shafts = 0;
        for (TorchSlot slot : TorchSlot.VALUES) {
            TorchMaterial material = layout.material(slot);
            // A slot becomes a shaft only when the block above has the same material in the same
            // slot; a different material leaves it lit.
            if (material != null && above.material(slot) == material) {
                shafts = SlotMask.with(shafts, slot);
            }
        }
        return shafts;
    }

    /**
     * Whether {@code layout} may be held by the floor column at {@code supportPos}: every torch
     * in {@code layout} must continue a same-material torch in the same slot below. An empty
     * layout is carried by any non-empty floor column.
     */
    public static boolean isCarriedBy(TorchLayout layout, BlockGetter level, BlockPos supportPos) {
        // An empty or non-floor block below carries nothing, not even an empty layout.
        TorchLayout below = continuationAt(level, supportPos);
        if (below == null) return false;
        if (layout.isEmpty()) return true;
        for (TorchSlot slot : TorchSlot.VALUES) {
            TorchMaterial material = layout.material(slot);
            if (material != null && below.material(slot) != material) return false;
        }
        return true;
    }

    /** The floor layout at {@code pos}, or {@code null} when the block is no floor torch column or it is empty. */
    @Nullable
    private static TorchLayout continuationAt(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // The block type is checked first, so mountOf only ever sees torch states here.
        if (!(state.getBlock() instanceof BetterTorchBlock)
                || BetterTorchBlock.mountOf(state) != TorchMount.FLOOR) {
            return null;
        }
        TorchLayout layout = BetterTorchBlockEntity.layoutAt(level, pos);
        // An empty floor column counts as no column at all.
        return layout.isEmpty() ? null : layout;
    }

    /**
     * Whether {@code above} continues a big floor torch of {@code material} at {@code slot}:
     * a big floor torch or big shaft of the same material in the same slot.
     */
    public static boolean continuesBig(BlockState above, TorchMaterial material, TorchSlot slot) {
        // A big torch must also be floor-mounted. For a big shaft, only material and slot are
        // checked.
        if (above.getBlock() instanceof BigTorchBlock block) {
            return block.material() == material
                    && above.getValue(BigTorchBlock.MOUNT) == TorchMount.FLOOR
                    && above.getValue(BigTorchBlock.SLOT) == slot;
        }
        return above.getBlock() instanceof BigTorchShaftBlock block
                && block.material() == material
                && above.getValue(BigTorchShaftBlock.SLOT) == slot;
    }

    public static boolean supportsBig(BlockState below, TorchMaterial material, TorchSlot slot) {
        // Support uses the same test as continuation, applied to the block below instead of the
        // one above.
        return continuesBig(below, material, slot);
    }

    /** Whether two block states are big-torch blocks of the same material. */
    public static boolean sameFamily(BlockState from, BlockState to) {
        TorchMaterial material = bigMaterialOf(from);
        // A null material never matches, so two non-big blocks are never the same family.
        return material != null && material == bigMaterialOf(to);
    }

    @Nullable
    private static TorchMaterial bigMaterialOf(BlockState state) {
        Block block = state.getBlock();
        if (block instanceof BigTorchBlock torch) return torch.material();
        if (block instanceof BigTorchShaftBlock shaft) return shaft.material();
        return null;
    }
}
