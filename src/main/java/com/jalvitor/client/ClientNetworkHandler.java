package com.jalvitor.client;

import com.jalvitor.JalviTor;
import com.jalvitor.network.BypassGrantedPacket;
import com.jalvitor.network.CancelQueuePacket;
import com.jalvitor.network.ConfigSyncPacket;
import com.jalvitor.network.LongMessagePacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;

/**
 * Handles network packets from the server to the client.
 *
 * <p>This class registers a global receiver on the "limitless-chat:main_channel" channel
 * using Fabric networking API v1. It supports three main packet types:</p>
 * <ul>
 *     <li>{@link com.jalvitor.network.ConfigSyncPacket} – syncs server configuration (max message length, long command flag)</li>
 *     <li>{@link com.jalvitor.network.BypassGrantedPacket} – updates client-side bypass state</li>
 *     <li>{@link com.jalvitor.network.CancelQueuePacket} – clears queued message chunks</li>
 * </ul>
 *
 * <p>All packet handling is scheduled on the client main thread using {@code client.execute(...)}.</p>
 */
@Environment(EnvType.CLIENT)
public final class ClientNetworkHandler {

    private ClientNetworkHandler() {}

    /**
     * Registers the client-side packet receiver for the limitless-chat channel.
     *
     * <p>Each incoming packet is decoded based on its discriminator:</p>
     * <ul>
     *     <li>1 → ConfigSyncPacket: update server limits</li>
     *     <li>3 → Manual client cancel packet: reset queued messages</li>
     *     <li>4 → BypassGrantedPacket: enable/disable bypass state</li>
     * </ul>
     *
     * <p>{@code 2} (LongMessagePacket) is only sent client → server and is ignored here.</p>
     */
    public static void registerClientReceiver() {
        // The receiver runs off the client main thread. Decoding happens here, and only the
        // decoded values are handed to client.execute.
        ClientPlayNetworking.registerGlobalReceiver(JalviTor.CHANNEL_ID, (client, handler, buf, responseSender) -> {
            try {
                // Copy buffer to allow reading even if reused later
                class_2540 copy = PacketByteBufs.copy(buf);
                // An empty payload is dropped before the discriminator is read, because reading
                // from an empty buffer would throw.
                if (!copy.isReadable()) return;

                // The first value read selects the packet type, and the rest of the buffer goes to
                // that type's decoder.
                int discriminator = copy.method_10816();

                switch (discriminator) {
                    case ConfigSyncPacket.DISCRIMINATOR -> {
                        // Server sent latest configuration (max lengths + long command flag)
                        ConfigSyncPacket packet = ConfigSyncPacket.decode(copy);
                        // The packet is fully decoded before scheduling, so the scheduled lambda
                        // never reads from the buffer.
                        client.execute(() -> ClientPacketHandler.handleConfigSync(
                                packet.getMaxChatLength(),
                                packet.getMaxCommandLength(),
                                packet.isEnableLongCommands()
                        ));
                    }
                    case LongMessagePacket.DISCRIMINATOR -> {
                        // LongMessage is client → server only (ignored)
                        JalviTor.LOGGER.debug("[JalviTor] Client received unexpected LongMessage (ignored).");
                    }
                    // Type 3 carries nothing beyond the discriminator, so nothing more is read.
                    case CancelQueuePacket.DISCRIMINATOR -> {
                        // Manual cancel packet (clears queued messages)
                        client.execute(ClientPacketHandler::cancelQueue);
                    }
                    case BypassGrantedPacket.DISCRIMINATOR -> {
                        // Bypass packet (toggles client bypass state)
                        BypassGrantedPacket packet = BypassGrantedPacket.decode(copy);
                        client.execute(() -> BypassService.setBypassActive(
                                packet.isActive(),
                                packet.shouldShowNotification()
                        ));
                    }
                    // Unknown types are logged and dropped instead of thrown, so the receiver
                    // keeps handling later packets.
                    default -> {
                        JalviTor.LOGGER.warn("[JalviTor] Unknown packet discriminator {} on client", discriminator);
                    }
                }
            } catch (Exception e) {
                // A decode failure is caught before anything is scheduled, so the existing client
                // state is left unchanged.
                JalviTor.LOGGER.error("[JalviTor] Failed to handle inbound client packet: {}", e.getMessage(), e);
            }
        });

        JalviTor.LOGGER.info("[JalviTor] Registered client receiver on {}", JalviTor.CHANNEL_ID);
    }

    /**
     * Sends a {@link com.jalvitor.network.LongMessagePacket} from client → server.
     *
     * <p>This is used for chat messages or commands longer than the vanilla 256-character limit.</p>
     *
     * @param packet the LongMessagePacket to send
     */
    public static void sendToServer(LongMessagePacket packet) {
        // A new buffer is created per call and sent on CHANNEL_ID, the same channel the receiver
        // listens on.
        class_2540 buf = PacketByteBufs.create();
        LongMessagePacket.encode(packet, buf);
        ClientPlayNetworking.send(JalviTor.CHANNEL_ID, buf);
    }
}
