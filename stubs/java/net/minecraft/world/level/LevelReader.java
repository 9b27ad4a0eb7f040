// Stand-in for the host's type: read access to a level.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
