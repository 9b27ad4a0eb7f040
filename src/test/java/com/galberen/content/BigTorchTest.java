/*
 * Places big torches from their item and checks where they land, how stacking one on another turns
 * the lower into a shaft and back, how dye colours a slot once, what breaking and picking give,
 * and how rotation and mirroring move the slot. Placement goes through TestWorld.place, with the
 * click point derived from the slot's anchor so the aim chooses the slot. Flame colour and soul
 * live on the block entity per slot and travel to and from the item stack.
 */
package com.galberen.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galberen.TestWorld;
import com.galberen.content.block.BetterTorchBlockEntity;
import com.galberen.content.block.BigTorchBlock;
import com.galberen.content.block.BigTorchShaftBlock;
import com.galberen.content.block.TorchGeometry;
import com.galberen.content.block.TorchMaterial;
import com.galberen.content.block.TorchMount;
import com.galberen.content.block.TorchSlot;
import com.galberen.registry.ModBlocks;
import com.galberen.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Big torches placed from their item, stacked, dyed, broken, picked and turned. */
class BigTorchTest {

    /**
     * The stone block most tests stand torches on; the torch goes in the block above it.
     */
    private static final BlockPos FLOOR = new BlockPos(0, 64, 0);
    private static final int RED = TorchFlame.rgbOf(DyeColor.RED);

    /**
     * JUnit makes a new instance for each test, so each test gets its own level and no blocks or
     * drops carry over.
     */
    private final ServerLevel level = TestWorld.serverLevel();

    private static ItemStack bigTorch(TorchMaterial material) {
        return new ItemStack(ModItems.bigTorch(material).get());
    }

    /**
     * Builds the click point from the slot's anchor: horizontally inside the block beside the
     * clicked face, vertically at the clicked block's height, raised by one for a top click so it
     * lies on that face. For a top click on FLOOR, relative(UP) keeps x and z, and the point sits
     * at y 65 plus the anchor's height.
     */
    private InteractionResult placeAt(ItemStack stack, BlockPos clicked, Direction face, TorchMount mount, TorchSlot slot) {
        Vec3 aim = TorchGeometry.anchor(mount, slot).add(clicked.relative(face).getX(), clicked.getY(), clicked.relative(face).getZ());
        Vec3 onFace = face == Direction.UP ? aim.add(0, 1, 0) : aim;
        return TestWorld.place(level, null, stack, clicked, face, onFace);
    }

    private BetterTorchBlockEntity torches(BlockPos pos) {
        return (BetterTorchBlockEntity) level.getBlockEntity(pos);
    }

    @Test
    void placesInTheAimedSlotOnFloorOrCeilingElseCentredElseNowhere() {
        TestWorld.stone(level, FLOOR);
        ItemStack soulRed = TorchFlame.createTorch(ModItems.bigTorch(TorchMaterial.OAK).get(), RED, true);
        placeAt(soulRed, FLOOR, Direction.UP, TorchMount.FLOOR, TorchSlot.ROW0_COL2);
        BlockState floor = level.getBlockState(FLOOR.above());
        assertEquals(TorchSlot.ROW0_COL2, floor.getValue(BigTorchBlock.SLOT));
        // A lit big torch gives full light, 15; the shaft check below expects 0.
        assertEquals(15, floor.getLightEmission());
        // The red soul item's colour and soul flag move onto the block entity's entry for the
        // placed slot.
        assertEquals(RED, torches(FLOOR.above()).flameColour(TorchSlot.ROW0_COL2));
        assertTrue(torches(FLOOR.above()).isSoul(TorchSlot.ROW0_COL2));

        BlockPos roof = new BlockPos(10, 70, 0);
        TestWorld.stone(level, roof);
        // A click on a block's underside hangs the torch from the ceiling in the aimed slot.
        placeAt(bigTorch(TorchMaterial.OAK), roof, Direction.DOWN, TorchMount.CEILING, TorchSlot.ROW2_COL1);
        assertEquals(TorchMount.CEILING, level.getBlockState(roof.below()).getValue(BigTorchBlock.MOUNT));
        assertEquals(TorchSlot.ROW2_COL1, level.getBlockState(roof.below()).getValue(BigTorchBlock.SLOT));

        // A wall face offers no big torch mount: centred on the floor, else under the ceiling.
        BlockPos wall = new BlockPos(20, 65, 0);
        // Stone below the spot beside the wall gives it a floor, so the torch stands there in its
        // default state.
        TestWorld.stone(level, wall, wall.east().below());
        placeAt(bigTorch(TorchMaterial.OAK), wall, Direction.EAST, TorchMount.FLOOR, TorchSlot.ROW0_COL0);
        assertEquals(ModBlocks.bigTorch(TorchMaterial.OAK).get().defaultBlockState(), level.getBlockState(wall.east()));

        BlockPos high = new BlockPos(30, 65, 0);
        // Here only the block above the spot is stone, so the torch hangs from it in CENTRE
        // despite the floor aim.
        TestWorld.stone(level, high, high.east().above());
        placeAt(bigTorch(TorchMaterial.OAK), high, Direction.EAST, TorchMount.FLOOR, TorchSlot.ROW0_COL0);
        assertEquals(TorchMount.CEILING, level.getBlockState(high.east()).getValue(BigTorchBlock.MOUNT));
        assertEquals(TorchSlot.CENTRE, level.getBlockState(high.east()).getValue(BigTorchBlock.SLOT));

        BlockPos alone = new BlockPos(40, 65, 0);
        TestWorld.stone(level, alone);
        // With neither floor nor ceiling next to the spot, placement fails and leaves air.
        assertEquals(InteractionResult.FAIL,
            placeAt(bigTorch(TorchMaterial.OAK), alone, Direction.EAST, TorchMount.FLOOR, TorchSlot.CENTRE));
        assertTrue(level.getBlockState(alone.east()).isAir());
    }

    /** A red soul big torch on the floor, with a plain one of the same material placed on its top. */
    private BlockPos stackedPair(TorchMaterial material, TorchSlot slot) {
        TestWorld.stone(level, FLOOR);
        BlockPos lower = FLOOR.above();
        placeAt(TorchFlame.createTorch(ModItems.bigTorch(material).get(), RED, true), FLOOR, Direction.UP, TorchMount.FLOOR, slot);
        // Clicking the top of the lower torch in the same slot puts the second torch on it, which
        // turns the lower one into a shaft.
        placeAt(bigTorch(material), lower, Direction.UP, TorchMount.FLOOR, slot);
        return lower;
    }

    @Test
    void aSameMaterialTorchOnTopMakesAShaftThatTurnsBackKeepingDyeAndSoul() {
        BlockPos lower = stackedPair(TorchMaterial.OAK, TorchSlot.ROW1_COL2);

        assertTrue(level.getBlockState(lower).getBlock() instanceof BigTorchShaftBlock);
        // The shaft gives no light, yet its block entity keeps the lower torch's red colour and
        // soul flag.
        assertEquals(0, level.getBlockState(lower).getLightEmission());
        assertEquals(RED, torches(lower).flameColour(TorchSlot.ROW1_COL2));
        assertTrue(torches(lower).isSoul(TorchSlot.ROW1_COL2));

        // Removing the upper torch turns the shaft back into a big torch in the same slot with the
        // same colour and soul.
        level.setBlock(lower.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(TorchSlot.ROW1_COL2, level.getBlockState(lower).getValue(BigTorchBlock.SLOT));
        assertEquals(RED, torches(lower).flameColour(TorchSlot.ROW1_COL2));
        assertTrue(torches(lower).isSoul(TorchSlot.ROW1_COL2));
    }

    @Test
    void dyeColoursTheSlotsFlameOnce() {
        TestWorld.stone(level, FLOOR);
        placeAt(bigTorch(TorchMaterial.OAK), FLOOR, Direction.UP, TorchMount.FLOOR, TorchSlot.ROW2_COL0);
        Player player = new Player(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.RED_DYE, 2));

        TestWorld.use(level, player, FLOOR.above(), Vec3.atCenterOf(FLOOR.above()));
        // Two dye starts become one, so only the first use spends dye; the second finds the flame
        // already red.
        TestWorld.use(level, player, FLOOR.above(), Vec3.atCenterOf(FLOOR.above()));

        assertEquals(RED, torches(FLOOR.above()).flameColour(TorchSlot.ROW2_COL0));
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
    }

    @Test
    void breakingDropsTheTorchOrOneTorchForAShaftAndPickingAShaftGivesTheTorch() {
        BlockPos lower = stackedPair(TorchMaterial.STONE, TorchSlot.CENTRE);
        // Picking a shaft gives the big torch item of its material, not a shaft.
        assertTrue(level.getBlockState(lower).getCloneItemStack(level, lower, true).is(ModItems.bigTorch(TorchMaterial.STONE).get()));

        level.destroyBlock(lower, true);
        assertEquals(2, TestWorld.drops(level).size(), "the shaft drops one big torch, and the torch it carried falls: " + TestWorld.drops(level));
        // Index 0 is the shaft's own drop: one stone big torch that keeps the red colour and soul
        // flag the shaft held.
        ItemStack fromShaft = TestWorld.drops(level).get(0);
        assertTrue(fromShaft.is(ModItems.bigTorch(TorchMaterial.STONE).get()));
        assertEquals(1, fromShaft.getCount());
        assertEquals(RED, TorchFlame.colourOf(fromShaft));
        assertTrue(TorchFlame.isSoul(fromShaft), "the shaft of a soul torch drops a soul torch");

        // The lower position is air again, so an oak torch is placed there in CENTRE; breaking it
        // adds a third drop at index 2 carrying its colour and soul.
        TestWorld.placeOnTop(level, TorchFlame.createTorch(ModItems.bigTorch(TorchMaterial.OAK).get(), RED, true), FLOOR, TorchSlot.CENTRE);
        level.destroyBlock(lower, true);
        ItemStack dropped = TestWorld.drops(level).get(2);
        assertTrue(dropped.is(ModItems.bigTorch(TorchMaterial.OAK).get()));
        assertEquals(RED, TorchFlame.colourOf(dropped));
        assertTrue(TorchFlame.isSoul(dropped));
    }

    @Test
    void rotatingAndMirroringMoveTheSlot() {
        BlockState corner = ModBlocks.bigTorch(TorchMaterial.OAK).get().defaultBlockState().setValue(BigTorchBlock.SLOT, TorchSlot.ROW0_COL0);
        // A quarter turn clockwise moves the corner slot ROW0_COL0 to ROW0_COL2, and a left-right
        // mirror moves it to ROW2_COL0.
        assertEquals(TorchSlot.ROW0_COL2, corner.rotate(Rotation.CLOCKWISE_90).getValue(BigTorchBlock.SLOT));
        assertEquals(TorchSlot.ROW2_COL0, corner.mirror(Mirror.LEFT_RIGHT).getValue(BigTorchBlock.SLOT));
    }
}
