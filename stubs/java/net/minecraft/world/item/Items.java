// Stand-in for the host's type: the host's own items that the project and its recipes name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item STICK = register("stick");
    public static final Item COAL = register("coal");
    public static final Item STONE = register("stone");
    public static final Item OAK_PLANKS = register("oak_planks");
    public static final Item SOUL_SAND = register("soul_sand");
    public static final Item SOUL_SOIL = register("soul_soil");
    public static final Item RED_DYE = dye(DyeColor.RED);
    public static final Item BLUE_DYE = dye(DyeColor.BLUE);

    static {
        for (String name : new String[] {"spruce_planks", "birch_planks", "jungle_planks", "acacia_planks",
                "dark_oak_planks", "mangrove_planks", "cherry_planks", "bamboo_planks", "crimson_planks",
                "warped_planks", "sculk", "netherrack", "deepslate", "granite", "diorite", "andesite", "tuff",
                "calcite", "blackstone", "basalt", "sandstone", "red_sandstone", "quartz_block", "end_stone"}) {
            register(name);
        }
    }

    private Items() {}

    private static Item dye(DyeColor color) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(color.getName() + "_dye"),
                new DyeItem(color, new Item.Properties()));
    }

    /**
     * Registers plain items, while Minecraft's stone, planks and the like are block items tied to
     * their blocks.
     */
    private static Item register(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
