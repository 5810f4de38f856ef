/*
 * Lists remote config keys in configKeys order, taking each value from configMap; the owner fills
 * both and keeps them in step before notifying the adapter. A value forced in misc_prefs replaces
 * the row's text, and only such rows are clickable. Confirming the dialog hands the holder to
 * ResetPrefsClickListener.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.fantasy.R

/**
 * Remote config rows: key and value. A key with a forced value (misc_prefs
 * prefFirebaseForceValue_<key>) shows that value, and a tap offers to reset it.
 */
class FirebaseConfigAdapter(private val context: Context) : RecyclerView.Adapter<FirebaseConfigAdapter.ItemViewHolder>() {
    val configKeys: MutableList<String> = ArrayList()
    val configMap: MutableMap<String, Any> = HashMap()

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        val tvKey: TextView = itemView.findViewById(R.id.tv_key)
        val tvValue: TextView = itemView.findViewById(R.id.tv_value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_firebase_config, parent, false))

    override fun getItemCount() = configKeys.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val key = configKeys[position]
        // Read at every bind, so a changed forced value shows the next time the row is bound.
        val forced = context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .getString("prefFirebaseForceValue_$key", null)
        holder.tvKey.text = key
        // A key missing from configMap shows "null".
        holder.tvValue.text = if (forced != null) "$forced (forced)" else configMap[key].toString()
        // Unforced rows get a null listener because holders are recycled; otherwise a row could
        // keep the listener of an earlier forced key.
        holder.itemView.setOnClickListener(if (forced == null) null else View.OnClickListener {
            AlertDialog.Builder(it.context).setMessage("Reset $key?")
                .setPositiveButton(android.R.string.ok, ResetPrefsClickListener(holder))
                .setNegativeButton(android.R.string.cancel, null).show()
        })
    }
}
