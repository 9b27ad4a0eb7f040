/*
 * Reads a model JSON whose "materials" object maps each torch material id to an object with a
 * required "torch" array and an optional "shaft" array, each holding exactly TorchSlot.COUNT model
 * locations in slot order. Loader.read validates and parses this into two material-keyed maps of
 * locations. resolveDependencies reports every listed location to the resolver. bake then turns
 * each list into an array of baked models, in the same order, and passes both maps to
 * TorchGridModel.
 */
package com.galberen.client.model;

import com.galberen.BetterTorches;
import com.galberen.content.block.TorchMaterial;
import com.galberen.content.block.TorchSlot;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.block.model.TextureSlots;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.context.ContextMap;
import net.neoforged.neoforge.client.model.ExtendedUnbakedModel;
import net.neoforged.neoforge.client.model.UnbakedModelLoader;

/**
 * The unbaked loader behind {@code galberen:torch_grid}.
 *
 * <p>A grid holds a torch model and an optional shaft model per {@link TorchMaterial}, each
 * with {@link TorchSlot#COUNT} sub-models.</p>
 */
public class TorchGridGeometry implements ExtendedUnbakedModel {

    /**
     * BetterTorchesClient registers this id together with Loader.INSTANCE, so model JSON that
     * names this loader is parsed by Loader.read.
     */
    public static final ResourceLocation LOADER_ID = id("torch_grid");

    private static final String KEY_MATERIALS = "materials";
    private static final String KEY_TORCH = "torch";
    private static final String KEY_SHAFT = "shaft";

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(BetterTorches.MOD_ID, path);
    }

    /**
     * Each list built by read holds exactly TorchSlot.COUNT locations, and list index i is the
     * slot with index i; there is at least one material key.
     */
    private final Map<TorchMaterial, List<ResourceLocation>> torches;
    /**
     * May be empty; when built by read, every material here also has an entry in torches.
     */
    private final Map<TorchMaterial, List<ResourceLocation>> shafts;

    public TorchGridGeometry(Map<TorchMaterial, List<ResourceLocation>> torches,
                             Map<TorchMaterial, List<ResourceLocation>> shafts) {
        // A grid with no materials is rejected here, so TorchGridModel always has a material to
        // take its representative from.
        if (torches.isEmpty()) {
            throw new JsonParseException("A torch grid needs at least one entry under \"" + KEY_MATERIALS + "\"");
        }
        this.torches = new EnumMap<>(torches);
        this.shafts = new EnumMap<>(shafts);
    }

    private static ResourceLocation parse(String raw) {
        return ResourceLocation.parse(raw);
    }

    /**
     * Keeps the JSON order, so element i becomes slot i; a count off by one either way fails with
     * the expected and actual sizes in the message, and an entry that is not a valid location
     * makes ResourceLocation.parse throw.
     */
    private static List<ResourceLocation> readSlots(JsonObject owner, String key) {
        JsonArray models = owner.getAsJsonArray(key);
        if (models.size() != TorchSlot.COUNT) {
            throw new JsonParseException(
                    "\"" + key + "\" needs exactly " + TorchSlot.COUNT + " models, got " + models.size());
        }
        List<ResourceLocation> out = new ArrayList<>(TorchSlot.COUNT);
        for (int i = 0; i < models.size(); i++) {
            out.add(parse(models.get(i).getAsString()));
        }
        return out;
    }

    /**
     * Each material must have a "torch" array; a "shaft" array is read only when present.
     */
    private static TorchGridGeometry read(JsonObject json) {
        if (!json.has(KEY_MATERIALS)) {
            throw new JsonParseException("A torch grid model needs a \"" + KEY_MATERIALS + "\" object");
        }
        Map<TorchMaterial, List<ResourceLocation>> torches = new EnumMap<>(TorchMaterial.class);
        Map<TorchMaterial, List<ResourceLocation>> shafts = new EnumMap<>(TorchMaterial.class);
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject(KEY_MATERIALS).entrySet()) {
            // An unrecognised material id stops the whole model from loading instead of being
            // skipped.
            TorchMaterial material = TorchMaterial.byId(entry.getKey());
            if (material == null) {
                throw new JsonParseException("Unknown torch material \"" + entry.getKey() + "\"");
            }
            JsonObject models = entry.getValue().getAsJsonObject();
            torches.put(material, readSlots(models, KEY_TORCH));
            // Shafts are optional.
            if (models.has(KEY_SHAFT)) {
                shafts.put(material, readSlots(models, KEY_SHAFT));
            }
        }
        return new TorchGridGeometry(torches, shafts);
    }

    private BakedModel bakeGrid(ModelBaker baker, ModelState modelState) {
        return new TorchGridModel(bakeAll(torches, baker, modelState), bakeAll(shafts, baker, modelState));
    }

    /**
     * Bakes every location of every material into an array indexed by slot; this relies on each
     * list having TorchSlot.COUNT entries, which readSlots enforces.
     */
    private static Map<TorchMaterial, BakedModel[]> bakeAll(Map<TorchMaterial, List<ResourceLocation>> source,
                                                            ModelBaker baker, ModelState modelState) {
        Map<TorchMaterial, BakedModel[]> baked = new EnumMap<>(TorchMaterial.class);
        for (Map.Entry<TorchMaterial, List<ResourceLocation>> entry : source.entrySet()) {
            BakedModel[] slots = new BakedModel[TorchSlot.COUNT];
            for (int i = 0; i < slots.length; i++) {
                BakedModel slot = baker.bake(entry.getValue().get(i), modelState);
                // Without this check a null would sit in the array and only fail later, when
                // TorchGridModel reads the slot.
                if (slot == null) {
                    // Name the failing sub-model instead of failing later without it.
                    throw new IllegalStateException("Torch grid slot model failed to bake: " + entry.getValue().get(i));
                }
                slots[i] = slot;
            }
            baked.put(entry.getKey(), slots);
        }
        return baked;
    }

    /**
     * Visits the torch lists first and then the shaft lists; a location listed twice is visited
     * twice.
     */
    private void forEachModel(Consumer<ResourceLocation> action) {
        torches.values().forEach(models -> models.forEach(action));
        shafts.values().forEach(models -> models.forEach(action));
    }

    /**
     * Every sub-model is reported here so the baker can bake it later in bakeAll.
     */
    @Override
    public void resolveDependencies(ResolvableModel.Resolver resolver) {
        forEachModel(resolver::resolve);
    }

    /**
     * The textures, lighting flags, item transforms and extra properties are ignored; the
     * resulting model takes its flags and transforms from its representative sub-model.
     */
    @Override
    public BakedModel bake(TextureSlots textures, ModelBaker baker, ModelState modelState,
                           boolean useAmbientOcclusion, boolean usesBlockLight, ItemTransforms itemTransforms,
                           ContextMap additionalProperties) {
        return bakeGrid(baker, modelState);
    }

    /**
     * Holds no state, so one shared instance serves every model; the deserialization context is
     * unused.
     */
    public static final class Loader implements UnbakedModelLoader<TorchGridGeometry> {

        public static final Loader INSTANCE = new Loader();

        private Loader() {}

        @Override
        public TorchGridGeometry read(JsonObject json, JsonDeserializationContext context) {
            return TorchGridGeometry.read(json);
        }
    }
}
