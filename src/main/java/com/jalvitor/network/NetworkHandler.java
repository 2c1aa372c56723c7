package com.jalvitor.network;

import com.jalvitor.JalviTor;
import com.jalvitor.server.ServerPacketHandler;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

/**
 * Central Fabric networking hub registering the server-side receiver and
 * providing convenience helpers for sending downstream packets.
 * All inbound handling is performed via {@link ServerPlayNetworking}.
 */
public final class NetworkHandler {
    private NetworkHandler() {}

    /**
     * Registers the global server-side play networking receiver for all
     * inbound JalviTor packets.
     *
     * <p>Inbound packets are routed by their leading var-int discriminator.</p>
     */
    public static void registerServerReceiver() {
        ServerPlayNetworking.registerGlobalReceiver(JalviTor.CHANNEL_ID, (server, player, handler, buf, responseSender) -> {
            try {
                // The payload is fully decoded inside this callback. Only the resulting String is
                // handed on to the server thread.
                class_2540 copy = PacketByteBufs.copy(buf);
                // An empty payload has no discriminator and is dropped without a log entry.
                if (!copy.isReadable()) {
                    return;
                }
                int discriminator = copy.method_10816();
                // Only 2 is decoded here. 1 is logged and ignored, and 3, 4 or any other value
                // takes the warning branch.
                switch (discriminator) {
                    case ConfigSyncPacket.DISCRIMINATOR -> JalviTor.LOGGER.debug("[JalviTor] Server received unexpected ConfigSync (ignored).");
                    case LongMessagePacket.DISCRIMINATOR -> {
                        LongMessagePacket packet = LongMessagePacket.decode(copy);
                        // handleLongMessage is queued with server.execute and runs on the server
                        // thread, not the networking thread that runs this callback.
                        server.execute(() -> ServerPacketHandler.handleLongMessage(player, packet.getMessage()));
                    }
                    default -> JalviTor.LOGGER.warn("[JalviTor] Unknown packet discriminator {} from {}", discriminator, player.method_5477().getString());
                }
            } catch (Exception e) {
                // Any decode or dispatch failure is logged and swallowed, and nothing is queued
                // for the server thread.
                JalviTor.LOGGER.error("[JalviTor] Failed to handle inbound server packet: {}", e.getMessage(), e);
            }
        });
        JalviTor.LOGGER.info("[JalviTor] Registered server receiver on {}", JalviTor.CHANNEL_ID);
    }

    // --- Explicit sender helpers ---
    /**
     * Sends a {@link ConfigSyncPacket} to a single player.
     *
     * @param player the player to sync configuration to
     * @param packet the packet being delivered
     */
    public static void sendToPlayer(class_3222 player, ConfigSyncPacket packet) {
        // Unlike the other senders, this one has no null check, so player must be non-null.
        class_2540 buf = PacketByteBufs.create();
        ConfigSyncPacket.encode(packet, buf);
        ServerPlayNetworking.send(player, JalviTor.CHANNEL_ID, buf);
    }

    /**
     * Sends a cancel-queue instruction to the specified player.
     *
     * @param player the target player (may be {@code null}, in which case the method is no-op)
     */
    public static void sendCancelTo(class_3222 player) {
        if (player == null) return;
        class_2540 buf = PacketByteBufs.create();
        CancelQueuePacket.encode(new CancelQueuePacket(), buf);
        ServerPlayNetworking.send(player, JalviTor.CHANNEL_ID, buf);
    }

    /**
     * Convenience overload without a notification flag.
     *
     * @param player the player to notify
     * @param active new bypass state (true = active, false = inactive)
     */
    public static void sendBypassTo(class_3222 player, boolean active) {
        sendBypassTo(player, active, false);
    }

    /**
     * Send bypass state change to client, optionally showing notification.
     *
     * @param player the target player
     * @param active new bypass state (true = active, false = inactive)
     * @param showNotification whether the client should display a notification
     */
    public static void sendBypassTo(class_3222 player, boolean active, boolean showNotification) {
        if (player == null) return;
        class_2540 buf = PacketByteBufs.create();
        BypassGrantedPacket.encode(new BypassGrantedPacket(active, showNotification), buf);
        ServerPlayNetworking.send(player, JalviTor.CHANNEL_ID, buf);
    }
}
