// Stand-in for the host's type: the rotation a model is baked with.
package net.minecraft.client.resources.model;

public interface ModelState {
}
