/*
 * Models one painting task: parseTask turns a JSON config into section groups, then a user fills
 * in sections and the task tracks which ones are executed. A single activated group receives
 * touches and random picks, and it moves on to another group once it has no unexecuted sections
 * left. Executed sections live in an ordered list plus a set mirroring it; executeSection and
 * setExecutedSectionsInfo update both, then re-check the activated group and executeStatus.
 * handleTouch and findGroupId return null until parsing has reached READY. Companion helpers build
 * per-task file paths under the StoragePaths task directory.
 */
package com.norsalix.art.model

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.ContextHolder
import com.ixvonix.lib.DisplayUtils
import com.ixvonix.lib.GroupEntry
import com.ixvonix.lib.PaintingTaskExporter
import com.ixvonix.lib.StoragePaths
import com.norsalix.art.PaintingApplication
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

/**
 * title falls back to id when no title is passed.
 */
class PaintingTask(val id: String, val title: String = id) {
    interface OnActivatedGroupChangedListener {
        fun onActivatedGroupChanged(activatedGroup: Int)
    }

    enum class Status {
        IDLE,
        PREPARING,
        READY,
        ERROR
    }

    companion object {
        private val LOG_TAG = PaintingTask::class.java.simpleName

        /**
         * Sentinel for width and height that were never parsed; getWidth and getHeight substitute
         * their default for it.
         */
        const val SIZE_NOT_SET = -1

        const val TYPE_MULTICOLORED = 0
        const val TYPE_PURE_COLOR = 1

        private const val CONTENT_ZIP_FILE = "content.zip"
        private const val CONFIG_FILE = "config"
        private const val PREVIEW_FILE = "preview"
        private const val PREVIEW__WITH_THUMBNAIL_FILE = "previewWithThumbnail"
        private const val CONTOUR_FILE = "contour"
        private const val CONTOUR_PDF_FILE  = "contourf"
        private const val CONTOUR_SVG_FILE = "contourv"
        private const val CONTOUR_SVG_BITMAP_FILE = "contourv_bitmap"
        private const val EXECUTED_FILE = "executed"
        private const val EXECUTED_FILE565 = "executed565"
        private const val FINISHED_FILE = "finished"

        private const val KEY_ID = "id"
        private const val KEY_TYPE = "type"
        private const val KEY_WIDTH = "width"
        private const val KEY_HEIGHT = "height"
        private const val KEY_VERSION = "version"
        private const val KEY_GROUP_LIST = "group_list"


        /**
         * Sets PREPARING first and READY only at the end. A JSONException, including a missing
         * group_list, leaves ERROR, while any other exception propagates and leaves PREPARING.
         * Groups that share an id are merged by appending their sections, and the first group in
         * array order becomes activated, not the lowest id. Example: ids [3 (2 sections), 1 (4), 3
         * (1)] give map {3: 3 sections, 1: 4}, sectionCount 7 and activated group 3.
         */
        @Throws(FileNotFoundException::class)
        fun parseTask(paintingTask: PaintingTask, taskInfo: String) {
            paintingTask.sectionInfoStatus = Status.PREPARING
            try {
                val taskObject = JSONObject(taskInfo)
                // type is only read from configs whose version is 3 or higher; older ones keep
                // TYPE_MULTICOLORED.
                if (taskObject.has(KEY_VERSION) &&
                    taskObject.getInt(KEY_VERSION) >= 3 &&
                    taskObject.has(KEY_TYPE)
                ) {
                    paintingTask.type = taskObject.getInt(KEY_TYPE)
                }
                if (taskObject.has(KEY_WIDTH)) {
                    paintingTask.width = taskObject.getInt(KEY_WIDTH)
                }
                if (taskObject.has(KEY_HEIGHT)) {
                    paintingTask.height = taskObject.getInt(KEY_HEIGHT)
                }
                var firstGroup = -1
                val groupList = taskObject.getJSONArray(KEY_GROUP_LIST)
                var sectionCount = 0
                if (groupList.length() > 0) {
                    for (i in 0 until groupList.length()) {
                        val group = SectionGroup.parseSectionGroup(groupList.getJSONObject(i))
                        if (paintingTask.sectionGroupMap.containsKey(group.id)) {
                            paintingTask.sectionGroupMap[group.id]?.sectionList?.addAll(group.sectionList)
                        } else
                            paintingTask.sectionGroupMap[group.id] = group
                        sectionCount += group.sectionList.size
                        if (firstGroup < 0) {
                            firstGroup = group.id
                        }
                    }
                }
                paintingTask.sectionCount = sectionCount
                // With no groups this passes -1, which matches a fresh task and so returns early
                // without notifying the listener.
                paintingTask.setActivatedGroup(firstGroup)
                // Pure-color tasks are exported right away, using the contour SVG path and the
                // finished image path, with the context taken from ContextHolder's weak reference
                // or else the application context.
                if (paintingTask.type == TYPE_PURE_COLOR) {
                    PaintingTaskExporter.exportPaintingTask(
                        paintingTask,
                        paintingTask.getContourSvgImagePath(
                            ContextHolder.contextRef?.get() ?: PaintingApplication.appContext!!
                        ),
                        paintingTask.getFinishedImagePath(
                            ContextHolder.contextRef?.get() ?: PaintingApplication.appContext!!
                        )
                    )
                }
                paintingTask.sectionInfoStatus = Status.READY
            } catch (e: JSONException) {
                paintingTask.sectionInfoStatus = Status.ERROR
            }
        }

        /**
         * Each path helper appends its file name to the task directory with no separator added,
         * and returns an empty string when StoragePaths gives an empty directory.
         */
        fun getContentZipPath(context: Context, id: String): String {
            val contentDir = StoragePaths.getTaskDir(context, id)
            return if (TextUtils.isEmpty(contentDir)) "" else contentDir + CONTENT_ZIP_FILE
        }

        fun getConfigPath(context: Context, id: String): String {
            val contentDir = StoragePaths.getTaskDir(context, id)
            return if (TextUtils.isEmpty(contentDir)) "" else contentDir + CONFIG_FILE
        }

        fun getPreviewPath(context: Context, id: String): String {
            val contentDir = StoragePaths.getTaskDir(context, id)
            return if (TextUtils.isEmpty(contentDir)) "" else contentDir + PREVIEW_FILE
        }

        fun getPreviewWithThumbnailPath(context: Context, id: String): String {
            val contentDir = StoragePaths.getTaskDir(context, id)
            return if (TextUtils.isEmpty(contentDir)) "" else contentDir + PREVIEW__WITH_THUMBNAIL_FILE
        }

        fun getContourImagePath(context: Context, id: String): String {
            val contentDir = StoragePaths.getTaskDir(context, id)
            return if (TextUtils.isEmpty(contentDir)) "" else contentDir + CONTOUR_FILE
        }

        fun getContourPdfImagePath(context: Context, id: String): String {
            val contentDir = StoragePaths.getTaskDir(context, id)
            return if (TextUtils.isEmpty(contentDir)) "" else contentDir + CONTOUR_PDF_FILE
        }

        fun getContourSvgImagePath(context: Context, id: String): String {
            val contentDir = StoragePaths.getTaskDir(context, id)
            return if (TextUtils.isEmpty(contentDir)) "" else contentDir + CONTOUR_SVG_FILE
        }

        fun getContourSvgBitmapPath(context: Context, id: String): String {
            val contentDir = StoragePaths.getTaskDir(context, id)
            return if (TextUtils.isEmpty(contentDir)) "" else contentDir + CONTOUR_SVG_BITMAP_FILE
        }

        fun getExecutedPath(context: Context, id: String): String {
            val contentDir = StoragePaths.getTaskDir(context, id)
            return if (TextUtils.isEmpty(contentDir)) "" else contentDir + EXECUTED_FILE
        }

        fun getExecuted565Path(context: Context, id: String): String {
            val contentDir = StoragePaths.getTaskDir(context, id)
            return if (TextUtils.isEmpty(contentDir)) "" else contentDir + EXECUTED_FILE565
        }

        fun getFinishedImagePath(context: Context, id: String): String {
            val contentDir = StoragePaths.getTaskDir(context, id)
            return if (TextUtils.isEmpty(contentDir)) "" else contentDir + FINISHED_FILE
        }
    }

    /**
     * The setter is private, but parseTask can still assign it because it sits in the companion.
     */
    var type: Int = TYPE_MULTICOLORED
        private set
    var sectionCount: Int = 0
        private set
    /**
     * Red, 4-pixel, anti-aliased stroke paint.
     */
    private val drawDebugRectPaint: Paint = initializeDebugPaint()
    private var width: Int = SIZE_NOT_SET
    private var height: Int = SIZE_NOT_SET

    /**
     * Keyed by group id; mutableMapOf keeps insertion order, so iteration follows parse order.
     */
    private val sectionGroupMap = mutableMapOf<Int, SectionGroup>()
    /**
     * Held weakly, so registering a listener does not keep it alive.
     */
    private var onActivatedGroupChangedListener: WeakReference<OnActivatedGroupChangedListener>? =
        null

    /**
     * -1 means no group is activated.
     */
    private var activatedGroup = -1

    /**
     * Keeps execution order and feeds executedSectionsInfo; executedSectionSet mirrors it for fast
     * lookups, and the two must change together.
     */
    val executedSectionList = mutableListOf<Int>()
    private var executedSectionSet = hashSetOf<Int>()
    var executeStatus: ExecuteStatus = ExecuteStatus.None
    var resourceStatus: ResourceStatus = ResourceStatus.None
    var sectionInfoStatus: Status = Status.IDLE
        private set

    /**
     * Joins ids in execution order, e.g. [5, 2, 9] gives "5,2,9"; setExecutedSectionsInfo reads
     * this format back.
     */
    val executedSectionsInfo: String
        get() {
            val sb = StringBuilder()
            executedSectionList.forEach { executedSection ->
                if (sb.isNotEmpty()) {
                    sb.append(",")
                }
                sb.append(executedSection.toString())
            }
            return sb.toString()
        }

    val executedSectionCount: Int
        get() = executedSectionList.size

    val sectionGroupSet: Collection<SectionGroup>
        get() = sectionGroupMap.values

    /**
     * Lists only groups that still have unexecuted sections, sorted by id.
     */
    val groupList: List<GroupEntry>
        get() {
            val availableSectionGroupList =
                sectionGroupMap.values.filter { isGroupHasUnexecutedSections(it) }
            return availableSectionGroupList.map { GroupEntry(it.id, it.delegateColor) }
                .sortedBy { it.groupId }
        }

    val isReady: Boolean
        get() = sectionInfoStatus == Status.READY

    private fun initializeDebugPaint(): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.strokeWidth = 4f
        paint.style = Paint.Style.STROKE
        paint.color = Color.RED
        return paint
    }

    /**
     * A null listener is still wrapped, and get() on that wrapper returns null, so notifications
     * are skipped.
     */
    fun setOnActivatedGroupChangedListener(listener: OnActivatedGroupChangedListener?) {
        this.onActivatedGroupChangedListener = WeakReference(listener)
    }

    fun getActivatedGroup(): Int {
        return activatedGroup
    }

    /**
     * Deactivates the old group, activates the new one, then notifies. An id missing from the map
     * is still stored and reported, with no group changed.
     */
    fun setActivatedGroup(activatedGroup: Int) {
        if (activatedGroup == this.activatedGroup) {
            return
        }
        sectionGroupMap[this.activatedGroup]?.setActivated(false)
        this.activatedGroup = activatedGroup
        sectionGroupMap[this.activatedGroup]?.setActivated(true)
        onActivatedGroupChangedListener?.get()
            ?.onActivatedGroupChanged(this.activatedGroup)
    }

    /**
     * A group with an empty section list counts as having nothing left.
     */
    private fun isGroupHasUnexecutedSections(group: SectionGroup): Boolean {
        val sectionIdList = group.sectionList.map { it.id }
        val availableSections =
            if (executedSectionSet.isEmpty()) sectionIdList else sectionIdList.filter { !executedSectionSet.contains(it) }
        return !(availableSections.isEmpty())
    }

    /**
     * Blank or non-numeric entries map to -1 and are dropped with negatives, e.g. "3,,x,7,-2"
     * gives [3, 7]. Repeats stay in the list but collapse in the set. Passing false means
     * restoring progress never vibrates.
     */
    fun setExecutedSectionsInfo(regionInfo: String) {
        executedSectionList.clear()
        executedSectionSet.clear()
        executedSectionList.addAll(regionInfo.split(",")
            .map { it.toIntOrNull() ?: -1 }.filter { it >= 0 })
        executedSectionSet = executedSectionList.toHashSet()
        checkActivateGroup(false)
        checkExecuteStatus()
    }

    /**
     * Already-executed ids are ignored, so list and set stay the same size through this path.
     */
    fun executeSection(section: Section) {
        if (!executedSectionSet.contains(section.id)) {
            executedSectionList.add(section.id)
            executedSectionSet.add(section.id)
            checkActivateGroup(true)
            checkExecuteStatus()
        }
    }

    private fun checkActivateGroup(vibrate: Boolean) {
        val activatedSectionGroup = sectionGroupMap[activatedGroup]
        if (activatedSectionGroup != null && isGroupHasUnexecutedSections(activatedSectionGroup)) {
            return
        }
        // Nearest following group with unexecuted sections first, wrapping around to lower ids; -1
        // once no group has any left
        val lastGroupId = sectionGroupMap.keys.maxOrNull() ?: 0
        // Example: keys {1, 2, 3, 4}, activated 2 and now full, 3 full, 1 and 4 unfinished.
        // lastGroupId is 4, so 4 scores |4-2| = 2, 1 scores 1 + 4 = 5, and 3 scores MAX; 4 wins.
        // If every group scores MAX, takeIf rejects the first key and -1 results.
        val newActivatedGroup = sectionGroupMap.keys.sortedBy {
            val group = sectionGroupMap[it]
            val distance = if (group != null && isGroupHasUnexecutedSections(group)) {
                Math.abs(it - activatedGroup) + if (it < activatedGroup) lastGroupId else 0
            } else Int.MAX_VALUE

            distance
        }.firstOrNull()?.takeIf { sectionGroupMap[it]?.let(::isGroupHasUnexecutedSections) == true } ?: -1
        // Vibration only happens for a live execution, only when the preference is on, and only
        // when the group actually changes, including the change to -1 once everything is done.
        if (this.activatedGroup != newActivatedGroup) {
            if (vibrate && AdPrefs.getBoolean("prefFinishedVibration", false)) {
                DisplayUtils.vibrate(
                    ContextHolder.contextRef?.get() ?: PaintingApplication.appContext!!
                )
            }
            setActivatedGroup(newActivatedGroup)
        }
    }

    /**
     * Compares the list size, which can include repeats loaded by setExecutedSectionsInfo. The
     * status never returns to None; with sectionCount 0 and nothing executed it becomes Done.
     */
    private fun checkExecuteStatus() {
        if (sectionCount == executedSectionList.size) {
            executeStatus = ExecuteStatus.Done
        } else if (executedSectionList.isNotEmpty()) {
            executeStatus = ExecuteStatus.Processing
        }
    }

    /**
     * Replaces the groups only; sectionCount, activatedGroup and the executed lists are left
     * unchanged.
     */
    fun setSectionGroups(sectionGroups: Map<Int, SectionGroup>) {
        sectionGroupMap.clear()
        sectionGroupMap.putAll(sectionGroups)
    }

    /**
     * Only the activated group is hit-tested, and it is handed the executed set.
     */
    fun handleTouch(x: Int, y: Int): Section? {
        if (!isReady || activatedGroup < 0) {
            return null
        }
        val group = sectionGroupMap[activatedGroup]
        return group?.handleTouch(x, y, executedSectionSet)
    }

    /**
     * Returns the first group, in map order, whose own hit test returns a section.
     */
    fun findGroupId(x: Int, y: Int): Int? {
        if (!isReady) {
            return null
        }
        sectionGroupMap.forEach { (groupId, group) ->
            if (group.handleTouch(x, y, executedSectionSet) != null) {
                return groupId
            }
        }
        return null
    }

    /**
     * Unlike handleTouch, this does not check isReady.
     */
    fun randomlySelectUnexecutedSection(): Section? {
        val selectGroup = sectionGroupMap[activatedGroup]
        return selectGroup?.randomlySelectSection(executedSectionSet)
    }

    fun getSectionGroupById(groupId: Int): SectionGroup? {
        return sectionGroupMap[groupId]
    }

    fun getGroupSectionCount(groupId: Int): Int {
        val group = sectionGroupMap[groupId]
        return group?.sectionList?.size ?: 0
    }

    fun getGroupExecutedCount(groupId: Int): Int {
        val group = sectionGroupMap[groupId]
        // Counts the group's sections whose ids are in the executed set; 0 for an unknown group.
        return group?.sectionList?.filter { executedSectionSet.contains(it.id) }?.size ?: 0
    }

    fun isSectionExecuted(section: Section): Boolean {
        return executedSectionSet.contains(section.id)
    }

    /**
     * Resets only the activation and the status; groups and executed sections stay. The listener
     * is not told, because the field is written directly.
     */
    fun release() {
        activatedGroup = -1
        sectionInfoStatus = Status.IDLE
    }

    /**
     * Falls back to 2048 unless a caller passes another default.
     */
    fun getWidth(defaultValue: Int = 2048): Int {
        return if (width == SIZE_NOT_SET) defaultValue else width
    }

    fun getHeight(defaultValue: Int = 2048): Int {
        return if (height == SIZE_NOT_SET) defaultValue else height
    }

    /**
     * Instance wrappers pass this task's id to the companion path helpers.
     */
    fun getContourImagePath(context: Context): String {
        return PaintingTask.getContourImagePath(context, id)
    }

    fun getContourPdfImagePath(context: Context): String {
        return PaintingTask.getContourPdfImagePath(context, id)
    }

    fun getContourSvgBitmapPath(context: Context): String {
        return PaintingTask.getContourSvgBitmapPath(context, id)
    }

    fun getContourSvgImagePath(context: Context): String {
        return PaintingTask.getContourSvgImagePath(context, id)
    }

    fun getExecuted565Path(context: Context): String {
        return PaintingTask.getExecuted565Path(context, id)
    }

    fun getExecutedPath(context: Context): String {
        return PaintingTask.getExecutedPath(context, id)
    }

    fun getFinishedImagePath(context: Context): String {
        return PaintingTask.getFinishedImagePath(context, id)
    }

    fun getPreviewPath(context: Context): String {
        return PaintingTask.getPreviewPath(context, id)
    }

    fun getPreviewWithThumbnailPath(context: Context): String {
        return PaintingTask.getPreviewWithThumbnailPath(context, id)
    }

    override fun toString(): String {
        return "Task, id: $id"
    }

}
