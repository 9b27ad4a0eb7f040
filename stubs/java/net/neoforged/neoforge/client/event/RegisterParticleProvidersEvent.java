// Stand-in for the host's type: where particle providers are registered; it keeps them.
package net.neoforged.neoforge.client.event;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.bus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    private final Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> spriteSets = new HashMap<>();

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
                                                              ParticleEngine.SpriteParticleRegistration<T> registration) {
        spriteSets.put(type, registration);
    }

    /**
     * The provider the client makes for a registered sprite-set particle, with the sprites its
     * {@code assets/<ns>/particles/<path>.json} names; the host refuses one without them.
     */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> ParticleProvider<T> createProvider(ParticleType<T> type) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        JsonObject json = ResourceManager.read("assets",
                ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "particles/" + id.getPath() + ".json"));
        if (json == null || !json.has("textures") || json.getAsJsonArray("textures").isEmpty()) {
            throw new IllegalStateException("No particle textures for " + id);
        }
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        json.getAsJsonArray("textures").forEach(texture -> sprites.add(new TextureAtlasSprite(ResourceLocation.parse(texture.getAsString()))));
        SpriteSet spriteSet = random -> sprites.get(random.nextInt(sprites.size()));
        return ((ParticleEngine.SpriteParticleRegistration<T>) spriteSets.get(type)).create(spriteSet);
    }
}
