// Stand-in for the host's type: what kind of spawn an entity type is.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, MISC
}
