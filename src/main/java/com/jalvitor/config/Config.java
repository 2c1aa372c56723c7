/*
 * Holds the mod's settings in static fields that start at their defaults and are replaced by
 * load(). load() reads limitless.toml line by line: [server] and [client] headers pick a section,
 * key = value lines set a field, and unknown sections or keys are ignored. After parsing, numbers
 * outside their ranges go back to their defaults, an unknown counter mode becomes ALWAYS, and
 * save() rewrites the file with the normalized values. Getters read the fields directly, so they
 * return defaults until load() has run.
 */
package com.jalvitor.config;

import com.jalvitor.JalviTor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Config manager for JalviTor.
 * Manually parses name=value lines from a simple TOML-like file.
 */
public class Config {

    /**
     * Default values.
     */
    private static final int DEFAULT_MAX_CHAT_LENGTH = 500;
    private static final int DEFAULT_MAX_COMMAND_LENGTH = 32500;
    private static final boolean DEFAULT_ENABLE_LONG_COMMANDS = true;
    private static final String DEFAULT_PERMISSION_REQUIRED = "limitless.bypass";
    private static final int DEFAULT_CLIENT_TICK_DELAY = 25;
    private static final String DEFAULT_SHOW_CHARACTER_COUNTER = "ALWAYS";
    private static final boolean DEFAULT_WELCOME_MESSAGE_SHOWN = false;

    /**
     * Min/max control parameters.
     */
    private static final int MIN_LIMIT = -1;
    /**
     * Lengths must lie in -1..32500 and delays in 5..200, inclusive, or clampInt substitutes the
     * default. ChatScreenMixin shows an effective limit of -1 as Unlimited.
     */
    private static final int MAX_LIMIT = 32500;
    private static final int MIN_DELAY = 5;
    private static final int MAX_DELAY = 200;

    /**
     * Resolved once at class initialization from the Fabric loader's config directory.
     */
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir();
    private static final Path CONFIG_PATH = CONFIG_DIR.resolve("limitless.toml");
    
    /**
     * Path to the legacy json config.
     */
    private static final Path CONFIG_JSON_PATH = CONFIG_DIR.resolve("limitless.json");

    /**
     * These are the live settings. A key missing from the file leaves its field unchanged, so a
     * second load() keeps earlier values for absent keys.
     */
    private static int maxChatLength = DEFAULT_MAX_CHAT_LENGTH;
    private static int maxCommandLength = DEFAULT_MAX_COMMAND_LENGTH;
    private static boolean enableLongCommands = DEFAULT_ENABLE_LONG_COMMANDS;
    private static String permissionRequired = DEFAULT_PERMISSION_REQUIRED;
    private static int clientTickDelay = DEFAULT_CLIENT_TICK_DELAY;
    private static String showCharacterCounter = DEFAULT_SHOW_CHARACTER_COUNTER;
    private static boolean welcomeMessageShown = DEFAULT_WELCOME_MESSAGE_SHOWN;

    private Config() {}

    /**
     * Loads the config from limitless.toml (writing defaults if missing).
     * Also attempts to delete the legacy limitless.json if it still exists on disk.
     */
    public static void load() {
        // Clean up the legacy json file
        if (Files.exists(CONFIG_JSON_PATH)) {
            try {
                Files.deleteIfExists(CONFIG_JSON_PATH);
            } catch (IOException ignored) {
                // Failure is ignored so loading continues
            }
        }

        // A missing file is written from the current values and parsing is skipped.
        if (!Files.exists(CONFIG_PATH)) {
            JalviTor.LOGGER.info("[JalviTor] Config not found, writing defaults to {}", CONFIG_PATH);
            save();
            return;
        }

        try {
            List<String> lines = Files.readAllLines(CONFIG_PATH, StandardCharsets.UTF_8);
            // Starts empty, so key lines that come before any header match no section and are
            // ignored.
            String currentSection = "";
            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;

                if (line.startsWith("[") && line.endsWith("]")) {
                    // Headers are trimmed and lower-cased, so "[ Server ]" selects the server
                    // section.
                    currentSection = line.substring(1, line.length() - 1).trim().toLowerCase();
                    continue;
                }

                if (line.contains("=")) {
                    // Splits on the first '=', so "permission_required = a=b" gives key
                    // "permission_required" and value "a=b". Keys are lower-cased but values keep
                    // their case.
                    int eq = line.indexOf('=');
                    String key = line.substring(0, eq).trim().toLowerCase();
                    String val = line.substring(eq + 1).trim();

                    // Strip wrapping quotes for string values
                    if (val.startsWith("\"") && val.endsWith("\"")) {
                        // Either quote style is accepted. Text after the value, such as a trailing
                        // # note, stays in val, so a number followed by one fails to parse and
                        // falls back to its default.
                        val = val.substring(1, val.length() - 1);
                    } else if (val.startsWith("'") && val.endsWith("'")) {
                        val = val.substring(1, val.length() - 1);
                    }

                    if ("server".equals(currentSection)) {
                        switch (key) {
                            case "max_chat_length":
                                try {
                                    // A non-numeric value resets this field to its default with a
                                    // warning. Range checks happen after the whole file is read.
                                    maxChatLength = Integer.parseInt(val);
                                } catch (NumberFormatException e) {
                                    maxChatLength = DEFAULT_MAX_CHAT_LENGTH;
                                    JalviTor.LOGGER.warn("[JalviTor] Invalid max_chat_length: '{}', resetting to default: {}", val, DEFAULT_MAX_CHAT_LENGTH);
                                }
                                break;
                            case "max_command_length":
                                try {
                                    maxCommandLength = Integer.parseInt(val);
                                } catch (NumberFormatException e) {
                                    maxCommandLength = DEFAULT_MAX_COMMAND_LENGTH;
                                    JalviTor.LOGGER.warn("[JalviTor] Invalid max_command_length: '{}', resetting to default: {}", val, DEFAULT_MAX_COMMAND_LENGTH);
                                }
                                break;
                            case "enable_long_commands":
                                // Boolean.parseBoolean yields true only for "true" in any case, so
                                // "yes" or "1" becomes false.
                                enableLongCommands = Boolean.parseBoolean(val);
                                break;
                            case "permission_required":
                                permissionRequired = val;
                                break;
                            default:
                                break;
                        }
                    } else if ("client".equals(currentSection)) {
                        switch (key) {
                            case "client_tick_delay":
                                try {
                                    clientTickDelay = Integer.parseInt(val);
                                } catch (NumberFormatException e) {
                                    clientTickDelay = DEFAULT_CLIENT_TICK_DELAY;
                                    JalviTor.LOGGER.warn("[JalviTor] Invalid client_tick_delay: '{}', resetting to default: {}", val, DEFAULT_CLIENT_TICK_DELAY);
                                }
                                break;
                            case "show_character_counter":
                                // Upper-cased here so "always" matches. Values outside the three
                                // modes are replaced after the loop.
                                showCharacterCounter = val.toUpperCase();
                                break;
                            case "welcome_message_shown":
                                welcomeMessageShown = Boolean.parseBoolean(val);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception parseEx) {
            // Fields set by lines before the failure keep their values. The clamping below is
            // skipped on this path, and save() writes whatever the fields hold.
            JalviTor.LOGGER.warn("[JalviTor] Failed to parse limitless.toml, using defaults: {}", parseEx.getMessage());
            save();
            return;
        }

        // Clamp values
        maxChatLength = clampInt(maxChatLength, MIN_LIMIT, MAX_LIMIT, DEFAULT_MAX_CHAT_LENGTH);
        maxCommandLength = clampInt(maxCommandLength, MIN_LIMIT, MAX_LIMIT, DEFAULT_MAX_COMMAND_LENGTH);
        clientTickDelay = clampInt(clientTickDelay, MIN_DELAY, MAX_DELAY, DEFAULT_CLIENT_TICK_DELAY);

        if (!"ALWAYS".equals(showCharacterCounter) && !"ONLY_WHEN_EXCEEDED".equals(showCharacterCounter) && !"NEVER".equals(showCharacterCounter)) {
            showCharacterCounter = DEFAULT_SHOW_CHARACTER_COUNTER;
        }

        // save() writes a fixed layout, so keys it does not know and notes added by hand are
        // dropped from the file.
        save(); // save clamped configs

        // notifyAdminsOnBypass is logged as the constant true, matching isNotifyAdminsOnBypass; no
        // file key sets it.
        JalviTor.LOGGER.info("[JalviTor] Config loaded: maxChatLength={}, maxCommandLength={}, enableLongCommands={}, permissionRequired='{}', notifyAdminsOnBypass={}, clientTickDelay={}, showCharacterCounter={}, welcomeMessageShown={}",
                maxChatLength, maxCommandLength, enableLongCommands, permissionRequired, true, clientTickDelay, showCharacterCounter, welcomeMessageShown);
    }

    /**
     * Saves the config as a TOML-like key-value structure.
     */
    public static void save() {
        try {
            if (!Files.exists(CONFIG_DIR)) {
                // Creates the config directory first so the write below has a parent to go in.
                Files.createDirectories(CONFIG_DIR);
            }
            List<String> lines = new ArrayList<>();
            lines.add("[server]");
            lines.add("\t#Max length for normal public chat messages.");
            lines.add("\t#Range: -1 ~ 32500");
            lines.add("\tmax_chat_length = " + maxChatLength);
            lines.add("");
            lines.add("\t#Max length for commands (starting with '/'). Usually set much higher or -1.");
            lines.add("\t#Range: -1 ~ 32500");
            lines.add("\tmax_command_length = " + maxCommandLength);
            lines.add("");
            lines.add("\t#Whether to enable long commands exceeding 256 characters.");
            lines.add("\tenable_long_commands = " + enableLongCommands);
            lines.add("");
            lines.add("\t#The permission node required to bypass the max message length limit. If set to an empty string, the permission check is bypassed completely.");
            lines.add("\tpermission_required = \"" + permissionRequired + "\"");
            lines.add("");
            lines.add("[client]");
            lines.add("\t#The tick delay (1s = 20 ticks) between chunked messages sent to vanilla/unmodded servers to prevent anti-spam kicks.");
            lines.add("\t#Range: 5 ~ 200");
            lines.add("\tclient_tick_delay = " + clientTickDelay);
            lines.add("");
            lines.add("\t#When to show the character counter in the chat box. Valid options: \"ALWAYS\", \"ONLY_WHEN_EXCEEDED\", or \"NEVER\"");
            lines.add("\tshow_character_counter = \"" + showCharacterCounter + "\"");
            lines.add("");
            lines.add("\t#State of whether the welcome message was shown.");
            lines.add("\twelcome_message_shown = " + welcomeMessageShown);

            // Files.write with no options creates the file or truncates an existing one before
            // writing.
            Files.write(CONFIG_PATH, lines, StandardCharsets.UTF_8);
        } catch (Exception ioEx) {
            // Write failures are only logged, so callers such as load() and setWelcomeMessageShown
            // carry on with the in-memory values.
            JalviTor.LOGGER.warn("[JalviTor] Could not write config: {}", ioEx.getMessage());
        }
    }

    private static int clampInt(int value, int min, int max, int fallback) {
        // Bounds are inclusive: clampInt(200, 5, 200, 25) returns 200, while clampInt(201, 5, 200,
        // 25) returns 25.
        if (value < min || value > max) {
            return fallback;
        }
        return value;
    }

    // Public getters
    public static int getMaxChatLength() { return maxChatLength; }
    public static int getMaxCommandLength() { return maxCommandLength; }
    public static boolean isEnableLongCommands() { return enableLongCommands; }
    public static String getPermissionRequired() { return permissionRequired; }
    
    public static boolean isNotifyAdminsOnBypass() { return true; }

    public static int getClientTickDelay() { return clientTickDelay; }
    public static String getShowCharacterCounter() { return showCharacterCounter; }

    public static boolean isWelcomeMessageShown() { return welcomeMessageShown; }

    /**
     * Each call rewrites the whole file, including every other current value.
     */
    public static void setWelcomeMessageShown(boolean shown) {
        welcomeMessageShown = shown;
        save();
    }
}
