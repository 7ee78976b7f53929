/*
 * Converts byte arrays to uppercase hex, optionally putting '-' between groups of
 * chars_per_separator bytes.
 */
package app.pelriro;

public class Hex {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHex(byte[] bytes) {
        return toHexWithSeparator(bytes, 0);
    }

    public static String toHexWithSeparator(byte[] bytes, int chars_per_separator) {
        char[] chars = new char[bytes.length * 2 + (chars_per_separator > 0 ? bytes.length / chars_per_separator : 0)];
        int lastWrite = 0;
        for (int i = 0; i < bytes.length; i++) {
            if ((chars_per_separator > 0) && ((i % chars_per_separator) == 0)) {
                if (lastWrite > 0) chars[lastWrite++] = '-';
            }

            // The mask yields 0..255, keeping both table indexes within 0..15.
            int b = bytes[i] & 0xff;
            chars[lastWrite++] = HEX_DIGITS[b >>> 4];
            chars[lastWrite++] = HEX_DIGITS[b & 0xf];

        }
        return new String(chars, 0, lastWrite);
    }
}
