/*
 * Registers the single block entity type in the galberen namespace. Every torch block, shafts
 * included, is a valid holder for a BetterTorchBlockEntity.
 */
package com.galberen.registry;

import com.galberen.content.block.BetterTorchBlockEntity;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

/** All block entity types. */
public final class ModBlockEntities {

  public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
      DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "galberen");

  /**
   * allTorchBlocks calls get on each block supplier. Keeping that call inside this lambda means
   * the set is built only when the type is created, not when this class loads.
   */
  public static final Supplier<BlockEntityType<BetterTorchBlockEntity>> BETTER_TORCH =
      BLOCK_ENTITY_TYPES.register(
          "better_torch",
          () ->
              new BlockEntityType<>(
                  BetterTorchBlockEntity::new,
                  Set.of(ModBlocks.allTorchBlocks())));

  private ModBlockEntities() {
  }
}
