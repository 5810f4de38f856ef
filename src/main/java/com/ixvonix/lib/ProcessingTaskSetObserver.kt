/*
 * Replaces the fragment's lockedTaskIds with each published set, and a null value leaves them
 * empty.
 */
package com.ixvonix.lib

import androidx.lifecycle.Observer

/** Keeps the Offline tab's set of tasks in processing, whose clicks are ignored. */
class ProcessingTaskSetObserver(private val fragment: PaintingTaskOfflineFragment) : Observer<Set<String>> {
    override fun onChanged(ids: Set<String>?) {
        fragment.lockedTaskIds.clear()
        fragment.lockedTaskIds.addAll(ids.orEmpty())
    }
}
