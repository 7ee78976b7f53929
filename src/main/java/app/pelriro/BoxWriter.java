/*
 * Static helpers that write the layouts BoxReader reads, most significant byte first, advancing
 * the ByteBuffer position. The fixed-point writers scale by 2^30, 2^16 or 2^8 and truncate toward
 * zero in the int cast.
 */
package app.pelriro;

import java.nio.ByteBuffer;

public final class BoxWriter {
    public static void writeFixed2_30(ByteBuffer v, double value) {
        int intval = (int) (value * 1.073741824E9D);
        // The byte cast keeps only the low 8 bits, so sign extension from >> 24 has no effect on
        // the output.
        v.put((byte) ((intval & -16777216) >> 24));
        v.put((byte) ((intval & 16711680) >> 16));
        v.put((byte) ((intval & '\uff00') >> 8));
        v.put((byte) (intval & 255));
    }

    public static void writeFixed16_16(ByteBuffer v, double value) {
        int intval = (int) (value * 65536.0D);
        v.put((byte) ((intval & -16777216) >> 24));
        v.put((byte) ((intval & 16711680) >> 16));
        v.put((byte) ((intval & '\uff00') >> 8));
        v.put((byte) (intval & 255));
    }

    public static void writeFixed8_8(ByteBuffer v, double value) {
        // For example, -1.0 becomes -256 and is written as FF 00.
        short intval = (short) ((int) (value * 256.0D));
        v.put((byte) ((intval & '\uff00') >> 8));
        v.put((byte) (intval & 255));
    }

    public static void writeIso639(ByteBuffer v, String language) {
        // getBytes uses the platform default charset, so the length test counts bytes, not
        // characters.
        if (language.getBytes().length == 3) {
            int packed = 0;

            for (int i = 0; i < 3; ++i) {
                // Each letter minus 96 gives 1..26 for a-z, placed in three 5-bit fields; "eng"
                // packs to 0x15C7.
                packed += (language.getBytes()[i] - 96) << 5 * (2 - i);
            }

            writeUInt16(v, packed);
        } else {
            throw new IllegalArgumentException("\"" + language + "\" language string isn't exactly 3 characters long!");
        }
    }

    public static void writeUInt16(ByteBuffer v, int i) {
        // Bits above 16 are dropped, so 0x12345 writes 23 45.
        int ch1 = i & '\uffff';
        writeUInt8(v, ch1 >> 8);
        writeUInt8(v, ch1 & 255);
    }

    public static void writeUInt24(ByteBuffer v, int i) {
        int ch1 = i & 16777215;
        writeUInt16(v, ch1 >> 8);
        writeUInt8(v, ch1);
    }

    public static void writeUInt32(ByteBuffer v, long i) {
        // The cast keeps the low 32 bits, so values from 2^31 to 2^32-1 keep their unsigned bit
        // pattern; the byte order follows the buffer.
        v.putInt((int) i);
    }

    public static void writeUInt64(ByteBuffer v, long i) {
        v.putLong(i);
    }

    public static void writeUInt8(ByteBuffer v, int i) {
        int ch1 = i & 255;
        v.put((byte) (ch1 & 255));
    }

    public static void writeFourCC(ByteBuffer out, String type) {
        byte[] bytes = com.coremedia.iso.IsoFile.fourCCtoBytes(type);
        out.put(bytes);
    }
}
