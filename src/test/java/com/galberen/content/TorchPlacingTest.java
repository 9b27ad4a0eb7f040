package com.galberen.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galberen.content.block.BetterTorchBlock;
import com.galberen.content.block.BetterTorchBlockEntity;
import com.galberen.content.block.TorchGeometry;
import com.galberen.content.block.TorchLayout;
import com.galberen.content.block.TorchMaterial;
import com.galberen.content.block.TorchMount;
import com.galberen.content.block.TorchSlot;
import com.galberen.registry.ModBlocks;
import com.galberen.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Placing torches from their items, as a player's click does, in a server level. */
class TorchPlacingTest {

    private static final BlockPos STONE = new BlockPos(0, 64, 0);

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    private static ServerLevel levelWithStone() {
        ServerLevel level = new MinecraftServer().overworld();
        level.setBlock(STONE, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        return level;
    }

    /** Clicks the top of the stone where the floor torch of {@code slot} stands. */
    private static InteractionResult placeOnTop(ServerLevel level, ItemStack stack, TorchSlot slot) {
        Vec3 aim = TorchGeometry.anchor(TorchMount.FLOOR, slot).add(STONE.getX(), STONE.getY() + 1, STONE.getZ());
        BlockHitResult hit = new BlockHitResult(aim, Direction.UP, STONE, false);
        return ((BlockItem) stack.getItem()).place(new BlockPlaceContext(level, null, InteractionHand.MAIN_HAND, stack, hit));
    }

    @Test
    void aTorchItemOnStoneLeavesALitTorchInTheAimedSlot() {
        ServerLevel level = levelWithStone();
        ItemStack stack = new ItemStack(ModItems.torch(TorchMaterial.OAK).get(), 2);

        assertEquals(InteractionResult.SUCCESS, placeOnTop(level, stack, TorchSlot.ROW0_COL2));

        BlockState placed = level.getBlockState(STONE.above());
        assertTrue(placed.is(ModBlocks.BETTER_TORCH.get()));
        assertTrue(placed.getValue(BetterTorchBlock.LIT));
        assertEquals(TorchMount.FLOOR, placed.getValue(BetterTorchBlock.MOUNT));
        TorchLayout layout = BetterTorchBlockEntity.layoutAt(level, STONE.above());
        assertEquals(TorchLayout.single(TorchSlot.ROW0_COL2, TorchMaterial.OAK), layout);
        assertEquals(1, stack.getCount());
    }
}
