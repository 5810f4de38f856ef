/*
 * A load is either in progress, succeeded, or failed.
 */
package com.ixvonix.lib

/** Where a load stands. */
enum class LoadState {
    SUCCESS,
    ERROR,
    LOADING
}
