package com.jalvitor.client;

import com.jalvitor.JalviTor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

/**
 * Client-side event hooks for connection lifecycle and client-tick processing.
 * <p>
 * Ensures that {@link ClientPacketHandler} state is cleanly reset on login/logout,
 * and that ticking client logic (message queue, welcome message, etc.) remains active.
 */
@Environment(EnvType.CLIENT)
public final class ClientEvents {

    private ClientEvents() {
        // Prevent instantiation
    }

    /**
     * Registers all client-side lifecycle and tick events.
     */
    public static void register() {
        // Reset cached state when joining a server
        ClientPlayConnectionEvents.INIT.register((handler, client) -> ClientPacketHandler.reset());

        // Reset again on disconnect
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientPacketHandler.reset());

        // Register per-tick handler (player queue, welcome message, etc.)
        ClientTickEvents.END_CLIENT_TICK.register(client -> ClientPacketHandler.onTick());

        // Fold long incoming game messages behind a "Read more" button
        ClientReceiveMessageEvents.MODIFY_GAME.register((message, overlay) -> ReadMoreHandler.processMessage(message));

        // Reset runs on both INIT and DISCONNECT, so limits, queued chunks and bypass from one
        // server do not carry over to the next.
        JalviTor.LOGGER.info("[JalviTor] Client events registered.");
    }
}
