// Stand-in for the host's type: reads the JSON files of data and resource packs from the class path.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public final class ResourceManager {
    private ResourceManager() {}

    /** {@code <pack>/<ns>/<path>}, or null when no such file is on the class path. */
    @Nullable
    public static JsonObject read(String pack, ResourceLocation id) {
        String path = pack + "/" + id.getNamespace() + "/" + id.getPath();
        try (InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every {@code data/<ns>/<folder>/**.json}, by {@code ns:path} without the folder and ending. */
    public static Map<ResourceLocation, JsonObject> listData(String folder) {
        Map<ResourceLocation, JsonObject> found = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        try {
            // Reads every data folder that the class loader finds, not a server's enabled packs.
            // When two roots hold the same id, the root listed last wins.
            for (URL root : Collections.list(ResourceManager.class.getClassLoader().getResources("data"))) {
                Path data = Path.of(root.toURI());
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path namespace : namespaces.toList()) {
                        Path dir = namespace.resolve(folder);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : files.filter(path -> path.toString().endsWith(".json")).toList()) {
                                String path = dir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                                // A file that is not a JSON object throws here and ends the whole
                                // listing.
                                found.put(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString(),
                                        path.substring(0, path.length() - ".json".length())),
                                        JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
