/*
 * Posts a mob spawn position check for a zombie on the NeoForge event bus and reads back its
 * result. The checks are made near a soul torch and an ordinary one, each placed in the centre
 * slot on stone. The expected outcome is FAIL only near soul torches.
 */
package com.galberen.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galberen.TestWorld;
import com.galberen.content.TorchFlame;
import com.galberen.content.block.TorchMaterial;
import com.galberen.content.block.TorchSlot;
import com.galberen.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import org.junit.jupiter.api.Test;

/** Spawn checks as the host posts them, near soul and ordinary torches. */
class SoulSpawnGuardTest {

    private final ServerLevel level = TestWorld.serverLevel();

    private MobSpawnEvent.PositionCheck.Result check(double x, double y, double z) {
        MobSpawnEvent.PositionCheck event = new MobSpawnEvent.PositionCheck(EntityType.ZOMBIE.create(level), level, x, y, z);
        return NeoForge.EVENT_BUS.post(event).getResult();
    }

    private void torchOn(BlockPos floor, boolean soul) {
        TestWorld.stone(level, floor);
        ItemStack stack = TorchFlame.withSoul(new ItemStack(ModItems.torch(TorchMaterial.OAK).get()), soul);
        TestWorld.placeOnTop(level, stack, floor, TorchSlot.CENTRE);
    }

    @Test
    void spawnsFailWithinEightBlocksOfASoulTorchOnly() {
        // The soul torch's block centre is at (100.5, 65.5, 0.5).
        torchOn(new BlockPos(100, 64, 0), true);
        // A point 5 blocks east of that centre fails, while 108.5 is exactly 8 away and keeps
        // DEFAULT, so the guard reaches strictly less than eight blocks.
        assertEquals(MobSpawnEvent.PositionCheck.Result.FAIL, check(105.5, 65.5, 0.5));
        assertEquals(MobSpawnEvent.PositionCheck.Result.DEFAULT, check(108.5, 65.5, 0.5));

        torchOn(new BlockPos(200, 64, 0), false);
        assertEquals(MobSpawnEvent.PositionCheck.Result.DEFAULT, check(202.5, 65.5, 0.5));

        // A torch in a chunk at negative coordinates still guards the chunk beside it.
        torchOn(new BlockPos(-302, 64, -2), true);
        // The torch's centre is (-301.5, 65.5, -1.5), in chunk z -1; the check point at z 1.5 lies
        // in chunk 0, about 5.8 blocks away (dx 5, dz 3).
        assertEquals(MobSpawnEvent.PositionCheck.Result.FAIL, check(-296.5, 65.5, 1.5));
    }
}
