// Stand-in for the host's type: how a model is held and shown as an item.
package net.minecraft.client.renderer.block.model;

public final class ItemTransforms {
    public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms();

    private ItemTransforms() {}
}
