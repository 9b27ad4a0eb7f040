// Stand-in for the host's type: a particle with a motion and colour; it is neither moved nor drawn.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel level;
    protected double xd;
    protected double yd;
    protected double zd;
    protected float rCol = 1.0F;
    protected float gCol = 1.0F;
    protected float bCol = 1.0F;

    /** Starts at rest. */
    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
    }

    public void setColor(float red, float green, float blue) {
        rCol = red;
        gCol = green;
        bCol = blue;
    }

    public float[] getColor() {
        return new float[] {rCol, gCol, bCol};
    }

    public abstract ParticleRenderType getRenderType();
}
