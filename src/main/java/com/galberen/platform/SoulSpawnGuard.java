package com.galberen.platform;

import com.galberen.content.block.SoulFire;

import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

/** Stops mobs spawning near soul torches. */
public final class SoulSpawnGuard {

  private SoulSpawnGuard() {}

  /** Handles the NeoForge spawn position check. */
  public static void onCheckSpawn(MobSpawnEvent.PositionCheck event) {
    if (SoulFire.blocksSpawn(event.getLevel(), event.getX(), event.getY(), event.getZ())) {
      event.setResult(MobSpawnEvent.PositionCheck.Result.FAIL);
    }
  }
}
