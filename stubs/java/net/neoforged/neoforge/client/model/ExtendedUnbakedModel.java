// Stand-in for the host's type: an unbaked model baked with extra properties.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.block.model.TextureSlots;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.util.context.ContextMap;

public interface ExtendedUnbakedModel extends UnbakedModel {
    BakedModel bake(TextureSlots textures, ModelBaker baker, ModelState state, boolean useAmbientOcclusion,
                    boolean usesBlockLight, ItemTransforms transforms, ContextMap additionalProperties);
}
