// Stand-in for the host's type: a model's named textures.
package net.minecraft.client.renderer.block.model;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public record TextureSlots(Map<String, ResourceLocation> textures) {
}
