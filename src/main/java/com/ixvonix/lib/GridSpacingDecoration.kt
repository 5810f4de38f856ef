/*
 * Sets item offsets for grid cells. Every item gets halfMargin left and right, so neighbouring
 * cells end up 2 × halfMargin apart. Only items not spanning the whole row get verticalSpacing
 * below them. Items whose layout params are not GridLayoutManager's count as not full-span.
 */
package com.ixvonix.lib

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Grid spacing: [halfMargin] on both sides of every cell and [verticalSpacing] below each row; a full-span item gets the side margins only. */
class GridSpacingDecoration(private val spanCount: Int, private val verticalSpacing: Int, private val halfMargin: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(halfMargin, 0, halfMargin, 0)
        if ((view.layoutParams as? GridLayoutManager.LayoutParams)?.spanSize != spanCount) {
            outRect.bottom = verticalSpacing
        }
    }
}
