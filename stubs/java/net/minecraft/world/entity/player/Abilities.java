// Stand-in for the host's type: what a player's game mode allows.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative: blocks are placed without using up the stack. */
    public boolean instabuild;
}
