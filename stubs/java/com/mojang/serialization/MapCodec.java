// Stand-in for DataFixerUpper's type: reads and writes a value as fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class MapCodec<A> {
    private final BiConsumer<A, JsonObject> encoder;
    private final Function<JsonObject, A> decoder;

    private MapCodec(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
        return new MapCodec<>(encoder, decoder);
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return of((a, json) -> {}, json -> value.get());
    }

    public void encode(A value, JsonObject into) {
        encoder.accept(value, into);
    }

    /**
     * Gives the value directly and lets a bad field throw, unlike DataFixerUpper, whose decoding
     * returns a DataResult that carries any error.
     */
    public A decode(JsonObject from) {
        return decoder.apply(from);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>((owner, json) -> encode(getter.apply(owner), json), this::decode);
    }

    public Codec<A> codec() {
        return Codec.of(value -> {
            JsonObject json = new JsonObject();
            encode(value, json);
            return json;
        }, (JsonElement json) -> decode(json.getAsJsonObject()));
    }
}
