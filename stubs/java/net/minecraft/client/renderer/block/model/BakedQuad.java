// Stand-in for the host's type: one face ready to draw, with its tint index.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public record BakedQuad(int getTintIndex, Direction getDirection) {
}
