/*
 * Registers the colored flame particle type as an anonymous ParticleType whose two codecs hand off
 * to those on ColoredFlameParticleOptions. Each particle therefore travels as its colour and
 * scale, both in map data and over the network. Passing false to the constructor leaves the
 * particle under the normal particle limit.
 */
package com.galberen.registry;

import com.galberen.content.particle.ColoredFlameParticleOptions;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredRegister;

/** All particle types for the loader-neutral core module. */
public final class ModParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "galberen");

    /** A flame particle carrying its own colour and scale. */
    public static final Supplier<ParticleType<ColoredFlameParticleOptions>> COLORED_FLAME =
            PARTICLE_TYPES.register(
                    "colored_flame",
                    () ->
                            new ParticleType<ColoredFlameParticleOptions>(false) {
                                @Override
                                public MapCodec<ColoredFlameParticleOptions> codec() {
                                    // The map codec for serialized data. Its scale field may be
                                    // omitted and then defaults to the normal scale.
                                    return ColoredFlameParticleOptions.CODEC;
                                }

                                @Override
                                public StreamCodec<? super RegistryFriendlyByteBuf, ColoredFlameParticleOptions>
                                        streamCodec() {
                                    // The options codec is typed on plain ByteBuf. It satisfies
                                    // the wildcard because RegistryFriendlyByteBuf extends
                                    // ByteBuf.
                                    return ColoredFlameParticleOptions.STREAM_CODEC;
                                }
                            });

    private ModParticles() {
    }
}
