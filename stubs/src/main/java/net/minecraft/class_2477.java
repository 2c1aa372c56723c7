/*
 * In Minecraft, get is an instance method reached through Language.getInstance(); here it is
 * static. On its first call it loads every en_us.json on the classpath, and a later file
 * overwrites keys from earlier ones.
 */
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's Language: en_us translations from every assets/NAMESPACE/lang/en_us.json on the classpath. */
public final class class_2477 {
    private static Map<String, String> translations;

    private class_2477() {}

    /** The translation of key, or the key itself when none is known. */
    public static synchronized String get(String key) {
        if (translations == null) {
            translations = new HashMap<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                Path path = Path.of(entry);
                try {
                    if (Files.isDirectory(path)) {
                        load(path);
                    } else if (entry.endsWith(".jar") && Files.exists(path)) {
                        try (FileSystem jar = FileSystems.newFileSystem(path)) {
                            load(jar.getPath("/"));
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return translations.getOrDefault(key, key);
    }

    private static void load(Path root) throws IOException {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) return;
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
            for (Path namespace : namespaces) {
                Path file = namespace.resolve("lang/en_us.json");
                if (!Files.exists(file)) continue;
                try (Reader reader = Files.newBufferedReader(file)) {
                    translations.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                }
            }
        }
    }
}
