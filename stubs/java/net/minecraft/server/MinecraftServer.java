// Stand-in for the host's type: a server with one level, its recipes and its advancements.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private ServerLevel overworld;
    private RecipeManager recipes;
    private ServerAdvancementManager advancements;

    public ServerLevel overworld() {
        if (overworld == null) overworld = new ServerLevel(this);
        return overworld;
    }

    public RecipeManager getRecipeManager() {
        if (recipes == null) recipes = new RecipeManager();
        return recipes;
    }

    public ServerAdvancementManager getAdvancements() {
        if (advancements == null) advancements = new ServerAdvancementManager();
        return advancements;
    }
}
