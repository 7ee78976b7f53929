/*
 * Keeps up to 20 released objects in a queue. acquire reuses a queued object when one exists and
 * otherwise calls create. release drops objects once 20 are held.
 */
package app.pool;

import java.util.Queue;

abstract class ObjectPool<T extends Poolable> {
    private final Queue<T> queue = app.util.QueueUtils.createQueue(20);

    abstract T create();

    T acquire() {
        T result = queue.poll();
        if (result == null) {
            result = create();
        }
        return result;
    }

    public void release(T object) {
        // The size check keeps the queue at 20 or fewer; objects released beyond that are simply
        // not kept.
        if (queue.size() < 20) {
            queue.offer(object);
        }
    }
}
