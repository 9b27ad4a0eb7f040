package com.galberen.content.block;

import com.galberen.content.TorchFlame;
import com.galberen.content.placement.TorchPlacement;
import com.galberen.registry.ModBlocks;
import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Big torch: one torch per block, mounted on the floor or the ceiling in one of the tile's
 * {@link #SLOT slots}. The block state remembers how it was placed ({@link #MOUNT mount},
 * {@link #SLOT slot}); flame dye and soul fire live on the {@link BetterTorchBlockEntity}. Sound
 * and drops come from the block's own {@link #material()}.
 */
public class BigTorchBlock extends Block implements EntityBlock {
    public static final MapCodec<BigTorchBlock> CODEC = simpleCodec(
            p -> new BigTorchBlock(p, TorchMaterial.CLASSIC));

    /** Placement orientation: on the floor or under the ceiling. */
    public static final EnumProperty<TorchMount> MOUNT =
            EnumProperty.create("mount", TorchMount.class, TorchMount.FLOOR, TorchMount.CEILING);

    /** Where the block sits in its tile. */
    public static final EnumProperty<TorchSlot> SLOT =
            EnumProperty.create("slot", TorchSlot.class);

    /** Light level of a big torch. */
    public static final int LIGHT_LEVEL = 15;

    /** Mounts tried, in order, when the preferred placement cannot survive. */
    private static final TorchMount[] FALLBACK_MOUNTS = {TorchMount.FLOOR, TorchMount.CEILING};

    /* particles per animation tick */
    private static final int SMOKE_PUFFS = 3;
    private static final int SOUL_WISPS = 2;
    /**
     * One plume in PLUME_CHANCE animation ticks on average, i.e. 1 in 5.
     */
    private static final int PLUME_CHANCE = 5;
    private static final int FLAMES = 4;
    /** Horizontal spread of the flame particles. */
    private static final double FLAME_SPREAD = 0.24;
    /** Flame sprite scale — bigger blaze, bigger flickers. */
    private static final float FLAME_SCALE = 1.5F;
    /** Horizontal spread of the smoke particles. */
    private static final double SMOKE_SPREAD = 0.16;

    /**
     * Fixed per block instance. Each material has its own block, and the shaft conversion looks up
     * the shaft of the same material.
     */
    private final TorchMaterial material;

    /** Shapes per mount, indexed by {@link TorchSlot#index()}. */
    private final Map<TorchMount, VoxelShape[]> shapes = new EnumMap<>(TorchMount.class);

    /** Flame points per mount, indexed by {@link TorchSlot#index()}. */
    private final Map<TorchMount, Vec3[]> flamePoints = new EnumMap<>(TorchMount.class);

    public BigTorchBlock(BlockBehaviour.Properties properties, TorchMaterial material) {
        super(properties);
        this.material = material;
        registerDefaultState(stateDefinition.any()
                .setValue(MOUNT, TorchMount.FLOOR)
                .setValue(SLOT, TorchSlot.CENTRE));
        // Precompute shape and flame point for every mount and slot.
        for (TorchMount mount : FALLBACK_MOUNTS) {
            // FALLBACK_MOUNTS lists exactly the two values MOUNT allows, so every state gets a
            // shape and a flame point. A mount added to MOUNT but not to this array would leave
            // getShape and animateTick without an entry.
            VoxelShape[] mountShapes = new VoxelShape[TorchSlot.COUNT];
            Vec3[] mountFlames = new Vec3[TorchSlot.COUNT];
            for (TorchSlot slot : TorchSlot.VALUES) {
                mountShapes[slot.index()] = BigTorchGeometry.shape(mount, slot);
                mountFlames[slot.index()] = BigTorchGeometry.flamePoint(mount, slot);
            }
            shapes.put(mount, mountShapes);
            flamePoints.put(mount, mountFlames);
        }
    }

    @Override
    public MapCodec<BigTorchBlock> codec() {
        return CODEC;
    }

    @Override
    public void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(MOUNT, SLOT);
    }

    /** @return the material this torch is made of */
    public TorchMaterial material() {
        return material;
    }

    /** @return the material's sound type */
    public SoundType soundType() {
        return material.soundType();
    }

    /** @return the direction of the block the torch is mounted on */
    public static Direction supportDirection(BlockState state) {
        return state.getValue(MOUNT).support();
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return resolvePlacement(context.getLevel(), context.getClickedPos(),
                context.getClickedFace(), context.getClickLocation());
    }

    @Nullable
    @SuppressWarnings("deprecation")
    public BlockState resolvePlacement(LevelReader level, BlockPos pos, Direction clickedFace, Vec3 hit) {
        // When the geometry does not support the clicked face's mount, placement goes straight to
        // the fallbacks.
        TorchMount preferred = TorchMount.fromClickedFace(clickedFace);
        if (BigTorchGeometry.supports(preferred)) {
            BlockState state = defaultBlockState()
                    .setValue(MOUNT, preferred)
                    .setValue(SLOT, TorchPlacement.slotFromHit(preferred, hit));
            if (state.canSurvive(level, pos)) {
                return state;
            }
        }
        // Otherwise fall back to a centred torch on the floor, then under the ceiling.
        for (TorchMount fallback : FALLBACK_MOUNTS) {
            BlockState state = defaultBlockState()
                    .setValue(MOUNT, fallback)
                    .setValue(SLOT, TorchSlot.CENTRE);
            if (state.canSurvive(level, pos)) {
                return state;
            }
        }
        // A null state makes the item refuse the placement.
        return null;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction support = supportDirection(state);
        BlockPos supportPos = pos.relative(support);
        // A sturdy centre face on the support block is enough; failing that, only a floor torch
        // may rest on a fitting big torch below.
        if (canSupportCenter(level, supportPos, support.getOpposite())) {
            return true;
        }
        // A floor torch may also stand on a fitting big torch below.
        return support == Direction.DOWN
                && TorchStacking.supportsBig(level.getBlockState(supportPos), material, state.getValue(SLOT));
    }

    @Override
    @SuppressWarnings("deprecation")
    public BlockState updateShape(BlockState state, LevelReader level,
            ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction,
            BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return updatedShape(state, direction, neighborState, level, pos);
    }

    /** Never occludes neighbouring faces. */
    @Override
    public VoxelShape getOcclusionShape(BlockState state) {
        // Empty, so neighbouring faces behind the thin torch are still drawn.
        return Shapes.empty();
    }

    /**
     * A floor torch with a continuing big torch above becomes a shaft; a torch that loses its
     * support turns to air.
     */
    private BlockState updatedShape(BlockState state, Direction direction, BlockState neighborState,
            LevelReader level, BlockPos pos) {
        // The shaft check runs before the survival check, so a torch that gains a continuing big
        // torch above becomes a shaft even in an update that also changes its support.
        if (direction == Direction.UP && state.getValue(MOUNT) == TorchMount.FLOOR
                && TorchStacking.continuesBig(neighborState, material, state.getValue(SLOT))) {
            // Keeps the slot. Because torch and shaft are in the same family, onRemove leaves the
            // block entity, and with it the dye and soul flags, in place.
            return ModBlocks.bigShaft(material).get().withSlot(state.getValue(SLOT));
        }
        // Only updates from the support side can take the support away.
        if (direction == supportDirection(state) && !state.canSurvive(level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Swapping within the torch family keeps the block entity.
        if (TorchStacking.sameFamily(state, newState)) {
            return;
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapes.get(state.getValue(MOUNT))[state.getValue(SLOT).index()];
    }

    /** Flames in the slot's dye, smoke, an occasional plume and, for soul slots, soul wisps. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        TorchSlot slot = state.getValue(SLOT);
        Vec3 flame = flamePoints.get(state.getValue(MOUNT))[slot.index()];
        double x = pos.getX() + flame.x;
        double y = pos.getY() + flame.y;
        double z = pos.getZ() + flame.z;
        // The entity may be missing on the client, for example before its data arrives; the flame
        // is then drawn undyed.
        int colour = level.getBlockEntity(pos) instanceof BetterTorchBlockEntity torches
                ? torches.flameColour(slot) : BetterTorchBlockEntity.UNDYED;
        for (int i = 0; i < FLAMES; i++) {
            level.addParticle(TorchFlame.sizedParticleFor(colour, FLAME_SCALE),
                    x + spread(random, FLAME_SPREAD), y,
                    z + spread(random, FLAME_SPREAD), 0, 0, 0);
        }
        for (int i = 0; i < SMOKE_PUFFS; i++) {
            level.addParticle(ParticleTypes.SMOKE,
                    x + spread(random, SMOKE_SPREAD), y + 0.1,
                    z + spread(random, SMOKE_SPREAD),
                    0, 0.015 + 0.02 * random.nextDouble(), 0);
        }
        if (random.nextInt(PLUME_CHANCE) == 0) {
            level.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    x, y + 0.2, z, 0, 0.06, 0);
        }
        // Soul slots add rising soul particles.
        if (level.getBlockEntity(pos) instanceof BetterTorchBlockEntity torches
                && torches.isSoul(slot)) {
            for (int i = 0; i < SOUL_WISPS; i++) {
                level.addParticle(ParticleTypes.SOUL,
                        x + spread(random, FLAME_SPREAD), y,
                        z + spread(random, FLAME_SPREAD), 0, 0.05, 0);
            }
        }
    }

    private static double spread(RandomSource random, double width) {
        // nextDouble is in [0, 1), so the offset lies in [-width/2, width/2). For FLAME_SPREAD
        // 0.24 that is [-0.12, 0.12).
        return (random.nextDouble() - 0.5) * width;
    }

    @Override
    public InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult result = applyHeldItem(stack, state, level, pos, player);
        // PASS becomes TRY_WITH_EMPTY_HAND so other items fall through to the empty-hand use
        // instead of swallowing the click.
        return result == InteractionResult.PASS ? InteractionResult.TRY_WITH_EMPTY_HAND : result;
    }

    /** Tries dye first, then soul fire. */
    private InteractionResult applyHeldItem(ItemStack stack, BlockState state, Level level,
            BlockPos pos, Player player) {
        // Dye is tried first, so an item that were both a dye and a soul item would only dye.
        InteractionResult dyed = applyDye(stack, state, level, pos, player);
        if (dyed != InteractionResult.PASS) {
            return dyed;
        }
        return applySoul(stack, state, level, pos, player);
    }

    /**
     * A soul item turns the slot's flame to soul fire, lit or not.
     *
     * @return how the click resolved: pass for non-soul items, {@link InteractionResult#SUCCESS}
     *         on the client, the real success or consume on the server
     */
    private InteractionResult applySoul(ItemStack stack, BlockState state, Level level,
            BlockPos pos, Player player) {
        if (!SoulFire.isSoulItem(stack)) {
            return InteractionResult.PASS;
        }
        // The client reports success without checking the entity, so the hand swings at once; the
        // server decides the real outcome.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // setSoul returns false when the slot is already soul. The click then ends as CONSUME with
        // no sound and no item used.
        if (level.getBlockEntity(pos) instanceof BetterTorchBlockEntity torches
                && torches.setSoul(state.getValue(SLOT), true)) {
            level.playSound(null, pos, SoundType.SOUL_SAND.getPlaceSound(),
                    SoundSource.BLOCKS, 1.0F, 0.9F);
            // consume leaves the stack untouched for a player with infinite materials, such as one
            // in creative mode.
            stack.consume(1, player);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.CONSUME;
    }

    /**
     * A dye colours the slot's flame.
     *
     * @return how the click resolved: pass for non-dye items, {@link InteractionResult#SUCCESS} on
     *         the client, the real success or consume on the server
     */
    private InteractionResult applyDye(ItemStack stack, BlockState state, Level level,
            BlockPos pos, Player player) {
        if (!(stack.getItem() instanceof DyeItem dye)) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        int colour = TorchFlame.rgbOf(dye.getDyeColor());
        if (level.getBlockEntity(pos) instanceof BetterTorchBlockEntity torches
                && torches.setFlameColour(state.getValue(SLOT), colour)) {
            level.playSound(null, pos, SoundType.WOOL.getPlaceSound(),
                    SoundSource.BLOCKS, 1.0F, 1.2F);
            stack.consume(1, player);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.CONSUME;
    }

    /** Drops the torch item, carrying the slot's flame dye and soul flame. */
    @SuppressWarnings("deprecation")
    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The entity parameter is optional. Without it the drop is an undyed, non-soul torch.
        BlockEntity blockEntity = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        int colour = blockEntity instanceof BetterTorchBlockEntity torches
                ? torches.flameColour(state.getValue(SLOT)) : BetterTorchBlockEntity.UNDYED;
        boolean soul = blockEntity instanceof BetterTorchBlockEntity torches
                && torches.isSoul(state.getValue(SLOT));
        return List.of(TorchFlame.createTorch(state.getBlock(), colour, soul));
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        TorchMount mount = state.getValue(MOUNT);
        // Rotation about the vertical axis keeps floor and ceiling, so only the slot moves.
        return state.setValue(SLOT, TorchGeometry.rotate(mount, state.getValue(SLOT), rotation));
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        TorchMount mount = state.getValue(MOUNT);
        // Mirroring likewise leaves the mount as it is and moves only the slot.
        return state.setValue(SLOT, TorchGeometry.mirror(mount, state.getValue(SLOT), mirror));
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BetterTorchBlockEntity(pos, state);
    }
}
