package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import standin.game.Out;

/** Stand-in for Minecraft's ServerPlayerEntity: an online player on the server side. */
public class class_3222 {
    private final MinecraftServer server;
    private final GameProfile profile;
    /** networkHandler */
    public class_3244 field_13987;

    public class_3222(MinecraftServer server, GameProfile profile) {
        this.server = server;
        this.profile = profile;
    }

    /** getUuid */
    public UUID method_5667() {
        return profile.getId();
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return profile;
    }

    /** getServer */
    public MinecraftServer method_5682() {
        return server;
    }

    /** getCommandSource */
    public class_2168 method_5671() {
        return new class_2168(server, this);
    }

    /** getDisplayName */
    public class_2561 method_5476() {
        return class_2561.method_43470(profile.getName());
    }

    /** getName */
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    /** hasPermissionLevel: operators have level 4, the others 0. */
    public boolean method_5687(int level) {
        return (server.method_3760().method_14569(profile) ? 4 : 0) >= level;
    }

    /** sendMessage(Text, boolean): a game message. */
    public void method_7353(class_2561 message, boolean overlay) {
        deliver(message, true);
    }

    /** To this player's client, or, for a player without one here, printed under the player's name. */
    void deliver(class_2561 message, boolean gameMessage) {
        if (field_13987.client != null) {
            field_13987.client.receive(message, gameMessage);
        } else {
            Out.line(profile.getName(), message);
        }
    }
}
