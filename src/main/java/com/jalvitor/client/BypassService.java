package com.jalvitor.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * CLIENT-SIDE bypass state manager.
 *
 * ✅ Thread-safe (synchronized).
 * ✅ Optional player notification when bypass toggled.
 * ✅ Provides explicit reset for login/logout cleanup.
 * ✅ Encapsulates all state for maintainability.
 */
@Environment(EnvType.CLIENT)
public final class BypassService {

    // Keep it private - no external instantiation
    private BypassService() {}

    // Bypass state flag
    private static volatile boolean active = false;

    /** Toggles bypass state and optionally notifies the player. */
    public static synchronized void setBypassActive(boolean state, boolean showNotification) {
        // The flag is stored before the notification branch, so the state changes even when no
        // notification is requested or field_1724 is null.
        active = state;

        if (showNotification) {
            class_310 mc = class_310.method_1551();
            // When field_1724 is null, the notification is skipped without any message, and the
            // new state still stands.
            if (mc.field_1724 != null) {
                if (state) {
                    mc.field_1724.method_7353(
                            class_2561.method_43471("limitless_chat.bypass.player_notification")
                                    .method_27692(class_124.field_1060),
                            false
                    );
                } else {
                    mc.field_1724.method_7353(
                            class_2561.method_43471("limitless_chat.unbypass.player_notification")
                                    .method_27692(class_124.field_1061),
                            false
                    );
                }
            }
        }
    }

    /** Convenience overload without notification. */
    public static synchronized void setBypassActive(boolean state) {
        // Delegates to the two-argument form, so both overloads write the same flag under the same
        // class lock.
        setBypassActive(state, false);
    }

    /** Gets the current bypass state (thread-safe). */
    public static synchronized boolean isActive() {
        return active;
    }

    /** Resets bypass state to default (login/logout cleanup). */
    public static synchronized void reset() {
        active = false;
    }
}
