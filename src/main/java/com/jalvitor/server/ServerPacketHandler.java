/*
 * Checks a player's raw chat or command string against several length limits and then runs it as a
 * command or builds and passes on a chat line; sendConfigSync separately sends the current Config
 * limits to one player. The checks run in a fixed order: blank input, the absolute cap, a per-type
 * limit that bypass can lift, and the long-command toggle. The first failed check ends the call
 * after one method_7353 call carrying a translation key.
 */
package com.jalvitor.server;

import com.jalvitor.JalviTor;
import com.jalvitor.config.Config;
import com.jalvitor.network.ConfigSyncPacket;
import com.jalvitor.network.NetworkHandler;
import com.jalvitor.permission.PermissionService;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ServerPacketHandler {

    /**
     * Checked before singleplayer or bypass are considered, so no path accepts more than 32500
     * characters.
     */
    private static final int ABSOLUTE_HARD_CAP = 32500;

    private ServerPacketHandler() {
    }

    /**
     * A null player is ignored; otherwise three Config values are read at call time into one
     * packet.
     */
    public static void sendConfigSync(class_3222 player) {
        if (player == null) return;
        ConfigSyncPacket packet = new ConfigSyncPacket(
            Config.getMaxChatLength(),
            Config.getMaxCommandLength(),
            Config.isEnableLongCommands()
        );
        NetworkHandler.sendToPlayer(player, packet);
    }

    public static void handleLongMessage(class_3222 player, String message) {
        if (player == null || message == null || message.trim().isEmpty()) {
            return;
        }

        MinecraftServer server = player.method_5682();
        boolean isSingleplayer = server != null && server.method_3724();

        if (message.length() > ABSOLUTE_HARD_CAP) {
            player.method_7353(
                class_2561.method_43471("limitless_chat.message.too_long_absolute")
                    .method_27692(class_124.field_1061),
                false
            );
            return;
        }

        // Only a leading slash marks a command, and the slash counts toward the length.
        boolean isCommand = message.startsWith("/");
        int maxLimit;

        // Singleplayer worlds have no length limit
        if (isSingleplayer) {
            // -1 means no limit and skips the check below; a configured -1 has the same effect.
            maxLimit = -1;
        } else if (isCommand) {
            maxLimit = Config.getMaxCommandLength();
        } else {
            maxLimit = Config.getMaxChatLength();
        }

        // Example: limit 256 and a 300-character chat line pass only if BypassService or
        // PermissionService grants bypass.
        if (maxLimit != -1 && message.length() > maxLimit) {
            boolean hasBypass = BypassService.isBypassed(player);
            if (!hasBypass && !PermissionService.hasBypassPermission(player)) {
                player.method_7353(
                    class_2561.method_43469("limitless_chat.message.no_permission", maxLimit)
                        .method_27692(class_124.field_1061),
                    false
                );
                return;
            }
        }

        if (isCommand) {
            // Independent of maxLimit, so bypass or singleplayer still cannot send a command over
            // 256 characters while long commands are disabled.
            if (!Config.isEnableLongCommands() && message.length() > 256) {
                player.method_7353(
                    class_2561.method_43471("limitless_chat.message.long_commands_disabled")
                        .method_27692(class_124.field_1061),
                    false
                );
                return;
            }

            try {
                if (server != null) {
                    class_2168 source = player.method_5671();
                    server.method_3734().method_44252(source, message);
                }
            } catch (Exception e) {
                JalviTor.LOGGER.warn("[JalviTor] Command execution failed: {}", e.getMessage());
                player.method_7353(
                    class_2561.method_43471("limitless_chat.message.command_error")
                        .method_27692(class_124.field_1061),
                    false
                );
            }
        } else {
            class_2561 fullMessage = class_2561.method_43469(
                "chat.type.text",
                player.method_5476(),
                class_2561.method_43470(message)
            );
            // Without a server the chat line is dropped.
            if (server != null) {
                server.method_3760().method_43514(fullMessage, false);
            }
        }
    }
}
