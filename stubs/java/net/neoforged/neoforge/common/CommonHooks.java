// Stand-in for the host's type: the host's drop path for a player's stack.
package net.neoforged.neoforge.common;

import javax.annotation.Nullable;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;

public final class CommonHooks {
    private CommonHooks() {}

    /** Makes the item entity at the player, posts the toss, and adds it unless that was cancelled. */
    @Nullable
    public static ItemEntity onPlayerTossEvent(Player player, ItemStack item, boolean includeName) {
        ItemEntity entity = new ItemEntity(player.level(), player.getX(), player.getEyeY() - 0.3, player.getZ(), item);
        if (NeoForge.EVENT_BUS.post(new ItemTossEvent(entity, player)).isCanceled()) return null;
        player.level().addFreshEntity(entity);
        return entity;
    }
}
