// Stand-in for the host's type: the shaped crafting recipes of every data pack on the class path.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public RecipeManager() {
        ResourceManager.listData("recipe").forEach((id, json) -> {
            // Only shaped crafting recipes are kept; Minecraft also loads shapeless, smelting and
            // other types.
            if (json.get("type").getAsString().equals("minecraft:crafting_shaped")) {
                recipes.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), ShapedRecipe.fromJson(json)));
            }
        });
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input,
                                                                                               Level level) {
        return recipes.stream()
                .filter(holder -> holder.value().getType() == type && ((T) holder.value()).matches(input, level))
                .map(holder -> (RecipeHolder<T>) holder).findFirst();
    }
}
