// Stand-in for the host's model loading: reads block states and models from the class path, hands
// a model that names a registered loader to that loader, and bakes plain models to quads.
package net.minecraft.client.resources.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.block.model.TextureSlots;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.StringRepresentable;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.ExtendedUnbakedModel;
import net.neoforged.neoforge.client.model.UnbakedModelLoader;

public class ModelBakery implements ModelBaker {
    private static final Gson GSON = new Gson();

    /** Bakes the model of the block state's variant in its block's blockstates file. */
    public BakedModel bake(BlockState state) {
        ResourceLocation block = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // Reads only the variants form of a blockstates file, while the game also accepts
        // multipart files.
        JsonObject variants = read(block.getNamespace(), "blockstates/" + block.getPath()).getAsJsonObject("variants");
        for (Map.Entry<String, JsonElement> variant : variants.entrySet()) {
            if (!matches(variant.getKey(), state)) continue;
            JsonObject model = variant.getValue().getAsJsonObject();
            // Takes only the y rotation here; the game also applies an x rotation and can pick
            // among several weighted models for one variant.
            int y = model.has("y") ? model.get("y").getAsInt() : 0;
            return bake(ResourceLocation.parse(model.get("model").getAsString()), new BlockModelRotation(y));
        }
        throw new IllegalStateException("No variant of " + block + " for " + state);
    }

    /** A variant key such as {@code mount=floor,lit=true} matches a state holding each of its values. */
    private static boolean matches(String key, BlockState state) {
        if (key.isEmpty()) return true;
        for (String value : key.split(",")) {
            String[] pair = value.split("=");
            boolean held = state.getValues().entrySet().stream().anyMatch(entry -> entry.getKey().getName().equals(pair[0])
                    && pair[1].equals(entry.getValue() instanceof StringRepresentable named
                    ? named.getSerializedName() : String.valueOf(entry.getValue())));
            if (!held) return false;
        }
        return true;
    }

    @Override
    public BakedModel bake(ResourceLocation id, ModelState state) {
        JsonObject json = read(id.getNamespace(), "models/" + id.getPath());
        if (json.has("loader")) {
            ResourceLocation loaderId = ResourceLocation.parse(json.get("loader").getAsString());
            UnbakedModelLoader<?> loader = ModLoader.posted(ModelEvent.RegisterLoaders.class).getLoader(loaderId);
            if (loader == null) throw new IllegalStateException("No model loader " + loaderId + " for " + id);
            UnbakedModel model = loader.read(json, GSON::fromJson);
            model.resolveDependencies(dependency -> read(dependency.getNamespace(), "models/" + dependency.getPath()));
            return ((ExtendedUnbakedModel) model).bake(new TextureSlots(Map.of()), this, state, true, true,
                    ItemTransforms.NO_TRANSFORMS, new ContextMap());
        }
        return bakePlain(json, state);
    }

    /** One quad per element face, keeping its tint index; faces turn with the model. */
    private static BakedModel bakePlain(JsonObject json, ModelState state) {
        JsonObject textures = json.has("textures") ? json.getAsJsonObject("textures") : new JsonObject();
        int turns = state instanceof BlockModelRotation rotation ? Math.floorMod(rotation.y() / 90, 4) : 0;
        List<BakedQuad> quads = new ArrayList<>();
        // Takes elements only from the model itself; the game also inherits them from parent
        // models.
        for (JsonElement element : json.getAsJsonArray("elements")) {
            for (Map.Entry<String, JsonElement> face : element.getAsJsonObject().getAsJsonObject("faces").entrySet()) {
                JsonObject faceJson = face.getValue().getAsJsonObject();
                Direction side = Rotation.values()[turns].rotate(Direction.valueOf(face.getKey().toUpperCase()));
                int tint = faceJson.has("tintindex") ? faceJson.get("tintindex").getAsInt() : -1;
                quads.add(new BakedQuad(tint, side));
            }
        }
        String particle = textures.has("particle") ? textures.get("particle").getAsString() : "particle";
        // Strips the hash from the particle reference instead of resolving it through the texture
        // slots, as the game does.
        return new SimpleBakedModel(List.copyOf(quads), new TextureAtlasSprite(ResourceLocation.parse(particle.replace("#", ""))));
    }

    private static JsonObject read(String namespace, String path) {
        JsonObject json = ResourceManager.read("assets", ResourceLocation.fromNamespaceAndPath(namespace, path + ".json"));
        if (json == null) throw new IllegalStateException("Missing assets/" + namespace + "/" + path + ".json");
        return json;
    }
}
