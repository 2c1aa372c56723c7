package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerCommandSource: a player, or the console when the player is null. */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    /** getPlayer: null for the console. */
    public class_3222 method_44023() {
        return player;
    }

    /** getPlayerOrThrow */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** sendError: the message in red, to the player or the console. */
    public void method_9213(class_2561 message) {
        class_2561 error = class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061);
        if (player != null) {
            player.method_7353(error, false);
        } else {
            server.method_43496(error);
        }
    }

    /** getDisplayName */
    public class_2561 method_9223() {
        return player != null ? player.method_5476() : class_2561.method_43470("Server");
    }

    /** getPlayerNames */
    public List<String> method_9262() {
        List<String> names = new ArrayList<>();
        for (class_3222 online : server.method_3760().method_14571()) names.add(online.method_7334().getName());
        return names;
    }
}
