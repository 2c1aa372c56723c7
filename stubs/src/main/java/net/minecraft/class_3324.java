package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's PlayerManager: the online players and the operators' names. */
public class class_3324 {
    private final MinecraftServer server;
    private final Set<String> ops;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server, Set<String> ops) {
        this.server = server;
        this.ops = ops;
    }

    /** getPlayerList */
    public List<class_3222> method_14571() {
        return players;
    }

    /** getPlayer(String) */
    public class_3222 method_14566(String name) {
        for (class_3222 player : players) {
            if (player.method_7334().getName().equals(name)) return player;
        }
        return null;
    }

    /** isOperator */
    public boolean method_14569(GameProfile profile) {
        return ops.contains(profile.getName());
    }

    /** broadcast(Text, boolean): the console and every player get it as a game message. */
    public void method_43514(class_2561 message, boolean overlay) {
        server.method_43496(message);
        for (class_3222 player : players) player.method_7353(message, overlay);
    }
}
