/*
 * Static helpers that read fields from a ByteBuffer: unsigned integers of 8 to 64 bits,
 * fixed-point numbers, four-character codes, packed language codes and hex strings. Each call
 * advances the buffer position by the bytes it consumes.
 */
package app.pelriro;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public final class BoxReader {
    public static int toUnsignedInt(byte b) {
        int unsignedValue = b;
        if (b < 0) {
            // Maps negative bytes to 128..255, so byte 0xFF (-1) becomes 255.
            unsignedValue += 256;
        }

        return unsignedValue;
    }

    public static String readFourCC(ByteBuffer buffer) {
        byte[] tmp = new byte[4];
        buffer.get(tmp);

        try {
            return new String(tmp, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static double readFixed2_30(ByteBuffer buffer) {
        byte[] bytes = new byte[4];
        buffer.get(bytes);
        // Each mask removes the sign extension of its shifted byte before the OR; dividing by 2^30
        // turns 0x40000000 into 1.0.
        int value = (bytes[0] << 24 & -16777216 | bytes[1] << 16 & 16711680 | bytes[2] << 8 & '\uff00' | bytes[3] & 255);
        return value / 1.073741824E9D;
    }

    public static double readFixed16_16(ByteBuffer buffer) {
        byte[] bytes = new byte[4];
        buffer.get(bytes);
        int intVal = (bytes[0] << 24 & -16777216 | bytes[1] << 16 & 16711680 | bytes[2] << 8 & '\uff00' | bytes[3] & 255);
        // Dividing by 2^16 turns 0x00010000 into 1.0 and 0xFFFF0000 into -1.0.
        return intVal / 65536.0D;
    }

    public static float readFixed8_8(ByteBuffer buffer) {
        byte[] bytes = new byte[2];
        buffer.get(bytes);
        int intVal = (bytes[0] << 8 & '\uff00' | bytes[1] & 255);
        // The short cast restores the sign of the 16-bit value, so 0xFF00 reads as -1.0 and 0x0180
        // as 1.5.
        return (float) ((short) intVal) / 256.0F;
    }

    public static String readIso639(ByteBuffer buffer) {
        int packed = readUInt16(buffer);
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < 3; ++i) {
            // Takes three 5-bit fields, highest first, and adds 96 so that 1 becomes 'a'; for
            // example, 0x15C7 reads as "eng".
            sb.append((char) ((packed >> 5 * (2 - i) & 31) + 96));
        }

        return sb.toString();
    }

    public static String readBytesAsHex(ByteBuffer buffer, int size) {
        byte[] userType = new byte[size];
        buffer.get(userType);
        StringBuilder sb = new StringBuilder();
        for (byte b : userType) {
            // Emits two lowercase digits per byte, high nibble first; the & 15 drops sign bits
            // left by the shift.
            sb.append(Character.forDigit(b >> 4 & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }

    public static int readUInt16(ByteBuffer buffer) {
        int b1 = toUnsignedInt(buffer.get());
        int b2 = toUnsignedInt(buffer.get());
        return (b1 << 8) + 0 + b2;
    }

    public static int readUInt24(ByteBuffer buffer) {
        int b1 = readUInt16(buffer);
        int b2 = toUnsignedInt(buffer.get());
        // Bytes 01 02 03 give 0x010203 = 66051.
        return (b1 << 8) + 0 + b2;
    }

    public static long readUInt32(ByteBuffer buffer) {
        long i = (long) buffer.getInt();
        // getInt follows the buffer's byte order; adding 2^32 turns a negative int into its
        // unsigned value.
        return i < 0L ? i + 4294967296L : i;
    }

    public static long readUInt64(ByteBuffer buffer) {
        long b1 = readUInt32(buffer);
        long result = (b1 << 32) + 0L;
        // A negative result means the high word's top bit is set, so the value cannot fit a signed
        // long.
        if (result < 0L) {
            throw new RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt");
        } else {
            return result + readUInt32(buffer);
        }
    }

    public static int readUInt8(ByteBuffer buffer) {
        int b1 = toUnsignedInt(buffer.get());
        int offset = 0;
        return offset + b1;
    }
}
