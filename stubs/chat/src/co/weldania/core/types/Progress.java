/*
 * Stands in for the chat core's transfer progress (co.weldania.core, not served): a() is the done
 * fraction, 0..1.
 */
package co.weldania.core.types;

public class Progress {
    private final long total;
    private final long done;

    public Progress(long done, long total) {
        this.done = done;
        this.total = total;
    }

    public float a() {
        return total <= 0 ? 0 : (float) done / total;
    }
}
