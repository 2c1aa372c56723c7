package com.jalvitor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.io.TempDir;

/** Plays the stand-in game in its own JVM, with its own game dir, as the README starts it. */
abstract class StandInGame {
    static final String A300 = "a".repeat(300);
    static final String STEVE_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8)).toString();

    @TempDir
    Path dir;

    /** Starts the game with options, types lines, and returns what it printed. */
    String play(String options, String... lines) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Dorg.slf4j.simpleLogger.logFile=System.out", "standin.launch.Main"));
        command.addAll(List.of(options.split(" ")));
        Process game = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        Thread typing = new Thread(() -> {
            try (OutputStream in = game.getOutputStream()) {
                in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        typing.start();
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(game.waitFor(60, TimeUnit.SECONDS) && game.exitValue() == 0, out);
        typing.join();
        return out;
    }

    /** Writes config/limitless.toml before the game starts. */
    void config(String... lines) throws IOException {
        write("config/limitless.toml", String.join("\n", lines));
    }

    void write(String file, String text) throws IOException {
        Files.createDirectories(dir.resolve(file).getParent());
        Files.writeString(dir.resolve(file), text);
    }

    String read(String file) throws IOException {
        return Files.readString(dir.resolve(file));
    }

    /** A line that marks a place in the output: "[game] NAME is not online". */
    static String mark(String name) {
        return "!as " + name + " x";
    }

    /** What was printed between two marks. */
    static String between(String out, String from, String to) {
        int start = out.indexOf("[game] " + from + " ");
        return out.substring(start, out.indexOf("[game] " + to + " ", start));
    }

    static void assertHas(String out, String... expected) {
        for (String line : expected) assertTrue(out.contains(line), "missing: " + line + "\n" + out);
    }

    static int count(String out, String text) {
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }
}
