/*
 * Stands in for the chat core's thread type flags (co.weldania.core, not served). A thread's type is a
 * bit set; Thread.typeIs(t) holds when they share a bit. b: one-to-one, f: group (MUC room),
 * d: every private thread (one-to-one or group), e: public room.
 */
package co.weldania.core.interfaces;

public class ThreadType {
    public static final int f = 0x1;
    public static final int b = 0x2;
    public static final int d = f | b;
    public static final int e = 0x4;
}
