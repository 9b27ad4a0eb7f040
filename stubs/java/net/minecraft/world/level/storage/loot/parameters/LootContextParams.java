// Stand-in for the host's type: the loot parameters that the project names.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.util.context.ContextKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public final class LootContextParams {
    public static final ContextKey<Vec3> ORIGIN = new ContextKey<>("origin");
    public static final ContextKey<BlockEntity> BLOCK_ENTITY = new ContextKey<>("block_entity");

    private LootContextParams() {}
}
