package com.jalvitor.network;

import net.minecraft.class_2540;

/**
 * Immutable packet carrying configuration parameters from server to client.
 * Uses a simple manual encode/decode that writes only raw prim types (VarInts,
 * ints, booleans) via the PacketByteBuf ({@code class_2540}) helpers.
 *
 * <p>Wire format:
 * <ol>
 *   <li>VarInt: discriminator (value = 1)</li>
 *   <li>Int: maxChatLength</li>
 *   <li>Int: maxCommandLength</li>
 *   <li>Boolean: enableLongCommands</li>
 * </ol>
 * </p>
 */
public class ConfigSyncPacket {
    /**
     * Shares one channel with discriminators 2, 3 and 4, so it must stay unique among them.
     */
    public static final int DISCRIMINATOR = 1;
    private final int maxChatLength;
    private final int maxCommandLength;
    private final boolean enableLongCommands;

    /**
     * Constructs a new immutable config-sync payload for network transmission.
     *
     * @param maxChatLength maximum chat character budget
     * @param maxCommandLength maximum command character budget
     * @param enableLongCommands whether long commands feature is enabled
     */
    public ConfigSyncPacket(int maxChatLength, int maxCommandLength, boolean enableLongCommands) {
        this.maxChatLength = maxChatLength;
        this.maxCommandLength = maxCommandLength;
        this.enableLongCommands = enableLongCommands;
    }

    /** @return the maximum chat length configured on the server */
    public int getMaxChatLength() {
        return maxChatLength;
    }

    /** @return the maximum command length configured on the server */
    public int getMaxCommandLength() {
        return maxCommandLength;
    }

    /** @return whether long commands are enabled on the server */
    public boolean isEnableLongCommands() {
        return enableLongCommands;
    }

    /**
     * Encodes a {@link ConfigSyncPacket} into the provided {@link class_2540}.
     *
     * <p>This static method performs no validation – callers are expected to supply
     * sane values. The buffer receives:</p>
     * <ul>
     *   <li>A var-int discriminator for packet identification</li>
     *   <li>Two int lengths for chat and command budgets</li>
     *   <li>A boolean flag for long-commands availability</li>
     * </ul>
     *
     * @param msg the packet instance to serialize
     * @param buf buffer to write into
     */
    public static void encode(ConfigSyncPacket msg, class_2540 buf) {
        buf.method_10804(DISCRIMINATOR);
        // writeInt writes a fixed width, so -1, which the server log describes as unlimited, is
        // sent unchanged like any other value.
        buf.writeInt(msg.maxChatLength);
        buf.writeInt(msg.maxCommandLength);
        buf.writeBoolean(msg.enableLongCommands);
    }

    /**
     * Decodes a {@link ConfigSyncPacket} from the provided buffer.
     *
     * <p>The method does not perform validation – it reads the fields following the
     * discriminator in the exact order and types as produced by
     * {@link #encode(ConfigSyncPacket, class_2540)}.</p>
     *
     * @param buf buffer to read from
     * @return decoded packet instance
     */
    public static ConfigSyncPacket decode(class_2540 buf) {
        // Reading starts after the discriminator, which the receiver reads before choosing this
        // decoder. Fields must follow the order in encode exactly, or every value shifts.
        int maxChatLength = buf.readInt();
        int maxCommandLength = buf.readInt();
        boolean enableLongCommands = buf.readBoolean();
        return new ConfigSyncPacket(maxChatLength, maxCommandLength, enableLongCommands);
    }
}
