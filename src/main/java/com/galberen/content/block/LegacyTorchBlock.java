package com.galberen.content.block;

import com.galberen.registry.ModBlocks;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Stand-in for torch blocks from an older layout.
 *
 * <p>On the server each one converts itself in place into a {@link BetterTorchBlock},
 * using the layout saved in its {@link BetterTorchBlockEntity}, or is removed when
 * that layout is empty.
 */
public class LegacyTorchBlock extends Block implements EntityBlock {

    // The codec always builds the default material.
    public static final MapCodec<LegacyTorchBlock> CODEC = simpleCodec(
            p -> new LegacyTorchBlock(p, BetterTorchBlock.DEFAULT_MATERIAL));

    private final TorchMaterial material;

    public LegacyTorchBlock(BlockBehaviour.Properties properties, TorchMaterial material) {
        super(properties);
        this.material = material;

        // Block's constructor has already called the overridable createBlockStateDefinition. The
        // Shaft subclass therefore has no MOUNT property, and this check skips registering a
        // default for it.
        BlockState defaultState = stateDefinition.any();
        if (defaultState.hasProperty(BetterTorchBlock.MOUNT))
            registerDefaultState(defaultState.setValue(BetterTorchBlock.MOUNT, TorchMount.FLOOR));
    }

    @Override
    public MapCodec<LegacyTorchBlock> codec() {
        return CODEC;
    }

    @Override
    public void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BetterTorchBlock.MOUNT);
    }

    public TorchMaterial material() {
        return material;
    }

    /** Whether this is a legacy shaft block. */
    public boolean shaft() {
        // Only the Shaft subclass overrides this to return true.
        return false;
    }

    /** The material of a legacy torch, or {@code null} if this is not a legacy torch at all. */
    @Nullable
    public static TorchMaterial materialOf(BlockState state) {
        return state.getBlock() instanceof LegacyTorchBlock legacy ? legacy.material : null;
    }

    /** Whether the state is a legacy shaft block. */
    public static boolean isShaft(BlockState state) {
        return state.getBlock() instanceof LegacyTorchBlock legacy && legacy.shaft();
    }

    /** Keeps the saved torch data available until conversion. */
    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BetterTorchBlockEntity(pos, state);
    }

    /** On the server the ticker converts the block in place; nothing ticks on the client. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The ticker ignores its block entity and type. It converts the block on the first server
        // tick and keeps ticking only while the block remains legacy.
        return level.isClientSide ? null : (l, p, s, be) -> convert(l, p, s);
    }

    /**
     * Replaces this block with a better torch on the same mount, lit if any saved
     * slot is lit, or removes it when no torches were saved.
     */
    private static void convert(Level level, BlockPos pos, BlockState state) {
        TorchLayout layout = BetterTorchBlockEntity.layoutAt(level, pos);

        // With no saved torches, the block is removed instead of being converted. The ordinary
        // onRemove path then discards the block entity.
        if (layout.isEmpty()) {
            level.removeBlock(pos, false);
            return;
        }

        // Shaft blocks have no MOUNT property, so they always convert to a floor torch.
        TorchMount mount = state.hasProperty(BetterTorchBlock.MOUNT)
                ? state.getValue(BetterTorchBlock.MOUNT) : TorchMount.FLOOR;

        // UPDATE_ALL notifies neighbours and sends the change to clients.
        level.setBlock(pos, ModBlocks.BETTER_TORCH.get().mounted(mount)
                .setValue(BetterTorchBlock.LIT, layout.anyLit()), Block.UPDATE_ALL);
    }

    // Converting into a BetterTorchBlock skips the usual removal handling.
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState,
                         boolean movedByPiston) {
        // Returning early keeps the block entity at this position, so the new torch can read the
        // saved layout.
        if (newState.getBlock() instanceof BetterTorchBlock)
            return;
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /** A legacy shaft block; it has no mount property. */
    public static class Shaft extends LegacyTorchBlock {
        public Shaft(BlockBehaviour.Properties properties, TorchMaterial material) {
            super(properties, material);
        }

        @Override
        public void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            // No properties.
        }

        @Override
        public boolean shaft() {
            return true;
        }
    }
}
