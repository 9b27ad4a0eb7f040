// Stand-in for the host's type: reads and writes a value on a buffer.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    /**
     * Takes plain function types here, while the host takes its own encoder and decoder
     * interfaces.
     */
    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buffer) {
                return decoder.apply(buffer);
            }

            @Override
            public void encode(B buffer, V value) {
                encoder.accept(buffer, value);
            }
        };
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> first, Function<C, T1> firstGetter,
                                                      StreamCodec<? super B, T2> second, Function<C, T2> secondGetter,
                                                      BiFunction<T1, T2, C> constructor) {
        return new StreamCodec<>() {
            @Override
            public C decode(B buffer) {
                T1 a = first.decode(buffer);
                return constructor.apply(a, second.decode(buffer));
            }

            @Override
            public void encode(B buffer, C value) {
                first.encode(buffer, firstGetter.apply(value));
                second.encode(buffer, secondGetter.apply(value));
            }
        };
    }
}
