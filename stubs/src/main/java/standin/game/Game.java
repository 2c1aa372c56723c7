package standin.game;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_408;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

/**
 * The stand-in game: what Fabric Loader and Minecraft do to run the mod, played by one client and
 * one server in one process from typed lines (see the README). The launcher (standin.launch.Main)
 * has applied the mixins before this class loads.
 */
public final class Game {
    public static class_310 client;
    public static MinecraftServer server;
    private static String mode = "modded";
    private static boolean lan;
    private static String name = "Steve";
    private static List<String> others = List.of();
    private static final Set<String> ops = new HashSet<>();

    private Game() {}

    public static void main(String[] args) throws IOException {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.equals("!quit"); ) play(line);
        leave();
    }

    /** Reads the options, runs the mod's entrypoints, starts the server and joins it. */
    public static void start(String... args) throws IOException {
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--server" -> mode = args[++i];
                case "--lan" -> lan = true;
                case "--name" -> name = args[++i];
                case "--others" -> others = List.of(args[++i].split(","));
                case "--ops" -> ops.addAll(List.of(args[++i].split(",")));
                default -> throw new IllegalArgumentException("Unknown option: " + args[i]);
            }
        }
        if (!List.of("modded", "vanilla", "singleplayer").contains(mode)) throw new IllegalArgumentException("--server takes modded, vanilla or singleplayer");
        JsonObject entrypoints;
        try (InputStreamReader reader = new InputStreamReader(Game.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        try {
            // Each entrypoint is read as a plain class-name string and built with its no-argument
            // constructor. Fabric Loader also accepts entries written as objects naming a language
            // adapter, and references to a field or method. Such entries would fail at getAsString
            // or at Class.forName here.
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) ((ModInitializer) instantiate(entrypoint)).onInitialize();
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) instantiate(entrypoint)).onInitializeClient();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create an entrypoint", e);
        }
        client = new class_310(mode.equals("singleplayer"));
        join();
    }

    private static Object instantiate(JsonElement entrypoint) throws ReflectiveOperationException {
        return Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
    }

    /** The server starts, the other players join it, then the local player's client connects. */
    private static void join() {
        server = new MinecraftServer(!mode.equals("vanilla"), mode.equals("singleplayer") ? name : null, lan, ops);
        server.start();
        for (String other : others) server.connect(other, null);
        class_634 handler = new class_634();
        for (ClientPlayConnectionEvents.Init listener : ClientPlayConnectionEvents.INIT.listeners()) listener.onPlayInit(handler, client);
        client.field_1724 = new class_746(handler);
        client.field_1687 = new class_638();
        ClientCommandManager.rebuild();
        server.connect(name, handler);
    }

    /** The client disconnects, then the server stops. */
    private static void leave() {
        class_634 handler = client.method_1562();
        for (ClientPlayConnectionEvents.Disconnect listener : ClientPlayConnectionEvents.DISCONNECT.listeners()) listener.onPlayDisconnect(handler, client);
        client.method_1507(null);
        client.field_1724 = null;
        client.field_1687 = null;
        server.stop();
    }

    public static void play(String line) {
        if (line.startsWith("!type ")) {
            type(line.substring("!type ".length()), false);
        } else if (line.startsWith("!tick ")) {
            for (int i = Integer.parseInt(line.substring("!tick ".length()).trim()); i > 0; i--) {
                // Each step runs one client end tick, then one server end tick, in lockstep on
                // this thread. In Minecraft the server ticks on its own thread, apart from the
                // client's ticks.
                for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(client);
                server.tick();
            }
        } else if (line.startsWith("!console ")) {
            server.method_3734().method_44252(server.getCommandSource(), line.substring("!console ".length()));
        } else if (line.startsWith("!as ")) {
            String[] parts = line.substring("!as ".length()).split(" ", 2);
            class_3222 player = server.method_3760().method_14566(parts[0]);
            if (player == null) {
                Out.line("game", parts[0] + " is not online");
            } else {
                player.field_13987.onCommandExecution(parts[1].startsWith("/") ? parts[1].substring(1) : parts[1]);
            }
        } else if (line.equals("!click")) {
            click();
        } else if (line.equals("!restart")) {
            leave();
            join();
        } else {
            type(line, true);
        }
    }

    /** Opens the chat, types the text and draws the screen once; then Enter, when asked. */
    private static void type(String text, boolean enter) {
        class_408 screen = new class_408("");
        client.method_1507(screen);
        screen.type(text);
        screen.method_25394(new class_332(), 0, 0, 0);
        if (enter) {
            screen.pressEnter();
            if (client.field_1755 == screen) Out.line("screen", "the chat stays open");
        }
    }

    /** Clicks, with the chat open, the newest run-command click event the chat shows. */
    private static void click() {
        List<class_2561> shown = new ArrayList<>(client.field_1705.method_1743().messages());
        for (int i = shown.size() - 1; i >= 0; i--) {
            Optional<class_2583> clickable = shown.get(i).method_27658((style, string) -> {
                class_2558 event = style.method_10970();
                return event != null && event.method_10845() == class_2558.class_2559.field_11750 ? Optional.of(style) : Optional.empty();
            }, class_2583.field_24360);
            if (clickable.isPresent()) {
                client.method_1507(new class_408(""));
                client.field_1755.method_25430(clickable.get());
                return;
            }
        }
        Out.line("game", "nothing to click");
    }
}
