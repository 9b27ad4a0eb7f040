/*
 * Loads the mod once for a client and checks two things: that each object the mod's holders return
 * is the very instance registered under its galberen name, and that the creative tabs receive the
 * mod's items only in the functional-blocks and ingredients tabs, in holder order. The helpers
 * turn names into registry lookups and tab stacks into items, so the assertions compare identities
 * and ordered lists.
 */
package com.galberen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galberen.content.block.LegacyTorchBlock;
import com.galberen.content.block.TorchMaterial;
import com.galberen.registry.ModBlockEntities;
import com.galberen.registry.ModBlocks;
import com.galberen.registry.ModEntityTypes;
import com.galberen.registry.ModItems;
import com.galberen.registry.ModParticles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod as the host loads it on a client. */
class ModLoadingTest {

    /**
     * Runs once before both tests, so they share one loaded mod.
     */
    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    /**
     * assertSame rather than assertEquals, so a holder returning some object other than the one
     * registered under the name fails; the name doubles as the failure message.
     */
    private static <T> void assertRegistered(Registry<T> registry, String name, Object expected) {
        assertSame(expected, registry.getValue(ResourceLocation.fromNamespaceAndPath("galberen", name)), name);
    }

    /**
     * Looks a block up by name alone, for the per-material small torch and shaft names that are
     * checked by type below rather than against a holder.
     */
    private static Block block(String name) {
        return BuiltInRegistries.BLOCK.getValue(ResourceLocation.fromNamespaceAndPath("galberen", name));
    }

    @Test
    void registersEveryEntryUnderItsName() {
        assertRegistered(BuiltInRegistries.BLOCK, "small_torch", ModBlocks.BETTER_TORCH.get());
        assertRegistered(BuiltInRegistries.ITEM, "stick_template", ModItems.STICK_TEMPLATE.get());
        assertRegistered(BuiltInRegistries.ITEM, "torch_strap", ModItems.TORCH_STRAP.get());
        // Each material must register a big torch and a big shaft block, a torch and a big torch
        // item, and two legacy blocks; only materials with a stick add a stick item.
        for (TorchMaterial material : TorchMaterial.VALUES) {
            assertRegistered(BuiltInRegistries.BLOCK, material.bigTorchName(), ModBlocks.bigTorch(material).get());
            assertRegistered(BuiltInRegistries.BLOCK, material.bigShaftName(), ModBlocks.bigShaft(material).get());
            assertRegistered(BuiltInRegistries.ITEM, material.torchName(), ModItems.torch(material).get());
            assertRegistered(BuiltInRegistries.ITEM, material.bigTorchName(), ModItems.bigTorch(material).get());
            // Both legacy blocks are LegacyTorchBlock instances of this material, told apart only
            // by the shaft flag: false for the torch, true for the shaft.
            assertTrue(block(material.torchName()) instanceof LegacyTorchBlock legacy
                && legacy.material() == material && !legacy.shaft(), material.torchName());
            assertTrue(block(material.shaftName()) instanceof LegacyTorchBlock shaft
                && shaft.material() == material && shaft.shaft(), material.shaftName());
            if (material.hasStick()) {
                assertRegistered(BuiltInRegistries.ITEM, material.stickName(), ModItems.stick(material).get());
            }
        }
        assertRegistered(BuiltInRegistries.BLOCK_ENTITY_TYPE, "better_torch", ModBlockEntities.BETTER_TORCH.get());
        assertRegistered(BuiltInRegistries.ENTITY_TYPE, "thrown_torch", ModEntityTypes.THROWN_TORCH.get());
        assertRegistered(BuiltInRegistries.PARTICLE_TYPE, "colored_flame", ModParticles.COLORED_FLAME.get());
    }

    private static List<Item> tab(List<ItemStack> contents) {
        return contents.stream().map(ItemStack::getItem).toList();
    }

    @Test
    void fillsTheFunctionalAndIngredientTabsOnly() {
        List<Item> torches = new ArrayList<>();
        ModItems.allTorches().forEach(torch -> torches.add(torch.get()));
        ModItems.allBigTorches().forEach(torch -> torches.add(torch.get()));
        // Order matters: the tab must list every small torch and then every big torch, in the
        // order the holders' lists give them.
        assertEquals(torches, tab(ModLoader.tabContents(CreativeModeTabs.FUNCTIONAL_BLOCKS)));

        List<Item> ingredients = new ArrayList<>();
        ModItems.allSticks().forEach(stick -> ingredients.add(stick.get()));
        ingredients.add(ModItems.TORCH_STRAP.get());
        assertEquals(ingredients, tab(ModLoader.tabContents(CreativeModeTabs.INGREDIENTS)));

        // Empty lists prove the mod adds nothing to these two tabs.
        assertEquals(List.of(), ModLoader.tabContents(CreativeModeTabs.BUILDING_BLOCKS));
        assertEquals(List.of(), ModLoader.tabContents(CreativeModeTabs.TOOLS_AND_UTILITIES));
    }
}
