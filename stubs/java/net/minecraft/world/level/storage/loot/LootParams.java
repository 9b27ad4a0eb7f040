// Stand-in for the host's type: what a block's drops are worked out from.
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextMap;

public final class LootParams {
    private LootParams() {}

    public static class Builder {
        private final ContextMap params = new ContextMap();

        /**
         * The level is ignored here, while the host's builder keeps it.
         */
        public Builder(ServerLevel level) {
        }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            params.with(key, value);
            return this;
        }

        public <T> Builder withOptionalParameter(ContextKey<T> key, @Nullable T value) {
            params.with(key, value);
            return this;
        }

        @Nullable
        public <T> T getOptionalParameter(ContextKey<T> key) {
            return params.getOptional(key);
        }
    }
}
