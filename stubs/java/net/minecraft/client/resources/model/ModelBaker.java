// Stand-in for the host's type: bakes the models a model names.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public interface ModelBaker {
    BakedModel bake(ResourceLocation model, ModelState state);
}
