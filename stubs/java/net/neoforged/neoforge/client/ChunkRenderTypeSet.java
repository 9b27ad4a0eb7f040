// Stand-in for the host's type: the render passes a model draws in.
package net.neoforged.neoforge.client;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.RenderType;

public final class ChunkRenderTypeSet {
    private final Set<RenderType> types;

    private ChunkRenderTypeSet(Set<RenderType> types) {
        this.types = types;
    }

    public static ChunkRenderTypeSet none() {
        return new ChunkRenderTypeSet(Set.of());
    }

    public static ChunkRenderTypeSet of(RenderType... types) {
        return new ChunkRenderTypeSet(Set.copyOf(List.of(types)));
    }

    public static ChunkRenderTypeSet union(Collection<ChunkRenderTypeSet> sets) {
        Set<RenderType> all = new HashSet<>();
        sets.forEach(set -> all.addAll(set.types));
        return new ChunkRenderTypeSet(all);
    }

    public boolean contains(RenderType type) {
        return types.contains(type);
    }
}
