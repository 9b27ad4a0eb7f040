/*
 * Places the one shared small torch block for a given torch material, and lets a click on a cell
 * that already holds that block add to it instead of placing a new one. place() resolves the click
 * through TorchPlacement; when it reports a join, the server applies the stack's flame colour and
 * soul state, plays the sound, raises the block-place event and takes one item unless the player
 * builds instantly. Every other case goes through vanilla placement, which calls placeBlock(),
 * where the placement is resolved before the block is set and applied after it.
 */
package com.galberen.content.item;

import com.galberen.content.TorchFlame;
import com.galberen.content.block.BetterTorchBlock;
import com.galberen.content.block.TorchMaterial;
import com.galberen.content.placement.TorchPlacement;
import com.galberen.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

public class BetterTorchItem extends BlockItem {

    private final TorchMaterial material;
    private final String descriptionId;

    public BetterTorchItem(TorchMaterial material, Item.Properties properties) {
        // Every material uses the same BETTER_TORCH block; the material field is what tells the
        // variants apart.
        super(ModBlocks.BETTER_TORCH.get(), properties);
        this.material = material;
        this.descriptionId = "item.galberen." + material.torchName();
    }

    public TorchMaterial material() {
        return material;
    }

    private BetterTorchBlock torchBlock() {
        // The cast holds only while the block passed to the constructor is a BetterTorchBlock;
        // otherwise it throws ClassCastException.
        return (BetterTorchBlock) getBlock();
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();

        // Joining an existing torch in the clicked cell is handled before falling back to vanilla
        // placement.
        BlockState existing = level.getBlockState(pos);
        if (existing.is(torchBlock())) {
            TorchPlacement.Placement placement = TorchPlacement.resolve(torchBlock(), material, level, pos,
                    context.getClickedFace(), context.getClickLocation());
            if (placement != null && placement.joinsExisting()) {
                // The client only reports success, and the server makes the change.
                if (level.isClientSide) {
                    return InteractionResult.SUCCESS;
                }
                TorchPlacement.apply(level, pos, placement,
                        TorchFlame.colourOf(context.getItemInHand()),
                        TorchFlame.isSoul(context.getItemInHand()));

                Player player = context.getPlayer();
                SoundType sound = material.soundType();
                level.playSound(player, pos, sound.getPlaceSound(), SoundSource.BLOCKS,
                        (sound.getVolume() + 1) / 2f, sound.getPitch() * 0.8f);
                level.gameEvent(player, GameEvent.BLOCK_PLACE, pos);

                // Placement with no player still uses up one item.
                if (player == null || !player.getAbilities().instabuild) {
                    context.getItemInHand().shrink(1);
                }
                return InteractionResult.CONSUME;
            }
        }

        // Reached when the cell holds another block, resolve returns null, or the placement is a
        // new torch rather than a join.
        return super.place(context);
    }

    /**
     * Resolves the torch placement from the context and, once the block is placed, applies the
     * stack's flame colour and soul state to it.
     */
    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        // Resolved before the block is set, so it reads the cell as it was when clicked.
        TorchPlacement.Placement placement = TorchPlacement.resolve(torchBlock(), material, context);
        boolean placed = super.placeBlock(context, state);
        // A failed placement or an unresolved one is passed through unchanged, with no colour or
        // soul applied.
        if (!placed || placement == null) {
            return placed;
        }
        TorchPlacement.apply(context.getLevel(), context.getClickedPos(), placement,
                TorchFlame.colourOf(context.getItemInHand()), TorchFlame.isSoul(context.getItemInHand()));
        return true;
    }

}
