/*
 * Runs the wrapped task after resetting the current thread to default priority.
 */
package com.ixvonix.lib;

import android.os.Process;

public final class PriorityRunnable implements Runnable {

  public final Runnable task;

  public PriorityRunnable(Runnable task) {
    this.task = task;
  }

  @Override
  public final void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    task.run();
  }
}
