/*
 * Saves torch block entities to NBT and loads them back through BlockEntity.loadStatic, the way a
 * chunk load does. It then checks the layout, flame colours, soul mask and the SoulTorchIndex
 * entry. Hand-built tags cover the older formats, a per-torch list and the legacy blocks' Slots
 * mask. Legacy blocks must turn into the small torch on the first server tick, keeping their block
 * entity, and must stay as they are on a client level.
 */
package com.galberen.content.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galberen.TestWorld;
import com.galberen.content.TorchFlame;
import com.galberen.registry.ModBlocks;
import com.galberen.registry.ModItems;

import java.util.Arrays;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Torch block entities saved and loaded as a chunk does, and legacy torch blocks converting. */
class SavedTorchesTest {

    private static final BlockPos FLOOR = new BlockPos(300, 64, 0);
    private static final BlockPos POS = FLOOR.above();
    private static final int RED = TorchFlame.rgbOf(DyeColor.RED);

    private final ServerLevel level = TestWorld.serverLevel();

    /** Sets the block, then puts the stored block entity in the level as a chunk load would. */
    private static BetterTorchBlockEntity load(Level level, BlockState state, CompoundTag saved) {
        // loadStatic picks the block entity type from the tag's id and reads the rest of the tag
        // with the level's registries; the cast relies on that id naming the torch type.
        level.setBlock(POS, state, Block.UPDATE_ALL);
        BlockEntity loaded = BlockEntity.loadStatic(POS, state, saved, level.registryAccess());
        level.setBlockEntity(loaded);
        return (BetterTorchBlockEntity) loaded;
    }

    /** Stored the way the host writes block entities, for the block entity type of every torch. */
    private static CompoundTag stored() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", "galberen:better_torch");
        tag.putInt("x", POS.getX());
        tag.putInt("y", POS.getY());
        tag.putInt("z", POS.getZ());
        return tag;
    }

    /**
     * One element of the older Torches list: a slot index stored as a byte, and a material name.
     */
    private static CompoundTag entry(int slot, String material) {
        CompoundTag entry = new CompoundTag();
        entry.putByte("Slot", (byte) slot);
        entry.putString("Material", material);
        return entry;
    }

    private static BlockState legacy(String name) {
        return BuiltInRegistries.BLOCK.getValue(ResourceLocation.fromNamespaceAndPath("galberen", name)).defaultBlockState();
    }

    @Test
    void layoutColoursAndSoulComeBackAndTheSoulSlotIsIndexedAgain() {
        TestWorld.stone(level, FLOOR);
        TestWorld.placeOnTop(level, new ItemStack(ModItems.torch(TorchMaterial.OAK).get()), FLOOR, TorchSlot.ROW0_COL0);
        // A red soul stone torch, the only one whose colour and soul flag differ from the
        // defaults.
        TestWorld.placeOnTop(level, TorchFlame.createTorch(ModItems.torch(TorchMaterial.STONE).get(), RED, true), FLOOR, TorchSlot.ROW2_COL1);
        // Clicking 0.3 above ROW0_COL0's aim point on the top face stacks a torch over it, so the
        // saved layout has a shaft to keep.
        TestWorld.place(level, null, new ItemStack(ModItems.torch(TorchMaterial.OAK).get()), POS, Direction.UP,
            TestWorld.atTorch(POS, TorchSlot.ROW0_COL0).add(0, 0.3, 0));
        BetterTorchBlockEntity saved = (BetterTorchBlockEntity) level.getBlockEntity(POS);
        TorchLayout layout = saved.layout();
        assertTrue(layout.isShaft(TorchSlot.ROW0_COL0));
        CompoundTag tag = saved.saveWithFullMetadata(level.registryAccess());
        BlockState state = level.getBlockState(POS);
        // The stacked torch sits in the block above and goes first; once both blocks are gone, the
        // index finds no soul torch within 2 of POS's centre.
        level.destroyBlock(POS.above(), false);
        level.destroyBlock(POS, false);
        assertNull(SoulTorchIndex.nearest(level, Vec3.atCenterOf(POS), 2));

        BetterTorchBlockEntity loaded = load(TestWorld.serverLevel(), state, tag);

        assertEquals(layout, loaded.layout());
        assertEquals(RED, loaded.flameColour(TorchSlot.ROW2_COL1));
        assertEquals(BetterTorchBlockEntity.UNDYED, loaded.flameColour(TorchSlot.ROW0_COL0));
        assertEquals(SlotMask.of(TorchSlot.ROW2_COL1), loaded.soulMask());
        // Loading alone puts the soul torch back in the index at POS.
        assertEquals(POS, SoulTorchIndex.nearest(loaded.getLevel(), Vec3.atCenterOf(POS), 2));
        loaded.getLevel().destroyBlock(POS, false);
    }

    @Test
    void olderSavesAreReadAndDamagedEntriesSkipped() {
        CompoundTag tag = stored();
        ListTag torches = new ListTag();
        CompoundTag green = entry(0, "oak");
        // A per-entry colour, which the assertions expect to win over the FlameColors value for
        // slot 0.
        green.putInt("Color", 0x00FF00);
        torches.add(green);
        torches.add(entry(4, "stone"));
        torches.add(entry(12, "oak"));
        // Slot 12 and the unknown material name are both skipped, leaving only slots 0 (ROW0_COL0)
        // and 4 (CENTRE).
        torches.add(entry(1, "no_such_material"));
        tag.put("Torches", torches);
        int[] colours = new int[TorchSlot.COUNT];
        // Every slot's flame is set to red in the separate FlameColors array, so CENTRE, which has
        // no Color of its own, reads back red.
        Arrays.fill(colours, RED);
        tag.putIntArray("FlameColors", colours);
        BetterTorchBlockEntity read = load(level, ModBlocks.BETTER_TORCH.get().defaultBlockState(), tag);
        assertEquals(TorchLayout.EMPTY.withTorch(TorchSlot.ROW0_COL0, TorchMaterial.OAK).withTorch(TorchSlot.CENTRE, TorchMaterial.STONE),
            read.layout());
        assertEquals(0x00FF00, read.flameColour(TorchSlot.ROW0_COL0));
        assertEquals(RED, read.flameColour(TorchSlot.CENTRE));

        CompoundTag slots = stored();
        // A legacy Slots mask with bits 0 and 2 set, that is ROW0_COL0 and ROW0_COL2.
        slots.putInt("Slots", 0b101);
        int mask = SlotMask.of(TorchSlot.ROW0_COL0) | SlotMask.of(TorchSlot.ROW0_COL2);
        // The plain and shaft legacy blocks differ only in the third argument of uniform: 0 for
        // spruce_torch and the whole mask for spruce_torch_shaft.
        assertEquals(TorchLayout.uniform(mask, TorchMaterial.SPRUCE, 0), load(level, legacy("spruce_torch"), slots).layout());
        assertEquals(TorchLayout.uniform(mask, TorchMaterial.SPRUCE, mask), load(level, legacy("spruce_torch_shaft"), slots).layout());
    }

    @Test
    void aLegacyBlockTurnsIntoTheSmallTorchOnTheFirstServerTick() {
        CompoundTag tag = stored();
        // Legacy tags keep one mask per property; here Slots and Soul both name only the centre,
        // and FlameColors puts red at index 4, the centre.
        tag.putInt("Slots", SlotMask.CENTRE);
        tag.putInt("Soul", SlotMask.CENTRE);
        tag.putIntArray("FlameColors", new int[] {-1, -1, -1, -1, RED, -1, -1, -1, -1});
        BlockState wall = legacy("oak_torch").setValue(BetterTorchBlock.MOUNT, TorchMount.WALL_EAST);
        BetterTorchBlockEntity saved = load(level, wall, tag);

        // After one tick the block is the small torch with the same wall mount, and the same block
        // entity object holds the centre oak torch with its red soul flame.
        level.tick();

        BlockState converted = level.getBlockState(POS);
        assertSame(ModBlocks.BETTER_TORCH.get().mounted(TorchMount.WALL_EAST), converted);
        assertSame(saved, level.getBlockEntity(POS));
        assertEquals(TorchLayout.single(TorchSlot.CENTRE, TorchMaterial.OAK), saved.layout());
        assertEquals(RED, saved.flameColour(TorchSlot.CENTRE));
        assertTrue(saved.isSoul(TorchSlot.CENTRE));
        level.destroyBlock(POS, false);

        // The default legacy shaft state becomes a floor-mounted small torch with LIT false.
        load(level, legacy("oak_torch_shaft"), tag);
        level.tick();
        assertSame(ModBlocks.BETTER_TORCH.get().mounted(TorchMount.FLOOR).setValue(BetterTorchBlock.LIT, false),
            level.getBlockState(POS));
        level.destroyBlock(POS, false);

        load(level, legacy("oak_torch"), stored());
        level.tick();
        assertTrue(level.getBlockState(POS).isAir(), "a legacy block without torches is removed");
    }

    @Test
    void nothingConvertsOnAClientLevel() {
        CompoundTag tag = stored();
        tag.putInt("Slots", SlotMask.CENTRE);
        // On a client level the tick must leave the legacy block in place.
        ClientLevel client = new ClientLevel();
        load(client, legacy("oak_torch"), tag);
        client.tick();
        assertFalse(client.getBlockState(POS).getBlock() instanceof BetterTorchBlock);
        assertTrue(client.getBlockState(POS).getBlock() instanceof LegacyTorchBlock);
    }
}
