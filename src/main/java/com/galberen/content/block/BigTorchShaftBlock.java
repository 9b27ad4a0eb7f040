/*
 * A lower segment of a stacked big torch: a full-height wooden shaft in one slot of the 3x3
 * lattice, with a BetterTorchBlockEntity holding that slot's flame colour and soul flag. Neighbour
 * updates drive its life cycle: when the segment above stops continuing it becomes a floor-mounted
 * big torch again, and when support below fails it becomes air. Shapes are built once per slot in
 * the constructor. Drops, the pick-block item, rotation and mirroring all go back to the matching
 * big torch and its floor lattice.
 */
package com.galberen.content.block;

import com.galberen.content.TorchFlame;
import com.galberen.registry.ModBlocks;
import com.mojang.serialization.MapCodec;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A shaft segment of a stacked big torch: the part that has another big torch
 * segment above it in the same slot.
 */
public class BigTorchShaftBlock extends Block implements EntityBlock {

    // The codec always builds the classic material.
    public static final MapCodec<BigTorchShaftBlock> CODEC = simpleCodec(
            properties -> new BigTorchShaftBlock(properties, TorchMaterial.CLASSIC));

    /**
     * This is the same property object as BigTorchBlock's, so updatedShape can carry the slot
     * value straight across when turning this shaft back into a big torch.
     */
    public static final EnumProperty<TorchSlot> SLOT = BigTorchBlock.SLOT;

    private final TorchMaterial material;
    /**
     * One shape per slot, looked up by slot.index() in getShape; unlike the big torch's own shape,
     * each one spans the full block height.
     */
    private final VoxelShape[] slotShapes = new VoxelShape[TorchSlot.COUNT];

    public BigTorchShaftBlock(BlockBehaviour.Properties properties, TorchMaterial material) {
        super(properties);
        this.material = material;
        registerDefaultState(stateDefinition.any().setValue(SLOT, TorchSlot.CENTRE));
        // getShape reads this array directly, so every slot in VALUES must get an entry here.
        for (TorchSlot slot : TorchSlot.VALUES) {
            slotShapes[slot.index()] = BigTorchGeometry.shaftShape(slot);
        }
    }

    @Override
    public MapCodec<BigTorchShaftBlock> codec() {
        return CODEC;
    }

    @Override
    public void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SLOT);
    }

    public TorchMaterial material() {
        return material;
    }

    public SoundType soundType() {
        return material.soundType();
    }

    public BlockState withSlot(TorchSlot slot) {
        return defaultBlockState().setValue(SLOT, slot);
    }

    /// Survives on a full block face below, or on a big torch below that supports this slot.
    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        return canSupportCenter(level, below, Direction.UP)
                || TorchStacking.supportsBig(level.getBlockState(below), material, state.getValue(SLOT));
    }

    @Override
    public BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess,
                                  BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighbourState, RandomSource random) {
        // The scheduled-tick access, neighbour position and random source are not used; only the
        // direction and the neighbour's state matter.
        return updatedShape(state, direction, neighbourState, level, pos);
    }

    /** Never occludes light or neighbouring faces. */
    @Override
    public VoxelShape getOcclusionShape(BlockState state) {
        return Shapes.empty();
    }

    /// Without a big torch continuing above, this shaft turns back into a floor-mounted
    /// big torch in the same slot; without support below, it is removed.
    private BlockState updatedShape(BlockState state, Direction direction,
                                    BlockState neighbourState, LevelReader level, BlockPos pos) {
        TorchSlot slot = state.getValue(SLOT);

        // The UP case comes first and skips the survival check: once the segment above no longer
        // continues this torch in the same material and slot, the shaft becomes the top piece, a
        // floor-mounted big torch in the same slot.
        if (direction == Direction.UP && !TorchStacking.continuesBig(neighbourState, material, slot))
            return ModBlocks.bigTorch(material).get().defaultBlockState()
                    .setValue(BigTorchBlock.MOUNT, TorchMount.FLOOR)
                    .setValue(BigTorchBlock.SLOT, slot);

        // This goes through this block's canSurvive, so a sturdy face below or a supporting big
        // torch below keeps it in place.
        if (direction == Direction.DOWN && !state.canSurvive(level, pos))
            return Blocks.AIR.defaultBlockState();

        // Updates from the sides, or ones that change nothing, leave the state as it is.
        return state;
    }


    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // For a same-family replacement the default removal handling is skipped; in vanilla that
        // handling drops the block entity when the block changes, so skipping it keeps the slot's
        // colour and soul data for the new block.
        if (TorchStacking.sameFamily(state, newState))
            return;
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The shape depends only on SLOT; collision and selection use the same box.
        return slotShapes[state.getValue(SLOT).index()];
    }

    /// Breaking a shaft drops one big torch of this material, keeping the slot's flame colour and soul.
    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The loot context may carry no block entity, so the colour and soul checks below test its
        // type.
        BlockEntity be = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        // This falls back to -1 and no soul when the loot context has no BetterTorchBlockEntity.
        int colour = be instanceof BetterTorchBlockEntity torches
                ? torches.flameColour(state.getValue(SLOT))
                : BetterTorchBlockEntity.UNDYED;
        // With no BetterTorchBlockEntity the dropped torch is not a soul torch.
        boolean soul = be instanceof BetterTorchBlockEntity torches && torches.isSoul(state.getValue(SLOT));
        // A stacked column yields one big torch item per shaft segment, built from the big torch
        // block of this material, never from the shaft itself.
        return List.of(TorchFlame.createTorch(ModBlocks.bigTorch(material).get(), colour, soul));
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        // The pick-block item is a plain big torch: includeData is ignored, and the stack carries
        // no colour or soul data.
        return new ItemStack(ModBlocks.bigTorch(material).get());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // A shaft always stands upright, so its slot turns on the floor lattice whatever the mount
        // of the torch at the top.
        return state.setValue(SLOT, TorchGeometry.rotate(TorchMount.FLOOR, state.getValue(SLOT), rotation));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        return state.setValue(SLOT, TorchGeometry.mirror(TorchMount.FLOOR, state.getValue(SLOT), mirror));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each segment keeps its own block entity, and getDrops reads this slot's colour and soul
        // from it.
        return new BetterTorchBlockEntity(pos, state);
    }
}
