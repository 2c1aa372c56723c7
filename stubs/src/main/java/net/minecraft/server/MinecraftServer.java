package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_634;
import net.minecraft.class_7157;

import standin.game.Out;

/**
 * Stand-in for Minecraft's MinecraftServer, dedicated or integrated (singleplayer), run on the caller's thread.
 * Only a modded server runs Fabric API's events, and with them the mod; a vanilla one runs none.
 */
public class MinecraftServer {
    /** Whether this server has Fabric API and the mod. */
    public final boolean modded;
    private final boolean dedicated;
    private final boolean lan;
    private final String host;
    private final class_3324 playerManager;
    private final class_2170 commandManager = new class_2170();

    /** host: the local player of an integrated server, null for a dedicated one. */
    public MinecraftServer(boolean modded, String host, boolean lan, Set<String> ops) {
        this.modded = modded;
        this.dedicated = host == null;
        this.host = host;
        this.lan = lan;
        this.playerManager = new class_3324(this, ops);
    }

    public void start() {
        if (!modded) return;
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            callback.register(commandManager.method_9235(), new class_7157(), dedicated ? class_2170.class_5364.field_25420 : class_2170.class_5364.field_25421);
        }
        for (ServerLifecycleEvents.ServerStarted listener : ServerLifecycleEvents.SERVER_STARTED.listeners()) listener.onServerStarted(this);
    }

    /** A player joins, with the client's side of the connection, or null for a player that has no client here. */
    public class_3222 connect(String name, class_634 client) {
        UUID offlineId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(this, new GameProfile(offlineId, name));
        player.field_13987 = new class_3244(player, client);
        if (client != null) client.connection = player.field_13987;
        playerManager.method_14571().add(player);
        if (modded) {
            for (ServerPlayConnectionEvents.Join listener : ServerPlayConnectionEvents.JOIN.listeners()) listener.onPlayReady(player.field_13987, new PacketSender() {}, this);
        }
        return player;
    }

    public void disconnect(class_3222 player) {
        if (modded) {
            for (ServerPlayConnectionEvents.Disconnect listener : ServerPlayConnectionEvents.DISCONNECT.listeners()) listener.onPlayDisconnect(player.field_13987, this);
        }
        playerManager.method_14571().remove(player);
    }

    public void tick() {
        if (!modded) return;
        for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK.listeners()) listener.onEndTick(this);
    }

    public void stop() {
        for (class_3222 player : playerManager.method_14571().toArray(new class_3222[0])) disconnect(player);
        if (!modded) return;
        for (ServerLifecycleEvents.ServerStopping listener : ServerLifecycleEvents.SERVER_STOPPING.listeners()) listener.onServerStopping(this);
    }

    /** The console's command source. */
    public class_2168 getCommandSource() {
        return new class_2168(this, null);
    }

    /** getSavePath: inside the world folder, world/ in the game dir. */
    public Path method_27050(class_5218 savePath) {
        return Path.of("world").resolve(savePath.relativePath());
    }

    /** isRemote: a dedicated server, or an integrated one opened to LAN. */
    public boolean method_3860() {
        return dedicated || lan;
    }

    /** isDedicated */
    public boolean method_3816() {
        return dedicated;
    }

    /** isSingleplayer */
    public boolean method_3724() {
        return !dedicated;
    }

    /** isHost */
    public boolean method_19466(GameProfile profile) {
        return host != null && host.equalsIgnoreCase(profile.getName());
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getCommandManager */
    public class_2170 method_3734() {
        return commandManager;
    }

    /** sendMessage: the console shows it. */
    public void method_43496(class_2561 message) {
        Out.line("console", message);
    }

    public void execute(Runnable task) {
        task.run();
    }
}
