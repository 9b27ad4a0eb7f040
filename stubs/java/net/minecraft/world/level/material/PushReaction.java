// Stand-in for the host's type: how a block reacts to a piston.
package net.minecraft.world.level.material;

public enum PushReaction {
    DESTROY
}
