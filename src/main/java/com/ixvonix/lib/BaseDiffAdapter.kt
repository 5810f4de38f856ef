/*
 * Subclasses hand pages to differ, which computes changes off the main thread and notifies this
 * adapter. getItem returns null for a placeholder and may trigger loading of nearby pages.
 */
package com.ixvonix.lib

import androidx.paging.AsyncPagedListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/** An adapter over a paged list, diffed off the main thread by [differ]. */
abstract class BaseDiffAdapter<T : Any, VH : RecyclerView.ViewHolder>(callback: DiffUtil.ItemCallback<T>) :
    RecyclerView.Adapter<VH>() {
    val differ = AsyncPagedListDiffer(this, callback)

    fun getItem(position: Int): T? = differ.getItem(position)
}
