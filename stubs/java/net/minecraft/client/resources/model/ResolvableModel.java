// Stand-in for the host's type: a model that names the models it needs.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public interface ResolvableModel {
    void resolveDependencies(Resolver resolver);

    interface Resolver {
        void resolve(ResourceLocation model);
    }
}
