// Stand-in for the host's type: an item; a BlockItem maps its block to itself.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    public Item(Properties properties) {
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** What stays in the crafting grid after a craft; nothing unless the item says otherwise. */
    public ItemStack getCraftingRemainder(ItemStack stack) {
        return ItemStack.EMPTY;
    }

    public int getMaxStackSize() {
        return 64;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        public Properties setId(ResourceKey<Item> id) {
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            return this;
        }
    }
}
