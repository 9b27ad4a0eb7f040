package com.galberen.content.block;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;

/**
 * Soul fire helpers: which items count as soul items, and whether a soul torch
 * blocks spawning at a point.
 */
public final class SoulFire {

    /** Range within which a soul torch blocks spawns. */
    public static final double SPAWN_BLOCK_RADIUS = 8.0;
    public static final double FEAR_RADIUS = 6.0;

    private SoulFire() {}

    public static boolean isSoulItem(ItemStack stack) {
        // Only soul sand and soul soil count as soul items.
        return stack.is(Items.SOUL_SAND) || stack.is(Items.SOUL_SOIL);
    }

    /** Whether a soul torch is close enough to stop anything spawning here. */
    public static boolean blocksSpawn(LevelAccessor level, double x, double y, double z) {
        // Distance is measured to the torch's block centre, and a torch exactly 8 blocks away does
        // not block spawning.
        return SoulTorchIndex.anyWithin(level, x, y, z, SPAWN_BLOCK_RADIUS);
    }
}
