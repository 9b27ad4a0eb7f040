// Stand-in for DataFixerUpper's type: reads and writes a value as JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

public abstract class Codec<A> {
    public static final Codec<Integer> INT = of(JsonPrimitive::new, JsonElement::getAsInt);
    public static final Codec<Float> FLOAT = of(JsonPrimitive::new, JsonElement::getAsFloat);

    public abstract JsonElement encode(A value);

    public abstract A decode(JsonElement json);

    public static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    public MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, json) -> json.add(name, encode(value)), json -> {
            if (!json.has(name)) throw new IllegalArgumentException("No key " + name + " in " + json);
            return decode(json.get(name));
        });
    }

    public MapCodec<A> optionalFieldOf(String name, A fallback) {
        return MapCodec.of((value, json) -> json.add(name, encode(value)),
                json -> json.has(name) ? decode(json.get(name)) : fallback);
    }

    /**
     * The ops argument is ignored and the value always becomes JSON, unlike DataFixerUpper, where
     * the ops decide the encoded form.
     */
    public DataResult<JsonElement> encodeStart(JsonOps ops, A value) {
        return DataResult.of(() -> encode(value));
    }

    public DataResult<A> parse(JsonOps ops, JsonElement json) {
        return DataResult.of(() -> decode(json));
    }
}
