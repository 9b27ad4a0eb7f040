// Stand-in for the host's type: a model as read from JSON.
package net.minecraft.client.resources.model;

public interface UnbakedModel extends ResolvableModel {
}
