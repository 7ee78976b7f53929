/*
 * A pair of callbacks that mark the start and end of a batch.
 */
package callbacks;

public interface Lifecycle {

    void beginBatch();

    void endBatch();
}
