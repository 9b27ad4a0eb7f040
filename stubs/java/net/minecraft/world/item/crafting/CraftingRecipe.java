// Stand-in for the host's type: a crafting table recipe.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override
    default RecipeType<CraftingRecipe> getType() {
        return RecipeType.CRAFTING;
    }

    /** Each input's crafting remainder, slot by slot. */
    default List<ItemStack> getRemainingItems(CraftingInput input) {
        List<ItemStack> remaining = new ArrayList<>(input.size());
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            remaining.add(stack.isEmpty() ? ItemStack.EMPTY : stack.getItem().getCraftingRemainder(stack));
        }
        return remaining;
    }
}
