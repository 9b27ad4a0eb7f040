/*
 * Registers the mod's entity types under the galberen namespace through a deferred register; its
 * one entry, the thrown torch, is built lazily by its supplier as a quarter-block square
 * projectile in the misc category.
 */
package com.galberen.registry;

import com.galberen.content.entity.ThrownTorchEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;

/** All entity types. */
public final class ModEntityTypes {

  /**
   * The namespace given here must match the one in the thrown torch's resource key below, or the
   * name it is registered under and the key its type was built with would differ.
   */
  public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
      DeferredRegister.create(Registries.ENTITY_TYPE, "galberen");

  /** A thrown torch: a small projectile in the misc category. */
  public static final Supplier<EntityType<ThrownTorchEntity>> THROWN_TORCH =
      ENTITY_TYPES.register(
          "thrown_torch",
          () ->
              EntityType.Builder.<ThrownTorchEntity>of(ThrownTorchEntity::new, MobCategory.MISC)
                  .sized(0.25F, 0.25F)
                  .build(
                      ResourceKey.create(
                          Registries.ENTITY_TYPE,
                          ResourceLocation.fromNamespaceAndPath("galberen", "thrown_torch"))));

  private ModEntityTypes() {
  }
}
