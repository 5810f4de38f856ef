/*
 * Builds on SubsamplingScaleImageView, whose tile pipeline renders the line art, while onDraw adds
 * the painting state around it. Setting renderer wires a task in. onDraw then draws the tiles into
 * a layer and composites the base bitmap, the pulsing highlight and the labels in task units. A
 * GestureDetector sees every touch alongside the library's pan and zoom and reports taps and long
 * presses. drawOnRect and drawSection give other code the same tiles and labels for a chosen
 * rectangle. Task, source and view coordinates are linked by sWidth over the task width and by the
 * current scale.
 */
package com.norsalix.art.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory
import com.ixvonix.lib.PaintingViewAnimatorListener
import com.ixvonix.lib.TaskDrawingFacility
import com.ixvonix.lib.TaskRegionDecoder
import com.norsalix.art.model.Section
import kotlin.math.min

/**
 * The painting board. Its source image is a virtual one, 8 x screenWidth wide with the task's
 * aspect ratio, whose tiles TaskRegionDecoder renders from the contour shapes. Under them it draws
 * the renderer's base bitmap (what is painted so far) and the highlight of the active group's
 * unexecuted sections; over them the group number of each unexecuted section big enough on screen.
 * Points passed to and from the listener are in task units.
 */
class PaintingTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SubsamplingScaleImageView(context, attrs) {

    /**
     * Shared by every instance; each new view overwrites it with the current display width.
     */
    companion object {
        /** Screen width in pixels; the virtual image is eight times as wide (so full detail at 8x). */
        var screenWidth = 1f
    }

    /**
     * onSingleTap's result becomes the tap's handled flag; the long-press result is not used here.
     */
    interface TouchListener {
        fun onSingleTap(p: PointF): Boolean
        fun onLongPress(p: PointF): Boolean
        fun onGroupSelect(p: PointF)
    }

    /** Scale and centre changes of the board. */
    interface StateChangedListener : OnStateChangedListener

    var taskViewTouchListener: TouchListener? = null

    /** Strength of the highlight, pulsed by guideAnimator while the paint guide shows. */
    var animationProgress = 1f
    /**
     * Runs from 0.3 to 1 and back, 600 ms each way, until cancelled; recycle cancels it.
     */
    val guideAnimator: ValueAnimator = ValueAnimator.ofFloat(0.3f, 1f).apply {
        duration = 600
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener(PaintingViewAnimatorListener(this@PaintingTaskView))
    }

    /** Size of the virtual source image. */
    val coordSize: Point get() = Point(sWidth, sHeight)

    /**
     * DST_OVER draws beneath pixels already in the layer, which is how colour ends up under the
     * line art.
     */
    private val behind = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG).apply { xfermode = behind }

    /** Binds a prepared renderer: the board shows its task and keeps its section bitmaps current. */
    var renderer: TaskDrawingFacility? = null
        set(value) {
            // Stored before the wiring below, which draws on it; null clears the binding but
            // leaves the current image in place.
            field = value
            if (value == null) return
            value.task.setOnActivatedGroupChangedListener(value.activatedGroupListener)
            TaskDrawingFacility.rebuildAsync(value)
            // Set before setImage, which starts decoding with the factory then in force; every
            // decoder renders from this renderer.
            setRegionDecoderFactory(DecoderFactory { TaskRegionDecoder(value) })
            setImage(ImageSource.uri("task://" + value.task.id))
        }

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Before the board is ready the point is null and the tap counts as unhandled.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean =
            viewToTaskPoint(e)?.let { taskViewTouchListener?.onSingleTap(it) } ?: false

        // A long press picks the group under the finger, then paints there.
        override fun onLongPress(e: MotionEvent) {
            val p = viewToTaskPoint(e) ?: return
            taskViewTouchListener?.run { onGroupSelect(p); onLongPress(p) }
        }
    })

    init {
        // A 1080 px display gives a source 8640 wide; filling the width is scale 0.125, so
        // maxScale 1 allows an 8x zoom.
        screenWidth = resources.displayMetrics.widthPixels.toFloat()
        maxScale = 1f
        // The shapes carry their scale and offset, so tiles are rendered one at a time.
        setExecutor(AsyncTask.SERIAL_EXECUTOR)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees each event first, and the library still gets every event, so pan and
        // zoom keep working.
        gestures.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /** View point of a task point; null until the board is ready. */
    fun sourceToViewPoint(x: Float, y: Float): PointF? {
        // Source pixels per task unit: sWidth 8640 over a task width of 540 gives 16, so task
        // point (10, 20) is source (160, 320).
        val k = sWidth / (renderer ?: return null).task.getWidth().toFloat()
        return sourceToViewCoord(x * k, y * k)
    }

    private fun viewToTaskPoint(e: MotionEvent): PointF? {
        val p = viewToSourceCoord(e.x, e.y) ?: return null
        // The inverse factor: 540 / 8640 = 0.0625.
        val k = (renderer ?: return null).task.getWidth() / sWidth.toFloat()
        return PointF(p.x * k, p.y * k)
    }

    /** View pixels per task unit. */
    private fun pictureScale(r: TaskDrawingFacility) = scale * sWidth / r.task.getWidth()

    override fun onDraw(canvas: Canvas) {
        val r = renderer
        val base = r?.baseBitmap
        // Without a ready renderer and bitmap, only the plain tiles are drawn.
        if (r == null || base == null || !r.isReady()) return super.onDraw(canvas)
        // The line-art tiles first, in a layer, so that the colours go under them with this frame's
        // scale and translation (super.onDraw steps the animations).
        canvas.saveLayer(null, null)
        super.onDraw(canvas)
        // Restores the layer before returning, keeping the canvas save count balanced.
        val o = sourceToViewPoint(0f, 0f) ?: return canvas.restore()
        val task = r.task
        // Scale times source pixels per task unit: 0.125 x 16 gives 2 view pixels per task unit.
        val s = pictureScale(r)
        // The view bounds in task units: with the origin at view x -100 and s 2, a 1080 px view
        // covers task x 50 to 590.
        val visible = RectF(-o.x / s, -o.y / s, (width - o.x) / s, (height - o.y) / s)
        canvas.save()
        canvas.translate(o.x, o.y)
        // From here on, drawing is in task units.
        canvas.scale(s, s)
        // animationProgress 0.3 gives alpha 76.
        r.highlightPaint.alpha = (255 * animationProgress).toInt()
        r.highlightPaint.xfermode = behind
        // Drawn before the base bitmap. Each DST_OVER draw goes beneath what is already there, so
        // from bottom to top the stack is base, highlight, tiles.
        task.getSectionGroupById(task.getActivatedGroup())?.sectionList?.forEach {
            if (!task.isSectionExecuted(it) && RectF.intersects(visible, it.regionRect)) canvas.drawPath(it.path, r.highlightPaint)
        }
        // The paint belongs to the renderer, so its alpha and mode are put back for its other
        // users.
        r.highlightPaint.alpha = 255
        r.highlightPaint.xfermode = null
        // Stretched to the task's size, whatever the bitmap's own pixel size.
        canvas.drawBitmap(base, null, RectF(0f, 0f, task.getWidth().toFloat(), task.getHeight().toFloat()), bitmapPaint)
        // Labels for every group are drawn last, skipping executed sections and those out of view.
        for (group in task.sectionGroupSet) for (section in group.sectionList) {
            if (!task.isSectionExecuted(section) && RectF.intersects(visible, section.regionRect)) drawLabel(canvas, r, group.id, section, s)
        }
        // The first restore undoes the translate and scale; the second merges the layer.
        canvas.restore()
        canvas.restore()
    }

    private fun drawLabel(canvas: Canvas, r: TaskDrawingFacility, groupId: Int, section: Section, s: Float) {
        // Skipped when the section's shorter side on screen is less than the label's diameter: a
        // 10 x 4 section at s 2 is 8 px, under 12 px for radius 6.
        if (min(section.regionRect.width(), section.regionRect.height()) * s < 2 * r.groupIdRadius) return
        val paint = r.labelPaint
        // Shifting the baseline by half of ascent plus descent centres the digits on labelPos;
        // ascent -20 and descent 5 move it down 7.5.
        canvas.drawText(groupId.toString(), section.labelPos.x, section.labelPos.y - (paint.ascent() + paint.descent()) / 2, paint)
    }

    /**
     * Draws the board's line-art tiles of [rect] onto [canvas], rect's top-left at the canvas
     * origin; rect is in picture pixels at the current zoom (view pixels from the picture's origin).
     */
    fun drawOnRect(canvas: Canvas, rect: Rect) {
        val o = sourceToViewPoint(0f, 0f) ?: return
        canvas.save()
        // Moves the picture's origin to the canvas origin, less rect's offset, so the tiles drawn
        // by super.onDraw line up with rect.
        canvas.translate(-o.x - rect.left, -o.y - rect.top)
        super.onDraw(canvas)
        canvas.restore()
    }

    /** Draws the number of [section], a section of the active group, in the frame of drawOnRect. */
    fun drawSection(canvas: Canvas, section: Section, rect: Rect) {
        val r = renderer ?: return
        val s = pictureScale(r)
        canvas.save()
        // Same frame as drawOnRect, then scaled so that labelPos, in task units, lands in picture
        // pixels.
        canvas.translate(-rect.left.toFloat(), -rect.top.toFloat())
        canvas.scale(s, s)
        drawLabel(canvas, r, r.task.getActivatedGroup(), section, s)
        canvas.restore()
    }

    fun setTaskViewStateChangedListener(listener: StateChangedListener?) = setOnStateChangedListener(listener)

    override fun recycle() {
        // Stops the endless animator before the library frees its tiles.
        guideAnimator.cancel()
        super.recycle()
    }
}
