/*
 * Minecraft's PacketByteBuf wraps a Netty ByteBuf that its constructor takes. This class takes no
 * argument and keeps its own array instead. The array starts at 64 bytes and grows to at least
 * double its size when a write would overflow it: for example, 60 bytes written plus 10 more grows
 * it from 64 to 128.
 */
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Stand-in for Minecraft's PacketByteBuf: a growing byte array with a read and a write position. */
public class class_2540 {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public boolean isReadable() {
        return readerIndex < writerIndex;
    }

    /** A new buffer holding the bytes not read yet. */
    public class_2540 copy() {
        return new class_2540().writeBytes(Arrays.copyOfRange(bytes, readerIndex, writerIndex));
    }

    public class_2540 writeBytes(byte[] data) {
        if (writerIndex + data.length > bytes.length) bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + data.length));
        System.arraycopy(data, 0, bytes, writerIndex, data.length);
        writerIndex += data.length;
        return this;
    }

    private byte readByte() {
        if (!isReadable()) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(1) exceeds writerIndex(" + writerIndex + ")");
        return bytes[readerIndex++];
    }

    public class_2540 writeBoolean(boolean value) {
        return writeBytes(new byte[] {(byte) (value ? 1 : 0)});
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public class_2540 writeInt(int value) {
        return writeBytes(new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }

    public int readInt() {
        return (readByte() & 0xFF) << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | readByte() & 0xFF;
    }

    /** writeVarInt: seven bits a byte, the high bit set while more follow. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeBytes(new byte[] {(byte) (value & 0x7F | 0x80)});
            value >>>= 7;
        }
        return writeBytes(new byte[] {(byte) value});
    }

    /** readVarInt */
    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    /** writeString(String, int): a var-int byte count, then the UTF-8 bytes. */
    public class_2540 method_10788(String string, int maxLength) {
        if (string.length() > maxLength) throw new IllegalStateException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        byte[] utf8 = string.getBytes(StandardCharsets.UTF_8);
        if (utf8.length > maxLength * 3) throw new IllegalStateException("String too big (was " + utf8.length + " bytes encoded, max " + maxLength * 3 + ")");
        return method_10804(utf8.length).writeBytes(utf8);
    }

    /** readString(int) */
    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length < 0 || length > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is not allowed: " + length);
        if (length > writerIndex - readerIndex) throw new IndexOutOfBoundsException("String of " + length + " bytes exceeds the buffer");
        String string = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (string.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + string.length() + " > " + maxLength + ")");
        return string;
    }
}
