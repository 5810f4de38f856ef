/* Stand-in: kotlinx-coroutines' former internal scheduler TaskContext (gone from the served 1.10), which
   RunnableTask (a copy) tells when its block has run. */
package com.ixvonix.lib;

public interface TaskContext {
    void afterTask();
}
