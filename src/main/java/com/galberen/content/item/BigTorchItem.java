/*
 * Places a big torch and copies the stack's flame colour and soul state into the block entity slot
 * that the placed state names. A stack that is neither dyed nor soul leaves the block entity
 * untouched.
 */
package com.galberen.content.item;

import com.galberen.content.TorchFlame;
import com.galberen.content.block.BetterTorchBlockEntity;
import com.galberen.content.block.BigTorchBlock;
import com.galberen.content.block.TorchSlot;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

public class BigTorchItem extends BlockItem {

    public BigTorchItem(BigTorchBlock block, Item.Properties properties) {
        super(block, properties);
    }

    /**
     * Carries the stack's flame colour and soul state over to the slot that was placed. Both are
     * read off the stack before placement.
     */
    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        int colour = TorchFlame.colourOf(context.getItemInHand());
        boolean soul = TorchFlame.isSoul(context.getItemInHand());
        if (!super.placeBlock(context, state)) {
            return false;
        }
        // Also skipped when the block at the clicked position has no BetterTorchBlockEntity.
        if ((colour != BetterTorchBlockEntity.UNDYED || soul) && context.getLevel().getBlockEntity(context.getClickedPos()) instanceof BetterTorchBlockEntity torches) {
            if (colour != BetterTorchBlockEntity.UNDYED) {
                // The slot comes from the state being placed, so the values land in the slot this
                // torch occupies.
                torches.setFlameColour(state.getValue(BigTorchBlock.SLOT), colour);
            }
            // Runs for a dyed stack too, where it writes false.
            torches.setSoul(state.getValue(BigTorchBlock.SLOT), soul);
        }
        return true;
    }
}
