// Stand-in for DataFixerUpper's type: names JSON as the format a codec works in.
package com.mojang.serialization;

public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}
}
