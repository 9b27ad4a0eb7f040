// Stand-in for the host's type: the host's creative tabs.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> TABS =
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("creative_mode_tab"));

    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = tab("building_blocks");
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = tab("functional_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = tab("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = tab("ingredients");

    /**
     * Holds only four tabs; Minecraft also has others, such as combat and food and drinks.
     */
    public static final List<ResourceKey<CreativeModeTab>> ALL =
            List.of(BUILDING_BLOCKS, FUNCTIONAL_BLOCKS, TOOLS_AND_UTILITIES, INGREDIENTS);

    private CreativeModeTabs() {}

    private static ResourceKey<CreativeModeTab> tab(String name) {
        return ResourceKey.create(TABS, ResourceLocation.withDefaultNamespace(name));
    }
}
