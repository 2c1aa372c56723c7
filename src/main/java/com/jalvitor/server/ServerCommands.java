/*
 * Builds the /limitless command tree and hooks it into Fabric's command registration event. config
 * and cancel act only on the calling player: config sends a message with a clickable config path,
 * and cancel sends CancelQueuePacket through NetworkHandler. bypass and unbypass are gated by
 * canManageBypass. Each resolves an online player by name and runs a fixed chain of checks. It
 * then changes BypassService's persisted set, pushes the new state to the target through
 * NetworkHandler.sendBypassTo with the notification flag set, and, when Config allows, broadcasts
 * a notice.
 */
package com.jalvitor.server;

import com.jalvitor.JalviTor;
import com.jalvitor.config.Config;
import com.jalvitor.network.NetworkHandler;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5251;
import net.minecraft.server.MinecraftServer;

/**
 * Registers the {@code /limitless config}, {@code /limitless cancel}, {@code /limitless bypass} and
 * {@code /limitless unbypass} commands to display configuration instructions, drop the sender's
 * queued chunks and manage player bypasses.
 */
public final class ServerCommands {

    private ServerCommands() {}

    /**
     * Wraps server.method_3860(). The bypass command refuses only when method_3724() is true and
     * this returns false.
     */
    private static boolean isServerPublished(MinecraftServer server) {
        return server.method_3860();
    }

    /**
     * Used by requires() on bypass and unbypass, so a source that fails cannot run them.
     * server.method_3816() picks the branch: when it is true, only a source with no player passes.
     * Otherwise a playerless source also passes, and a player passes only if method_19466 accepts
     * their profile. A null server denies everyone.
     */
    private static boolean canManageBypass(class_2168 src) {
        MinecraftServer server = src.method_9211();
        if (server == null) return false;
        if (server.method_3816()) {
            return src.method_44023() == null; // console allowed
        } else {
            class_3222 player = src.method_44023();
            if (player == null) return true; // console allowed on dedicated
            return server.method_19466(player.method_7334());
        }
    }

    /**
     * This only hooks the event; the tree is built and added inside the callback each time the
     * event fires, so this must run before the dispatcher's commands are registered.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("limitless");

            // /limitless config
            LiteralArgumentBuilder<class_2168> config = class_2170.method_9247("config")
                .executes(ctx -> {
                    class_3222 self;
                    try {
                        // method_9207 throws when the source has no player. The catch turns that
                        // into an error message and result 0 instead of letting the exception
                        // reach the dispatcher.
                        self = ctx.getSource().method_9207();
                    } catch (Exception ex) {
                        // Not a player (e.g., console)
                        ctx.getSource().method_9213(class_2561.method_43471("limitless_chat.cancel.error.not_a_player"));
                        return 0;
                    }

                    // The link carries a click action of kind field_11746 with the relative path
                    // config/limitless.toml, attached only to linkComponent.
                    class_2558 clickEvent = new class_2558(class_2558.class_2559.field_11746, "config/limitless.toml");
                    class_2561 linkComponent = class_2561.method_43471("limitless_chat.client.welcome.link")
                            .method_27694(style -> style
                                    .method_27703(class_5251.method_27717(0xFFFF))
                                    .method_30938(true)
                                    .method_10958(clickEvent)
                            );

                    // The sent text is the welcome key, one space, then the link, in that order;
                    // only the link part carries the click style.
                    class_2561 message = class_2561.method_43471("limitless_chat.client.welcome")
                            .method_27661()
                            .method_27693(" ")
                            .method_10852(linkComponent);

                    self.method_7353(message, false);
                    return 1;
                });

            // /limitless cancel: the sender's client drops its queued chunks
            LiteralArgumentBuilder<class_2168> cancel = class_2170.method_9247("cancel")
                .executes(ctx -> {
                    class_3222 self;
                    try {
                        // Same handling for playerless sources as config. This handler changes no
                        // server state; it only sends CancelQueuePacket to the sender.
                        self = ctx.getSource().method_9207();
                    } catch (Exception ex) {
                        ctx.getSource().method_9213(class_2561.method_43471("limitless_chat.cancel.error.not_a_player"));
                        return 0;
                    }
                    NetworkHandler.sendCancelTo(self);
                    return 1;
                });

            // /limitless bypass <player>
            LiteralArgumentBuilder<class_2168> bypass = class_2170.method_9247("bypass")
                .requires(ServerCommands::canManageBypass);
            // target is one unquoted word, so a name with a space cannot be typed; suggestions
            // come from the source's method_9262() list.
            bypass.then(
                class_2170.method_9244("target", StringArgumentType.word())
                    .suggests((ctx, builder) -> class_2172.method_9265(ctx.getSource().method_9262(), builder))
                    .executes(ctx -> {
                        try {
                            String targetName = StringArgumentType.getString(ctx, "target");
                            MinecraftServer server = ctx.getSource().method_9211();
                            if (server == null) return 0;

                            class_3222 targetPlayer = null;
                            // Linear scan of method_14571() with a case-insensitive match, where
                            // the first hit wins, so "steve" resolves to "Steve". Only players in
                            // that list can be targeted, because BypassService takes the UUID from
                            // a live player object.
                            for (class_3222 p : server.method_3760().method_14571()) {
                                if (p.method_7334().getName().equalsIgnoreCase(targetName)) {
                                    targetPlayer = p;
                                    break;
                                }
                            }

                            if (targetPlayer == null) {
                                ctx.getSource().method_9213(class_2561.method_43471("limitless_chat.cancel.error.player_not_found").method_27692(class_124.field_1061));
                                return 0;
                            }
                            // resolvedName keeps the target's own spelling and is used in every
                            // later message instead of what was typed.
                            String resolvedName = targetPlayer.method_7334().getName();
                            class_3222 self = ctx.getSource().method_44023();
                            // Compares names case-insensitively rather than objects. A source with
                            // no player skips this check.
                            if (self != null && self.method_7334().getName().equalsIgnoreCase(resolvedName)) {
                                ctx.getSource().method_9213(class_2561.method_43471("limitless_chat.bypass.self_target").method_27692(class_124.field_1061));
                                return 0;
                            }

                            // Check if server is unlimited
                            int configuredMaxChat = Config.getMaxChatLength();
                            int configuredMaxCommand = Config.getMaxCommandLength();
                            // Refuses only when both limits are -1. With chat at -1 and commands
                            // at 256, for example, the grant still goes ahead.
                            if (configuredMaxChat == -1 && configuredMaxCommand == -1) {
                                ctx.getSource().method_9213(class_2561.method_43471("limitless_chat.bypass.error.unlimited"));
                                return 0;
                            }

                            // Runs after the unlimited check, so when both apply the unlimited
                            // message wins.
                            if (server.method_3724() && !isServerPublished(server)) {
                                ctx.getSource().method_9213(class_2561.method_43471("limitless_chat.bypass.error.singleplayer"));
                                return 0;
                            }

                            // Check if already bypassed
                            if (BypassService.isBypassed(targetPlayer)) {
                                ctx.getSource().method_9213(
                                    class_2561.method_43469("limitless_chat.bypass.already_active", resolvedName)
                                        .method_27692(class_124.field_1061)
                                );
                                return 0;
                            }

                            // Grant bypass
                            boolean granted = BypassService.grant(targetPlayer);
                            if (targetPlayer != null) {
                                // The third argument becomes showNotification in
                                // BypassGrantedPacket. It is sent before any admin notice.
                                NetworkHandler.sendBypassTo(targetPlayer, true, true);
                            }
                            
                            // Notify admins (if enabled)
                            if (granted && Config.isNotifyAdminsOnBypass()) {
                                String senderName = ctx.getSource().method_9223().getString();
                                class_2561 msg = class_2561.method_43469("limitless_chat.bypass.notification", senderName, resolvedName)
                                    .method_27695(class_124.field_1080, class_124.field_1056); // Gray + Italic
                                // Each online player whose profile passes method_14569 receives
                                // the notice, including the sender if they qualify. method_43496
                                // hands the same message to the server.
                                for (class_3222 op : server.method_3760().method_14571()) {
                                    if (server.method_3760().method_14569(op.method_7334())) {
                                        op.method_7353(msg, false);
                                    }
                                }
                                server.method_43496(msg);
                            }
                            return 1;
                        } catch (Exception ex) {
                            // Any exception in the chain is reported with the generic bypass key
                            // and its message. Control then falls through to the final return 0.
                            ctx.getSource().method_9213(class_2561.method_43469("limitless_chat.bypass.error.generic", ex.getMessage()));
                        }
                        return 0;
                    })
            );

            // /limitless unbypass <player>
            LiteralArgumentBuilder<class_2168> unbypass = class_2170.method_9247("unbypass")
                .requires(ServerCommands::canManageBypass);
            unbypass.then(
                class_2170.method_9244("target", StringArgumentType.word())
                    .suggests((ctx, builder) -> class_2172.method_9265(ctx.getSource().method_9262(), builder))
                    .executes(ctx -> {
                        try {
                            String targetName = StringArgumentType.getString(ctx, "target");
                            MinecraftServer server = ctx.getSource().method_9211();
                            if (server == null) return 0;

                            // Lookup and self-target refusal are the same as in bypass.
                            class_3222 targetPlayer = null;
                            for (class_3222 p : server.method_3760().method_14571()) {
                                if (p.method_7334().getName().equalsIgnoreCase(targetName)) {
                                    targetPlayer = p;
                                    break;
                                }
                            }

                            if (targetPlayer == null) {
                                ctx.getSource().method_9213(class_2561.method_43471("limitless_chat.cancel.error.player_not_found").method_27692(class_124.field_1061));
                                return 0;
                            }
                            String resolvedName = targetPlayer.method_7334().getName();
                            class_3222 self = ctx.getSource().method_44023();
                            if (self != null && self.method_7334().getName().equalsIgnoreCase(resolvedName)) {
                                ctx.getSource().method_9213(class_2561.method_43471("limitless_chat.bypass.self_target").method_27692(class_124.field_1061));
                                return 0;
                            }

                            // Check if bypassed
                            if (!BypassService.isBypassed(targetPlayer)) {
                                ctx.getSource().method_9213(
                                    class_2561.method_43469("limitless_chat.unbypass.not_active", resolvedName)
                                        .method_27692(class_124.field_1061)
                                );
                                return 0;
                            }

                            // Revoke bypass
                            boolean revoked = BypassService.revoke(targetPlayer);
                            if (targetPlayer != null) {
                                NetworkHandler.sendBypassTo(targetPlayer, false, true);
                            }
                            
                            // Notify admins (if enabled)
                            if (revoked && Config.isNotifyAdminsOnBypass()) {
                                String senderName = ctx.getSource().method_9223().getString();
                                class_2561 msg = class_2561.method_43469("limitless_chat.unbypass.notification", senderName, resolvedName)
                                    .method_27695(class_124.field_1080, class_124.field_1056); // Gray + Italic
                                for (class_3222 op : server.method_3760().method_14571()) {
                                    if (server.method_3760().method_14569(op.method_7334())) {
                                        op.method_7353(msg, false);
                                    }
                                }
                                server.method_43496(msg);
                            }
                            return 1;
                        } catch (Exception ex) {
                            // Failures use the unbypass generic key, then fall through to return
                            // 0.
                            ctx.getSource().method_9213(class_2561.method_43469("limitless_chat.unbypass.error.generic", ex.getMessage()));
                        }
                        return 0;
                    })
            );

            // bypass and unbypass carry requires(canManageBypass), while config and cancel have
            // none, so any player may run them.
            root.then(config);
            root.then(cancel);
            root.then(bypass);
            root.then(unbypass);
            // All four children are attached before this call, so the whole tree is registered at
            // once.
            dispatcher.register(root);
        });

        // Logged when the callback is hooked, not when the commands are actually added to a
        // dispatcher.
        JalviTor.LOGGER.info("[JalviTor] Registered /limitless commands (server-side).");
    }
}
