// Stand-in for the host's type: named values; missing keys read as zero, false or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public int getId() {
        return TAG_COMPOUND;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public void putByte(String key, byte value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putByte(key, (byte) (value ? 1 : 0));
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putIntArray(String key, int[] value) {
        values.put(key, value.clone());
    }

    public void put(String key, Tag value) {
        values.put(key, value);
    }

    public byte getByte(String key) {
        return values.get(key) instanceof Number number ? number.byteValue() : 0;
    }

    public boolean getBoolean(String key) {
        return getByte(key) != 0;
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public String getString(String key) {
        return values.get(key) instanceof String string ? string : "";
    }

    public int[] getIntArray(String key) {
        return values.get(key) instanceof int[] array ? array.clone() : new int[0];
    }

    /** The list under {@code key} when its elements are of {@code type}, else an empty list. */
    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)
                ? list : new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key,
                value instanceof Tag tag ? tag.copy() : value instanceof int[] array ? array.clone() : value));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        // Compares the printed text, so a byte and an int of the same value under one key count as
        // equal here, unlike the game's CompoundTag, which compares the tags and keeps the two
        // types apart.
        return other instanceof CompoundTag tag && tag.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        values.forEach((key, value) -> text.append(text.length() > 1 ? "," : "").append(key).append(':')
                .append(value instanceof int[] array ? java.util.Arrays.toString(array) : value));
        return text.append('}').toString();
    }
}
