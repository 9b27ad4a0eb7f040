// Stand-in for DataFixerUpper's type: a result or the error that stopped it.
package com.mojang.serialization;

import java.util.function.Supplier;

public final class DataResult<R> {
    private final R result;
    private final RuntimeException error;

    private DataResult(R result, RuntimeException error) {
        this.result = result;
        this.error = error;
    }

    static <R> DataResult<R> of(Supplier<R> work) {
        try {
            return new DataResult<>(work.get(), null);
        } catch (RuntimeException e) {
            // A failure keeps no partial result here, unlike DataFixerUpper's, which may carry
            // one.
            return new DataResult<>(null, e);
        }
    }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error.getMessage(), error);
        return result;
    }
}
