package com.jalvitor;

import com.jalvitor.config.Config;
import com.jalvitor.network.NetworkHandler;
import com.jalvitor.server.ServerCommands;
import com.jalvitor.server.ServerEvents;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main mod initializer for Limitless Chat (Fabric 1.20.1).
 *
 * <p>This class initializes all core systems for the mod, including:</p>
 * <ul>
 *     <li>Configuration loading (Config)</li>
 *     <li>Network communication (NetworkHandler)</li>
 *     <li>Server-side event handling (ServerEvents)</li>
 *     <li>Custom server commands (ServerCommands)</li>
 * </ul>
 */
public class JalviTor implements ModInitializer {

    /** The unique mod ID used by Minecraft to identify this mod. */
    public static final String MOD_ID = "limitless_chat";

    /** The unique channel ID used for custom packet communication. */
    public static final class_2960 CHANNEL_ID = new class_2960("limitless-chat", "main_channel");

    /** Logger for info, debug, warn, and error messages. */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Initializes the mod on startup.
     *
     * <p>Steps performed:</p>
     * <ol>
     *     <li>Load configuration</li>
     *     <li>Register network handlers</li>
     *     <li>Register server events</li>
     *     <li>Register server commands</li>
     * </ol>
     *
     * <p>Logs the channel and permission node for debugging purposes.</p>
     */
    @Override
    public void onInitialize() {
        // Logged before Config.load() runs, so any error raised while loading the config appears
        // after this line in the log.
        LOGGER.info("Initializing Limitless Chat (Fabric 1.20.1)...");

        // Load mod configuration
        Config.load();

        // Register the main server-side receiver for custom packets
        NetworkHandler.registerServerReceiver();

        // Register server-side event handlers
        ServerEvents.register();

        // Register mod-specific server commands
        ServerCommands.register();

        // This line is reached only after all four setup steps have returned without throwing, so
        // its presence in the log confirms the whole initialization finished.
        LOGGER.info("Limitless Chat ready (channel={}, node={}).", CHANNEL_ID, Config.getPermissionRequired());
    }
}
