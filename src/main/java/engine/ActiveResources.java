package engine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import engine.p_2;
import engine.v_2;

/**
 * Tracks in-use resources through weak references by key. A background thread passes collected
 * cacheable ones to the listener.
 */
final class ActiveResources {
  private final boolean isCacheActive;
  @VisibleForTesting
  final Map<o4.f, ResourceWeakReference> activeResources = new HashMap<>();
  private final Executor executor;

  private p_2.a_2 listener;

  private volatile boolean isShutdown;

  private final ReferenceQueue<p_2<?>> resourceQueue = new ReferenceQueue<>();

  /**
   * By default, one dedicated thread drains the reference queue.
   */
  ActiveResources(boolean isCacheActive) {
    this(
        isCacheActive, Executors.newSingleThreadExecutor(new ResourceThreadFactory()));
  }

  @VisibleForTesting
  ActiveResources(boolean isCacheActive, Executor monitorClearedResourcesExecutor) {
    this.isCacheActive = isCacheActive;
    this.executor = monitorClearedResourcesExecutor;

    // The drain loop starts at construction and runs until isShutdown is set.
    monitorClearedResourcesExecutor.execute(
        new Runnable() {
          @Override
          public void run() {
            cleanReferenceQueue();
          }
        });
  }

  synchronized void activate(o4.f key, p_2<?> resource) {
    ResourceWeakReference toPut =
        new ResourceWeakReference(key, resource, resourceQueue, isCacheActive);

    // A replaced entry is released so its retained resource is dropped.
    ResourceWeakReference removed = activeResources.put(key, toPut);
    if (removed != null) {
      removed.release();
    }
  }

  void cleanReferenceQueue() {
    while (!isShutdown) {
      try {
        // Blocks until the collector enqueues a reference.
        ResourceWeakReference ref = (ResourceWeakReference) resourceQueue.remove();
        cleanupRef(ref);
      } catch (InterruptedException e) {
        // Restores the interrupt flag; the loop still keeps going until isShutdown.
        Thread.currentThread().interrupt();
      }
    }
  }

  void cleanupRef(@NonNull ResourceWeakReference ref) {
    // Locks the listener, then this. A listener must be set before any cleanup, since
    // synchronizing on null throws NullPointerException.
    synchronized (listener) {
      synchronized (this) {
        activeResources.remove(ref.key);

        // Only cacheable references that kept their resource are handed on.
        if (!ref.isCacheable || ref.resource == null) {
          return;
        }

        // Wraps the retained resource in a new p_2 and gives it to the listener under the same
        // key.
        p_2<?> newResource =
            new p_2<>(ref.resource, true, false);
        newResource.h(ref.key, listener);
        listener.b(ref.key, newResource);
      }
    }
  }

  synchronized void deactivate(o4.f key) {
    ResourceWeakReference removed = activeResources.remove(key);
    if (removed != null) {
      removed.release();
    }
  }

  @Nullable
  synchronized p_2<?> get(o4.f key) {
    ResourceWeakReference activeRef = activeResources.get(key);
    if (activeRef == null) {
      return null;
    }

    p_2<?> active = activeRef.get();
    // The referent was already collected but not yet dequeued, so it is cleaned up here.
    if (active == null) {
      cleanupRef(activeRef);
    }
    return active;
  }

  void setListener(p_2.a_2 listener) {
    synchronized (listener) {
      synchronized (this) {
        this.listener = listener;
      }
    }
  }

  @VisibleForTesting
  static final class ResourceWeakReference extends WeakReference<p_2<?>> {
    final o4.f key;
    final boolean isCacheable;

    @Nullable
    v_2<?> resource;

    ResourceWeakReference(
        @NonNull o4.f key, @NonNull p_2<?> referent,
        @NonNull ReferenceQueue<? super p_2<?>> queue, boolean isActiveResourceRetentionAllowed) {
      super(referent, queue);
      this.key = m5.j.d(key);
      // The resource is kept only when referent.f() is true and retention is allowed.
      this.resource =
          referent.f() && isActiveResourceRetentionAllowed
              ? m5.j.d(referent.e()) : null;
      isCacheable = referent.f();
    }

    /**
     * Drops the retained resource and the referent, so a later cleanup has nothing to hand on.
     */
    void release() {
      resource = null;
      clear();
    }
  }
}
