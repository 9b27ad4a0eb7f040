/*
 * Places a stack of two oak torches on stone the way a click aimed at ROW0_COL2 would. It then
 * checks the click's result, the new block's type, its LIT and MOUNT values, its single-torch
 * layout, and that exactly one item was used.
 */
package com.galberen.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galberen.TestWorld;
import com.galberen.content.block.BetterTorchBlock;
import com.galberen.content.block.BetterTorchBlockEntity;
import com.galberen.content.block.TorchLayout;
import com.galberen.content.block.TorchMaterial;
import com.galberen.content.block.TorchMount;
import com.galberen.content.block.TorchSlot;
import com.galberen.registry.ModBlocks;
import com.galberen.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** Placing torches from their items, as a player's click does, in a server level. */
class TorchPlacingTest {

    private static final BlockPos STONE = new BlockPos(0, 64, 0);

    @Test
    void aTorchItemOnStoneLeavesALitTorchInTheAimedSlot() {
        ServerLevel level = TestWorld.serverLevel();
        TestWorld.stone(level, STONE);
        // Two items, so the stack keeps one rather than being emptied, and the count shows the
        // use.
        ItemStack stack = new ItemStack(ModItems.torch(TorchMaterial.OAK).get(), 2);

        assertEquals(InteractionResult.SUCCESS, TestWorld.placeOnTop(level, stack, STONE, TorchSlot.ROW0_COL2));

        BlockState placed = level.getBlockState(STONE.above());
        assertTrue(placed.is(ModBlocks.BETTER_TORCH.get()));
        assertTrue(placed.getValue(BetterTorchBlock.LIT));
        assertEquals(TorchMount.FLOOR, placed.getValue(BetterTorchBlock.MOUNT));
        // layoutAt reads the placed block entity's layout, which must hold only the aimed slot's
        // torch.
        TorchLayout layout = BetterTorchBlockEntity.layoutAt(level, STONE.above());
        assertEquals(TorchLayout.single(TorchSlot.ROW0_COL2, TorchMaterial.OAK), layout);
        assertEquals(1, stack.getCount());
    }
}
