/*
 * Pooled object that can be handed back through release.
 */
package app.pool;

interface Poolable {
    void release();
}
