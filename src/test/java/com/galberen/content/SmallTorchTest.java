/*
 * Exercises the small torch block in a server level. Each test lays stone at FLOOR and places
 * torches above it through TestWorld as a click would. It then reads the block state's MOUNT and
 * LIT values, the slot layout from BetterTorchBlockEntity.layoutAt, and the per-slot flame colour
 * and soul flags on the block entity. Every test object takes its own level from TestWorld, and
 * all the helpers below work on that field.
 */
package com.galberen.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

import java.util.Collections;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Small torches used, broken, picked and turned as the host runs it. */
class SmallTorchTest {

    /**
     * Stone support goes here, and every floor torch in these tests lives in TORCH, the block
     * directly above it.
     */
    private static final BlockPos FLOOR = new BlockPos(0, 64, 0);
    private static final BlockPos TORCH = FLOOR.above();
    /**
     * Packed RGB that TorchFlame gives red dye, compared against flame colours read back from
     * blocks and stacks.
     */
    private static final int RED = TorchFlame.rgbOf(DyeColor.RED);

    private final ServerLevel level = TestWorld.serverLevel();

    private static ItemStack torch(TorchMaterial material) {
        return new ItemStack(ModItems.torch(material).get());
    }

    /**
     * Places one copy per slot because a placement uses up an item, as the placing test shows with
     * a stack going from 2 to 1; a slot named twice is simply aimed at again.
     */
    private void placeOnFloor(ItemStack stack, TorchSlot... slots) {
        TestWorld.stone(level, FLOOR);
        for (TorchSlot slot : slots) TestWorld.placeOnTop(level, stack.copy(), FLOOR, slot);
    }

    private TorchLayout layout(BlockPos pos) {
        return BetterTorchBlockEntity.layoutAt(level, pos);
    }

    private BetterTorchBlockEntity torches(BlockPos pos) {
        return (BetterTorchBlockEntity) level.getBlockEntity(pos);
    }

    /**
     * A new player with the given count of the item in the main hand; tests read that hand's count
     * afterwards to see how much was used.
     */
    private Player holding(Item item, int count) {
        Player player = new Player(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        return player;
    }

    /**
     * Checks the item, flame colour and soul flag together, and prints the stack when the item
     * differs.
     */
    private static void assertTorchStack(ItemStack stack, TorchMaterial material, int colour, boolean soul) {
        assertTrue(stack.is(ModItems.torch(material).get()), stack.toString());
        assertEquals(colour, TorchFlame.colourOf(stack));
        assertEquals(soul, TorchFlame.isSoul(stack));
    }

    @Test
    void mountsOnWallsAndCeilingsAndFallsBackToFloorThenCeiling() {
        BlockPos wall = new BlockPos(10, 64, 0);
        TestWorld.stone(level, wall);
        // A hit on the east face at height 0.9 and z 0.1 within the block mounts a WALL_EAST torch
        // one block east, in ROW2_COL0.
        TestWorld.place(level, null, torch(TorchMaterial.OAK), wall, Direction.EAST, new Vec3(11, 64.9, 0.1));
        assertEquals(TorchMount.WALL_EAST, level.getBlockState(wall.east()).getValue(BetterTorchBlock.MOUNT));
        assertEquals(TorchLayout.single(TorchSlot.ROW2_COL0, TorchMaterial.OAK), layout(wall.east()));

        BlockPos ceiling = new BlockPos(20, 70, 0);
        TestWorld.stone(level, ceiling);
        // Clicking the underside at x 0.8, z 0.5 within the block hangs the torch from the ceiling
        // below it, in ROW1_COL2.
        TestWorld.place(level, null, torch(TorchMaterial.OAK), ceiling, Direction.DOWN, new Vec3(20.8, 70, 0.5));
        assertEquals(TorchMount.CEILING, level.getBlockState(ceiling.below()).getValue(BetterTorchBlock.MOUNT));
        assertEquals(TorchLayout.single(TorchSlot.ROW1_COL2, TorchMaterial.OAK), layout(ceiling.below()));

        // A big torch has no sturdy face, so a click on its side cannot mount a wall torch.
        BlockPos big = new BlockPos(30, 65, 0);
        // Stone goes under the big torch and under the block east of it, so the fallback finds a
        // floor there.
        TestWorld.stone(level, big.below(), big.east().below());
        level.setBlock(big, ModBlocks.bigTorch(TorchMaterial.OAK).get().defaultBlockState(), Block.UPDATE_ALL);
        TestWorld.place(level, null, torch(TorchMaterial.OAK), big, Direction.EAST, new Vec3(31, 65.9, 0.1));
        assertEquals(TorchMount.FLOOR, level.getBlockState(big.east()).getValue(BetterTorchBlock.MOUNT));
        assertEquals(TorchLayout.single(TorchSlot.CENTRE, TorchMaterial.OAK), layout(big.east()));

        // Clears the floor torch and its stone and adds stone overhead, so the same click can only
        // fall back to a ceiling mount.
        level.setBlock(big.east(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(big.east().below(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        TestWorld.stone(level, big.east().above());
        TestWorld.place(level, null, torch(TorchMaterial.OAK), big, Direction.EAST, new Vec3(31, 65.9, 0.1));
        assertEquals(TorchMount.CEILING, level.getBlockState(big.east()).getValue(BetterTorchBlock.MOUNT));

        // A big torch with no stone around its east side: the click fails and the block there
        // stays air.
        BlockPos nowhere = new BlockPos(40, 80, 0);
        level.setBlock(nowhere, ModBlocks.bigTorch(TorchMaterial.OAK).get().defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(InteractionResult.FAIL,
            TestWorld.place(level, null, torch(TorchMaterial.OAK), nowhere, Direction.EAST, new Vec3(41, 80.5, 0.5)));
        assertTrue(level.getBlockState(nowhere.east()).isAir());
    }

    @Test
    void aClickOnATakenSpotFillsTheNearestFreeOne() {
        // The first click takes ROW0_COL0 itself, the second ROW0_COL1 and the third ROW1_COL0.
        placeOnFloor(torch(TorchMaterial.OAK), TorchSlot.ROW0_COL0, TorchSlot.ROW0_COL0, TorchSlot.ROW0_COL0);
        // Of the two free spots next to the aimed corner, the one first in slot order wins.
        assertEquals(TorchLayout.EMPTY.withTorch(TorchSlot.ROW0_COL0, TorchMaterial.OAK)
            .withTorch(TorchSlot.ROW0_COL1, TorchMaterial.OAK).withTorch(TorchSlot.ROW1_COL0, TorchMaterial.OAK), layout(TORCH));
    }

    @Test
    void givesLightWhileLitAndGoesWithItsSupport() {
        placeOnFloor(torch(TorchMaterial.OAK), TorchSlot.CENTRE);
        assertEquals(14, level.getBlockState(TORCH).getLightEmission());

        // A click 0.3 above the centre torch's aim point on the top face stacks another torch over
        // it; the block below then holds only a shaft, reports LIT false and gives no light.
        TestWorld.place(level, null, torch(TorchMaterial.OAK), TORCH, Direction.UP, TestWorld.atTorch(TORCH, TorchSlot.CENTRE).add(0, 0.3, 0));
        BlockState shafts = level.getBlockState(TORCH);
        assertFalse(shafts.getValue(BetterTorchBlock.LIT));
        assertEquals(0, shafts.getLightEmission());

        level.setBlock(FLOOR, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(level.getBlockState(TORCH).isAir(), "the torch lost its support");
    }

    @Test
    void dyeColoursTheNearestBurningTorchOnce() {
        placeOnFloor(torch(TorchMaterial.OAK), TorchSlot.ROW0_COL0, TorchSlot.ROW2_COL2);
        Player player = holding(Items.RED_DYE, 2);

        // Only the aimed torch takes the dye, and one of the two dyes is used.
        assertEquals(InteractionResult.SUCCESS, TestWorld.use(level, player, TORCH, TestWorld.atTorch(TORCH, TorchSlot.ROW2_COL2)));
        assertEquals(RED, torches(TORCH).flameColour(TorchSlot.ROW2_COL2));
        assertEquals(BetterTorchBlockEntity.UNDYED, torches(TORCH).flameColour(TorchSlot.ROW0_COL0));
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());

        // Dyeing a flame to the colour it already has is refused, so the count stays at 1.
        TestWorld.use(level, player, TORCH, TestWorld.atTorch(TORCH, TorchSlot.ROW2_COL2));
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount(), "that flame is red already");

        // Once it is a shaft, the dye goes to the nearest torch that still burns.
        TestWorld.place(level, null, torch(TorchMaterial.OAK), TORCH, Direction.UP, TestWorld.atTorch(TORCH, TorchSlot.ROW2_COL2).add(0, 0.3, 0));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BLUE_DYE));
        TestWorld.use(level, player, TORCH, TestWorld.atTorch(TORCH, TorchSlot.ROW2_COL2));
        assertEquals(TorchFlame.rgbOf(DyeColor.BLUE), torches(TORCH).flameColour(TorchSlot.ROW0_COL0));
    }

    @Test
    void aSneakingEmptyHandPlucksTheNearestTorch() {
        placeOnFloor(torch(TorchMaterial.OAK), TorchSlot.ROW0_COL0);
        // A red soul stone torch in the corner opposite the oak one, so an aim at ROW2_COL2 is
        // nearest to it.
        TestWorld.placeOnTop(level, TorchFlame.createTorch(ModItems.torch(TorchMaterial.STONE).get(), RED, true), FLOOR, TorchSlot.ROW2_COL2);
        Player player = new Player(level);
        player.setShiftKeyDown(true);

        TestWorld.use(level, player, TORCH, TestWorld.atTorch(TORCH, TorchSlot.ROW2_COL2));
        // The plucked torch lands in the first inventory slot with its material, colour and soul
        // flag kept, and the oak torch stays alone in the block.
        assertTorchStack(player.getInventory().items.get(0), TorchMaterial.STONE, RED, true);
        assertEquals(TorchLayout.single(TorchSlot.ROW0_COL0, TorchMaterial.OAK), layout(TORCH));

        // Every inventory slot holds a full stack of stone, leaving no room for the next plucked
        // torch.
        Collections.fill(player.getInventory().items, new ItemStack(Items.STONE, 64));
        TestWorld.use(level, player, TORCH, TestWorld.atTorch(TORCH, TorchSlot.ROW0_COL0));
        assertTrue(level.getBlockState(TORCH).isAir(), "plucking the last torch removes the block");
        assertEquals(1, TestWorld.drops(level).size(), "a full inventory drops the torch at the player");
        assertTorchStack(TestWorld.drops(level).get(0), TorchMaterial.OAK, BetterTorchBlockEntity.UNDYED, false);
    }

    @Test
    void breakingDropsEveryTorchWithItsColourAndSoul() {
        ItemStack soulRed = TorchFlame.createTorch(ModItems.torch(TorchMaterial.OAK).get(), RED, true);
        placeOnFloor(soulRed, TorchSlot.ROW0_COL0);
        // An undyed, non-soul stone torch next to the red soul oak one, so each drop has to carry
        // its own flame data.
        TestWorld.placeOnTop(level, torch(TorchMaterial.STONE), FLOOR, TorchSlot.CENTRE);

        level.destroyBlock(TORCH, true);

        // The drops come back with the ROW0_COL0 torch first and the CENTRE torch second.
        assertEquals(2, TestWorld.drops(level).size());
        assertTorchStack(TestWorld.drops(level).get(0), TorchMaterial.OAK, RED, true);
        assertTorchStack(TestWorld.drops(level).get(1), TorchMaterial.STONE, BetterTorchBlockEntity.UNDYED, false);
    }

    @Test
    void pickBlockGivesThePlainCentreOrFirstTorch() {
        placeOnFloor(TorchFlame.createTorch(ModItems.torch(TorchMaterial.STONE).get(), RED), TorchSlot.ROW0_COL1);
        TestWorld.placeOnTop(level, torch(TorchMaterial.QUARTZ), FLOOR, TorchSlot.CENTRE);
        // CENTRE wins over the dyed stone torch even though that one was placed first, and the
        // copy comes with colour -1 and no soul.
        assertTorchStack(level.getBlockState(TORCH).getCloneItemStack(level, TORCH, true), TorchMaterial.QUARTZ, -1, false);

        torches(TORCH).removeTorch(TorchSlot.CENTRE);
        // With CENTRE empty, the stone torch in ROW0_COL1 is picked, and its red flame is not
        // carried into the copy.
        assertTorchStack(level.getBlockState(TORCH).getCloneItemStack(level, TORCH, true), TorchMaterial.STONE, -1, false);
    }

    @Test
    void rotatingAndMirroringTurnAWallMount() {
        BlockState north = ModBlocks.BETTER_TORCH.get().mounted(TorchMount.WALL_NORTH);
        // Clockwise rotation turns north to east; a left-right mirror flips north to south, while
        // a front-back mirror leaves a north mount as it is.
        assertEquals(TorchMount.WALL_EAST, north.rotate(Rotation.CLOCKWISE_90).getValue(BetterTorchBlock.MOUNT));
        assertEquals(TorchMount.WALL_SOUTH, north.mirror(Mirror.LEFT_RIGHT).getValue(BetterTorchBlock.MOUNT));
        assertEquals(TorchMount.WALL_NORTH, north.mirror(Mirror.FRONT_BACK).getValue(BetterTorchBlock.MOUNT));
    }

    @Test
    void aDyedSoulStackPlacesADyedSoulTorch() {
        // Both the red colour and the soul flag go from the stack onto the torch in ROW1_COL0.
        placeOnFloor(TorchFlame.createTorch(ModItems.torch(TorchMaterial.OAK).get(), RED, true), TorchSlot.ROW1_COL0);
        assertEquals(RED, torches(TORCH).flameColour(TorchSlot.ROW1_COL0));
        assertTrue(torches(TORCH).isSoul(TorchSlot.ROW1_COL0));
    }
}
