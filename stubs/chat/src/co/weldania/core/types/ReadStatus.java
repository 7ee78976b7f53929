/*
 * Stands in for the chat core's read status of a message for a user (co.weldania.core, not served):
 * a() is "read"; c(other) compares.
 */
package co.weldania.core.types;

public class ReadStatus {
    private static final int NONE = 0;
    private static final int READ = 2;
    private final int value;

    private ReadStatus(int value) { this.value = value; }

    public static ReadStatus none() { return new ReadStatus(NONE); }

    public static ReadStatus read() { return new ReadStatus(READ); }

    public static ReadStatus a() { return read(); }

    public boolean c(ReadStatus other) { return other != null && other.value == value; }
}
