// Stand-in for the host's type: a typed key of a context map.
package net.minecraft.util.context;

public record ContextKey<T>(String name) {
}
