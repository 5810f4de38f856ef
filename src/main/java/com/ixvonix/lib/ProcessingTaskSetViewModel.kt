/*
 * Holds the set in LiveData that starts empty, so an observer gets an empty set before anything is
 * posted.
 */
package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The ids of the tasks being processed (saved) now: their cards open no detail dialog. */
class ProcessingTaskSetViewModel : ViewModel() {
    @JvmField
    val taskSet = MutableLiveData<Set<String>>(emptySet())
}
