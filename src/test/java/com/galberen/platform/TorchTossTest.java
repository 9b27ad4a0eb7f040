/*
 * Drives the host's toss hook with torch stacks. A player standing on stone and looking down
 * throws torches, and after 40 level ticks one torch should be mounted in the block above the
 * floor, with the rest of the stack left as one item entity. A torch with no room to mount comes
 * back as a whole stack, and a sneaking player gets the ordinary dropped item with no thrown
 * torch.
 */
package com.galberen.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galberen.TestWorld;
import com.galberen.content.TorchFlame;
import com.galberen.content.block.BetterTorchBlockEntity;
import com.galberen.content.block.BigTorchBlock;
import com.galberen.content.block.TorchLayout;
import com.galberen.content.block.TorchMaterial;
import com.galberen.content.block.TorchSlot;
import com.galberen.content.entity.ThrownTorchEntity;
import com.galberen.registry.ModBlocks;
import com.galberen.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.CommonHooks;
import org.junit.jupiter.api.Test;

/** Dropping torches with Q, through the host's drop path: they are thrown and mount where they land. */
class TorchTossTest {

    private static final BlockPos FLOOR = new BlockPos(0, 64, 0);

    private final ServerLevel level = TestWorld.serverLevel();

    /** A player standing on the floor and looking straight down. */
    private Player playerOnTheFloor() {
        TestWorld.stone(level, FLOOR);
        Player player = new Player(level);
        // Stands on top of the stone at (0.5, 65, 0.5); a pitch of 90 looks straight down, so the
        // throw heads for the floor below.
        player.setPos(0.5, FLOOR.getY() + 1, 0.5);
        player.setXRot(90);
        return player;
    }

    private ItemEntity tossAndLand(Player player, ItemStack stack) {
        assertNull(CommonHooks.onPlayerTossEvent(player, stack, false), "the item drop should be cancelled");
        // Forty ticks give the thrown torch time to land, after which exactly one entity, the
        // leftover item, may remain.
        for (int tick = 0; tick < 40; tick++) level.tick();
        List<Entity> left = level.getAllEntities();
        assertEquals(1, left.size(), "only the rest of the stack should be left: " + left);
        return (ItemEntity) left.get(0);
    }

    @Test
    void aThrownStackMountsOneTorchAboveTheFloorAndDropsTheRest() {
        // Five red oak torches: one is mounted with its red flame, and four come back as an item.
        ItemStack stack = TorchFlame.createTorch(ModItems.torch(TorchMaterial.OAK).get(), TorchFlame.rgbOf(DyeColor.RED));
        stack.setCount(5);

        ItemEntity rest = tossAndLand(playerOnTheFloor(), stack);

        assertEquals(TorchLayout.single(TorchSlot.CENTRE, TorchMaterial.OAK),
            BetterTorchBlockEntity.layoutAt(level, FLOOR.above()));
        BetterTorchBlockEntity torches = (BetterTorchBlockEntity) level.getBlockEntity(FLOOR.above());
        assertEquals(TorchFlame.rgbOf(DyeColor.RED), torches.flameColour(TorchSlot.CENTRE));
        assertTrue(rest.getItem().is(ModItems.torch(TorchMaterial.OAK).get()));
        assertEquals(4, rest.getItem().getCount());
    }

    @Test
    void aThrownSoulBigTorchMountsAsASoulTorch() {
        ItemStack stack = TorchFlame.createTorch(ModItems.bigTorch(TorchMaterial.OAK).get(), -1, true);
        stack.setCount(2);

        tossAndLand(playerOnTheFloor(), stack);

        // A big torch keeps its slot in the SLOT state property, so the soul flag is read at that
        // slot.
        TorchSlot slot = level.getBlockState(FLOOR.above()).getValue(BigTorchBlock.SLOT);
        assertTrue(((BetterTorchBlockEntity) level.getBlockEntity(FLOOR.above())).isSoul(slot));
    }

    @Test
    void aTorchThatCannotMountComesBackWhole() {
        Player player = playerOnTheFloor();
        // A stone big torch already fills the block above the floor, so there is nowhere to mount
        // and all five come back.
        level.setBlock(FLOOR.above(), ModBlocks.bigTorch(TorchMaterial.STONE).get().defaultBlockState(), Block.UPDATE_ALL);

        ItemEntity rest = tossAndLand(player, new ItemStack(ModItems.torch(TorchMaterial.OAK).get(), 5));

        assertTrue(level.getBlockState(FLOOR.above()).getBlock() instanceof BigTorchBlock);
        assertEquals(5, rest.getItem().getCount());
    }

    @Test
    void sneakingLeavesThePlainDrop() {
        Player player = playerOnTheFloor();
        player.setShiftKeyDown(true);

        // Sneaking makes the hook return a plain item entity instead of null, and it is the only
        // entity in the level.
        ItemEntity dropped = CommonHooks.onPlayerTossEvent(player, new ItemStack(ModItems.bigTorch(TorchMaterial.OAK).get(), 3), false);

        assertNotNull(dropped);
        assertEquals(List.of(dropped), level.getAllEntities());
        assertTrue(level.getAllEntities().stream().noneMatch(ThrownTorchEntity.class::isInstance));
    }
}
