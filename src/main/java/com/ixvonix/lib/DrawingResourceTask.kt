/*
 * Runs as an RxJava Completable source that prepares a drawing for painting by filling in state on
 * the owning TaskDrawingFacility. It opens region decoders on the finished image to derive scale
 * factors. It then parses the contour SVG into section shapes and, only if that parse succeeds,
 * opens the first page of the contour PDF. Next it builds the base bitmap from the first source
 * that exists. With section shapes these are the 565 executed file, the executed file, or a blank
 * white canvas plus a cached half-size overlay PNG. Without them they are the executed files, the
 * preview, or the rendered PDF page. Finally it records the bitmap size, wraps the bitmap in a
 * canvas and completes, returning early wherever the emitter is found disposed.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import java.io.File
import java.io.FileOutputStream
import java.util.ConcurrentModificationException

class DrawingResourceTask(
    private val owner: TaskDrawingFacility,
    private val context: Context,
    private val callback: TaskDrawingFacility.LoadCallback
) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        val myself = owner
        val ctx = context
        // A brief missing from the repository is looked up through the helper. If both return
        // null, highlightPattern becomes 0 below.
        var taskBrief = PaintingTaskRepository.INSTANCE.findTaskBrief(owner.task.id)
        if (taskBrief == null) {
            taskBrief = PaintingTaskHelper.INSTANCE.getTaskBrief(owner.task.id)
        }
        // A value of 1 later makes the blank base canvas grayscale.
        myself.highlightPattern = if (taskBrief == null) 0 else taskBrief.showGray
        val path = owner.task.getFinishedImagePath(ctx)
        myself.regionDecoder = BitmapRegionDecoder.newInstance(path, false)
        myself.secondaryRegionDecoder = BitmapRegionDecoder.newInstance(path, false)
        var decoder = owner.regionDecoder
        var scaleX = 1.0f

        // 1. 先计算 scaleX
        try {
            decoder = owner.regionDecoder
            if (decoder != null && !decoder.isRecycled) {
                // For example, if getWidth returned 1024 for a 2048-pixel-wide image, scaleX would
                // be 2.0. It stays 1.0 when the decoder is null or recycled, or when an
                // IllegalStateException is recorded.
                scaleX = decoder.width.toFloat() / owner.task.getWidth(decoder.width).toFloat()
            }
        } catch (e1: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(e1)
        }
        myself.scaleX = scaleX

        // 2. 再计算 scaleY
        var scaleY = 1.0f
        try {
            decoder = owner.regionDecoder
            if (decoder != null && !decoder.isRecycled) {
                // Same derivation as scaleX, using the heights.
                scaleY = decoder.height.toFloat() / owner.task.getHeight(decoder.height).toFloat()
            }
        } catch (e2: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(e2)
        }
        myself.scaleY = scaleY

        System.currentTimeMillis()
        var contourPath = owner.task.getContourSvgImagePath(ctx)
        var loadContourSucceeded = true
        // With an empty path, drawSectionShapes is left as it was and loadContourSucceeded stays
        // true.
        if (!TextUtils.isEmpty(contourPath)) {
            val file = File(contourPath)
            if (file.exists()) {
                owner.drawSectionShapes = true
                loadContourSucceeded = ContourSvgParser.parse(owner.sectionShapes, file, true)
            } else {
                owner.drawSectionShapes = false
            }
        }
        System.currentTimeMillis()

        // 3. contour.pdf loading
        if (!loadContourSucceeded) {
            // A failed SVG parse calls onStart and skips PDF loading entirely.
            callback.onStart()
        } else {
            contourPath = owner.task.getContourPdfImagePath(ctx)
            if (!TextUtils.isEmpty(contourPath)) {
                val file = File(contourPath)
                if (file.exists()) {
                    val raf = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                    // Closes the descriptor if the renderer cannot be built, then rethrows out of
                    // subscribe.
                    val pdfRenderer = try { PdfRenderer(raf) } catch (e: Exception) { raf.close(); throw e }
                    if (pdfRenderer.pageCount > 0) {
                        // Only page 0 is opened, and pdfPage is left unchanged for a PDF with no
                        // pages.
                        owner.pdfPage = pdfRenderer.openPage(0)
                    }
                    owner.pdfRenderer = pdfRenderer
                }
            }
        }

        owner.loadHighlightPattern(ctx)

        val opts = BitmapFactory.Options()
        opts.inMutable = true
        // RGB_565 applies only to the 565 file in the section-shape branch; the other decode paths
        // switch to ARGB_8888 first.
        opts.inPreferredConfig = Bitmap.Config.RGB_565

        val executedPath = owner.task.getExecutedPath(ctx)
        val form = File(executedPath)
        val form1 = File(owner.task.getExecuted565Path(ctx))

        // Checked before any full-size bitmap is decoded or allocated.
        if (emitter.isDisposed) return

        if (owner.drawSectionShapes) {
            if (form1.exists()) {
                // decode with current opts (RGB_565)
                owner.baseBitmap = BitmapFactory.decodeFile(form1.path, opts)
            } else if (form.exists()) {
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888
                owner.baseBitmap = BitmapFactory.decodeFile(form.path, opts)
            } else {
                val regionDecoder = owner.regionDecoder
                if (regionDecoder != null) {
                    var obj: Bitmap? = null
                    try {
                        val width = owner.task.getWidth(regionDecoder.width)
                        val height = owner.task.getHeight(regionDecoder.height)
                        // Sized from the task's dimensions, unlike the PDF branch, which uses the
                        // decoder's raw size.
                        val baseBmp = Bitmap.createBitmap(ctx.resources.displayMetrics, width, height, Bitmap.Config.RGB_565)
                        owner.baseBitmap = baseBmp
                        // The base starts as a blank white canvas.
                        baseBmp?.eraseColor(Color.WHITE)

                        if (emitter.isDisposed) return

                        if (owner.highlightPattern == 1) {
                            val grayBmp = owner.baseBitmap!!
                            owner.applyGrayscale(ctx, grayBmp)
                            owner.baseBitmap = grayBmp
                        }

                        val svgCachePath = owner.task.getContourSvgBitmapPath(ctx)
                        if (!File(svgCachePath).exists()) {
                            // Half size: for example, a 2000x1600 base gives a 1000x800 overlay.
                            // If task.getWidth() is 2000, the scale passed is 1000 / 2000 = 0.5.
                            val sectionBmp = Bitmap.createBitmap(width / 2, height / 2, Bitmap.Config.ARGB_4444)
                            obj = sectionBmp
                            // create Canvas and draw overlay at half size, then cache it as PNG
                            val canvas = Canvas(sectionBmp)
                            owner.drawOverlay(canvas, 0f, 0f, width / 2f / owner.task.getWidth().toFloat(), width / 2, height / 2)
                            // use closes the stream even if compress throws.
                            FileOutputStream(svgCachePath).use { fos ->
                                sectionBmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                            }
                            sectionBmp.recycle()
                        }
                    } catch (theOriginal: OutOfMemoryError) {
                        // tryOnError does not deliver the error if the subscriber has already
                        // disposed.
                        emitter.tryOnError(theOriginal)
                        return
                    } catch (theOriginal: ConcurrentModificationException) {
                        // The original exception is replaced by a message-only Throwable.
                        val cauzaOfIt = Throwable("SVGValueList is changed")
                        emitter.tryOnError(cauzaOfIt)
                        return
                    } catch (theOriginal: Exception) {
                        emitter.tryOnError(theOriginal)
                        return
                    } finally {
                        // Releases the overlay bitmap when an exception interrupts the work
                        // between its creation and the recycle call above.
                        obj?.recycle()
                    }
                }
            }
        } else {
            // drawSectionShapes == false
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888
            if (form1.exists()) {
                owner.baseBitmap = BitmapFactory.decodeFile(form1.path, opts)
            } else if (form.exists()) {
                owner.baseBitmap = BitmapFactory.decodeFile(form.path, opts)
            } else {
                // Checks the preview before falling back to rendering the PDF page.
                val previewPath = owner.task.getPreviewPath(ctx)
                if (File(previewPath).exists()) {
                    owner.baseBitmap = BitmapFactory.decodeFile(owner.task.getPreviewPath(ctx), opts)
                } else {
                    val pd = owner.regionDecoder
                    if (pd != null) {
                        val pdfPage = owner.pdfPage
                        if (pdfPage != null) {
                            val baseBmp2 = Bitmap.createBitmap(ctx.resources.displayMetrics, pd.width, pd.height, Bitmap.Config.ARGB_8888)
                            owner.baseBitmap = baseBmp2
                            baseBmp2?.eraseColor(Color.WHITE)

                            val base = owner.baseBitmap!!
                            // With no clip and no transform, the page is scaled to fill the white
                            // bitmap.
                            pdfPage.render(base, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                }
            }
        }

        // A disposed emitter gets no completion, though the owner's fields set above remain.
        if (!emitter.isDisposed) {
            val base = owner.baseBitmap
            // With no base bitmap, the size and canvas are left untouched, yet the task still
            // completes.
            if (base != null) {
                owner.bitmapSize.x = base.width
                owner.bitmapSize.y = base.height
                owner.baseCanvas = Canvas(base)
            }
            emitter.onComplete()
        }
    }
}
