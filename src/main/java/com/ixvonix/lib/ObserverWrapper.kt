/*
 * Forwards an adapter's change events to another observer, adding offset to each position while
 * keeping counts and payloads as they are.
 */
package com.ixvonix.lib

import androidx.recyclerview.widget.RecyclerView

/** Passes the adapter's changes on to [observer] with every position moved by [offset] (a header before the items). */
class ObserverWrapper(private val observer: RecyclerView.AdapterDataObserver, private val offset: Int) :
    RecyclerView.AdapterDataObserver() {
    /**
     * A whole-data change carries no positions, so it is passed on unchanged.
     */
    override fun onChanged() = observer.onChanged()

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
        observer.onItemRangeChanged(positionStart + offset, itemCount)

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
        observer.onItemRangeChanged(positionStart + offset, itemCount, payload)

    /**
     * With offset 1, an insert of 3 items at 0 reaches the outer observer as an insert of 3 items
     * at 1.
     */
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
        observer.onItemRangeInserted(positionStart + offset, itemCount)

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
        observer.onItemRangeRemoved(positionStart + offset, itemCount)

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
        observer.onItemRangeMoved(fromPosition + offset, toPosition + offset, itemCount)
}
