package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.paging.PagedList.Config as PagingOptions
import androidx.recyclerview.widget.DiffUtil as DiffHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.PaintingApplication
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ItemLoadingView
import com.norsalix.art.view.ProgressImageView
import java.io.File

class GridPreloadAdapter(
    private val context: Context,
    private val isLocal: Boolean = false,
    private val showTags: Boolean = true,
    private val highResPreview: Boolean = true,
    private val showCollect: Boolean = false,
    private val mode: Int,
    private val hasHeader: Boolean = false,
    private val style: Int = STYLE_NORMAL,
    private val showVideoAd: Boolean = false,
    pagingConfig: PagingOptions? = null
) : BaseDiffAdapter<PaintingTaskBrief, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    // The passed options are not kept
    private val pagingConfig: PagingOptions? = null
    private val items = ArrayList<PaintingTaskBrief>()
    private var listener: TaskListener? = null
    private var isPagedList = true
    /**
     * Position and brief of the first and last items with a video preview but no local file. Both
     * fields are null when no item qualifies.
     */
    private var firstVisible = PositionedBrief<Int?, PaintingTaskBrief?>(null, null)
    private var lastVisible = PositionedBrief<Int?, PaintingTaskBrief?>(null, null)

    companion object {
        private const val TAG = "xc2"

        private const val TYPE_GIFT = 1
        private const val TYPE_TASK_VIEW = 2
        private const val TYPE_WALLPAPER_VIEW = 3
        private const val TYPE_AD_VIEW = 4

        private const val STYLE_NORMAL = 0
        private const val STYLE_WALLPAPER = 1

        /**
         * Compares painting task briefs for list diffing
         */
        private val DIFF_CALLBACK: DiffHelper.ItemCallback<PaintingTaskBrief> =
            object : DiffHelper.ItemCallback<PaintingTaskBrief>() {
                override fun areContentsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief): Boolean {
                    // Any field change rebinds the item.
                    return oldItem == newItem
                }

                override fun areItemsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief): Boolean {
                    // Identity is decided by isSame, so an edited brief counts as the same item.
                    return oldItem.isSame(newItem)
                }
            }
    }

    interface TaskListener {
        fun onItemClicked(brief: PaintingTaskBrief)
        fun onScrollChanged(dx: Float, dy: Float)
        fun onCollectToggled(brief: PaintingTaskBrief, isCollected: Boolean)
    }

    /**
     * In paged mode with a header, position 0 is the header and returns null, and other positions
     * shift down by one. An out-of-range position is reported with the current counts and returns
     * null instead of throwing.
     */
    fun getBriefAt(position: Int): PaintingTaskBrief? {
        try {
            return if (!isPagedList) {
                items[position]
            } else if (hasHeader) {
                if (position == 0) {
                    null
                } else getItem(position - 1)
            } else {
                getItem(position)
            }
        } catch (e: IndexOutOfBoundsException) {
            FirebaseCrashlytics.getInstance()
                .recordException(IndexOutOfBoundsException("itemCount=$itemCount, position=$position, isPagedList=$isPagedList"))
            return null
        }
    }

    /**
     * A finished task always gets its finished-image path, without checking that the file exists.
     * Otherwise the preview file is preferred over the contour file, each only if it exists. Null
     * means the remote preview must be loaded.
     */
    fun resolvePreviewPath(brief: PaintingTaskBrief): String? {
        return if (brief.executeStatus == ExecuteStatus.Done) {
            PaintingTask.getFinishedImagePath(context, brief.id)
        } else {
            val previewPath =
                PaintingTask.getPreviewPath(context, brief.id)
            val contourPath =
                PaintingTask.getContourImagePath(context, brief.id)
            if (!previewPath.isNullOrEmpty() && File(previewPath).exists()) {
                previewPath
            } else if (!contourPath.isNullOrEmpty() && File(contourPath).exists()) {
                contourPath
            } else null
        }
    }

    /**
     * Rebinds only if the item still has a video preview and no local file exists. A null brief or
     * position does nothing.
     */
    fun refreshVideoPreview(brief: PaintingTaskBrief?, position: Int?) {
        if (brief != null && position != null) {
            if (brief.hasVideoPreview()) {
                val previewPath =
                    resolvePreviewPath(brief)
                if (previewPath == null) {
                    notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Tracks the first and last items in the range that have a video preview but no local preview,
     * and rebinds the items that enter or leave that state.
     */
    fun updatePrefetchRange(first: Int, last: Int) {
        // While animated previews are disabled, the tracked pair keeps its last value, which
        // starts as nulls.
        if (!PaintingApplication.disableAnimatedPreview) {
            val briefList = ArrayList<PositionedBrief<Int, PaintingTaskBrief>>()
            // The range is inclusive. Positions with no brief, such as the header or out-of-range
            // indexes, are skipped.
            for (i in first..last) {
                val brief = getBriefAt(i)
                if (brief != null) {
                    briefList.add(PositionedBrief<Int, PaintingTaskBrief>(i, brief))
                }
            }

            val firstVisible =
                briefList.firstOrNull { it.data.hasVideoPreview() && resolvePreviewPath(it.data) == null }
            val lastVisible =
                briefList.lastOrNull { it.data.hasVideoPreview() && resolvePreviewPath(it.data) == null }
                    .takeIf { it != firstVisible }
            // Each old tracked item is rebound only if it is neither new endpoint, and each new
            // endpoint only if neither old one held it. Items that stay tracked are not rebound.
            // With old 5 and 9 and new 9 and 12, only 5 and 12 are rebound.
            if (this.firstVisible.position != firstVisible?.position && this.firstVisible.position != lastVisible?.position) {
                refreshVideoPreview(this.firstVisible.data, this.firstVisible.position)
            }
            if (this.lastVisible.position != firstVisible?.position && this.lastVisible.position != lastVisible?.position) {
                refreshVideoPreview(this.lastVisible.data, this.lastVisible.position)
            }
            if (this.firstVisible.position != firstVisible?.position && this.lastVisible.position != firstVisible?.position) {
                refreshVideoPreview(firstVisible?.data, firstVisible?.position)
            }
            if (this.firstVisible.position != lastVisible?.position && this.lastVisible.position != lastVisible?.position) {
                refreshVideoPreview(lastVisible?.data, lastVisible?.position)
            }
            this.firstVisible = PositionedBrief<Int?, PaintingTaskBrief?>(
                firstVisible?.position,
                firstVisible?.data
            )
            this.lastVisible = PositionedBrief<Int?, PaintingTaskBrief?>(
                lastVisible?.position,
                lastVisible?.data
            )
        }
    }

    fun setListener(listener: TaskListener) {
        this.listener = listener
    }

    private val lastModifiedTimes: MutableMap<String, Long> = LinkedHashMap()
    fun updateItems(originList: List<PaintingTaskBrief>) {
        // From here on the adapter reads the plain list. getItemCount and getBriefAt ignore the
        // header and the differ in this mode.
        isPagedList = false
        val newSize = originList.size
        val oldSize = items.size
        // Item-level updates are used only when the size is unchanged and non-zero. A size change
        // or an empty old list triggers a full refresh.
        if (newSize == oldSize && oldSize > 0) {
            val reloadPositions: MutableList<Int> = ArrayList()

            var position = 0
            for (brief in originList) {
                val oldItem = items[position]
                if (brief != oldItem) {
                    reloadPositions.add(position)
                } else {
                    try {
                        val previewPath = resolvePreviewPath(brief)
                        // A missing preview path counts as time 0, the same value
                        // File.lastModified returns for a missing file.
                        val lastMod = if (previewPath != null) File(previewPath).lastModified() else 0L
                        val lastModifiedTime = lastModifiedTimes[brief.id]
                        // The first time an id is seen, its time is recorded and the item is
                        // rebound. So the first same-size update rebinds every unchanged item
                        // once.
                        if (lastModifiedTime == null || lastModifiedTime != lastMod) {
                            lastModifiedTimes[brief.id] = lastMod
                            reloadPositions.add(position)
                        }
                    } catch (e: SecurityException) {
                        reloadPositions.add(position)
                    }
                }
                ++position
            }
            // The list is replaced before notifying, so rebinding reads the new briefs.
            items.clear()
            items.addAll(originList)

            for (pos in reloadPositions) {
                notifyItemChanged(pos)
            }
        } else {
            items.clear()
            items.addAll(originList)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return if (!isPagedList) {
            items.size
        } else {
            // The header takes one extra position before the paged items
            if (hasHeader) differ.itemCount + 1 else differ.itemCount
        }
    }

    /**
     * The header check comes first; a plain list has no header. Wallpaper style overrides the ad
     * type for every other position.
     */
    override fun getItemViewType(position: Int): Int {
        if (hasHeader && isPagedList && position == 0) return TYPE_GIFT
        if (style == STYLE_WALLPAPER) return TYPE_WALLPAPER_VIEW
        val brief = getBriefAt(position)
        // Only taskType 3 uses the promotion layout.
        return if (brief != null && brief.taskType == 3) TYPE_AD_VIEW else TYPE_TASK_VIEW
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Gift and promotion holders get nothing bound here.
        if (viewHolder is TaskViewHolder) {
            val brief = getBriefAt(position) ?: return

            var previewPath: String? = resolvePreviewPath(brief)

            if (mode == 2 && !isLocal) {
                viewHolder.previewView.background =
                    context.resources.getDrawable(R.drawable.bg_color_collect_task_item)
            }
            // Order of preference: local file, then remote preview. Only the tracked first and
            // last items also get an animated preview.
            run loadPreview@{
                if (previewPath != null) {
                    viewHolder.loadingView?.visibility = View.VISIBLE
                    val previewView: View = viewHolder.previewView
                    // Loading is skipped when the host activity is destroyed or finishing. A
                    // non-Activity context always posts.
                    val activityContext = previewView.context as? Activity

                    if (activityContext != null) {
                        if (activityContext.isDestroyed) {
                            return@loadPreview
                        }
                        if (activityContext.isFinishing) {
                            return@loadPreview
                        }
                    }

                    previewView.post(LoadPreviewTask(viewHolder, previewPath!!))
                } else {
                    val preview: String = brief.getPreview(highResPreview)
                    viewHolder.loadingView?.visibility = View.VISIBLE

                    run {
                        val previewView: View = viewHolder.previewView
                        val activityContext = previewView.context as? Activity

                        if (activityContext != null) {
                            if (activityContext.isDestroyed) {
                                return@run
                            }
                            if (activityContext.isFinishing) {
                                return@run
                            }
                        }

                        previewView.post(LoadUriPreviewTask(viewHolder, preview))
                    }

                    if (!PaintingApplication.disableAnimatedPreview) {
                        if (firstVisible.data?.id == brief.id || lastVisible.data?.id == brief.id) {
                            if (brief.gifPreview != null) {
                                val gifPath: String? = brief.gifPreview
                                run {
                                    val previewView: View = viewHolder.previewView
                                    val activityContext = previewView.context as? Activity

                                    if (activityContext != null) {
                                        if (activityContext.isDestroyed) {
                                            return@run
                                        }
                                        if (activityContext.isFinishing) {
                                            return@run
                                        }
                                    }

                                    if (gifPath != null) {
                                        previewView.post(GifPreviewLoader(viewHolder, gifPath))
                                    }
                                }
                                // A GIF preview returns here, so it takes precedence over an mp4
                                // preview.
                                return@loadPreview
                            }
                        }
                    }
                    if (!PaintingApplication.disableAnimatedPreview) {
                        if (firstVisible.data?.id == brief.id || lastVisible.data?.id == brief.id) {
                            if (brief.mp4Preview != null) {
                                val mp4Preview = brief.mp4Preview

                                var previewView2: View = viewHolder.previewView
                                val activityContext = previewView2.context as? Activity

                                if (activityContext != null) {
                                    if (activityContext.isDestroyed) {
                                        return@loadPreview
                                    }
                                    if (activityContext.isFinishing) {
                                        return@loadPreview
                                    }
                                }

                                if (mp4Preview != null) {
                                    previewView2.post(NoOpTouchListener.INSTANCE)
                                }
                            }
                        }
                    }
                }
            }
            // done label
            if (brief.executeStatus == ExecuteStatus.Done) {
                // Finished tasks show full progress whatever their stored percentage.
                viewHolder.setProgress(100)
            } else {
                viewHolder.setProgress(brief.percentage)
            }
            // tag
            if (!showTags || brief.executeStatus == ExecuteStatus.Done) {
                viewHolder.setTagIcon(TaskViewHolder.NO_TAG)
            } else {
                when (brief.dailyTag) {
                    1, 2, 4 -> viewHolder.setTagIcon(R.drawable.tag_daily)
                    3 -> viewHolder.setTagIcon(R.drawable.tag_vip)
                    else -> {
                        when (brief.sub_script) {
                            1 -> viewHolder.setTagIcon(R.drawable.tag_new)
                            2 -> viewHolder.setTagIcon(R.drawable.tag_hot)
                            3 -> viewHolder.setTagIcon(R.drawable.tag_special)
                            4 -> viewHolder.setTagIcon(R.drawable.tag_wallpaper)
                            5 -> viewHolder.setTagIcon(R.drawable.tag_featured)
                            6 -> viewHolder.setTagIcon(R.drawable.tag_vip)
                            7 -> viewHolder.setTagIcon(R.drawable.tag_gift)
                            else -> viewHolder.setTagIcon(TaskViewHolder.NO_TAG)
                        }
                    }
                }
            }
            if (showVideoAd) {
                viewHolder.videoAdView.visibility = if (brief.videoAd == 1) View.VISIBLE else View.GONE
            }
            // collect button
            if (showCollect) {
                // Finished tasks never show the collect button.
                if (brief.executeStatus == ExecuteStatus.Done) {
                    viewHolder.collectView?.visibility = View.GONE
                } else {
                    viewHolder.collectView?.visibility = View.VISIBLE
                    if (brief.isCollect == 0)
                        viewHolder.collectView?.setImageResource(R.drawable.ic_collect_inactivated)
                    else
                        viewHolder.collectView?.setImageResource(R.drawable.ic_collect_activated)
                    viewHolder.collectView?.setOnTouchListener(
                        CollectTouchListener(
                            viewHolder,
                            brief,
                            mode
                        )
                    )
                }
            }
            // item click
            viewHolder.itemView.setOnClickListener {
                // The listener is read when the item is clicked, so a listener set after binding
                // still receives clicks.
                if (listener != null) {
                    listener!!.onItemClicked(brief)
                }
            }
            if (!isLocal) {
                val taskId = brief.id
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_GIFT) {
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.layout_gift_item, parent, false)
            return GiftViewHolder(view, context)
        } else if (viewType == TYPE_AD_VIEW) {
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.layout_painting_iab_promotion_item, parent, false)
            return PromotionViewHolder(view)
        }
        // The local layout wins over wallpaper style, and wallpaper style wins over mode.
        val sampleId = if (isLocal) {
            R.layout.layout_local_painting_task_item
        } else if (style == STYLE_WALLPAPER) {
            R.layout.layout_painting_task_brief_wallpaper_item
        } else if (mode == 2 && !isLocal) {
            R.layout.layout_painting_task_brief_item
        } else {
            R.layout.layout_painting_task_brief_item_margin
        }

        val view: View = LayoutInflater.from(context).inflate(sampleId, parent, false)
        // The holder keeps the listener current at creation time, and style is passed as its mode.
        return TaskViewHolder(view, listener, style)
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        if (hasHeader) {
            // With a header, observers are wrapped with an offset of 1, matching the header
            // position.
            super.registerAdapterDataObserver(ObserverWrapper(observer, 1))
        } else {
            super.registerAdapterDataObserver(observer)
        }
    }

    class PromotionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(PromotionClickListener.INSTANCE)
        }

        companion object {
            const val NO_PROMOTION = 0
        }
    }

    class TaskViewHolder(
        itemView: View,
        val listener: TaskListener?,
        val mode: Int
    ) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        val loadingView: ItemLoadingView? = itemView.findViewById(R.id.animation_view)
        val previewView: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        val tagView: AppCompatImageView = itemView.findViewById(R.id.iv_tag)
        val newTagView: AppCompatImageView? = itemView.findViewById(R.id.iv_tag_new)
        val doneLabelView: AppCompatImageView = itemView.findViewById(R.id.iv_done_label)
        val videoAdView: AppCompatImageView = itemView.findViewById(R.id.iv_video_ad)
        val collectView: AppCompatImageView? = itemView.findViewById(R.id.iv_collect)

        /**
         * The separate new-tag view is always hidden. Only tagView can be shown.
         */
        fun setTagIcon(tagIcon: Int) {
            if (tagIcon != NO_TAG) {
                tagView.visibility = View.VISIBLE
                tagView.setImageResource(tagIcon)
                newTagView?.setVisibility(View.GONE)
            } else {
                tagView.visibility = View.GONE
                newTagView?.setVisibility(View.GONE)
            }
        }

        fun setProgress(progress: Int) {
            // A ProgressImageView is always shown and given the progress. A plain image is shown
            // only at 100 or more.
            if (progress < 100 && doneLabelView !is ProgressImageView) {
                doneLabelView.visibility = View.GONE
            } else {
                doneLabelView.visibility = View.VISIBLE
                (doneLabelView as? ProgressImageView)?.setProgress(progress)
            }
        }

        companion object {
            const val NO_TAG = 0
        }
    }

    class GiftViewHolder(itemView: View, context: Context) :
        RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(FacebookGiftClickListener(context))
        }
    }
}
