package com.galberen;

import com.galberen.content.block.TorchGeometry;
import com.galberen.content.block.TorchMount;
import com.galberen.content.block.TorchSlot;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** A server level of the mod as the host loads it on a client, and a player's clicks in it. */
public final class TestWorld {

    private TestWorld() {}

    public static ServerLevel serverLevel() {
        ModLoader.load(Dist.CLIENT);
        return new MinecraftServer().overworld();
    }

    public static void stone(Level level, BlockPos... positions) {
        for (BlockPos pos : positions) level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Places the held block item by a click at {@code hit} on {@code face} of {@code clicked}. */
    public static InteractionResult place(Level level, @Nullable Player player, ItemStack stack, BlockPos clicked,
                                          Direction face, Vec3 hit) {
        BlockHitResult ray = new BlockHitResult(hit, face, clicked, false);
        return ((BlockItem) stack.getItem()).place(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, stack, ray));
    }

    /** A player's use of the block at {@code pos}, as the host runs it: item first, then the empty main hand. */
    public static InteractionResult use(Level level, Player player, BlockPos pos, Vec3 hit) {
        BlockHitResult ray = new BlockHitResult(hit, Direction.UP, pos, false);
        BlockState state = level.getBlockState(pos);
        InteractionHand hand = InteractionHand.MAIN_HAND;
        InteractionResult result = state.useItemOn(player.getItemInHand(hand), level, player, hand, ray);
        return result == InteractionResult.TRY_WITH_EMPTY_HAND ? state.useWithoutItem(level, player, ray) : result;
    }

    /** Where a click lands on the middle of the floor torch in {@code slot} of the block at {@code pos}. */
    public static Vec3 atTorch(BlockPos pos, TorchSlot slot) {
        Vec3 middle = TorchGeometry.anchor(TorchMount.FLOOR, slot).add(TorchGeometry.tip(TorchMount.FLOOR, slot)).scale(0.5);
        return middle.add(pos.getX(), pos.getY(), pos.getZ());
    }

    /** The stacks lying in the level as item entities, in the order they were dropped. */
    public static List<ItemStack> drops(Level level) {
        return level.getAllEntities().stream().map(entity -> ((ItemEntity) entity).getItem()).toList();
    }

    /** Clicks the top of {@code floor} where the floor torch of {@code slot} stands. */
    public static InteractionResult placeOnTop(Level level, ItemStack stack, BlockPos floor, TorchSlot slot) {
        Vec3 aim = TorchGeometry.anchor(TorchMount.FLOOR, slot).add(floor.getX(), floor.getY() + 1, floor.getZ());
        return place(level, null, stack, floor, Direction.UP, aim);
    }
}
