package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;

/** Stand-in for Fabric API's PacketByteBufs. */
public final class PacketByteBufs {
    private PacketByteBufs() {}

    public static class_2540 create() {
        return new class_2540();
    }

    /** A new buffer holding the bytes of buf not read yet. */
    public static class_2540 copy(class_2540 buf) {
        return buf.copy();
    }
}
