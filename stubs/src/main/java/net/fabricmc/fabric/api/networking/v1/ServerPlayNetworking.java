package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerPlayNetworking: custom payloads between the server and the clients. */
public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static boolean registerGlobalReceiver(class_2960 channelName, PlayChannelHandler channelHandler) {
        return RECEIVERS.putIfAbsent(channelName, channelHandler) == null;
    }

    /** To the player's client; a player without a client here gets nothing. */
    public static void send(class_3222 player, class_2960 channelName, class_2540 buf) {
        if (player.field_13987.client != null) ClientPlayNetworking.receive(player.field_13987.client, channelName, PacketByteBufs.copy(buf));
    }

    /** A payload from a player's client: a server without the mod ignores it, as one without the channel does. */
    public static void receive(class_3244 handler, class_2960 channelName, class_2540 buf) {
        MinecraftServer server = handler.player.method_5682();
        PlayChannelHandler receiver = RECEIVERS.get(channelName);
        if (server.modded && receiver != null) receiver.receive(server, handler.player, handler, buf, new PacketSender() {});
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
