// Stand-in for the host's type: how a particle's sprite is drawn.
package net.minecraft.client.particle;

public enum ParticleRenderType {
    PARTICLE_SHEET_OPAQUE
}
