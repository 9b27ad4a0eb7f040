// Stand-in for the host's type: typed values by key.
package net.minecraft.util.context;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public final class ContextMap {
    private final Map<ContextKey<?>, Object> values = new HashMap<>();

    public <T> ContextMap with(ContextKey<T> key, @Nullable T value) {
        // The host fills these through a separate builder rather than in place.
        if (value != null) values.put(key, value);
        return this;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getOptional(ContextKey<T> key) {
        return (T) values.get(key);
    }
}
