// Stand-in for the host's type: an open container screen's contents.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
