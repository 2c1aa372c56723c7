package com.jalvitor.client;

import com.jalvitor.config.Config;
import com.jalvitor.network.LongMessagePacket;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_5251;
import net.minecraft.class_5481;

/**
 * Client-side controller for Limitless Chat.
 *
 * <p>This class manages how long messages are sent to the server, chunking them if necessary,
 * tracks whether the server has the mod, and formats chat input with length-based coloring.</p>
 *
 * <p><b>Key Features:</b></p>
 * <ul>
 *     <li>Handles tick-based sending of queued message chunks.</li>
 *     <li>Automatically formats chat text depending on the detected server context.</li>
 *     <li>Supports bypass mode and offline worlds.</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public class ClientPacketHandler {

    /** Absolute hard cap for message length. */
    public static final int ABSOLUTE_HARD_CAP = 32500;

    /** True if the server has the mod and synced configuration. */
    public static boolean serverHasMod = false;

    /** The maximum standard chat length (in characters) configured on the server. */
    public static int serverMaxChatLength = 500;

    /** The maximum command length configured on the server. */
    public static int serverMaxCommandLength = ABSOLUTE_HARD_CAP;

    /** Whether clients are allowed to send commands longer than vanilla limit. */
    public static boolean serverEnableLongCommands = true;

    /** A queue of pending message chunks to send. */
    private static final Queue<String> messageQueue = new LinkedList<>();

    /** Counter for controlling message send delay (in ticks). */
    private static int tickCounter = 0;

    /** Reference to the active chat input box. */
    public static class_342 chatInputRef = null;

    /**
     * Checks whether a given text field is the active chat input.
     *
     * @param box The widget to check.
     * @return True if it is the main chat input; false otherwise.
     */
    public static boolean isChatInput(class_342 box) {
        // This is a reference comparison. Only the exact widget stored in chatInputRef matches,
        // and a null box never matches, even when chatInputRef is also null.
        return box != null && box == chatInputRef;
    }

    /** Timer for delaying local mode hints. */
    private static int ticksSinceConnect = 0;

    /** Whether the local mode hint has been shown. */
    private static boolean localHintShown = false;

    /** Number of ticks to wait before showing the local mode hint. (default is 100, 5 seconds) */
    private static final int HINT_GRACE_TICKS = 100;

    /**
     * Resets all client-side state.
     * <p>Called on connect and disconnect.</p>
     */
    public static void reset() {
        // These defaults match the field initializers: 500 for chat and ABSOLUTE_HARD_CAP for
        // commands, until a config sync arrives.
        serverHasMod = false;
        serverMaxChatLength = 500;
        serverMaxCommandLength = ABSOLUTE_HARD_CAP;
        serverEnableLongCommands = true;
        messageQueue.clear();
        tickCounter = 0;
        chatInputRef = null;
        ticksSinceConnect = 0;
        localHintShown = false;

        // Bypass is cleared here too, so a grant from a previous server does not apply after
        // reconnecting.
        BypassService.reset();
    }

    /**
     * Cancels all queued message chunks.
     *
     * @return Number of chunks that were canceled.
     */
    public static int cancelQueue() {
        // Returns 0 without resetting tickCounter when nothing is queued.
        if (messageQueue.isEmpty()) return 0;
        int dropped = messageQueue.size();
        messageQueue.clear();
        tickCounter = 0;
        return dropped;
    }

    /**
     * Called when the server sends its config sync packet.
     *
     * @param maxChatLen   Server's maximum chat length.
     * @param maxCommandLen Server's maximum command length.
     * @param enableLongCmds Whether long commands are allowed by the server.
     */
    public static void handleConfigSync(int maxChatLen, int maxCommandLen, boolean enableLongCmds) {
        // Receiving any config sync marks the server as modded. The values are stored as received,
        // without clamping to ABSOLUTE_HARD_CAP.
        serverHasMod = true;
        serverMaxChatLength = maxChatLen;
        serverMaxCommandLength = maxCommandLen;
        serverEnableLongCommands = enableLongCmds;
    }

    /**
     * Determines if the client is running in an offline/single-player mode.
     *
     * @return True if singleplayer server is integrated; false otherwise.
     */
    public static boolean isOfflineWorld() {
        // Returns false when method_1551 yields null.
        class_310 mc = class_310.method_1551();
        return mc != null && mc.method_1542();
    }

    /**
     * Checks if the current context is considered modded (server has mod or offline).
     */
    public static boolean isModdedContext() {
        return serverHasMod || isOfflineWorld();
    }

    /**
     * Returns the effective maximum length for chat or command messages.
     *
     * @param isCommand True if message is a command; false for normal chat.
     * @return The effective maximum length.
     */
    public static int effectiveMaxLength(boolean isCommand) {
        // Order matters: bypass and an offline world both take precedence over synced server
        // limits, even when those limits are smaller.
        if (BypassService.isActive()) return ABSOLUTE_HARD_CAP;
        if (isOfflineWorld()) return ABSOLUTE_HARD_CAP;

        // Without the mod, commands keep 256, while chat gets ABSOLUTE_HARD_CAP because long chat
        // is split into 256-character chunks by queueMessage.
        if (serverHasMod) {
            return isCommand ? serverMaxCommandLength : serverMaxChatLength;
        }

        // Vanilla defaults if server has no mod
        return isCommand ? 256 : ABSOLUTE_HARD_CAP;
    }

    /** Determines if long commands are allowed by current client/server settings. */
    public static boolean effectiveEnableLongCommands() {
        // An offline world always allows long commands, while a server without the mod never does.
        if (isOfflineWorld()) return true;
        if (serverHasMod) return serverEnableLongCommands;
        return false;
    }

    /**
     * Handles outbound chat messages and commands from the user.
     *
     * @param message The sent message string.
     * @param addToHistory Whether to add to chat history (up-arrow recall).
     * @return True if the message was consumed by the mod; false if it should continue normally.
     */
    public static boolean onSendMessage(String message, boolean addToHistory) {
        // Null or whitespace-only input is left to the normal send path.
        if (message == null || message.trim().isEmpty()) return false;

        class_310 mc = class_310.method_1551();
        // Without field_1724 there is nowhere to send to or report on, so the message passes
        // through untouched.
        if (mc.field_1724 == null) return false;

        // Handle manual cancel
        if ("/limitless cancel".equalsIgnoreCase(message.trim())) {
            // With the mod present or in an offline world, the command passes through so the
            // server's own /limitless cancel handles it.
            if (serverHasMod || isOfflineWorld()) return false; // Server handles it
            int dropped = cancelQueue();
            if (dropped == 0) {
                if (serverHasMod || isOfflineWorld()) {
                    mc.field_1724.method_43496(class_2561.method_43471("limitless_chat.cancel.client.empty")
                            .method_27692(class_124.field_1054));
                } else {
                    mc.field_1724.method_43496(class_2561.method_43471("limitless_chat.cancel.client.empty_no_mod")
                            .method_27692(class_124.field_1054));
                }
            } else if (dropped == 1) {
                mc.field_1724.method_43496(class_2561.method_43471("limitless_chat.cancel.client.dropped_one")
                        .method_27692(class_124.field_1060));
            } else {
                mc.field_1724.method_43496(class_2561.method_43469("limitless_chat.cancel.client.dropped_many", dropped)
                        .method_27692(class_124.field_1060));
            }
            if (addToHistory) mc.field_1705.method_1743().method_1803(message);
            return true;
        }

        // Handle /limitless config
        if ("/limitless config".equalsIgnoreCase(message.trim())) {
            File f = new File("config/limitless.toml");
            class_2558 clickEvent = new class_2558(class_2558.class_2559.field_11746, f.getAbsolutePath());
            class_2561 linkComponent = class_2561.method_43471("limitless_chat.client.welcome.link")
                    .method_27694(style -> style.method_27703(class_5251.method_27717(0x00FFFF))
                            .method_30938(true)
                            .method_10958(clickEvent));
            class_2561 welcomeMessage = class_2561.method_43471("limitless_chat.client.welcome")
                    .method_27661()
                    .method_27693(" ")
                    .method_10852(linkComponent);
            mc.field_1724.method_7353(welcomeMessage, false);
            if (addToHistory) mc.field_1705.method_1743().method_1803(message);
            return true;
        }

        // History is recorded before the block check, so a blocked or oversized message can still
        // be recalled with up-arrow and shortened.
        if (addToHistory) mc.field_1705.method_1743().method_1803(message);

        // Any leading slash counts as a command, and the check uses the untrimmed message.
        boolean isCommand = message.startsWith("/");

        // Check if message is blocked by rules
        if (isMessageBlocked(message)) {
            if (isCommand) {
                mc.field_1724.method_43496(class_2561.method_43471("limitless_chat.client.blocked_command")
                        .method_27692(class_124.field_1061));
            } else {
                mc.field_1724.method_43496(class_2561.method_43471("limitless_chat.client.blocked_message")
                        .method_27692(class_124.field_1061));
            }
            return true;
        }

        // In a modded context, anything over 256 characters is sent as a single LongMessagePacket.
        // For example, 300 characters go as one packet, while 40000 exceed ABSOLUTE_HARD_CAP and
        // are refused.
        if (isModdedContext()) {
            // Server-side splitting for oversized messages
            if (message.length() > ABSOLUTE_HARD_CAP) {
                mc.field_1724.method_43496(class_2561.method_43471("limitless_chat.client.exceeds_absolute")
                        .method_27692(class_124.field_1061));
                return true;
            } else if (message.length() > 256) {
                ClientNetworkHandler.sendToServer(new LongMessagePacket(message));
                return true;
            }
            // Messages of 256 characters or fewer use the normal send path even when the mod is
            // present.
            return false; // Let Minecraft handle short messages
        }

        // Vanilla client logic for long messages
        if (message.length() > 256) {
            // Commands are never chunked, so a command over 256 characters on a vanilla server is
            // refused outright.
            if (isCommand) {
                mc.field_1724.method_43496(class_2561.method_43471("limitless_chat.client.vanilla_long_command")
                        .method_27692(class_124.field_1061));
                return true;
            } else {
                // Break long chat messages into 256-char chunks
                queueMessage(message);
                return true;
            }
        }
        return false;
    }

    /**
     * Breaks a message into 256-char chunks and queues them for sending.
     */
    public static void queueMessage(String message) {
        // Any earlier unsent chunks are discarded, so only one long message is queued at a time.
        messageQueue.clear();
        // For example, a 600-character message becomes chunks of 256, 256 and 88 characters
        // (indices 0-255, 256-511, 512-599).
        for (int i = 0; i < message.length(); i += 256) {
            int end = Math.min(i + 256, message.length());
            messageQueue.add(message.substring(i, end));
        }
        // The first chunk goes out immediately, and onTick paces the rest.
        sendNextChunk();
    }

    /**
     * Called every client tick.
     * <p>Handles welcome messages, queued chunk sending, and local mode hints.</p>
     */
    public static void onTick() {
        class_310 mc = class_310.method_1551();
        // Leaving the world drops pending chunks so they are not sent after joining somewhere
        // else.
        if (mc.field_1724 == null || mc.field_1687 == null) {
            messageQueue.clear();
            return;
        }

        // Send welcome message once
        if (!Config.isWelcomeMessageShown()) {
            // The flag is set before the message is built, so a failure while showing it does not
            // retry on every tick.
            Config.setWelcomeMessageShown(true);

            File f = new File("config/limitless.toml");
            class_2558 clickEvent = new class_2558(class_2558.class_2559.field_11746, f.getAbsolutePath());
            class_2561 linkComponent = class_2561.method_43471("limitless_chat.client.welcome.link")
                    .method_27694(style -> style.method_27703(class_5251.method_27717(0x00FFFF))
                            .method_30938(true)
                            .method_10958(clickEvent));
            class_2561 welcomeMessage = class_2561.method_43471("limitless_chat.client.welcome")
                    .method_27661()
                    .method_27693(" ")
                    .method_10852(linkComponent);
            mc.field_1724.method_7353(welcomeMessage, false);
        }

        // Show local-mode hint after grace period (only if no server mod and not offline)
        if (!localHintShown && !isOfflineWorld() && !serverHasMod) {
            // Ticks are counted only while no config sync has arrived. A sync within 100 ticks (5
            // seconds at 20 ticks per second) stops the count and suppresses the hint.
            ticksSinceConnect++;
            if (ticksSinceConnect >= HINT_GRACE_TICKS) {
                localHintShown = true;
                mc.field_1724.method_7353(
                        class_2561.method_43471("limitless_chat.client.local_hint")
                                .method_27692(class_124.field_1054),
                        false
                );
            }
        }

        // Process queued message chunks
        if (!messageQueue.isEmpty()) {
            tickCounter++;
            int delay = Config.getClientTickDelay();
            // For example, with a delay of 20, each chunk after the first is sent 20 ticks after
            // the previous one. A delay of 0 or 1 sends one chunk per tick.
            if (tickCounter >= delay) {
                sendNextChunk();
            }
        } else {
            // Resetting on an empty queue stops a leftover count from shortening the first delay
            // of the next message.
            tickCounter = 0;
        }
    }

    /**
     * Sends the next message chunk in the queue.
     */
    private static void sendNextChunk() {
        String chunk = messageQueue.poll();
        class_310 mc = class_310.method_1551();
        if (chunk != null && mc.field_1724 != null) {
            // If field_1724 is null, the polled chunk is lost, because poll has already removed it
            // from the queue.
            mc.field_1724.field_3944.method_45729(chunk);
        }
        tickCounter = 0;
    }

    /**
     * Determines if a message should be blocked based on current context and config.
     */
    public static boolean isMessageBlocked(String message) {
        if (message == null || message.trim().isEmpty()) return false;

        boolean isCommand = message.startsWith("/");
        int length = message.length();

        // Bypass overrides everything
        if (BypassService.isActive()) return false;

        if (isModdedContext()) {
            // With long commands disabled, a command over 256 characters is blocked even when the
            // command limit is higher.
            if (!effectiveEnableLongCommands() && isCommand && length > 256) return true;
            int limit = effectiveMaxLength(isCommand);
            // A limit of -1 turns this check off. On the client, that value can only arrive
            // through a config sync.
            return limit != -1 && length > limit;
        } else {
            // Vanilla behavior
            return isCommand && length > 256;
        }
    }

    /**
     * Applies color-coded visual segmentation to chat input text based on length thresholds.
     *
     * @param text               Current input string.
     * @param firstCharIndex     First visible character index (for scrolling).
     * @param originalSequence   The default formatted sequence.
     * @return A sequence with formatting applied.
     */
    public static class_5481 formatChatInput(String text, int firstCharIndex, class_5481 originalSequence) {
        if (text == null || text.isEmpty()) return originalSequence;
        boolean isCommand = text.startsWith("/");

        if (isModdedContext()) {
            int limit = effectiveMaxLength(isCommand);
            if (limit != -1 && text.length() > limit) {
                return sink -> originalSequence.accept((index, style, codePoint) -> {
                    // index counts from the first visible character, so firstCharIndex is added to
                    // get the position in the whole text.
                    int textIndex = firstCharIndex + index;
                    // For example, with a limit of 500 and firstCharIndex 480, visible characters
                    // from index 20 onward are drawn red.
                    if (textIndex >= limit) {
                        class_2583 redStyle = style.method_27703(class_5251.method_27717(0xFF5555));
                        return sink.accept(index, redStyle, codePoint);
                    }
                    return sink.accept(index, style, codePoint);
                });
            }
            return originalSequence;
        }

        // Vanilla visual feedback (red after 256 for commands, otherwise alternating colors for segmentation)
        if (isCommand) {
            final int limit = 256;
            if (text.length() <= limit) return originalSequence;
            return sink -> originalSequence.accept((index, style, codePoint) -> {
                int textIndex = firstCharIndex + index;
                if (textIndex >= limit) {
                    class_2583 redStyle = style.method_27703(class_5251.method_27717(0xFF5555));
                    return sink.accept(index, redStyle, codePoint);
                }
                return sink.accept(index, style, codePoint);
            });
        } else {
            // Chat on a server without the mod is always restyled, even at 256 characters or
            // fewer, where every character is drawn white.
            return sink -> originalSequence.accept((index, style, codePoint) -> {
                int textIndex = firstCharIndex + index;
                // Characters 0-255 are white, 256-511 are yellow, and 512-767 are white again,
                // matching the chunk boundaries queueMessage sends.
                int blockIndex = textIndex / 256;
                boolean alt = (blockIndex % 2) != 0;
                int rgb = alt ? 0xDDCC55 : 0xFFFFFF;
                class_2583 splitStyle = style.method_27703(class_5251.method_27717(rgb));
                return sink.accept(index, splitStyle, codePoint);
            });
        }
    }

    /**
     * Returns the player-defined counter display mode.
     * <p>Used to decide when/if total length counters render.</p>
     */
    public static String getShowCharacterCounter() {
        return Config.getShowCharacterCounter();
    }
}
