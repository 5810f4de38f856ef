/*
 * Shows painting task briefs in a RecyclerView, each row with a preview image, a title and an
 * optional loading indicator. updateItems replaces the whole backing list and redraws every row.
 * Binding looks up the brief by position, starts a Glide load for its preview and sets a click
 * handler that passes the brief to the listener. Every row uses the same view type and holder.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ItemLoadingView

class PaintingTaskBriefAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Owned by the adapter and changed only by updateItems. Items are copied in, so the caller's
     * list is never kept.
     */
    private val briefs: MutableList<PaintingTaskBrief> = ArrayList()
    var listener: OnItemClickListener? = null

    override fun getItemCount() = briefs.size

    /**
     * The list is cleared before adding, so an empty input leaves the adapter empty.
     * notifyDataSetChanged rebinds every row because no diff is computed.
     */
    fun updateItems(items: List<PaintingTaskBrief>) {
        briefs.clear()
        briefs.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PaintingTaskViewHolder -> {
                // A position past the end of the list is reported to Crashlytics with the current
                // count and position instead of crashing. The null brief then makes updateItemView
                // leave the row untouched.
                val brief = try {
                    briefs[position]
                } catch (e: IndexOutOfBoundsException) {
                    FirebaseCrashlytics.getInstance().recordException(IndexOutOfBoundsException("itemCount=" + itemCount + ", position=" + position))
                    null
                }
                updateItemView(holder, brief)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView adds the row itself.
        return PaintingTaskViewHolder(layoutInflater.inflate(R.layout.layout_module_content_apk_item, parent, false))
    }

    /**
     * Every position returns the same type, so onCreateViewHolder always builds a
     * PaintingTaskViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    private fun updateItemView(holder: PaintingTaskViewHolder, brief: PaintingTaskBrief?) {
        if (brief == null) {
            return
        }
        val preview = brief.preview
        // The indicator is shown before the request and hidden by either Glide callback. It may be
        // absent from the layout, hence the safe calls.
        holder.loadingView?.visibility = View.VISIBLE
        val context = holder.previewView.context
        // Skips the image request when the host Activity is finishing or destroyed, because
        // Glide.with rejects such activities. The title and click handler are still set.
        val destroyed = context is Activity && (context.isDestroyed || context.isFinishing)
        if (!destroyed) {
            // Posting defers the request until the view's current layout pass has run.
            holder.previewView.post {
                Glide
                    .with(holder.previewView)
                    .load(preview)
                    .onlyRetrieveFromCache(false)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                    .listener(
                        object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                holder.loadingView?.visibility = View.GONE
                                // Returning false lets Glide continue with its normal failure
                                // handling on the target.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                holder.loadingView?.visibility = View.GONE
                                // Returning false lets Glide set the drawable itself, with the
                                // cross-fade.
                                return false
                            }
                        })
                    .into(holder.previewView)
            }
        }
        holder.titleView.text = brief.title
        // The listener is read at click time, so a listener assigned after binding still receives
        // clicks.
        holder.itemView.setOnClickListener { listener?.onItemClick(brief) }
    }

    interface OnItemClickListener {
        fun onItemClick(brief: PaintingTaskBrief)
    }

    class PaintingTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById returns null when the id is missing from the inflated layout, so this field
         * is nullable.
         */
        val loadingView: ItemLoadingView? = itemView.findViewById(R.id.animation_view)
        val previewView: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        val titleView: AppCompatTextView = itemView.findViewById(R.id.tv_title)
    }
}
