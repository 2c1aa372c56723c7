package com.jalvitor.client;

import com.jalvitor.JalviTor;
import com.jalvitor.config.Config;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Main client-side entry point of the Limitless Chat mod.
 *
 * <p>This class implements {@link ClientModInitializer} and is only loaded on the client.
 * It is responsible for initializing client-side systems and preparing the mod to handle
 * server communication and long-message queuing.</p>
 *
 * <p><b>Key Responsibilities:</b></p>
 * <ul>
 *     <li>Loads mod configuration.</li>
 *     <li>Registers network packet receivers for server communication.</li>
 *     <li>Binds client-side event listeners for connection, disconnection,
 *         and game tick loops used for long message queuing.</li>
 *     <li>Logs initialization status for debugging and verification.</li>
 * </ul>
 *
 * <p><b>Initialization Process:</b></p>
 * <ol>
 *     <li>Logs the start of client initialization.</li>
 *     <li>Loads configuration.</li>
 *     <li>Registers network packet handlers for configuration sync, queue cancel,
 *         and bypass logic.</li>
 *     <li>Registers client event hooks for connection state and message queuing.</li>
 * </ol>
 */
@Environment(EnvType.CLIENT)
public class JalviTorClient implements ClientModInitializer {

    /**
     * Called when the client mod environment is being initialized.
     *
     * <p>This is the main entry point for all client-side initialization logic.
     * It registers the configuration, network receivers, and event listeners.</p>
     */
    @Override
    public void onInitializeClient() {
        // On a client, the main initializer has already run and loaded the config before this
        // method. Loading it again here reads the file a second time, and the values from this
        // load are what client code sees.
        JalviTor.LOGGER.info("Initializing Limitless Chat (Fabric 1.20.1, client)...");

        // Load configuration
        Config.load();

        // Register the client-side network handler
        ClientNetworkHandler.registerClientReceiver();

        // Register connection and tick event hooks
        ClientEvents.register();

        // Register the client-side /limitless commands
        ClientCommands.init();
    }
}
