// Stand-in for the host's type: who asks for a shape.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
