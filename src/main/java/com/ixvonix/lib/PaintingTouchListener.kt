/*
 * Turns taps and long presses on the painting view into section fills. It looks up the touched
 * section, can play a tinted touch animation and build a clipped reveal bitmap, then removes the
 * section's cached bitmap and hands it to a background reveal task whose result arrives on the
 * main thread. A group-select gesture instead activates the group under the point and scrolls to
 * it. Each fill also hides the paint guide, stores that it was shown, reschedules the hint guide
 * and logs the first colouring. Every path returns early while loading is visible or the
 * activity's renderer or task is null.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.Section
import com.norsalix.art.view.PaintingTaskView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

class PaintingTouchListener(
    private val activity: PaintingTaskActivity
) : PaintingTaskView.TouchListener {
    /**
     * Single tap and long press both route to paintSection and report the event as consumed.
     */
    override fun onSingleTap(p: PointF): Boolean {
        paintSection(p)
        return true
    }

    override fun onGroupSelect(p: PointF) {
        if (PaintingTaskActivity.isLoadingVisible(activity)) {
            return
        }

        val _taskDrawing = activity.renderer
        if (_taskDrawing == null) {
            return
        }

        val _task = activity.task
        if (_task == null) {
            return
        }

        _task.sectionGroupSet
        val group = _task.findGroupId(p.x.toInt(), p.y.toInt())
        // Loading is checked again after the lookup, so the activation is skipped if loading is
        // visible by then. A group that is already active causes no redraw or scroll.
        if (PaintingTaskActivity.isLoadingVisible(activity)) {
            return
        }

        if (group != null && group != _task.getActivatedGroup()) {
            _task.setActivatedGroup(group)
            activity.taskView.invalidate()
            activity.scrollToActivatedGroup()
        }
    }

    override fun onLongPress(p: PointF): Boolean {
        paintSection(p)
        return true
    }

    /**
     * Returns true on every path, including when no section is hit or the section is already
     * executed, so callers always treat the touch as handled.
     */
    fun paintSection(p: PointF): Boolean {
        if (PaintingTaskActivity.isLoadingVisible(activity)) {
            return true
        }

        val taskDrawing = activity.renderer ?: return true
        val _task = activity.task ?: return true

        val section = _task.handleTouch(p.x.toInt(), p.y.toInt()) ?: return true
        if (_task.isSectionExecuted(section)) {
            return true
        }

        if (activity.paintAnimEffect) {
            val taskView = activity.taskView
            taskView.sourceToViewPoint(p.x, p.y)?.also { touchPointToParent ->
                if (taskDrawing.isReady()) {
                    // fillColor stays 0 (black) if no group matches the activated id; if several
                    // match, the last one wins.
                    var fillColor = 0
                    for (group in _task.groupList) {
                        if (group.groupId == _task.getActivatedGroup()) {
                            fillColor = group.color
                        }
                    }

                    if (!_task.isSectionExecuted(section)) {
                        // The animation grows with zoom: at scale 16, r is 2, so the 48x28 dp tile
                        // doubles in size.
                        val r = (taskView.scale / 16f) + 1f
                        val w = DisplayUtils.dpToPx(48f).toFloat() * r
                        val h = DisplayUtils.dpToPx(28f).toFloat() * r
                        val iv = activity.ivTouchAnimation
                        (iv.drawable as AnimationDrawable).also { anim ->
                            anim.stop()
                            // stop() just above restarts the frame animation from its first frame
                            // on each tap. Each channel then moves 64 toward contrast: colours
                            // with all channels above 170 darken, others lighten. For example
                            // (200,180,100) becomes (255,244,164) after clamping to 0..255, and
                            // black becomes (64,64,64).
                            var red = Color.red(fillColor)
                            var green = Color.green(fillColor)
                            var blue = Color.blue(fillColor)
                            val ts = if (red > 170 && green > 170 && blue > 170) -64 else 64
                            red = max(min(red + ts, 255), 0)
                            green = max(min(green + ts, 255), 0)
                            blue = max(min(blue + ts, 255), 0)
                            anim.setTint(Color.rgb(red, green, blue))

                            iv.visibility = View.VISIBLE
                            iv.layoutParams = ConstraintLayout.LayoutParams(w.toInt(), h.toInt())
                            // Centres the animation view on the touch point in view coordinates.
                            iv.x = touchPointToParent.x - w.toInt() / 2
                            iv.y = touchPointToParent.y - h.toInt() / 2
                            anim.start()
                        }
                    }
                }
            }
        }

        if (activity.paintAnimEffect && !_task.isSectionExecuted(section)) {
            section.regionRect.also { rf ->
                activity.taskView.also { taskView ->
                    val s = taskView.scale * taskView.coordSize.x / _task.getWidth()
                    taskView.sourceToViewPoint(rf.left, rf.top)?.also { revealLoc ->
                        revealSection(activity, taskDrawing, section, rf, p, s, revealLoc)
                    }
                }
            }
        }

        val resultCallback = activity.revealCallback
        if (!taskDrawing.isReady()) {
            resultCallback?.onResult(false)
        } else {
            // The section's cached bitmap is taken out of the renderer's map and held in one
            // ObjectRef passed to both SectionRevealTask and RevealResultObserver.
            val revealBitmapHolder = Ref.ObjectRef<Bitmap?>()
            revealBitmapHolder.element =
                (taskDrawing.sectionBitmaps as MutableMap<Section, Bitmap>).remove(section)
            // The reveal task runs on the io scheduler and its result is observed on the main
            // thread. When the renderer isn't ready, the callback gets false and the cached bitmap
            // is left in place.
            Single.fromCallable(
                SectionRevealTask(
                    sectionToReveal = section,
                    taskDrawingFacility = taskDrawing,
                    revealBitmapHolder = revealBitmapHolder,
                    scaleX = taskDrawing.scaleX,
                    scaleY = taskDrawing.scaleY,
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RevealResultObserver(taskDrawing, revealBitmapHolder, resultCallback))
        }

        if (activity.tvPaintGuide.visibility == View.VISIBLE) {
            Analytics.logEvent("PaintingTaskActivity_ColorGuide_onClick")
        }

        // Below Android O the flag goes through PrefsHelper; from O on it is written to misc_prefs
        // with an asynchronous apply.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefsHelper.put(PrefsHelper.getPreferences("misc_prefs"), "prefPaintGuideShown", true)
        } else {
            activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit().apply {
                putBoolean("prefPaintGuideShown", true)
                apply()
            }
        }

        activity.taskView.also { taskView ->
            taskView.guideAnimator.cancel()
            // With the guide animator cancelled, progress is pinned at 1 so the redraw shows the
            // guide's final state.
            taskView.animationProgress = 1f
            taskView.invalidate()
        }
        activity.tvPaintGuide.visibility = View.GONE

        // Any pending hint-guide post is removed first, so repeated fills keep at most one queued.
        // It is posted again 5 s later only when prefHintGuideShown is stored as false; a missing
        // key reads as true.
        activity.handler.removeCallbacks(activity.hintGuideRunnable)
        if (!activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .getBoolean("prefHintGuideShown", true)
        ) {
            activity.handler.postDelayed(activity.hintGuideRunnable, 5000)
        }

        // The flag on the activity makes the start-colour event fire only once per activity
        // instance.
        if (!activity.hasStartColorLogged) {
            activity.hasStartColorLogged = true
            val bundle = Bundle()
            bundle.putString("cardName", _task.id)
            Analytics.logEvent("PaintingTaskActivity_StartColor_onCreate", bundle)
        }

        return true
    }

    /**
     * Builds a bitmap covering the section's visible area, clipped to the view, and gives it to
     * ivSectionReveal along with the touch point relative to that bitmap. An OutOfMemoryError is
     * reported to Crashlytics and leaves the view with a null bitmap.
     */
    private fun revealSection(
        activity: PaintingTaskActivity,
        taskDrawing: TaskDrawingFacility,
        section: Section,
        sectionRegionRect: RectF,
        touchPoint: PointF,
        scale: Float,
        revealLoc: PointF
    ) {
        val taskView = activity.taskView
        var revealBmp: Bitmap? = null
        var revealLocIV: PointF? = null
        var offsetX = 0f
        var offsetY = 0f

        try {
            // rSecLoc is where the section's task-space origin lands on screen, since revealLoc is
            // the view position of the region's top-left corner.
            val rSecLocX = revealLoc.x - sectionRegionRect.left * scale
            val rSecLocY = revealLoc.y - sectionRegionRect.top * scale

            // Snap the visible origin of the section to the highlight grid
            var adjScrX1 = max(0f, revealLoc.x)
            val highlightWidth = taskDrawing.highlightWidth
            // The left edge is truncated to a whole number of highlightWidth task units from that
            // origin. For example, with scale 2, highlightWidth 4, rSecLocX 10 and revealLoc.x 35:
            // 25/2/4 = 3.125 becomes 3, and 3*4*2+10 gives 34.
            adjScrX1 =
                ((adjScrX1 - rSecLocX) / scale / highlightWidth).toInt() * highlightWidth * scale + rSecLocX

            var adjScrY1 = max(0f, revealLoc.y)
            val highlightWidth1 = taskDrawing.highlightWidth
            adjScrY1 =
                ((adjScrY1 - rSecLocY) / scale / highlightWidth1).toInt() * highlightWidth1 * scale + rSecLocY

            // The right and bottom edges are clamped to the view size and then extended by one
            // pixel.
            var adjScrX2 = min(taskView.width.toFloat(), revealLoc.x + sectionRegionRect.width() * scale) + 1
            var adjScrY2 = min(taskView.height.toFloat(), revealLoc.y + sectionRegionRect.height() * scale) + 1

            revealLocIV = taskView.sourceToViewPoint(touchPoint.x, touchPoint.y)
            if (revealLocIV != null) {
                // revealLocIV now holds the touch point relative to the bitmap's top-left corner.
                revealLocIV.x = revealLocIV.x - adjScrX1
                revealLocIV.y = revealLocIV.y - adjScrY1
            }

            if (revealLocIV != null && adjScrX2 > adjScrX1 && adjScrY2 > adjScrY1) {
                val revealLp = activity.ivSectionReveal.layoutParams
                if ((adjScrX2 - adjScrX1) > taskView.width) {
                    revealLp.width = taskView.width
                    activity.ivSectionReveal.x = max(revealLoc.x, taskView.x)
                    adjScrX2 = min(taskView.width.toFloat(), adjScrX2)
                    // offsetX records how far the bitmap's origin lies from the image view's x
                    // once the view's width is capped.
                    offsetX = adjScrX1 - activity.ivSectionReveal.x
                } else {
                    activity.ivSectionReveal.x = adjScrX1
                    revealLp.width = (adjScrX2 - adjScrX1).toInt()
                }

                if ((adjScrY2 - adjScrY1) > taskView.height) {
                    revealLp.height = taskView.height
                    activity.ivSectionReveal.y = max(revealLoc.y, taskView.y)
                    adjScrY2 = min(taskView.height.toFloat(), adjScrY2)
                    offsetY = adjScrY1 - activity.ivSectionReveal.y
                } else {
                    activity.ivSectionReveal.y = adjScrY1
                    revealLp.height = (adjScrY2 - adjScrY1).toInt()
                }
                activity.ivSectionReveal.layoutParams = revealLp

                val revealTargetWidth = (adjScrX2 - adjScrX1).toInt()
                val revealTargetHeight = (adjScrY2 - adjScrY1).toInt()
                // An empty area returns here, after the layout change but before the image view's
                // bitmap and touch point are updated.
                if (revealTargetWidth < 1 || revealTargetHeight < 1) {
                    return
                }

                // ARGB_4444 uses two bytes per pixel, half of ARGB_8888.
                revealBmp = Bitmap.createBitmap(revealTargetWidth, revealTargetHeight, Bitmap.Config.ARGB_4444)
                val canvas = Canvas(revealBmp)

                // A copy of the section path is scaled to screen pixels and shifted so that the
                // bitmap's corner is its origin.
                val revealRegion = Path(section.path)
                var matrix = Matrix()
                matrix.setScale(scale, scale, 0f, 0f)
                revealRegion.transform(matrix)
                val oriScrX = revealLoc.x - sectionRegionRect.left * scale
                val oriScrY = revealLoc.y - sectionRegionRect.top * scale
                revealRegion.offset(
                    oriScrX - adjScrX1,
                    oriScrY - adjScrY1
                )

                if (taskDrawing.isReady()) {
                    matrix = Matrix()
                    // The path is scaled back by 1/scale and drawn on a canvas scaled by scale, so
                    // the highlight paint's stroke widths are scaled too.
                    val s = 1 / scale
                    matrix.setScale(s, s, 0f, 0f)
                    revealRegion.transform(matrix)
                    canvas.save()
                    canvas.scale(scale, scale)
                    canvas.drawPath(revealRegion, taskDrawing.highlightPaint)
                    canvas.restore()
                }

                // The same area, in screen pixels relative to the section origin and widened by
                // one pixel, is passed to drawOnRect and drawSection.
                val bkgRegionRect = Rect(
                    (adjScrX1 - oriScrX).toInt(),
                    (adjScrY1 - oriScrY).toInt(),
                    (adjScrX2 - oriScrX).toInt() + 1, (adjScrY2 - oriScrY).toInt() + 1
                )
                taskView.drawOnRect(canvas, bkgRegionRect)
                taskView.drawSection(canvas, section, bkgRegionRect)
            }
        } catch (e: OutOfMemoryError) {
            revealBmp = null
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        revealLocIV?.let {
            activity.ivSectionReveal.also { revealIv ->
                revealIv.touchPoint.set(it.x, it.y)
                (revealIv.bitmap)?.let { bmp ->
                    if (!bmp.isRecycled) {
                        bmp.recycle()
                    }
                }
                revealIv.bitmap = revealBmp
                revealIv.offsetX = offsetX
                revealIv.offsetY = offsetY
                revealBmp?.also {
                    revealIv.visibility = View.VISIBLE
                    // Radius 0 starts the reveal closed; RevealAnimatorUpdateListener then grows
                    // it from an animator.
                    revealIv.revealRadius = 0f
                    revealIv.invalidate()
                }
            }
        }
    }

}
