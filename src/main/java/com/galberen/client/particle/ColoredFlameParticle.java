package com.galberen.client.particle;

import com.galberen.content.particle.ColoredFlameParticleOptions;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

/** A flame particle drawn in the colour and at the scale its options carry. */
public class ColoredFlameParticle extends TextureSheetParticle {

    protected ColoredFlameParticle(ClientLevel level, double x, double y, double z, double dx, double dy,
                                   double dz, ColoredFlameParticleOptions options, SpriteSet sprites) {
        super(level, x, y, z);
        // The position-only constructor starts at rest, so the flame keeps exactly the motion it is given.
        this.xd = dx;
        this.yd = dy;
        this.zd = dz;
        setColor(options.red(), options.green(), options.blue());
        this.quadSize *= options.scale();
        pickSprite(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
    }

    /** Made from the particle's sprite set when the client registers its providers. */
    public static class Provider implements ParticleProvider<ColoredFlameParticleOptions> {

        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(ColoredFlameParticleOptions options, ClientLevel level, double x, double y,
                                       double z, double dx, double dy, double dz) {
            return new ColoredFlameParticle(level, x, y, z, dx, dy, dz, options, sprites);
        }
    }
}
