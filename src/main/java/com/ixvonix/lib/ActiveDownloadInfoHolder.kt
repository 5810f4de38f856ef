/*
 * Every instance equals any other of exactly this class, since no state is compared, and the text
 * form is always the same fixed string.
 */
package com.ixvonix.lib

class ActiveDownloadInfoHolder {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ActiveDownloadInfoHolder

        return true
    }

    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun toString(): String {
        return "ActiveDownloadInfo(fetchObserver=null, includeAddedDownloads=false)"
    }
}
