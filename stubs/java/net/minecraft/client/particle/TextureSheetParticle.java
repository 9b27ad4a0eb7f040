// Stand-in for the host's type: a particle drawn as a sized sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class TextureSheetParticle extends Particle {
    protected float quadSize = 0.1F;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    /** Takes a sprite from the set; the stand-in draws nothing, so it is not kept. */
    public void pickSprite(SpriteSet sprites) {
        sprites.get(level.getRandom());
    }

    public float getQuadSize() {
        return quadSize;
    }
}
