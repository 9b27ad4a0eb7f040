/*
 * Lists the lean angles a torch may take, stored in degrees and converted to radians on demand for
 * trigonometry; the serialized name and toString both return the lowercase name.
 */
package com.galberen.content.block;

import net.minecraft.util.StringRepresentable;

/**
 * How far a torch leans away from its mount's axis.
 */
public enum TorchTilt implements StringRepresentable {
    NONE("none", 0.0),
    SLIGHT("slight", 22.5),
    STEEP("steep", 45.0);

    private final String name;
    private final double degrees;

    TorchTilt(String name, double degrees) {
        this.name = name;
        this.degrees = degrees;
    }

    public double degrees() {
        return degrees;
    }

    public double radians() {
        // E.g. SLIGHT's 22.5 degrees gives about 0.393 radians.
        return Math.toRadians(degrees);
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
