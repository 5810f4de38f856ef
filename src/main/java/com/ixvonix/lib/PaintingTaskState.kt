/*
 * Builds on TaskListState with argument 0 and holds one process-wide set of executing task ids.
 */
package com.ixvonix.lib

import java.util.Collections

/** The main task list, and the ids of the tasks being painted. */
class PaintingTaskState : TaskListState(0) {
    companion object {
        @JvmField
        val executingTaskIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
    }
}
