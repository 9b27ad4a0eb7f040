/*
 * Names the three bounding-box alignments of a better torch; CENTER is the one not offset.
 */
package com.galberen.content.block;

import net.minecraft.util.StringRepresentable;

/** Offset alignment for a better torch's bounding box. */
public enum TorchAlignment implements StringRepresentable {
    CENTER("center"),
    EDGE("edge"),
    CORNER("corner");

    private final String name;

    TorchAlignment(String name) {
        this.name = name;
    }

    public boolean isOffset() {
        return this != CENTER;
    }

    /**
     * This lowercase name is the value that is saved and shown, and toString returns the same
     * string.
     */
    @Override
    public String getSerializedName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
