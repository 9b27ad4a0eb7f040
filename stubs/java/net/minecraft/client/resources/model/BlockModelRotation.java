// Stand-in for the host's type: a model turned about the vertical axis, in steps of 90 degrees.
package net.minecraft.client.resources.model;

public record BlockModelRotation(int y) implements ModelState {
}
