/*
 * Tracks resources in use, by key, through weak references. A resource that is no longer strongly
 * held is noticed when the garbage collector enqueues its reference. A single background thread,
 * started by the constructor, blocks on the reference queue. For each collected reference it
 * removes the map entry and, if the resource was memory cacheable and retention is allowed, hands
 * the listener a new EngineResource wrapping the kept resource. setListener and cleanupRef both
 * lock the listener first and then this.
 */
package engine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.bumptech.glide.load.engine.EngineResource;
import com.bumptech.glide.load.engine.Resource;

final class ActiveResources {
  private final boolean isCacheActive;
  @VisibleForTesting
  final Map<com.bumptech.glide.load.Key, ResourceWeakReference> activeResources = new HashMap<>();
  /**
   * Runs cleanReferenceQueue for the lifetime of this object. shutdown only interrupts it when the
   * executor is an ExecutorService.
   */
  private final Executor executor;

  /**
   * Must be set before any reference is cleaned up, because cleanupRef synchronizes on it and
   * passes resources to it.
   */
  private EngineResource.ResourceListener listener;

  private volatile boolean isShutdown;

  /**
   * The garbage collector enqueues each ResourceWeakReference here once its EngineResource is no
   * longer strongly reachable.
   */
  private final ReferenceQueue<EngineResource<?>> resourceQueue = new ReferenceQueue<>();

  ActiveResources(boolean isCacheActive) {
    this(
        isCacheActive, Executors.newSingleThreadExecutor(new ResourceThreadFactory()));
  }

  @VisibleForTesting
  ActiveResources(boolean isCacheActive, Executor monitorClearedResourcesExecutor) {
    this.isCacheActive = isCacheActive;
    this.executor = monitorClearedResourcesExecutor;

    monitorClearedResourcesExecutor.execute(
        new Runnable() {
          @Override
          public void run() {
            cleanReferenceQueue();
          }
        });
  }

  synchronized void activate(com.bumptech.glide.load.Key key, EngineResource<?> resource) {
    ResourceWeakReference toPut =
        new ResourceWeakReference(key, resource, resourceQueue, isCacheActive);

    // Replacing an entry releases the old reference: its resource is dropped and its referent
    // cleared, so it can no longer hand anything back.
    ResourceWeakReference removed = activeResources.put(key, toPut);
    if (removed != null) {
      removed.release();
    }
  }

  void cleanReferenceQueue() {
    // remove blocks until a reference arrives. shutdown sets isShutdown before interrupting, so
    // after an interrupt the loop ends at this check.
    while (!isShutdown) {
      try {
        ResourceWeakReference ref = (ResourceWeakReference) resourceQueue.remove();
        cleanupRef(ref);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  void cleanupRef(@NonNull ResourceWeakReference ref) {
    synchronized (listener) {
      synchronized (this) {
        // The entry is removed even when nothing is handed to the listener.
        activeResources.remove(ref.key);

        // Non-cacheable resources, and references whose resource was released or never kept, stop
        // here.
        if (!ref.isCacheable || ref.resource == null) {
          return;
        }

        // Wraps the retained resource in a new EngineResource and gives it to the listener under the same
        // key.
        EngineResource<?> newResource =
            new EngineResource<>(ref.resource, true, false);
        newResource.setResourceListener(ref.key, listener);
        listener.onResourceReleased(ref.key, newResource);
      }
    }
  }

  synchronized void deactivate(com.bumptech.glide.load.Key key) {
    ResourceWeakReference removed = activeResources.remove(key);
    if (removed != null) {
      removed.release();
    }
  }

  @Nullable
  synchronized EngineResource<?> get(com.bumptech.glide.load.Key key) {
    ResourceWeakReference activeRef = activeResources.get(key);
    if (activeRef == null) {
      return null;
    }

    // If the referent was already collected but the queue has not processed it yet, it is cleaned
    // up here and null is returned.
    EngineResource<?> active = activeRef.get();
    if (active == null) {
      cleanupRef(activeRef);
    }
    return active;
  }

  void setListener(EngineResource.ResourceListener listener) {
    synchronized (listener) {
      synchronized (this) {
        this.listener = listener;
      }
    }
  }

  void shutdown() {
    isShutdown = true;
    if (executor instanceof ExecutorService) {
      ((ExecutorService) executor).shutdownNow();
    }
  }

  @VisibleForTesting
  static final class ResourceWeakReference extends WeakReference<EngineResource<?>> {
    final com.bumptech.glide.load.Key key;
    final boolean isCacheable;

    @Nullable
    Resource<?> resource;

    ResourceWeakReference(
        @NonNull com.bumptech.glide.load.Key key, @NonNull EngineResource<?> referent,
        @NonNull ReferenceQueue<? super EngineResource<?>> queue, boolean isActiveResourceRetentionAllowed) {
      super(referent, queue);
      this.key = com.bumptech.glide.util.Preconditions.checkNotNull(key);
      // The resource is kept only when referent.isMemoryCacheable() is true and retention is allowed.
      this.resource =
          referent.isMemoryCacheable() && isActiveResourceRetentionAllowed
              ? com.bumptech.glide.util.Preconditions.checkNotNull(referent.getResource()) : null;
      // Recorded separately from resource, so cleanupRef can tell non-cacheable entries apart from
      // cacheable ones whose resource was released.
      isCacheable = referent.isMemoryCacheable();
    }

    /**
     * Called when the key is deactivated or replaced.
     */
    void release() {
      resource = null;
      clear();
    }
  }
}
