// Stand-in for the host's type: a view of blocks for tinting.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
