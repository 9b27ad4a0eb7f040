// Stand-in for the host's type: a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    @Override
    public int getId() {
        return 9;
    }

    public int getElementType() {
        return tags.isEmpty() ? 0 : tags.get(0).getId();
    }

    public boolean add(Tag tag) {
        // Takes a tag of any type here, while the game's ListTag refuses one whose type differs
        // from its elements'.
        return tags.add(tag);
    }

    public int size() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public CompoundTag getCompound(int index) {
        return index < tags.size() && tags.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        tags.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
