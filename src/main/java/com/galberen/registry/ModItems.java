/*
 * Registers the stick template and torch strap items. Then, for each material, it registers a
 * small torch item, a big torch block item and, where the material has one, a stick. Each set
 * lives in an enum map exposed through lookups and collections. Static initialisers run top to
 * bottom, so BETTER_TORCH, declared after the torch loop, reads an already-filled TORCHES. Moved
 * above that loop, it would hold null.
 */
package com.galberen.registry;

import com.galberen.content.block.TorchMaterial;
import com.galberen.content.item.BetterTorchItem;
import com.galberen.content.item.BigTorchItem;
import com.galberen.content.item.StickTemplateItem;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredRegister;

/** All items for the loader-neutral core module. */
public final class ModItems {

  /**
   * Only records suppliers. Items are built when this register fires.
   */
  public static final DeferredRegister<Item> ITEMS =
      DeferredRegister.create(Registries.ITEM, "galberen");

  public static final Supplier<Item> STICK_TEMPLATE =
      ITEMS.register("stick_template", () -> new StickTemplateItem(itemProperties("stick_template")));

  public static final Supplier<Item> TORCH_STRAP =
      ITEMS.register("torch_strap", () -> new Item(itemProperties("torch_strap")));

  /** The small torch, in every material. */
  private static final Map<TorchMaterial, Supplier<BetterTorchItem>> TORCHES =
      new EnumMap<>(TorchMaterial.class);

  static {
    for (TorchMaterial material : TorchMaterial.VALUES) {
      // Each small torch item is given its material directly, not a block supplier.
      TORCHES.put(
          material,
          ITEMS.register(
              material.torchName(),
              () -> new BetterTorchItem(material, itemProperties(material.torchName()))));
    }
  }

  /** Big torches, in every material. */
  private static final Map<TorchMaterial, Supplier<BigTorchItem>> BIG_TORCHES =
      new EnumMap<>(TorchMaterial.class);

  static {
    for (TorchMaterial material : TorchMaterial.VALUES) {
      // ModBlocks.bigTorch(material).get() runs inside the supplier, so the block is looked up
      // only when the item is built. That must happen after block registration, or get would be
      // called too early.
      BIG_TORCHES.put(
          material,
          ITEMS.register(
              material.bigTorchName(),
              () ->
                  new BigTorchItem(
                      ModBlocks.bigTorch(material).get(),
                      blockItemProperties(material.bigTorchName()))));
    }
  }

  /** Sticks, for the materials that have one. */
  private static final Map<TorchMaterial, Supplier<Item>> STICKS =
      new EnumMap<>(TorchMaterial.class);

  static {
    for (TorchMaterial material : TorchMaterial.VALUES) {
      // Materials without a stick get no entry.
      if (material.hasStick()) {
        STICKS.put(material, ITEMS.register(material.stickName(), () -> new Item(itemProperties(material.stickName()))));
      }
    }
  }

  /**
   * Returns null for a material without a stick.
   */
  public static Supplier<Item> stick(TorchMaterial material) {
    return STICKS.get(material);
  }

  /**
   * Lists only the materials that have a stick, in enum order.
   */
  public static Collection<Supplier<Item>> allSticks() {
    return STICKS.values();
  }

  /** The small torch in the classic material. */
  public static final Supplier<BetterTorchItem> BETTER_TORCH = TORCHES.get(TorchMaterial.CLASSIC);

  private ModItems() {
  }

  /**
   * Returns null for a material outside TorchMaterial.VALUES.
   */
  public static Supplier<BetterTorchItem> torch(TorchMaterial material) {
    return TORCHES.get(material);
  }

  public static Collection<Supplier<BetterTorchItem>> allTorches() {
    return TORCHES.values();
  }

  public static Supplier<BigTorchItem> bigTorch(TorchMaterial material) {
    return BIG_TORCHES.get(material);
  }

  public static Collection<Supplier<BigTorchItem>> allBigTorches() {
    return BIG_TORCHES.values();
  }

  /**
   * Sets the item id to galberen:name, which must match the name the item is registered under.
   */
  private static Item.Properties itemProperties(String name) {
    return new Item.Properties()
        .setId(
            ResourceKey.create(
                Registries.ITEM,
                ResourceLocation.fromNamespaceAndPath(
                    "galberen", name)));
  }

  private static Item.Properties blockItemProperties(String name) {
    // Adds the block description prefix, so the item's name key comes from its block's translation
    // key rather than an item key.
    return itemProperties(name).useBlockDescriptionPrefix();
  }
}
