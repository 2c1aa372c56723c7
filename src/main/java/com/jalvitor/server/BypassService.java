package com.jalvitor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalvitor.JalviTor;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Manages runtime bypass state during server operation with persistent storage.
 * 
 * A player may be granted a bypass to send messages/commands longer than the
 * configured limit. The bypass is persisted to a world-level JSON file that survives server restarts.
 */
public final class BypassService {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type MAP_TYPE = new TypeToken<LinkedHashMap<String, String>>() {}.getType();

    // UUID -> most recent known name (used for reconciliation if a player's name changed)
    private static final Map<UUID, String> bypassedPlayers = new LinkedHashMap<>();
    /**
     * Guards both bypassedPlayers and currentBypassFile. Java monitors are reentrant, so grant,
     * revoke and isBypassed can call save while already holding it.
     */
    private static final Object LOCK = new Object();

    /**
     * Null while no world is loaded. save then does nothing, so changes made before load or after
     * unload stay in memory only.
     */
    private static Path currentBypassFile = null;

    private BypassService() {}

    /**
     * Load bypassed players from the world directory. Should be called when the server starts.
     */
    public static void load(MinecraftServer server) {
        synchronized (LOCK) {
            // The map is cleared first, so a missing, unreadable or malformed file leaves it empty
            // instead of holding the previous world's entries.
            bypassedPlayers.clear();

            if (server == null) {
                currentBypassFile = null;
                return;
            }

            Path worldDir = server.method_27050(class_5218.field_24188);
            currentBypassFile = worldDir.resolve("limitless_bypasses.json");

            if (Files.exists(currentBypassFile)) {
                try {
                    String json = Files.readString(currentBypassFile, StandardCharsets.UTF_8);
                    // Gson returns null for an empty file, hence the null check below.
                    LinkedHashMap<String, String> map = GSON.fromJson(json, MAP_TYPE);
                    if (map != null) {
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            try {
                                // A bad key is skipped on its own, and the remaining entries still
                                // load.
                                UUID uuid = UUID.fromString(entry.getKey());
                                bypassedPlayers.put(uuid, entry.getValue());
                            } catch (IllegalArgumentException e) {
                                JalviTor.LOGGER.warn("[JalviTor] Skipping invalid UUID in bypass file: {}", entry.getKey());
                            }
                        }
                    }
                    JalviTor.LOGGER.info("[JalviTor] Loaded {} bypassed players from {}", bypassedPlayers.size(), currentBypassFile.getFileName());
                } catch (Exception e) {
                    // The unreadable file is left as is, but the next save overwrites it with
                    // whatever is in memory.
                    JalviTor.LOGGER.warn("[JalviTor] Failed to load limitless_bypasses.json: {}", e.getMessage());
                }
            }
        }
    }

    /**
     * Save bypassed players to the world directory. Called on mutations to ensure persistence.
     */
    public static void save() {
        synchronized (LOCK) {
            if (currentBypassFile == null) return;

            try {
                Path parent = currentBypassFile.getParent();
                if (parent != null && !Files.exists(parent)) {
                    Files.createDirectories(parent);
                }

                // Built in the map's insertion order, so the file lists players in the order they
                // were first granted; a name update keeps a player's place.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                for (Map.Entry<UUID, String> entry : bypassedPlayers.entrySet()) {
                    map.put(entry.getKey().toString(), entry.getValue());
                }

                String json = GSON.toJson(map);
                // The whole file is replaced each time. On IOException the in-memory change
                // remains and reaches disk only with a later successful save.
                Files.writeString(currentBypassFile, json, StandardCharsets.UTF_8);
            } catch (IOException e) {
                JalviTor.LOGGER.warn("[JalviTor] Failed to save limitless_bypasses.json: {}", e.getMessage());
            }
        }
    }

    /**
     * Clear all runtime state. Should be called when the server stops.
     */
    public static void unload() {
        synchronized (LOCK) {
            bypassedPlayers.clear();
            currentBypassFile = null;
        }
    }

    /**
     * Grants a persistent bypass to a player.
     *
     * @param player The player to grant the bypass to.
     * @return True if the bypass was newly granted, false if the player already had it.
     */
    public static boolean grant(class_3222 player) {
        if (player == null) return false;
        synchronized (LOCK) {
            UUID uuid = player.method_5667();
            String name = player.method_7334().getName();
            // Only a new grant writes the file. Granting again refreshes the name in memory only.
            if (!bypassedPlayers.containsKey(uuid)) {
                bypassedPlayers.put(uuid, name);
                save();
                return true;
            } else {
                bypassedPlayers.put(uuid, name);
                return false;
            }
        }
    }

    /**
     * Revokes a player's bypass.
     *
     * @param player The player to revoke the bypass from.
     * @return True if the bypass was revoked, false if it wasn't active.
     */
    public static boolean revoke(class_3222 player) {
        if (player == null) return false;
        synchronized (LOCK) {
            UUID uuid = player.method_5667();
            // remove returns null when the player is absent, so revoking a player without a bypass
            // writes nothing.
            if (bypassedPlayers.remove(uuid) != null) {
                save();
                return true;
            }
            return false;
        }
    }

    /**
     * Checks if a player currently has an active bypass.
     * If name mismatch is detected, updates and persists to disk.
     *
     * @param player The player to check.
     * @return True if the player's bypass is active.
     */
    public static boolean isBypassed(class_3222 player) {
        if (player == null) return false;
        synchronized (LOCK) {
            UUID uuid = player.method_5667();
            if (bypassedPlayers.containsKey(uuid)) {
                // If the player's name changed, update our record, but only save if different.
                String currentName = player.method_7334().getName();
                String storedName = bypassedPlayers.get(uuid);
                // A read with a side effect: a changed name, or a null name loaded from the file,
                // is replaced and the file is rewritten.
                if (!currentName.equals(storedName)) {
                    bypassedPlayers.put(uuid, currentName);
                    save();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Periodic hook; currently does nothing.
     */
    public static void tick() {
    }

    /**
     * Per-server-tick hook; currently does nothing.
     */
    public static void tickServer(MinecraftServer server) {
        // No-op - loading happens in SERVER_STARTED event
    }

    /**
     * Hook invoked when a player logs out.
     */
    public static void onPlayerLeave(class_3222 player) {
        // No-op - persistent bypasses remain in map for future reconciliation
    }
}
