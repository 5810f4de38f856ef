/*
 * Shows the palette as a list of GroupEntry items, diffed by group number. Every bound row
 * receives the same shared progress values, groupSectionCount as the maximum and
 * groupExecutedCount as the progress. Only the row whose group equals activatedGroup makes its
 * ring visible. A tap on a row reports that row's group number to groupClickListener.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.view.CircleTextView
import com.norsalix.art.view.CircularProgressView

/** The palette: one coloured number per group; the active one carries its progress ring. */
class GroupIdAdapter(private val context: Context) : ListAdapter<GroupEntry, GroupIdAdapter.Holder>(DIFF) {
    /**
     * Starts at -1. Changing this field or the two counts below alters no GroupEntry, so
     * submitting the same list rebinds nothing, and rows keep their old ring until they are
     * rebound.
     */
    @JvmField var activatedGroup = -1
    @JvmField var groupSectionCount = 0
    @JvmField var groupExecutedCount = 0
    @JvmField var groupClickListener: GroupClickListener? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val number: CircleTextView = view.findViewById(R.id.tv_group_id)
        val progress: CircularProgressView = view.findViewById(R.id.group_progress)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_group_id_painting, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entry = getItem(position)
        holder.number.text = entry.groupId.toString()
        holder.number.setBackgroundColor(entry.color)
        val active = entry.groupId == activatedGroup
        holder.progress.visibility = if (active) View.VISIBLE else View.INVISIBLE
        holder.progress.max = groupSectionCount
        holder.progress.progress = groupExecutedCount
        holder.progress.invalidate()
        holder.itemView.setOnClickListener { groupClickListener?.onGroupClick(entry.groupId) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<GroupEntry>() {
            // The same group number means the same row. The data class equality also compares the
            // colour, so a recoloured group is rebound.
            override fun areItemsTheSame(a: GroupEntry, b: GroupEntry) = a.groupId == b.groupId
            override fun areContentsTheSame(a: GroupEntry, b: GroupEntry) = a == b
        }
    }
}
