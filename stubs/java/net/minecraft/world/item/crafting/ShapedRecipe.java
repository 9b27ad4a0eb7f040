// Stand-in for the host's type: a pattern of ingredients, read from its JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final int width;
    private final int height;
    /** Row by row; null where the pattern has a space. */
    private final List<Set<Item>> ingredients;
    private final ItemStack result;

    private ShapedRecipe(int width, int height, List<Set<Item>> ingredients, ItemStack result) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    /** {@code pattern} rows, {@code key} of item ids (or lists of them), {@code result} id and count. */
    public static ShapedRecipe fromJson(JsonObject json) {
        JsonArray pattern = json.getAsJsonArray("pattern");
        JsonObject key = json.getAsJsonObject("key");
        int width = pattern.get(0).getAsString().length();
        List<Set<Item>> ingredients = new ArrayList<>();
        for (JsonElement row : pattern) {
            for (char symbol : row.getAsString().toCharArray()) {
                // Rows are not checked for equal width, and symbols are not checked against the
                // key, unlike Minecraft, which rejects such a pattern; here a short row shifts
                // every later ingredient, and a symbol missing from the key fails inside
                // ingredient.
                ingredients.add(symbol == ' ' ? null : ingredient(key.get(String.valueOf(symbol))));
            }
        }
        JsonObject result = json.getAsJsonObject("result");
        int count = result.has("count") ? result.get("count").getAsInt() : 1;
        return new ShapedRecipe(width, pattern.size(), ingredients, new ItemStack(item(result.get("id")), count));
    }

    private static Set<Item> ingredient(JsonElement json) {
        Set<Item> items = new HashSet<>();
        if (json.isJsonArray()) json.getAsJsonArray().forEach(id -> items.add(item(id)));
        else items.add(item(json));
        return items;
    }

    private static Item item(JsonElement id) {
        Item item = BuiltInRegistries.ITEM.getValue(ResourceLocation.parse(id.getAsString()));
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        return item;
    }

    /** The grid, trimmed to what it holds, is the pattern or its mirror image. */
    @Override
    public boolean matches(CraftingInput input, Level level) {
        int minX = input.width();
        int minY = input.height();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                if (input.getItem(x, y).isEmpty()) continue;
                minX = Math.min(minX, x);
                minY = Math.min(minY, y);
                maxX = Math.max(maxX, x);
                maxY = Math.max(maxY, y);
            }
        }
        if (maxX - minX + 1 != width || maxY - minY + 1 != height) return false;
        return matches(input, minX, minY, false) || matches(input, minX, minY, true);
    }

    private boolean matches(CraftingInput input, int left, int top, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Set<Item> wanted = ingredients.get(y * width + (mirrored ? width - 1 - x : x));
                ItemStack held = input.getItem(left + x, top + y);
                if (wanted == null ? !held.isEmpty() : !wanted.contains(held.getItem())) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input, @Nullable HolderLookup.Provider registries) {
        return result.copy();
    }
}
