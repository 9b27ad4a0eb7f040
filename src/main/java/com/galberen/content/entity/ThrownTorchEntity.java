package com.galberen.content.entity;

import com.galberen.content.TorchFlame;
import com.galberen.content.block.BetterTorchBlock;
import com.galberen.content.block.BetterTorchBlockEntity;
import com.galberen.content.block.BigTorchBlock;
import com.galberen.content.block.TorchSlot;
import com.galberen.content.item.BetterTorchItem;
import com.galberen.content.placement.TorchPlacement;
import com.galberen.registry.ModBlocks;
import com.galberen.registry.ModEntityTypes;
import com.galberen.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A thrown torch: flies in an arc and mounts in the block face it strikes, using the same
 * resolver a right-click uses for small torches.
 *
 * <p>The entity carries a stack count; one torch mounts and the rest drop back as an item.
 */
public class ThrownTorchEntity extends ThrowableItemProjectile {

    /** Heavier than a vanilla projectile, so the throw arcs down quickly. */
    private static final double GRAVITY = 0.055D;

    private static final String TAG_STACK_COUNT = "StackCount";

    /**
     * This is never below 1. setStackCount clamps every write, including loads.
     */
    private int stackCount = 1;

    public ThrownTorchEntity(EntityType<? extends ThrownTorchEntity> entityType, Level level) {
        super(entityType, level);
    }

    public ThrownTorchEntity(Level level, LivingEntity thrower, ItemStack item) {
        super(ModEntityTypes.THROWN_TORCH.get(), thrower, level, item);
    }

    public void setStackCount(int stackCount) {
        this.stackCount = Math.max(1, stackCount);
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.BETTER_TORCH.get();
    }

    /**
     * The block this torch becomes, read off the carried stack; falls back to the better torch
     * block when the stack is not a block item.
     */
    private Block carriedBlock() {
        return getItem().getItem() instanceof BlockItem blockItem ? blockItem.getBlock()
                : ModBlocks.BETTER_TORCH.get();
    }

    @Override
    protected double getDefaultGravity() {
        return GRAVITY;
    }

    /**
     * Entities are never hit, so only a block ends the flight.
     */
    @Override
    protected boolean canHitEntity(Entity target) {
        // Passes through entities; only blocks stop it.
        return false;
    }

    private static ItemStack copyWithCount(ItemStack stack, int count) {
        return stack.copyWithCount(count);
    }

    private static boolean replaceable(BlockState state) {
        return state.canBeReplaced();
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);

        Level level = level();
        // The server owns placement, drops and removal. The client copy returns without changing
        // the world.
        if (level.isClientSide) {
            return;
        }

        // One torch mounts; the rest come back as an item rather than vanishing.
        int remaining = this.stackCount;
        // For example, a count of 5 drops 4 when the mount succeeds and all 5 when it fails.
        if (tryMount(level, hit)) {
            remaining--;
        }
        if (remaining > 0) {
            dropLeftover(level, hit, remaining);
        }
        // On the server the entity is removed on every block hit, whether or not anything mounted.
        discard();
    }

    /**
     * Resolves the torch against the face it struck and places it in the adjacent cell. Returns
     * whether a torch was mounted.
     */
    private boolean tryMount(Level level, BlockHitResult hit) {
        // The torch goes into the cell in front of the struck face, not into the struck block.
        BlockPos target = hit.getBlockPos().relative(hit.getDirection());
        Block carried = carriedBlock();
        BlockState current = level.getBlockState(target);

        // This cast holds because onHitBlock returns before this call on the client.
        if (!mayInteract((ServerLevel) level, target)) {
            return false;
        }

        // A colour of -1 means the stack has no flame colour. Both branches then skip the colour
        // write.
        int colour = TorchFlame.colourOf(getItem());

        // Small torch: resolve exactly as a right-click does.
        if (getItem().getItem() instanceof BetterTorchItem torchItem) {
            BetterTorchBlock small = (BetterTorchBlock) torchItem.getBlock();

            // Only an existing torch of this block (to join) or a replaceable cell is accepted.
            if (!current.is(small) && !replaceable(current)) {
                return false;
            }

            TorchPlacement.Placement placement = TorchPlacement.resolve(small, torchItem.material(), level, target,
                    hit.getDirection(), hit.getLocation());
            if (placement == null) {
                return false;
            }
            // UPDATE_ALL updates neighbours and sends the change to clients.
            if (!placement.joinsExisting()) {
                // A new torch needs its block set first; joining reuses the existing block.
                if (!level.setBlock(target, placement.state(), Block.UPDATE_ALL)) {
                    return false;
                }
            }
            TorchPlacement.apply(level, target, placement, colour, TorchFlame.isSoul(getItem()));

            SoundType sound = torchItem.material().soundType();
            // A null player means every nearby player hears it, the thrower included.
            level.playSound(null, target, sound.getPlaceSound(), SoundSource.BLOCKS, 1f, 0.9f);
            level.gameEvent(getOwner(), GameEvent.BLOCK_PLACE, target);
            return true;
        }

        // Big torch: the carried block decides the geometry.
        if (!(carried instanceof BigTorchBlock big)) {
            return false;
        }
        if (!replaceable(current)) {
            return false;
        }
        BlockState placed = big.resolvePlacement(level, target, hit.getDirection(), hit.getLocation());
        if (placed == null) {
            return false;
        }
        // The slot is read from the resolved state before setBlock, so the colour and soul land in
        // the slot this torch occupies.
        TorchSlot slot = placed.getValue(BigTorchBlock.SLOT);
        boolean soul = TorchFlame.isSoul(getItem());
        SoundType sound = big.soundType();
        if (!level.setBlock(target, placed, Block.UPDATE_ALL)) {
            return false;
        }
        // Only a coloured or soul stack touches the block entity.
        if ((colour != BetterTorchBlockEntity.UNDYED || soul) && level.getBlockEntity(target) instanceof BetterTorchBlockEntity torches) {
            if (colour != BetterTorchBlockEntity.UNDYED) {
                torches.setFlameColour(slot, colour);
            }
            torches.setSoul(slot, soul);
        }
        level.playSound(null, target, sound.getPlaceSound(), SoundSource.BLOCKS, 1f, 0.9f);
        level.gameEvent(getOwner(), GameEvent.BLOCK_PLACE, target);
        return true;
    }

    /** Drops the leftover of a stack straight back at the struck point with normal pickup. */
    private void dropLeftover(Level level, BlockHitResult hit, int count) {
        // The drop is backed off 0.15 blocks against the flight direction, so the item spawns in
        // front of the face rather than inside the block.
        Vec3 where = hit.getLocation().subtract(getDeltaMovement().normalize().scale(0.15D));
        ItemEntity drop = new ItemEntity(level, where.x, where.y, where.z, copyWithCount(getItem(), count));
        drop.setDefaultPickUpDelay();
        level.addFreshEntity(drop);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt(TAG_STACK_COUNT, this.stackCount);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key reads as 0 and is clamped to 1.
        setStackCount(tag.getInt(TAG_STACK_COUNT));
    }
}
