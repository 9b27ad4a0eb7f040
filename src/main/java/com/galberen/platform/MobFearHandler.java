package com.galberen.platform;

import com.galberen.content.entity.AvoidSoulFireGoal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.monster.Enemy;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/** Teaches hostile mobs to fear soul fire as they join a level. */
public final class MobFearHandler {

  /** Above a zombie's melee attack, which sits at 2, so fear can interrupt a chase. */
  private static final int FEAR_PRIORITY = 1;

  private MobFearHandler() {}

  /** Handles the NeoForge entity join event. */
  public static void onEntityJoin(EntityJoinLevelEvent event) {
    // Goals run only on the server.
    if (event.getLevel().isClientSide) return;
    if (event.getEntity() instanceof PathfinderMob mob && mob instanceof Enemy) {
      mob.goalSelector.addGoal(FEAR_PRIORITY, new AvoidSoulFireGoal(mob));
    }
  }
}
