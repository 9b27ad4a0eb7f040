// Stand-in for the host's type: where model loaders are registered; it keeps them.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.model.UnbakedModelLoader;

public abstract class ModelEvent extends Event {
    public static class RegisterLoaders extends ModelEvent {
        private final Map<ResourceLocation, UnbakedModelLoader<?>> loaders = new HashMap<>();

        public void register(ResourceLocation id, UnbakedModelLoader<?> loader) {
            // A duplicate id here silently replaces the earlier loader, unlike NeoForge, which
            // throws for an id already registered.
            loaders.put(id, loader);
        }

        @Nullable
        public UnbakedModelLoader<?> getLoader(ResourceLocation id) {
            return loaders.get(id);
        }
    }
}
