/*
 * Registers a client-only /limitless command with two subcommands, cancel and config, through
 * Fabric's client command registration event. The whole tree is offered only while
 * ClientPacketHandler says the server has not synced the mod, and cancel is also hidden in an
 * integrated single-player world. Cancel empties ClientPacketHandler's queue of pending chat
 * chunks and reports how many were dropped. Config replies with a clickable link that carries the
 * config file's absolute path. init only hooks the callback, so the tree is built when Fabric
 * fires that event rather than when init is called.
 */
package com.jalvitor.client;

import com.jalvitor.JalviTor;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.io.File;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_5251;

/**
 * Client-side command implementations for players without server support.
 *
 * <p>In Fabric, client commands are handled via {@link ClientCommandManager}.</p>
 *
 * <p>Provides fallback commands:</p>
 * <ul>
 *     <li><b>/limitless cancel</b> – clears locally queued messages.</li>
 *     <li><b>/limitless config</b> – shows a clickable link to the config file.</li>
 * </ul>
 *
 * <p>These ensure usability even over vanilla servers or offline worlds.</p>
 */
@Environment(EnvType.CLIENT)
public final class ClientCommands {

    private ClientCommands() {}

    /**
     * Initializes client-side commands.
     */
    public static void init() {
        // The registry-access argument is ignored; the commands depend only on the dispatcher
        // Fabric supplies.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> register(dispatcher));
    }

    /**
     * Registers /limitless cancel and /limitless config for clients.
     */
    private static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // Requirement predicates read static flags each time they are checked, so the tree shows
        // or hides as serverHasMod changes after a config sync or reset, without registering
        // again.
        LiteralArgumentBuilder<FabricClientCommandSource> root =
                ClientCommandManager.literal("limitless")
                        .requires(src -> !ClientPacketHandler.serverHasMod);

        // /limitless cancel
        LiteralArgumentBuilder<FabricClientCommandSource> cancel =
                ClientCommandManager.literal("cancel")
                        .requires(src -> !ClientPacketHandler.serverHasMod && !ClientPacketHandler.isOfflineWorld());

        cancel.executes(ctx -> {
            // cancelQueue returns 0 on an empty queue; otherwise it returns the chunk count,
            // clears the queue and resets the send-tick counter, so no further chunks go out.
            int dropped = ClientPacketHandler.cancelQueue();
            // The reply is chosen by count: 0 gives the empty notice, 1 the singular message, and
            // 3 the plural message with 3 passed as a translation argument.
            if (dropped == 0) {
                if (ClientPacketHandler.serverHasMod || ClientPacketHandler.isOfflineWorld()) {
                    ctx.getSource().sendFeedback(class_2561.method_43471("limitless_chat.cancel.client.empty")
                            .method_27692(class_124.field_1054));
                } else {
                    ctx.getSource().sendFeedback(class_2561.method_43471("limitless_chat.cancel.client.empty_no_mod")
                            .method_27692(class_124.field_1054));
                }
            } else if (dropped == 1) {
                ctx.getSource().sendFeedback(class_2561.method_43471("limitless_chat.cancel.client.dropped_one")
                        .method_27692(class_124.field_1060));
            } else {
                ctx.getSource().sendFeedback(class_2561.method_43469("limitless_chat.cancel.client.dropped_many", dropped)
                        .method_27692(class_124.field_1060));
            }
            return 1;
        });

        // /limitless config
        LiteralArgumentBuilder<FabricClientCommandSource> config =
                ClientCommandManager.literal("config");

        config.executes(ctx -> {
            // A relative path resolves against the process working directory.
            File f = new File("config/limitless.toml");
            class_2558 clickEvent = new class_2558(class_2558.class_2559.field_11746, f.getAbsolutePath());
            class_2561 linkComponent = class_2561.method_43471("limitless_chat.client.welcome.link")
                    .method_27694(style -> style.method_27703(class_5251.method_27717(0x00FFFF))
                            .method_30938(true)
                            .method_10958(clickEvent));

            class_2561 message = class_2561.method_43471("limitless_chat.client.welcome")
                    .method_27661()
                    .method_27693(" ")
                    .method_10852(linkComponent);

            ctx.getSource().sendFeedback(message);
            // Returning 1 reports a single success to Brigadier.
            return 1;
        });

        // Both subcommands must be attached before dispatcher.register, which builds the node tree
        // from the builder at that moment.
        root.then(cancel);
        root.then(config);

        dispatcher.register(root);

        JalviTor.LOGGER.info("[JalviTor] Registered /limitless cancel and config (client-side, Fabric).");
    }
}
