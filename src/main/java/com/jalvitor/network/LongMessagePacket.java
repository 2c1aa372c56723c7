package com.jalvitor.network;

import net.minecraft.class_2540;

/**
 * Packet containing a potentially long chat message to be relayed server-side.
 * Layout: [VAR_INT discriminator][VAR_INT string byte length][UTF-8 bytes].
 */
public class LongMessagePacket {
    public static final int DISCRIMINATOR = 2;
    /**
     * Both method_10788 and method_10800 receive this value, so writing and reading share one
     * limit.
     */
    private static final int MAX_STRING_BYTES = 32767;
    private final String message;

    /**
     * Constructs an outbound long message packet wrapping the provided text.
     *
     * @param message full text (may exceed vanilla limits)
     */
    public LongMessagePacket(String message) {
        this.message = message;
    }

    /** @return The raw message (possibly >256 chars) */
    public String getMessage() {
        return message;
    }

    /**
     * Encodes the packet using a 32K string limit (allowing oversized payloads
     * transmitted over the network for server-side validation).
     *
     * @param msg packet instance
     * @param buf output packet buffer
     */
    public static void encode(LongMessagePacket msg, class_2540 buf) {
        buf.method_10804(DISCRIMINATOR);
        buf.method_10788(msg.message, MAX_STRING_BYTES);
    }

    /**
     * Decodes a long message packet reading up to 32K characters.
     *
     * @param buf input packet buffer
     * @return reconstructed packet instance
     */
    public static LongMessagePacket decode(class_2540 buf) {
        // The receiver has already consumed the discriminator, so only the string follows.
        return new LongMessagePacket(buf.method_10800(MAX_STRING_BYTES));
    }
}
