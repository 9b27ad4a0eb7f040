// Stand-in for the host's type: the host's sounds that the project names.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent SNOWBALL_THROW = SoundEvent.of("entity.snowball.throw");

    private SoundEvents() {}
}
