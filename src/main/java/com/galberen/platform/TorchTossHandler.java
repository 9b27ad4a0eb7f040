/*
 * Turns an item toss into a thrown torch on the server. It acts only when the stack is a small or
 * big torch block item and the player is not sneaking, is alive and has no container open. In that
 * case it cancels the normal drop and spawns a ThrownTorchEntity carrying the stack, launched
 * along the player's look with a throw sound.
 */
package com.galberen.platform;

import com.galberen.content.block.BetterTorchBlock;
import com.galberen.content.block.BigTorchBlock;
import com.galberen.content.entity.ThrownTorchEntity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;

/** Replaces a tossed torch item with a thrown torch entity on NeoForge. */
public final class TorchTossHandler {

  /** The speed the torch is thrown at. */
  private static final float THROW_VELOCITY = 1.05F;

  private TorchTossHandler() {}

  /** Handles the NeoForge item toss event. */
  public static void onItemToss(ItemTossEvent event) {
    Player player = event.getPlayer();
    Level level = player.level();
    // Clients return at once, so only the server spawns the entity.
    if (level.isClientSide) return;

    ItemStack stack = event.getEntity().getItem();
    boolean torch =
        stack.getItem() instanceof BlockItem blockItem
            && (blockItem.getBlock() instanceof BetterTorchBlock
                || blockItem.getBlock() instanceof BigTorchBlock);
    // Any other item drops as usual.
    if (!torch) {
      return;
    }
    // A sneaking player drops torches normally.
    if (player.isShiftKeyDown()) {
      return;
    }
    if (!player.isAlive()) {
      return;
    }
    // A toss made while another container menu is open keeps the normal drop.
    if (player.containerMenu != player.inventoryMenu) {
      return;
    }

    ThrownTorchEntity torchEntity = new ThrownTorchEntity(level, player, stack);
    // Copies the whole stack count onto the entity.
    torchEntity.setStackCount(stack.getCount());
    // Uses the player's pitch and yaw, with no extra pitch offset and zero inaccuracy.
    torchEntity.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, THROW_VELOCITY, 0.0F);

    // Cancelling the event keeps the vanilla item entity out of the world, so the stack exists
    // only as the thrown torch.
    event.setCanceled(true);
    level.addFreshEntity(torchEntity);
    // The trailing arguments are volume and pitch. A null player means every nearby player hears
    // it, the thrower included.
    level.playSound(
        null,
        player.getX(),
        player.getY(),
        player.getZ(),
        SoundEvents.SNOWBALL_THROW,
        SoundSource.PLAYERS,
        0.4F,
        0.6F);
  }
}
