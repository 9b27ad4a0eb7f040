// Stand-in for the host's type: a network connection.
package net.minecraft.network;

public class Connection {
}
