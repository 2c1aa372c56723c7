package com.jalvitor.permission;

import com.jalvitor.config.Config;

import net.minecraft.class_3222;

/**
 * Permission adapter for Limitless Chat.
 *
 * <p><strong>Purpose</strong>: Determines whether a player is allowed to bypass
 * chat/command limits.</p>
 *
 * <p><strong>Current Implementation</strong>: Uses OP level checking (permission level 2+).
 * When {@link Config#getPermissionRequired()} is blank, the check yields {@code true}
 * for all players.</p>
 */
public class PermissionService {

    /**
     * Default permission node required to bypass chat/command length limits.
     */
    public static final String DEFAULT_BYPASS_PERMISSION = "limitless.bypass";

    private PermissionService() {
        // Private constructor – utility class
    }

    /**
     * Determines whether the supplied player is authorized to bypass limits.
     *
     * <p>Checks player operator status (permission level 2+). A {@code null}
     * player results in {@code false}; a blank permission node results in
     * {@code true}.</p>
     *
     * @param player active Minecraft player (server-side representation)
     * @return {@code true} when the player should bypass restrictions
     */
    public static boolean hasBypassPermission(class_3222 player) {
        if (player == null) {
            return false;
        }

        // Only null or empty disables the check. A value of spaces is not empty and falls through
        // to the level check below.
        final String requiredPerm = Config.getPermissionRequired();
        if (requiredPerm == null || requiredPerm.isEmpty()) {
            return true;
        }

        // Any non-empty setting, whatever its text, leads to this same method_5687 call with level
        // 2.
        return player.method_5687(2); // Operator permission level
    }
}
