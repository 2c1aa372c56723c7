/*
 * Carries no fields. encode writes only discriminator 3 and decode reads nothing;
 * NetworkHandler.sendCancelTo sends it for /limitless cancel.
 */
package com.jalvitor.network;

import net.minecraft.class_2540;

public class CancelQueuePacket {
    public static final int DISCRIMINATOR = 3;

    public static void encode(CancelQueuePacket msg, class_2540 buf) {
        buf.method_10804(DISCRIMINATOR);
    }

    public static CancelQueuePacket decode(class_2540 buf) {
        return new CancelQueuePacket();
    }
}
