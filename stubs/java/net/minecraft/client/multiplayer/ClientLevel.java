// Stand-in for the host's type: the client's copy of a level; it keeps the particles added to it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private final List<AddedParticle> particles = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new AddedParticle(particle, new Vec3(x, y, z)));
    }

    public List<AddedParticle> particles() {
        return particles;
    }

    public record AddedParticle(ParticleOptions options, Vec3 position) {}
}
