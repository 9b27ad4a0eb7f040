// Stand-in for the host's type: reads models that name it as their loader.
package net.neoforged.neoforge.client.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

import net.minecraft.client.resources.model.UnbakedModel;

public interface UnbakedModelLoader<T extends UnbakedModel> {
    T read(JsonObject json, JsonDeserializationContext context);
}
