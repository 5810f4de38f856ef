/*
 * Holds one painting task from a JSON feed. Each constructor property carries a wire key for both
 * LoganSquare and Gson, while the properties declared in the body (collection, progress, execution
 * status and update time) are local state. The integer wire fields take the companion constants as
 * values. gifPreview and hasVideoPreview derive animation availability from previewAnimation,
 * isSame compares a chosen set of wire and local fields, and getPreview picks between preview and
 * previewClean from the task type, a stored preference and the caller's flag.
 */
package com.norsalix.art.model

import android.text.TextUtils
import androidx.annotation.IntDef
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.AdPrefs
import com.google.gson.annotations.SerializedName as SerializedKey
import java.util.Locale

/**
 * Every constructor property has a default, so the class gets the no-argument constructor that the
 * LoganSquare mapper calls before it fills in fields.
 */
@JsonObject
data class PaintingTaskBrief(
        @JsonField(name = ["id"])
        @SerializedKey("id")
        var id: String = "",

        /**
         * 绘画标题
         */
        @JsonField(name = ["title"])
        @SerializedKey("title")
        var title: String = "",

        @JsonField(name = ["brief"])
        @SerializedKey("brief")
        var brief: String? = null,

        @JsonField(name = ["description"])
        @SerializedKey("description")
        var description: String? = null,

        /**
         * 带有缩略图的预览图
         */
        @JsonField(name = ["preview"])
        @SerializedKey("preview")
        var preview: String = "",

        /**
         * 不带有缩略图的预览图
         */
        @JsonField(name = ["preview_clean"])
        @SerializedKey("preview_clean")
        var previewClean: String? = null,

        /**
         * 下载链接
         */
        @JsonField(name = ["url"])
        @SerializedKey("url")
        var url: String? = null,

        /**
         * 角标，取值见 SUBSCRIPT_* 常量
         */
        @JsonField(name = ["category_sub"])
        @SerializedKey("category_sub")
        var sub_script: Int = 0,

        /**
         * 展示日期
         */
        @JsonField(name = ["date"])
        @SerializedKey("date")
        var date: String = "",

        /**
         * 视频广告开关，取值见 SHOW_VIDEO_AD_OFF / SHOW_VIDEO_AD_ON
         */
        @JsonField(name = ["video_sub"])
        @SerializedKey("video_sub")
        var videoAd: Int = 0,

        /**
         * 资源总数
         */
        @JsonField(name = ["resource_total"])
        @SerializedKey("resource_total")
        var resourceTotal: Int = 0,

        /**
         * 任务类型，取值见 TASK_TYPE_* 常量
         */
        @JsonField(name = ["ori_layout"])
        @SerializedKey("ori_layout")
        var taskType: Int = 0,

        /**
         * 预览动画地址，仅 .gif 会作为 gifPreview 返回
         */
        @JsonField(name = ["preview_gif"])
        @SerializedKey("preview_gif")
        var previewAnimation: String? = null,

        /**
         * 0、正常色/原色，1、灰度
         */
        @JsonField(name = ["show_gray"])
        @SerializedKey("show_gray")
        var showGray: Int = 0,

        @JsonField(name = ["banner_img2"])
        @SerializedKey("banner_img2")
        var bannerImg: String? = null,

        @JsonField(name = ["swap_url"])
        @SerializedKey("swap_url")
        var gpUrl: String? = null
) {

    companion object {

        /**
         * A value for sub_script that fills the gap between SUBSCRIPT_SPECIAL and
         * SUBSCRIPT_FEATURED. It is unrelated to TASK_TYPE_WALLPAPER, which is a taskType value.
         */
        const val SUBSCRIPT_WALLPAPER = 4

        /**
         * 关闭视频广告
         */
        const val SHOW_VIDEO_AD_OFF = 0

        const val SHOW_VIDEO_AD_ON = 1

        const val COLOR_DEFAULT = 0
        const val COLOR_GRAYSCALE = 1

        /**
         * Values of taskType; getPreview treats TASK_TYPE_WALLPAPER specially, and no value 2 is
         * declared.
         */
        const val TASK_TYPE_NORMAL = 0
        const val TASK_TYPE_WALLPAPER = 1
        const val TASK_TYPE_IAB_PROMOTION = 3
        const val SUBSCRIPT_NONE = 0
        /**
         * 新作
         */
        const val SUBSCRIPT_NEW = 1
        /**
         * 热门
         */
        const val SUBSCRIPT_HOT = 2
        /**
         * 特购
         */
        const val SUBSCRIPT_SPECIAL = 3
        /**
         * 编辑精选
         */
        const val SUBSCRIPT_FEATURED = 5
        /**
         * vip会员
         */
        const val SUBSCRIPT_VIP = 6
        /**
         * 免费赠送
         */
        const val SUBSCRIPT_GIFT = 7

    }

    // Source-retained, so only lint checks it; the mapper copies any integer from category_sub
    // into sub_script unchecked.
    @IntDef(SUBSCRIPT_NONE, SUBSCRIPT_NEW, SUBSCRIPT_HOT, SUBSCRIPT_SPECIAL, SUBSCRIPT_WALLPAPER, SUBSCRIPT_FEATURED,
        SUBSCRIPT_VIP, SUBSCRIPT_GIFT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Subscript

    /**
     * 任务收藏时间
     */
    var collectTime: Long = 0L

    // Body properties like this one sit outside the constructor, so the data class's equals,
    // hashCode, copy and toString ignore them, and the mapper neither reads nor writes them.
    // isSame covers all of them except percentage.
    var dailyTag: Int = 0

    /**
     * 数据最后更新的时间
     */
    var lastUpdateTime: Long = 0L

    /**
     * 是否收藏,1，onCollected 0,onNotCollected
     */
    var isCollect: Int = 0

    /**
     * 完成数
     */
    var completeCount: Int = 0

    /**
     * 进度百分比
     */
    var percentage: Int = 0

    var executeStatus: ExecuteStatus = ExecuteStatus.None

    // Always null, so hasVideoPreview depends only on gifPreview.
    val mp4Preview: String?
        get() = null

    /**
     * @return null if no gif available
     */
    val gifPreview: String?
        get() {
            // Copied into a local so the null check can smart-cast; the property is a var and
            // cannot be smart-cast directly.
            val previewAnimation = previewAnimation
            // The suffix test ignores case, yet the original string is returned: "a.GIF" yields
            // "a.GIF", while "a.gif?v=2" or "a.webp" yield null.
            if (previewAnimation != null && previewAnimation.lowercase(Locale.US).endsWith(".gif")) {
                return previewAnimation
            }
            return null
        }

    fun hasVideoPreview(): Boolean {
        return gifPreview != null || mp4Preview != null
    }

    // Unlike the generated equals, this takes Any?, returns false for null or other types, and
    // compares the listed wire fields plus body state. date, previewClean, videoAd, resourceTotal
    // and percentage take no part.
    fun isSame(o: Any?): Boolean {
        if (o is PaintingTaskBrief) {
            return (o.id == id &&
                    o.title == title &&
                    o.brief == brief &&
                    o.description == description &&
                    o.preview == preview &&
                    o.url == url &&
                    o.sub_script == sub_script &&
                    o.lastUpdateTime == lastUpdateTime &&
                    o.isCollect == isCollect &&
                    o.collectTime == collectTime &&
                    o.executeStatus == executeStatus &&

                    o.dailyTag == dailyTag &&

                    o.taskType == taskType &&
                    o.completeCount == completeCount &&
                    o.previewAnimation == previewAnimation &&
                    o.showGray == showGray &&
                    o.bannerImg == bannerImg &&
                    o.gpUrl == gpUrl
                    )
        }
        return false
    }

    /**
     * 获取预览图url
     *
     * @param videoUninstalled 开启缩略图显示时，为 true 则返回带缩略图的 preview
     * @return preview 或 previewClean
     */
    fun getPreview(videoUninstalled: Boolean): String {
        val preview: String = this.preview
        // A null or empty previewClean leaves only one image, so preview is returned whatever the
        // other inputs are.
        if (TextUtils.isEmpty(previewClean)) {
            return preview
        }
        // Wallpaper tasks use previewClean regardless of the preference and the flag.
        if (taskType == TASK_TYPE_WALLPAPER) {
            return previewClean ?: preview
        }

        // With prefShowPreviewThumbnail read as false, previewClean is used. With it true,
        // videoUninstalled = true gives preview and false gives previewClean. Example: preview
        // "p", previewClean "c", taskType 0, preference on, videoUninstalled true returns "p".
        return if (!AdPrefs.getBool("prefShowPreviewThumbnail", false)) {
            previewClean ?: preview
        } else {
            if (!videoUninstalled) previewClean ?: preview else preview
        }
    }
}
