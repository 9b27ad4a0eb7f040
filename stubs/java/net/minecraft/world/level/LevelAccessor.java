// Stand-in for the host's type: access to a level.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {
}
