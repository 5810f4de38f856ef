package com.ixvonix.lib

/** Holder of the repository's task-list state. */
class TaskStateHolder
