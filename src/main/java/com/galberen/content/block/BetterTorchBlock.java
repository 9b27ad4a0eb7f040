package com.galberen.content.block;

import com.galberen.content.TorchFlame;
import com.galberen.content.item.BetterTorchItem;
import com.galberen.content.placement.TorchPlacement;
import com.galberen.registry.ModItems;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
import net.minecraft.world.level.ItemLike;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A group of small torches sharing one block, arranged in {@link TorchSlot slots} under one
 * {@link TorchMount mount} orientation. The per-slot layout lives in the block entity.
 */
public class BetterTorchBlock extends Block implements EntityBlock {
    public static final MapCodec<BetterTorchBlock> CODEC = simpleCodec(BetterTorchBlock::new);
    public static final String NAME = "small_torch";

    public static final EnumProperty<TorchMount> MOUNT = EnumProperty.create("mount", TorchMount.class);
    /** Whether the block is lit. */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    /** Light level of a lit torch. */
    public static final int LIGHT_LEVEL = 14;

    /** Fallback material when the held item or the layout names none. */
    public static final TorchMaterial DEFAULT_MATERIAL = TorchMaterial.CLASSIC;

    /** Per-mount, per-slot torch shapes, built once in the constructor. */
    private final Map<TorchMount, VoxelShape[]> slotShapes = new EnumMap<>(TorchMount.class);
    /** Per-mount, per-slot flame origins ({@link TorchGeometry#flamePoint}). */
    private final Map<TorchMount, Vec3[]> slotFlamePoints = new EnumMap<>(TorchMount.class);
    /** Per-slot shapes used for slots that are shafts. */
    private final VoxelShape[] shaftShapes = new VoxelShape[TorchSlot.COUNT];
    /** Combined shapes per (mount, layout). */
    private final Map<Integer, VoxelShape> combinedShapes = new ConcurrentHashMap<>();

    public BetterTorchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(MOUNT, TorchMount.FLOOR).setValue(LIT, true));
        for (TorchMount mount : TorchMount.VALUES) {
            VoxelShape[] shapes = new VoxelShape[TorchSlot.COUNT];
            Vec3[] flamePoints = new Vec3[TorchSlot.COUNT];
            for (TorchSlot slot : TorchSlot.VALUES) {
                // Shapes and flame points are computed once per mount and slot, so getShape and
                // animateTick only index into arrays.
                shapes[slot.index()] = TorchGeometry.shape(mount, slot);
                flamePoints[slot.index()] = TorchGeometry.flamePoint(mount, slot);
            }
            slotShapes.put(mount, shapes);
            slotFlamePoints.put(mount, flamePoints);
        }
        for (TorchSlot slot : TorchSlot.VALUES) shaftShapes[slot.index()] = TorchGeometry.shaftShape(slot);
    }

    @Override
    public MapCodec<BetterTorchBlock> codec() {
        return CODEC;
    }

    @Override
    public void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(MOUNT, LIT);
    }

    /** Default state with the given mount. */
    public BlockState mounted(TorchMount mount) {
        return this.defaultBlockState().setValue(MOUNT, mount);
    }

    public static TorchMount mountOf(BlockState state) {
        return state.getValue(MOUNT);
    }

    /** Direction towards the block the torches are attached to. */
    public static Direction supportDirection(BlockState state) {
        return state.getValue(MOUNT).support();
    }

    /** Sound of one torch's material; an empty slot falls back to the default material. */
    public static SoundType soundOf(TorchLayout layout, TorchSlot slot) {
        TorchMaterial material = layout.material(slot);
        return (material == null ? DEFAULT_MATERIAL : material).soundType();
    }

    /** Placement is resolved by {@link TorchPlacement} using the held torch's material. */
    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Any other item places the default material.
        TorchMaterial material = context.getItemInHand().getItem() instanceof BetterTorchItem torch
            ? torch.material() : DEFAULT_MATERIAL;
        TorchPlacement.Placement placement = TorchPlacement.resolve(this, material, context);
        return placement == null ? null : placement.state();
    }

    @Override
    public boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        // Sneaking, or holding anything other than one of these torches, uses vanilla replacement
        // rules. Otherwise the block is replaceable only when the aimed slot is free, so another
        // torch joins this block.
        if (!context.isSecondaryUseActive() && context.getItemInHand().getItem() instanceof BetterTorchItem)
            return TorchPlacement.aimedSlotIsFree(state, context);
        return super.canBeReplaced(state, context);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return canSurvive(state, level, pos, BetterTorchBlockEntity.layoutAt(level, pos));
    }

    /**
     * Floor and ceiling mounts need centre support on the neighbouring block; a floor mount may
     * also be carried by the torches below. Wall mounts need a sturdy face.
     */
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos, TorchLayout layout) {
        Direction support = supportDirection(state);
        BlockPos supportPos = pos.relative(support);
        Direction supportFace = support.getOpposite();
        if (support.getAxis().isVertical()) {
            // A ceiling mount survives only on centre support; the carried-by-torches case below
            // applies to floor mounts.
            if (canSupportCenter(level, supportPos, supportFace)) return true;
            // a stacked torch carried by the torches below
            return support == Direction.DOWN && TorchStacking.isCarriedBy(layout, level, supportPos);
        }
        return level.getBlockState(supportPos).isFaceSturdy(level, supportPos, supportFace);
    }

    /** Breaks the block when its support changes and it can no longer survive. */
    @Override
    public BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess,
                                  BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState,
                                  RandomSource random) {
        return updatedShape(state, direction, level, pos);
    }

    /** Never occludes neighbouring faces. */
    @Override
    public VoxelShape getOcclusionShape(BlockState state) {
        // An empty occlusion shape keeps neighbouring faces rendered behind the small torches.
        return Shapes.empty();
    }

    private BlockState updatedShape(BlockState state, Direction direction, LevelReader level, BlockPos pos) {
        // Only a change on the support side can break the block; other neighbour updates keep the
        // state as it is.
        return direction == supportDirection(state) && !state.canSurvive(level, pos)
            ? Blocks.AIR.defaultBlockState() : state;
    }

    /** When this block goes away, the torches below recompute their shafts. */
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A replacement that is still this block, such as a LIT or MOUNT change, is not a removal,
        // so the torches below keep their shafts. Shafts are recomputed only on the server.
        boolean stillThisBlock = newState.is(this);
        super.onRemove(state, level, pos, newState, movedByPiston);
        if (!stillThisBlock && !level.isClientSide()
            && level.getBlockEntity(pos.below()) instanceof BetterTorchBlockEntity lower) {
            lower.recomputeShafts();
        }
    }

    /** Combined shape of all present torches, cached per mount and layout. */
    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state.getValue(MOUNT), BetterTorchBlockEntity.layoutAt(level, pos));
    }

    /** Cache key packing mount, shaft mask and presence mask. */
    private static int shapeKey(TorchMount mount, TorchLayout layout) {
        // The key packs three fields: presence mask in the low COUNT bits, shaft mask in the next
        // COUNT bits, mount ordinal above them. Mount ordinal 1, shaft mask 0b10 and presence 0b11
        // give (1 << 2*COUNT) | (0b10 << COUNT) | 0b11. Both masks must fit in COUNT bits, or the
        // fields overlap and two layouts share one cached shape.
        return (mount.ordinal() << (2 * TorchSlot.COUNT))
            | (layout.shaftMask() << TorchSlot.COUNT) | layout.presentMask();
    }

    private VoxelShape shape(TorchMount mount, TorchLayout layout) {
        Integer key = shapeKey(mount, layout);
        VoxelShape cached = combinedShapes.get(key);
        if (cached != null) return cached;
        VoxelShape built = buildShape(mount, layout);
        // Two threads may both miss and build the same shape. putIfAbsent keeps the first one
        // stored, and every caller returns that shared instance.
        VoxelShape raced = combinedShapes.putIfAbsent(key, built);
        return raced != null ? raced : built;
    }

    /** Union of the present slots' shapes; an empty layout falls back to the centre shape. */
    private VoxelShape buildShape(TorchMount mount, TorchLayout layout) {
        VoxelShape[] shapes = slotShapes.get(mount);
        VoxelShape combined = Shapes.empty();
        for (TorchSlot slot : TorchSlot.VALUES) {
            if (!layout.has(slot)) continue;
            combined = Shapes.or(combined, layout.isShaft(slot) ? shaftShapes[slot.index()] : shapes[slot.index()]);
        }
        // An empty layout still gets the centre slot's shape, so the block is never shapeless.
        return combined.isEmpty() ? shapes[TorchSlot.CENTRE.index()] : combined.optimize();
    }

    /**
     * Per lit torch: smoke plus a flame in that torch's colour (vanilla flame when undyed), and
     * occasionally a soul particle for soul torches.
     */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!(level.getBlockEntity(pos) instanceof BetterTorchBlockEntity torches)) return;
        TorchLayout layout = torches.layout();
        Vec3[] flamePoints = slotFlamePoints.get(state.getValue(MOUNT));
        for (TorchSlot slot : TorchSlot.VALUES) {
            if (!layout.isLit(slot)) continue;   // an unlit torch: no smoke, no flame
            Vec3 flame = flamePoints[slot.index()];
            double x = pos.getX() + flame.x, y = pos.getY() + flame.y, z = pos.getZ() + flame.z;
            level.addParticle(ParticleTypes.SMOKE, x, y, z, 0.0, 0.0, 0.0);
            level.addParticle(TorchFlame.particleFor(torches.flameColour(slot)), x, y, z, 0.0, 0.0, 0.0);
            // A soul particle appears on about one animate tick in three, drifting slowly upward.
            if (torches.isSoul(slot) && random.nextInt(3) == 0)
                level.addParticle(ParticleTypes.SOUL, x, y, z, 0.0, 0.04, 0.0);
        }
    }

    /**
     * Item on a torch: a dye colours the nearest torch's flame, a soul item turns it into a soul
     * torch; anything else falls through to the empty-hand interaction.
     */
    @Override
    public InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                       Player player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult result = applyHeldItem(stack, state, level, pos, player, hit);
        // An unhandled item goes on to useWithoutItem, so a sneaking player holding a non-dye,
        // non-soul item still plucks a torch.
        return result == InteractionResult.PASS ? InteractionResult.TRY_WITH_EMPTY_HAND : result;
    }

    /** A sneaking empty hand plucks the nearest torch back into the inventory. */
    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                            BlockHitResult hit) {
        return pluckTorch(state, level, pos, player, hit);
    }

    /** Dye is tried before soul items. */
    private InteractionResult applyHeldItem(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                            Player player, BlockHitResult hit) {
        InteractionResult dyed = applyDye(stack, state, level, pos, player, hit);
        if (dyed != InteractionResult.PASS) return dyed;
        return applySoul(stack, state, level, pos, player, hit);
    }

    private InteractionResult applySoul(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                        Player player, BlockHitResult hit) {
        if (!SoulFire.isSoulItem(stack)) return InteractionResult.PASS;
        // shafts are excluded
        TorchLayout layout = BetterTorchBlockEntity.layoutAt(level, pos);
        // Only non-shaft torches can be aimed at. Plucking below uses the full presence mask, so
        // shafts can still be plucked.
        TorchSlot slot = TorchPlacement.nearestTorch(state.getValue(MOUNT),
            layout.presentMask() & ~layout.shaftMask(), pos, hit.getLocation());
        if (slot == null) return InteractionResult.PASS;
        // The client reports success without touching the block entity; only the server changes
        // the torch and consumes the item.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // If the block entity is missing or setSoul reports no change, the item is kept and the
        // interaction still ends with CONSUME.
        if (level.getBlockEntity(pos) instanceof BetterTorchBlockEntity torches && torches.setSoul(slot, true)) {
            level.playSound(null, pos, SoundType.SOUL_SAND.getPlaceSound(), SoundSource.BLOCKS, 1.0f, 0.9f);
            stack.consume(1, player);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.CONSUME;
    }

    /** Colours the nearest non-shaft torch's flame with the held dye. */
    private InteractionResult applyDye(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                       Player player, BlockHitResult hit) {
        if (!(stack.getItem() instanceof DyeItem dye)) return InteractionResult.PASS;
        // shafts are excluded
        TorchLayout layout = BetterTorchBlockEntity.layoutAt(level, pos);
        TorchSlot slot = TorchPlacement.nearestTorch(state.getValue(MOUNT),
            layout.presentMask() & ~layout.shaftMask(), pos, hit.getLocation());
        if (slot == null) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // rgbOf masks the dye colour to 24 bits, so it is never taken as the undyed -1.
        int rgb = TorchFlame.rgbOf(dye.getDyeColor());
        // Like applySoul: when no change is applied, no dye is used and CONSUME is returned.
        if (level.getBlockEntity(pos) instanceof BetterTorchBlockEntity torches
            && torches.setFlameColour(slot, rgb)) {
            level.playSound(null, pos, SoundType.WOOL.getPlaceSound(), SoundSource.BLOCKS, 1.0f, 1.2f);
            stack.consume(1, player);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.CONSUME;
    }

    /**
     * A sneaking empty hand removes the torch nearest the hit point and gives it back with its
     * material, flame colour and soul marker. Removing the last torch destroys the block.
     */
    private InteractionResult pluckTorch(BlockState state, Level level, BlockPos pos, Player player,
                                         BlockHitResult hit) {
        if (!player.isSecondaryUseActive()) return InteractionResult.PASS;
        TorchLayout layout = BetterTorchBlockEntity.layoutAt(level, pos);
        TorchSlot slot = TorchPlacement.nearestTorch(state.getValue(MOUNT),
            layout.presentMask(), pos, hit.getLocation());
        if (slot == null) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Material, colour and soul are read before the torch is removed, because the slot is
        // empty afterwards.
        TorchMaterial material = layout.material(slot);
        int colour = level.getBlockEntity(pos) instanceof BetterTorchBlockEntity torches
            ? torches.flameColour(slot) : BetterTorchBlockEntity.UNDYED;
        boolean soul = level.getBlockEntity(pos) instanceof BetterTorchBlockEntity torches
            && torches.isSoul(slot);
        // The block is destroyed without drops, because the plucked torch is handed to the player
        // below instead.
        if (layout.withoutTorch(slot).isEmpty()) level.destroyBlock(pos, false);   // last one
        else {
            if (level.getBlockEntity(pos) instanceof BetterTorchBlockEntity torches)
                torches.removeTorch(slot);
            level.playSound(null, pos, soundOf(layout, slot).getBreakSound(), SoundSource.BLOCKS, 1, 1);
        }
        ItemStack stack = TorchFlame.createTorch(ModItems.torch(material == null
            ? DEFAULT_MATERIAL : material).get(), colour, soul);
        // If the inventory is full, the torch is dropped at the player instead of being lost.
        if (!player.getInventory().add(stack)) player.drop(stack, false);
        return InteractionResult.SUCCESS;
    }

    /** Every present torch as its item, with flame colour and soul marker. */
    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        // Without a block entity in the loot parameters there is no layout to read, so nothing
        // drops.
        BetterTorchBlockEntity torches = builder.getOptionalParameter(LootContextParams.BLOCK_ENTITY)
            instanceof BetterTorchBlockEntity entity ? entity : null;
        if (torches == null) return List.of();
        TorchLayout layout = torches.layout();
        List<ItemStack> drops = new ArrayList<>(layout.count());
        for (TorchSlot slot : TorchSlot.VALUES) {
            TorchMaterial material = layout.material(slot);
            // Empty slots have no material and drop nothing.
            if (material != null) {
                drops.add(TorchFlame.createTorch(ModItems.torch(material).get(),
                    torches.flameColour(slot), torches.isSoul(slot)));
            }
        }
        return drops;
    }

    /** The torch item of the centre torch, or of the first present torch. */
    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return pickedTorch(BetterTorchBlockEntity.layoutAt(level, pos));
    }

    /** Plain torch item for the centre slot's material, else the first present material, else the default. */
    private static ItemStack pickedTorch(TorchLayout layout) {
        TorchMaterial material = layout.material(TorchSlot.CENTRE);
        // Without a centre torch, the first present slot in TorchSlot.VALUES order supplies the
        // material.
        if (material == null) for (TorchSlot slot : TorchSlot.VALUES) {
            material = layout.material(slot);
            if (material != null) break;
        }
        // The picked stack is plain, without flame colour or soul marker.
        return new ItemStack(ModItems.torch(material == null ? DEFAULT_MATERIAL : material).get());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(MOUNT, state.getValue(MOUNT).rotate(rotation));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        return state.setValue(MOUNT, state.getValue(MOUNT).mirror(mirror));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BetterTorchBlockEntity(pos, state);
    }
}
