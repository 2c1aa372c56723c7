package com.jalvitor.server;

import com.jalvitor.JalviTor;
import com.jalvitor.config.Config;
import com.jalvitor.network.NetworkHandler;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Registers server lifecycle event callbacks responsible for loading and clearing
 * persistent bypass state and synchronizing active {@link Config} values to newly
 * joining clients.
 *
 * <p><strong>Invocation Flow</strong>:
 * <ol>
 *   <li>Client finishes handshake and enters play state.</li>
 *   <li>Server fires {@link ServerPlayConnectionEvents#JOIN} with the handler for the client.</li>
 *   <li>The join callback calls {@code ServerPacketHandler.sendConfigSync} to deliver the
 *       authoritative configuration, and informs bypassed players of their bypass.</li>
 * </ol>
 * </p>
 */
public final class ServerEvents {
    private ServerEvents() {}

    /**
     * Registers all server-side event listeners.
     *
     * <p>Logs the configured limits (and long-commands availability when enabled)
     * once at registration.</p>
     */
    public static void register() {
        // Load persistent bypass list when the server starts.
        ServerLifecycleEvents.SERVER_STARTED.register(BypassService::load);

        // Clear runtime state when server stops to prevent leaking to next integrated session.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> BypassService.unload());

        // On player join: send config sync, and bypass status if the player is bypassed.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Config is synced before the bypass packet, so the client has its limits before it
            // learns about the bypass.
            ServerPacketHandler.sendConfigSync(handler.method_32311());
            // May rewrite the bypass file if the player's name changed since it was stored.
            if (BypassService.isBypassed(handler.method_32311())) {
                // Sent without the client notification, because the server sends its own chat line
                // just below.
                NetworkHandler.sendBypassTo(handler.method_32311(), true);
                handler.method_32311().method_7353(class_2561.method_43471("limitless_chat.bypass.player_notification").method_27692(class_124.field_1060), false);
            }
            JalviTor.LOGGER.info("[JalviTor] Sent ConfigSync to {}", handler.method_32311().method_7334().getName());
        });
        // On player disconnect: notify the bypass service.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> BypassService.onPlayerLeave(handler.method_32311()));

        // Per-tick hook.
        ServerTickEvents.END_SERVER_TICK.register(BypassService::tickServer);

        // These values are read once at registration, so later config changes are not logged here.
        if (Config.isEnableLongCommands()) {
            JalviTor.LOGGER.info("[JalviTor] Long commands enabled.");
        }
        JalviTor.LOGGER.info("[JalviTor] Config: max_chat_length = {}, max_command_length = {} (-1 means unlimited, singleplayer ignores these).", Config.getMaxChatLength(), Config.getMaxCommandLength());
        JalviTor.LOGGER.info("[JalviTor] Server events registered.");
    }
}
