// Stand-in for the host's type: a piece of saved data.
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;

    int getId();

    Tag copy();
}
