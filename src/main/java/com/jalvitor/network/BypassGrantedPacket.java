/*
 * Carries a bypass on/off state plus a flag asking the receiver to show a notice.
 * NetworkHandler.sendBypassTo builds one and encodes it after discriminator 4 on the mod channel.
 */
package com.jalvitor.network;

import net.minecraft.class_2540;

public class BypassGrantedPacket {
    public static final int DISCRIMINATOR = 4;

    private final boolean active;
    private final boolean showNotification;

    public BypassGrantedPacket(boolean active) {
        this(active, false);
    }

    public BypassGrantedPacket(boolean active, boolean showNotification) {
        this.active = active;
        this.showNotification = showNotification;
    }

    public boolean isActive() {
        return active;
    }

    public boolean shouldShowNotification() {
        return showNotification;
    }

    public static void encode(BypassGrantedPacket msg, class_2540 buf) {
        buf.method_10804(DISCRIMINATOR);
        buf.writeBoolean(msg.active);
        buf.writeBoolean(msg.showNotification);
    }

    /**
     * Expects the caller to have already read the discriminator. It reads the two booleans in the
     * same order that encode wrote them, so reordering one side breaks the other.
     */
    public static BypassGrantedPacket decode(class_2540 buf) {
        boolean active = buf.readBoolean();
        boolean showNotification = buf.readBoolean();
        return new BypassGrantedPacket(active, showNotification);
    }
}
