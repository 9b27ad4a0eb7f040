/*
 * Registers the small torch and, for each material, a big torch, a big shaft, a legacy torch and a
 * legacy shaft. The per-material suppliers are kept in enum maps and exposed through lookups and
 * flattened arrays. Every block shares the same base settings: no collision, no occlusion, instant
 * break, destroyed when pushed, and an id equal to its registry name. The small torch's light
 * follows its LIT state. The other torches shine at a fixed level, and shafts give none.
 */
package com.galberen.registry;

import com.galberen.content.block.BetterTorchBlock;
import com.galberen.content.block.BigTorchBlock;
import com.galberen.content.block.BigTorchShaftBlock;
import com.galberen.content.block.LegacyTorchBlock;
import com.galberen.content.block.TorchMaterial;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredRegister;

/** All blocks for the loader-neutral core module. */
public final class ModBlocks {

  /**
   * Only records suppliers. Block instances are created when this register fires on the mod event
   * bus.
   */
  public static final DeferredRegister<Block> BLOCKS =
      DeferredRegister.create(Registries.BLOCK, "galberen");

  /** The small torch, registered as {@code small_torch}. */
  public static final Supplier<BetterTorchBlock> BETTER_TORCH =
      BLOCKS.register("small_torch", () -> new BetterTorchBlock(torchProperties()));

  /** Big torches, one per material. */
  private static final Map<TorchMaterial, Supplier<BigTorchBlock>> BIG_TORCHES =
      new EnumMap<>(TorchMaterial.class);

  /**
   * Big torch shafts, one per material, each with light level 0.
   */
  private static final Map<TorchMaterial, Supplier<BigTorchShaftBlock>> BIG_SHAFTS =
      new EnumMap<>(TorchMaterial.class);

  /** Legacy-style torches and their shafts, one per material. */
  private static final Map<TorchMaterial, Supplier<LegacyTorchBlock>> LEGACY =
      new EnumMap<>(TorchMaterial.class);

  /**
   * Shaft variants of the legacy torch, one per material, built as LegacyTorchBlock.Shaft.
   */
  private static final Map<TorchMaterial, Supplier<LegacyTorchBlock>> LEGACY_SHAFTS =
      new EnumMap<>(TorchMaterial.class);

  static {
    // Each lambda captures this iteration's material, so the block built later gets the right one.
    for (TorchMaterial material : TorchMaterial.VALUES) {
      // The registry name and the id inside properties come from the same name call, which keeps
      // the two in step. A mismatch between them would fail when the block is built.
      BIG_TORCHES.put(
          material,
          BLOCKS.register(
              material.bigTorchName(),
              () ->
                  new BigTorchBlock(
                      properties(material, BigTorchBlock.LIGHT_LEVEL, material.bigTorchName()),
                      material)));
      BIG_SHAFTS.put(
          material,
          BLOCKS.register(
              material.bigShaftName(),
              () ->
                  new BigTorchShaftBlock(
                      properties(material, 0, material.bigShaftName()), material)));
      LEGACY.put(
          material,
          BLOCKS.register(
              material.torchName(),
              () ->
                  new LegacyTorchBlock(
                      properties(material, BetterTorchBlock.LIGHT_LEVEL, material.torchName()),
                      material)));
      LEGACY_SHAFTS.put(
          material,
          BLOCKS.register(
              material.shaftName(),
              () ->
                  new LegacyTorchBlock.Shaft(
                      properties(material, 0, material.shaftName()), material)));
    }
  }

  private ModBlocks() {
  }

  /**
   * Returns null for a material missing from TorchMaterial.VALUES, because only those materials
   * are put in the map.
   */
  public static Supplier<BigTorchBlock> bigTorch(TorchMaterial material) {
    return BIG_TORCHES.get(material);
  }

  /**
   * A live view of the map's values in enum order, not a copy.
   */
  public static Collection<Supplier<BigTorchBlock>> allBigTorches() {
    return BIG_TORCHES.values();
  }

  public static Supplier<BigTorchShaftBlock> bigShaft(TorchMaterial material) {
    return BIG_SHAFTS.get(material);
  }

  /** Every block that carries a flame: small, big and legacy torches. */
  public static Block[] allFlameBlocks() {
    // Calls get on every supplier, so this only works after blocks are registered. The order is
    // the small torch, then big torches in enum order, then legacy torches. Shafts are left out.
    return Stream.concat(
            Stream.of(BETTER_TORCH),
            Stream.concat(BIG_TORCHES.values().stream(), LEGACY.values().stream()))
        .map(Supplier::get)
        .toArray(Block[]::new);
  }

  /** Every torch block, shafts included. */
  public static Block[] allTorchBlocks() {
    // Follows the same order as allFlameBlocks but adds both shaft maps. ModBlockEntities uses
    // this array as the torch block entity's valid blocks.
    return Stream.concat(
            Stream.of(BETTER_TORCH),
            Stream.of(BIG_TORCHES, BIG_SHAFTS, LEGACY, LEGACY_SHAFTS)
                .flatMap(map -> map.values().stream()))
        .map(Supplier::get)
        .toArray(Block[]::new);
  }

  /**
   * The light level is fixed per block and ignores the state. For example, shafts pass 0.
   */
  private static BlockBehaviour.Properties properties(
      TorchMaterial material, int lightLevel, String name) {
    return BlockBehaviour.Properties.of()
        .noCollission()
        .noOcclusion()
        .instabreak()
        .lightLevel(state -> lightLevel)
        .sound(material.soundType())
        .pushReaction(PushReaction.DESTROY)
        .setId(
            ResourceKey.create(
                Registries.BLOCK,
                ResourceLocation.fromNamespaceAndPath(
                    "galberen", name)));
  }

  /**
   * Unlike properties, light depends on LIT: a lit torch gives BetterTorchBlock.LIGHT_LEVEL and an
   * unlit one gives 0. The sound comes from BetterTorchBlock.DEFAULT_MATERIAL.
   */
  private static BlockBehaviour.Properties torchProperties() {
    return BlockBehaviour.Properties.of()
        .noCollission()
        .noOcclusion()
        .instabreak()
        .lightLevel(
            state -> state.getValue(BetterTorchBlock.LIT) ? BetterTorchBlock.LIGHT_LEVEL : 0)
        .sound(BetterTorchBlock.DEFAULT_MATERIAL.soundType())
        .pushReaction(PushReaction.DESTROY)
        .setId(
            ResourceKey.create(
                Registries.BLOCK,
                ResourceLocation.fromNamespaceAndPath(
                    "galberen", "small_torch")));
  }
}
