// Stand-in for the host's type: where entity renderers are registered; it keeps them.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new HashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
                                                              EntityRendererProvider<T> provider) {
            // Renderers stay in this event for getRenderer, while the host's event passes each one
            // straight to EntityRenderers.
            renderers.put(type, provider);
        }

        public EntityRendererProvider<?> getRenderer(EntityType<?> type) {
            return renderers.get(type);
        }
    }
}
