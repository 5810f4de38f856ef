/*
 * Holds the rendering state for one PaintingTask: region decoders, a PDF page and renderer, a base
 * bitmap and canvas, cached per-section bitmaps and the paints used to draw them. drawOverlay
 * paints either the section shape list or a prebuilt contour bitmap onto a caller's canvas.
 * composeBitmap, createHalfSizePreview and applyGrayscale build standalone bitmaps from the same
 * state. activatedGroupListener, once registered with the task, empties the section cache and
 * queues a rebuild on the computation scheduler whose result is handled on the main thread.
 * release recycles the decoders, bitmaps and PDF objects and sets state to IDLE, so isReady stays
 * false until state is set to READY again.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.text.TextPaint
import com.norsalix.art.PaintingApplication
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.Section
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class TaskDrawingFacility constructor(val task: PaintingTask) {

    companion object {
        // Drops the cached section bitmaps and rebuilds them off the main thread.
        @JvmStatic
        fun rebuildAsync(qb: TaskDrawingFacility) {
            qb.clearSectionCache()
            // The cache is emptied before the job is queued, so the map holds no section bitmaps
            // until RebuildConsumer runs on the main thread; scaleX and scaleY are read now, on
            // the caller's thread.
            Single.fromCallable(RebuildTask(qb, qb.scaleX, qb.scaleY)).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(RebuildConsumer(qb))
        }
    }

    /**
     * isReady needs READY together with the task's own readiness, and release always resets the
     * state to IDLE.
     */
    enum class RenderState { IDLE, PREPARING, READY, ERROR }
    /**
     * A contour bitmap rendered for one zoom scale together with its offset; drawOverlay draws it
     * only when the view's scale equals that scale exactly.
     */
    class VectorContourInfoCompact(
        val offset: PointF,
        val scale: Float,
        val contourBmp: Bitmap) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is VectorContourInfoCompact) {
                return false
            }

            if (offset != other.offset) return false

            if (scale != other.scale) return false

            if (contourBmp != other.contourBmp) return false

            return true
        }

        /**
         * Mixes the fields with the multiplier 31 and uses the float's bit pattern for scale.
         */
        override fun hashCode(): Int {
            var result = offset.hashCode()
            result = 31 * result + scale.toBits()
            result = 31 * result + contourBmp.hashCode()
            return result
        }

        override fun toString(): String {
            return "VectorContourInfoCompact(offset=" + this.offset + ", scale=" + this.scale + ", contourBmp=" + this.contourBmp + ")"
        }
    }

    /**
     * Pairs a section with optional bounds, path and paint, each defaulting to null.
     */
    class SectionOverlay(
        val section: Section,
        val bounds: RectF? = null,
        val path: Path? = null,
        val paint: Paint? = null
    )

    interface ResultCallback {
        fun onResult(result: Boolean)
    }

    interface ReadyCallback {
        fun onReady()
    }

    interface LoadCallback {
        fun onError(throwable: Throwable)
        fun onStart()
        fun onComplete()
    }

    /**
     * Disposed by release if still active, as prepareJob is.
     */
    var loadJob: Disposable? = null

    var pendingJob: Disposable? = null

    var prepareJob: Disposable? = null

    @JvmField
    var state: RenderState = RenderState.IDLE

    /**
     * Source of per-section image regions in createHalfSizePreview; release recycles it and sets
     * it to null.
     */
    var regionDecoder: BitmapRegionDecoder? = null

    var secondaryRegionDecoder: BitmapRegionDecoder? = null


    var pdfRenderer: PdfRenderer? = null
    var pdfPage: PdfRenderer.Page? = null


    /**
     * Full-size working bitmap; when it is null, createHalfSizePreview decodes the finished image
     * file instead.
     */
    @JvmField var baseBitmap: Bitmap? = null
    var baseCanvas: Canvas? = null
    val bitmapSize = Point()
    /**
     * Drawn by drawOverlay only while drawSectionShapes is false.
     */
    var currentContour: VectorContourInfoCompact? = null
    var highlightPattern = 0

    private var callbackRef: WeakReference<ReadyCallback>? = null
    /**
     * Reused for every section in createHalfSizePreview; its shader is replaced for each section
     * and stays set afterwards.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    /**
     * Cleared entries are recycled, so a bitmap taken from sectionBitmaps is unusable once the
     * cache is cleared.
     */
    private val sectionBitmapCache = mutableMapOf<Section, Bitmap>()
    /**
     * Exposes the live map itself, so changes through it affect the cache.
     */
    val sectionBitmaps: MutableMap<Section, Bitmap> get() = sectionBitmapCache
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var highlightWidth = 1

    val activatedGroupListener = object : PaintingTask.OnActivatedGroupChangedListener {
        override fun onActivatedGroupChanged(gid: Int) {
            // The group id is ignored; any change rebuilds the whole cache.
            rebuildAsync(this@TaskDrawingFacility)
        }
    }

    var scaleX = 1.0f
    var scaleY = 1.0f
    private val taskSize = Point(task.getWidth(), task.getHeight())
    val labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 10f
        color = Color.parseColor("#000000")
        textAlign = Paint.Align.CENTER
        setShadowLayer(5f, 0f, 0f, Color.parseColor("#EEEEEE"))
    }
    /**
     * Resolved once at construction from the held context, or from the application instance when
     * that reference is null or cleared; construction throws if both are missing.
     */
    val groupIdRadius: Float = (ContextHolder.contextRef?.get() ?: PaintingApplication.instance!!).resources.getDimension(R.dimen.draw_group_id_radius_criteria)
    private val contourPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Each drawing method changes every item's scale and offset in place, so those values reflect
     * whichever call ran last.
     */
    var sectionShapes = mutableListOf<OverlayItem>()
    @JvmField var drawSectionShapes = false
    private val backgroundPaint = Paint()

    init {
        backgroundPaint.color = Color.parseColor("#FFF4F4F4")
    }

    /**
     * offsetX, offsetY and scale give the view's current pan and zoom; the shape branch and the
     * contour branch are mutually exclusive.
     */
    fun drawOverlay(destCanvas: Canvas, offsetX: Float, offsetY: Float, scale: Float, width: Int, height: Int) {
        if (drawSectionShapes) {
            // A zero-sized target draws nothing.
            if (width == 0 || height == 0) {
                return
            }

            // Ratio of the destination canvas width to the task width, e.g. a 1080-pixel canvas
            // over a 540-wide task gives 2.0, passed to each shape along with the zoom.
            val canvasSizeScale = destCanvas.width.toFloat() / task.getWidth()

            sectionShapes.forEach {
                it.applyCanvasScale(canvasSizeScale, scale)
                it.setScale(scale)
                it.setOffset(offsetX, offsetY)

                // Fill and stroke each draw only when the style is exactly FILL or STROKE, so a
                // FILL_AND_STROKE paint fails both checks and draws nothing.
                if (it.fillPaint.style === Paint.Style.FILL) {
                    destCanvas.drawPath(it.path, it.fillPaint)
                }

                if (it.strokePaint.style === Paint.Style.STROKE) {
                    destCanvas.drawPath(it.path, it.strokePaint)
                }
            }
        } else {
            val contour = currentContour
            if (contour != null) {
                // Any frame whose zoom differs even slightly from the contour's, e.g. 1.5 against
                // 1.5001, draws no contour.
                if (scale == contour.scale) {
                    // Negative offsets mean the contour starts outside the canvas origin.
                    val offsetXAdj = if (contour.offset.x < 0) offsetX - contour.offset.x else offsetX
                    // With offsetY 10 and contour.offset.y -30 the bitmap lands at y 40, while a
                    // positive contour offset leaves it at 10; x works the same way.
                    val offsetYAdj = if (contour.offset.y < 0) offsetY - contour.offset.y else offsetY

                    // save and restore keep the translation confined to this bitmap, so later
                    // drawing on destCanvas is unaffected.
                    destCanvas.save()
                    destCanvas.translate(offsetXAdj, offsetYAdj)
                    destCanvas.drawBitmap(contour.contourBmp, 0f, 0f, contourPaint)
                    destCanvas.restore()
                }
            }
        }
    }

    /**
     * Overwrites the given bitmap in place with a desaturated copy of the finished image stretched
     * to its size and returns that same object; Canvas requires the bitmap to be mutable, and a
     * recycled bitmap is returned untouched.
     */
    fun applyGrayscale(context: Context, bitmap: Bitmap): Bitmap {
        if (bitmap.isRecycled) {
            return bitmap
        }

        val options = BitmapFactory.Options()
        options.inMutable = true
        // RGB_565 stores two bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        val loadedBitmap = BitmapFactory.decodeFile(task.getFinishedImagePath(context), options)
        val canvas = Canvas(bitmap)
        val src = Rect(0, 0, loadedBitmap.width, loadedBitmap.height)
        val dst = Rect(0, 0, bitmap.width, bitmap.height)
        val paint = Paint()

        val matrix = ColorMatrix()
        // Saturation 0 maps each pixel to its luminance, giving gray.
        matrix.setSaturation(0f)

        paint.colorFilter = ColorMatrixColorFilter(matrix)

        canvas.drawBitmap(loadedBitmap, src, dst, paint)
        // The translucent white layer drawn over the gray image lightens it.
        canvas.drawColor(Color.parseColor("#80FFFFFF"))
        // The decoded source is recycled at once, and only the target keeps the result.
        loadedBitmap.recycle()

        return bitmap
    }

    /**
     * Returns null when there is no base bitmap; without section shapes it returns the base bitmap
     * object itself, not a copy.
     */
    fun composeBitmap(context: Context): Bitmap? {
        val baseBmp = baseBitmap ?: return null

        if (drawSectionShapes) {
            // The new ARGB_8888 bitmap matches the base size, and shapes are drawn into it at
            // scale 1 and offset 0.
            val resultBitmap = baseBmp.width.let { bw -> baseBmp.height.let { bh -> Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888) } }
            val resultCanvas = Canvas(resultBitmap)

            sectionShapes.forEach {
                it.setOffset(0f, 0f)
                it.setScale(1f)
                it.fillPaint.color

                if (it.fillPaint.style === Paint.Style.FILL) {
                    resultCanvas.drawPath(it.path, it.fillPaint)
                }

                if (it.strokePaint.style === Paint.Style.STROKE) {
                    resultCanvas.drawPath(it.path, it.strokePaint)
                }
            }
            // The base bitmap is drawn last, so it covers the shapes wherever its pixels are
            // opaque.
            resultCanvas.drawBitmap(baseBmp, 0f,0f, Paint())

            return resultBitmap
        }

        return baseBmp
    }

    /**
     * Produces a bitmap half the width and height of its source, building a faded finished image
     * when there is no base bitmap and otherwise shrinking the base.
     */
    fun createHalfSizePreview(context: Context): Bitmap {
        val baseBmp = this.baseBitmap

        if (baseBmp == null) {
            val options = BitmapFactory.Options()
            options.inMutable = true
            val loadedBitmap = BitmapFactory.decodeFile(task.getFinishedImagePath(context), options)
            // ARGB_4444 uses 4 bits per channel.
            val resultBitmap = Bitmap.createBitmap(loadedBitmap.width, loadedBitmap.height, Bitmap.Config.ARGB_4444)
            val canvas = Canvas(resultBitmap)

            canvas.drawColor(Color.WHITE)

            val paint = Paint().apply {
                // Alpha 63 of 255 draws the finished image at about a quarter opacity over white.
                alpha = 63
            }

            canvas.drawBitmap(loadedBitmap, 0f, 0f, paint)
            loadedBitmap.recycle()

            val regionDecoder = this.regionDecoder

            // A missing or recycled decoder skips the per-section pass, and only the faded image
            // is shrunk; toInt truncates, e.g. 1001×800 becomes 500×400.
            if (regionDecoder == null) {
                return Bitmap.createScaledBitmap(
                    resultBitmap,
                    (resultBitmap.width * 0.5f).toInt(),
                    (resultBitmap.height * 0.5f).toInt(), false
                )
            } else if (regionDecoder.isRecycled) {
                return Bitmap.createScaledBitmap(
                    resultBitmap,
                    (resultBitmap.width * 0.5f).toInt(),
                    (resultBitmap.height * 0.5f).toInt(), false
                )
            } else {
                // Every section the task reports as executed is repainted at full opacity from the
                // decoder, so finished areas stand out against the faded background.
                task.sectionGroupSet.forEach { sectionGroup ->
                    sectionGroup.sectionList.forEach { section ->
                        if (task.isSectionExecuted(section)) {
                            val rect = section.regionRect
                            // The float region is truncated to whole pixels for decodeRegion, e.g.
                            // left 12.7 becomes 12.
                            val sectionRect = Rect(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
                            val sectionBmp = regionDecoder.decodeRegion(sectionRect, null)
                            // If task.getWidth and getHeight, given the decoder's size, return
                            // that size unchanged, the decoded region is tiled as is; otherwise it
                            // is first scaled to the returned dimensions.
                            val newShader = if (task.getWidth(regionDecoder.width) == regionDecoder.width && task.getHeight(regionDecoder.height) == regionDecoder.height) {
                                BitmapShader(sectionBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                            } else {
                                val b = Bitmap.createScaledBitmap(sectionBmp, task.getWidth(regionDecoder.width), task.getHeight(regionDecoder.height), false)
                                BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                            }
                            this.fillPaint.shader = newShader

                            val fillPath = Path(section.path)
                            // A copy of the path is moved into region-local coordinates so it lines
                            // up with the shader, whose origin is the region's top-left corner.
                            fillPath.offset(-rect.left, -rect.top)

                            // Translating by the region's corner undoes the path offset, so the
                            // fill lands where the section belongs with the shader aligned to it;
                            // the second translate restores the canvas for the next section.
                            canvas.translate(rect.left, rect.top)
                            canvas.drawPath(fillPath, fillPaint)
                            canvas.translate(-rect.left, -rect.top)

                            // Each decoded region is recycled once its section is drawn, so only
                            // one is held at a time.
                            sectionBmp.recycle()
                        }
                    }
                }

                return Bitmap.createScaledBitmap(resultBitmap, (resultBitmap.width * 0.5f).toInt(), (resultBitmap.height * 0.5f).toInt(), false)
            }
        } else {
            // Halves are truncated, e.g. 1081×720 gives 540×360.
            val w = (baseBmp.width * 0.5f).toInt()
            val h = (baseBmp.height * 0.5f).toInt()
            val resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
            // The white fill shows through wherever the base is transparent, since RGB_565 keeps
            // no alpha.
            resultBitmap.eraseColor(Color.WHITE)

            val canvas = Canvas(resultBitmap)
            val src = Rect(0, 0, baseBmp.width, baseBmp.height)
            val dest = Rect(0, 0, w, h)
            val paint = Paint()
            canvas.drawBitmap(baseBmp, src, dest, paint)

            if (drawSectionShapes) {
                sectionShapes.forEach {
                    it.setOffset(0f, 0f)
                    // Shapes are drawn at scale 0.5 and offset 0 to match the halved bitmap, then
                    // their scale is reset to 1 while the offset stays 0.
                    it.setScale(0.5f)

                    if (it.fillPaint.style === Paint.Style.FILL) {
                        canvas.drawPath(it.path, it.fillPaint)
                    }

                    if (it.strokePaint.style === Paint.Style.STROKE) {
                        canvas.drawPath(it.path, it.strokePaint)
                    }

                    it.setScale(1f)
                }
            }

            return resultBitmap
        }
    }

    fun isReady(): Boolean {
        return state === RenderState.READY && task.isReady
    }

    /**
     * Detaches the task listener first so no further group change schedules a rebuild, disposes
     * the active loadJob and prepareJob, then frees the cache, decoders and base bitmap.
     */
    fun release() {
        task.setOnActivatedGroupChangedListener(null)

        loadJob.let { it?.takeIf { d -> !d.isDisposed }?.dispose() }
        prepareJob.let { it?.takeIf { d -> !d.isDisposed }?.dispose() }

        clearSectionCache()

        regionDecoder?.recycle()
        regionDecoder = null

        secondaryRegionDecoder?.recycle()
        secondaryRegionDecoder = null

        baseCanvas = null

        baseBitmap?.recycle()
        baseBitmap = null

        state = RenderState.IDLE

        // The page is closed before its renderer, which PdfRenderer requires.
        pdfPage?.close()
        pdfPage = null

        pdfRenderer?.close()
        pdfRenderer = null

        sectionShapes.clear()
    }

    /**
     * Each bitmap is recycled and its entry removed through the iterator, which avoids the
     * ConcurrentModificationException that removing from the map inside a for loop would raise.
     */
    private fun clearSectionCache() {
        with(sectionBitmapCache.entries.iterator()) {
            while (hasNext()) {
                next().value.recycle()
                remove()
            }
        }
        sectionBitmapCache.clear()
    }

    /**
     * Reads prefHighlightAreaPattern from misc_prefs, defaulting to 3, and sets highlightPaint's
     * shader and highlightWidth to match; patterns 3 and 4 tile the blue or pink drawable and take
     * the drawable's width.
     */
    fun loadHighlightPattern(context: Context) {
        context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).apply {
            val pat = getInt("prefHighlightAreaPattern", 3)

            when (pat) {
                1 -> {
                    // Pattern 1 uses the blue drawable only when highlightPattern is also 1;
                    // otherwise it clears the shader and uses a flat gray with width 1.
                    if (highlightPattern == 1) {
                        val bmp = BitmapFactory.decodeResource(context.resources, R.drawable.active_highlight_bg_blue)
                        highlightPaint.shader = BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                        highlightWidth = bmp.width
                    } else {
                        highlightPaint.shader = null
                        highlightPaint.color = Color.parseColor("#A9A9A9")
                        highlightWidth = 1
                    }
                }
                4 -> {
                    val bmp = BitmapFactory.decodeResource(context.resources, R.drawable.active_highlight_bg_pink)
                    highlightPaint.shader = BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                    highlightWidth = bmp.width
                }
                3 -> {
                    val bmp = BitmapFactory.decodeResource(context.resources, R.drawable.active_highlight_bg_blue)
                    highlightPaint.shader = BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                    highlightWidth = bmp.width
                }
                else -> {
                    // Unknown patterns fall back to the blue pattern and the stored value is reset to 3.
                    val bmp = BitmapFactory.decodeResource(context.resources, R.drawable.active_highlight_bg_blue)
                    highlightPaint.shader = BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)

                    // From API 26 the value is written straight to misc_prefs with apply, which
                    // saves asynchronously; earlier versions go through PrefsHelper.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit().putInt("prefHighlightAreaPattern", 3).apply()
                    } else {
                        PrefsHelper.put(PrefsHelper.getPreferences("misc_prefs"), "prefHighlightAreaPattern", 3)
                    }

                    highlightWidth = bmp.width
                }
            }
        }
    }

    /**
     * Delegates to the task, so two facilities for equal tasks print alike.
     */
    override fun toString(): String {
        return this.task.toString()
    }
}
