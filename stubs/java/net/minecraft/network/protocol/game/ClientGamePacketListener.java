// Stand-in for the host's type: the client's packet handler.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
