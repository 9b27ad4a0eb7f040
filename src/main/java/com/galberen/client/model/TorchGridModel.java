/*
 * Renders a block as a set of per-slot sub-models chosen at draw time from the TorchLayout that
 * the block entity supplies in its model data. For each slot, the layout's material selects a
 * shaft array, if the slot is a shaft and that material has one, or otherwise the torch array. The
 * slot's index then picks the model within that array. Render types for every sub-model are
 * gathered once, under a lock, on the first call that has a blockstate. The volatile allTypes
 * field publishes that cache to getQuads and getRenderTypes.
 */
package com.galberen.client.model;

import com.galberen.content.block.BetterTorchBlockEntity;
import com.galberen.content.block.TorchLayout;
import com.galberen.content.block.TorchMaterial;
import com.galberen.content.block.TorchSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.IDynamicBakedModel;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.common.util.ConcatenatedListView;

/**
 * A block model with one selectable sub-model per {@link TorchSlot}, selected at quad time from
 * the torches the block entity reports in its {@link BetterTorchBlockEntity#LAYOUT} model data.
 *
 * <p>Particle icon, transforms and lighting flags are taken from the centre-slot torch model of
 * the first material.</p>
 */
public class TorchGridModel implements IDynamicBakedModel {

    /**
     * Arrays are indexed by TorchSlot.index(); the map holds at least one material, which the
     * constructor checks.
     */
    private final Map<TorchMaterial, BakedModel[]> torches;
    private final Map<TorchMaterial, BakedModel[]> shafts;

    /**
     * Centre-slot torch model of the first material in enum declaration order, because the map is
     * an EnumMap.
     */
    private final BakedModel representative;

    /**
     * Render types per material and slot, gathered once on the first call with a blockstate.
     */
    private final Map<TorchMaterial, ChunkRenderTypeSet[]> torchTypes = new EnumMap<>(TorchMaterial.class);
    /**
     * Filled only inside cacheRenderTypes before allTypes is written, and read only after allTypes
     * is seen as non-null, so the volatile write makes these maps visible to other threads.
     */
    private final Map<TorchMaterial, ChunkRenderTypeSet[]> shaftTypes = new EnumMap<>(TorchMaterial.class);
    private volatile ChunkRenderTypeSet allTypes;

    private final boolean ambientOcclusion;
    private final boolean gui3d;
    private final boolean blockLight;

    public TorchGridModel(Map<TorchMaterial, BakedModel[]> torches, Map<TorchMaterial, BakedModel[]> shafts) {
        if (torches.isEmpty()) {
            throw new IllegalArgumentException("A torch grid needs at least one material");
        }
        this.torches = new EnumMap<>(torches);
        this.shafts = new EnumMap<>(shafts);
        this.representative = this.torches.values().iterator().next()[TorchSlot.CENTRE.index()];
        this.ambientOcclusion = this.representative.useAmbientOcclusion();
        this.gui3d = this.representative.isGui3d();
        this.blockLight = this.representative.usesBlockLight();
    }

    /**
     * Missing layout data counts as empty, which yields no quads and no render types.
     */
    private static TorchLayout layoutOf(ModelData data) {
        TorchLayout layout = data.get(BetterTorchBlockEntity.LAYOUT);
        return layout == null ? TorchLayout.EMPTY : layout;
    }

    /**
     * Example: a shaft slot whose material has no shaft array falls back to the torch array; a
     * slot with no material returns null and is skipped by callers.
     */
    @Nullable
    private BakedModel modelFor(TorchLayout layout, TorchSlot slot) {
        TorchMaterial material = layout.material(slot);
        if (material == null) {
            return null;
        }
        BakedModel[] sourceSlots = layout.isShaft(slot) ? shafts.get(material) : null;
        // A material with no shaft models of its own uses its torch models instead.
        if (sourceSlots == null) {
            sourceSlots = torches.get(material);
        }
        return sourceSlots == null ? null : sourceSlots[slot.index()];
    }

    /**
     * An empty layout returns before anything is cached.
     */
    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random,
                                    ModelData data, @Nullable RenderType renderType) {
        TorchLayout layout = layoutOf(data);
        if (layout.isEmpty()) {
            return Collections.emptyList();
        }
        // With a null state the cache is not built, and typesFor then asks each sub-model
        // directly.
        cacheRenderTypes(state, random, data);
        List<List<BakedQuad>> quads = new ArrayList<>(layout.count());
        // Every part is drawn with the same seed.
        long seed = random.nextLong();
        RandomSource partRandom = RandomSource.create(seed);
        for (TorchSlot slot : TorchSlot.VALUES) {
            BakedModel model = modelFor(layout, slot);
            if (model == null) {
                continue;
            }
            // With a specific render type requested, parts that do not use that type contribute
            // nothing; a null type takes every part.
            if (renderType != null && !typesFor(layout, slot, model, state, random, data).contains(renderType)) {
                continue;
            }
            partRandom.setSeed(seed);
            quads.add(model.getQuads(state, side, partRandom, data, renderType));
        }
        // The per-part lists are joined into one view rather than copied into a new list.
        return ConcatenatedListView.of(quads);
    }

    /**
     * Double-checked: the unlocked read skips the lock once the cache exists, and the second check
     * inside stops two threads from both building it.
     */
    private void cacheRenderTypes(@Nullable BlockState state, RandomSource random, ModelData data) {
        if (allTypes != null || state == null) {
            return;
        }
        synchronized (this) {
            if (allTypes != null) {
                return;
            }
            List<ChunkRenderTypeSet> all = new ArrayList<>();
            collectTypes(torches, torchTypes, all, state, random, data);
            collectTypes(shafts, shaftTypes, all, state, random, data);
            allTypes = ChunkRenderTypeSet.union(all);
        }
    }

    /**
     * Stores one render-type set per slot for each material, and also appends each set to all so
     * that the caller can union them.
     */
    private static void collectTypes(Map<TorchMaterial, BakedModel[]> source,
                                     Map<TorchMaterial, ChunkRenderTypeSet[]> target,
                                     List<ChunkRenderTypeSet> all, BlockState state,
                                     RandomSource random, ModelData data) {
        for (Map.Entry<TorchMaterial, BakedModel[]> entry : source.entrySet()) {
            BakedModel[] models = entry.getValue();
            ChunkRenderTypeSet[] types = new ChunkRenderTypeSet[models.length];
            for (int i = 0; i < models.length; i++) {
                types[i] = models[i].getRenderTypes(state, random, data);
                all.add(types[i]);
            }
            target.put(entry.getKey(), types);
        }
    }

    /**
     * Uses the same shaft-or-torch selection as modelFor; before the cache exists, or when the
     * material has no cached arrays, it queries the model itself.
     */
    private ChunkRenderTypeSet typesFor(TorchLayout layout, TorchSlot slot, BakedModel model,
                                        @Nullable BlockState state, RandomSource random, ModelData data) {
        if (allTypes == null) {
            return model.getRenderTypes(state, random, data);
        }
        TorchMaterial material = layout.material(slot);
        ChunkRenderTypeSet[] cached = layout.isShaft(slot) ? shaftTypes.get(material) : null;
        if (cached == null) {
            cached = torchTypes.get(material);
        }
        return cached == null ? model.getRenderTypes(state, random, data) : cached[slot.index()];
    }

    /**
     * Once cached, this returns the union over every material and slot, not only those present in
     * this layout; before that, it unions just the sub-models this layout selects.
     */
    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        TorchLayout layout = layoutOf(data);
        if (layout.isEmpty()) {
            return ChunkRenderTypeSet.none();
        }
        cacheRenderTypes(state, random, data);
        if (allTypes != null) {
            return allTypes;
        }
        List<ChunkRenderTypeSet> sets = new ArrayList<>(layout.count());
        for (TorchSlot slot : TorchSlot.VALUES) {
            BakedModel model = modelFor(layout, slot);
            if (model != null) {
                sets.add(model.getRenderTypes(state, random, data));
            }
        }
        return ChunkRenderTypeSet.union(sets);
    }

    /**
     * This flag and the two after it are fixed at construction from the representative sub-model.
     */
    @Override
    public boolean useAmbientOcclusion() {
        return ambientOcclusion;
    }

    @Override
    public boolean isGui3d() {
        return gui3d;
    }

    @Override
    public boolean usesBlockLight() {
        return blockLight;
    }

    @Override
    public TextureAtlasSprite getParticleIcon() {
        return representative.getParticleIcon();
    }

    @Override
    public ItemTransforms getTransforms() {
        return representative.getTransforms();
    }
}
