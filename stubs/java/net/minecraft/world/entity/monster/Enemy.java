// Stand-in for the host's type: marks hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
