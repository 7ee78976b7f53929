/*
 * Wraps a task so that the thread running it first drops to Android's background priority. That
 * priority stays set for later work on the same thread.
 */
package engine;

import android.os.Process;

class PriorityRunnable implements Runnable {
    final ResourceThreadFactory outer;
  private final Runnable runnable;

  PriorityRunnable(ResourceThreadFactory outer,Runnable runnable) {
      this.outer = outer;
      this.runnable = runnable;
  }

  @Override public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    runnable.run();
  }
}
