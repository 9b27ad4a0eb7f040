/*
 * Carries a flame's colour and size as particle options, with two codecs. CODEC reads and writes a
 * map with an int "color" field and an optional float "scale" field. STREAM_CODEC writes the int
 * and then the float over the network. The red, green and blue methods unpack the packed integer
 * into channel fractions between 0 and 1.
 */
package com.galberen.content.particle;

import com.galberen.registry.ModParticles;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Carries a flame's colour, as a packed RGB integer, and its scale through the
 * particle registry.
 */
public record ColoredFlameParticleOptions(int rgb, float scale) implements ParticleOptions {

    /** The scale of a normal flame. */
    public static final float NORMAL_SCALE = 1.0F;

    /**
     * A colour alone gives a normal-size flame, the same scale the map codec uses when "scale" is
     * absent.
     */
    public ColoredFlameParticleOptions(int rgb) {
        this(rgb, NORMAL_SCALE);
    }

    // The scale is optional and falls back to the normal one.
    public static final MapCodec<ColoredFlameParticleOptions> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance
                    .group(
                            Codec.INT.fieldOf("color").forGetter(ColoredFlameParticleOptions::rgb),
                            Codec.FLOAT
                                    .optionalFieldOf("scale", NORMAL_SCALE)
                                    .forGetter(ColoredFlameParticleOptions::scale))
                    .apply(instance, ColoredFlameParticleOptions::new));

    /**
     * Writes rgb and then scale, and reads them back in that order into the two-argument
     * constructor. Changing the order on one side breaks decoding on the other.
     */
    public static final StreamCodec<ByteBuf, ColoredFlameParticleOptions> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            ColoredFlameParticleOptions::rgb,
            ByteBufCodecs.FLOAT,
            ColoredFlameParticleOptions::scale,
            ColoredFlameParticleOptions::new);

    @Override
    public ParticleType<?> getType() {
        return ModParticles.COLORED_FLAME.get();
    }

    public float red() {
        // Bits 16 to 23 hold red. For 0xFF8000, red is 255/255 = 1.0, green is 128/255 ≈ 0.50 and
        // blue is 0. Any bits above 23 are masked off.
        return ((rgb >> 16) & 0xFF) / 255.0F;
    }

    public float green() {
        // Bits 8 to 15 hold green, scaled the same way.
        return ((rgb >> 8) & 0xFF) / 255.0F;
    }

    public float blue() {
        return (rgb & 0xFF) / 255.0F;
    }
}
