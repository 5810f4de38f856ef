/*
 * Scheduler task wrapping a plain Runnable: run executes it and calls taskContext.afterTask
 * afterwards, even if the block throws; toString shows the class name, hex address, submission
 * time and context.
 */
package com.ixvonix.lib;

import kotlinx.coroutines.DebugStringsKt;

public final class RunnableTask extends SchedulerTask {
  public final Runnable block;

  public RunnableTask(Runnable block, long submissionTime, TaskContext taskContext) {
    super(submissionTime, taskContext);
    this.block = block;
  }

  @Override
  public void run() {
    try {
      block.run();
    } finally {
      taskContext.afterTask();
    }
  }

  @Override
  public String toString() {
    return StringHelper.newBuilder("Task[").append(DebugStringsKt.getClassSimpleName(block)).append('@')
        .append(DebugStringsKt.getHexAddress(block)).append(", ").append(submissionTime).append(", ")
        .append(taskContext).append(']').toString();
  }
}
