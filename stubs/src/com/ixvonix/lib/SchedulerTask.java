/* Stand-in: kotlinx-coroutines' internal scheduler task (kotlinx.coroutines.scheduling.Task) in the shape that
   RunnableTask (a copy of its TaskImpl) extends: the served 1.10 Task has a boolean in place of the TaskContext. */
package com.ixvonix.lib;

public abstract class SchedulerTask implements Runnable {
    public long submissionTime;
    public TaskContext taskContext;

    public SchedulerTask(long submissionTime, TaskContext taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
