// Stand-in for the host's type: a block's sounds.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType CHERRY_WOOD = new SoundType("cherry_wood");
    public static final SoundType BAMBOO_WOOD = new SoundType("bamboo_wood");
    public static final SoundType NETHER_WOOD = new SoundType("nether_wood");
    public static final SoundType SCULK = new SoundType("sculk");
    public static final SoundType NETHERRACK = new SoundType("netherrack");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType DEEPSLATE = new SoundType("deepslate");
    public static final SoundType TUFF = new SoundType("tuff");
    public static final SoundType CALCITE = new SoundType("calcite");
    public static final SoundType BASALT = new SoundType("basalt");
    public static final SoundType SOUL_SAND = new SoundType("soul_sand");
    public static final SoundType WOOL = new SoundType("wool");

    private final SoundEvent breakSound;
    private final SoundEvent placeSound;

    public SoundType(String name) {
        // Only break and place sounds exist here, with volume and pitch fixed at one; Minecraft's
        // sound types also carry step, hit and fall sounds and their own volume and pitch.
        this.breakSound = SoundEvent.of("block." + name + ".break");
        this.placeSound = SoundEvent.of("block." + name + ".place");
    }

    public float getVolume() {
        return 1.0F;
    }

    public float getPitch() {
        return 1.0F;
    }

    public SoundEvent getBreakSound() {
        return breakSound;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }
}
