/*
 * Turns a series of bitmaps into an H.264 video in an MP4 file using MediaCodec and MediaMuxer.
 * start creates the encoder, the muxer and one reusable frame bitmap. Each addFrame draws onto
 * that frame, converts it to NV12 bytes and queues them, and every queue then drains whatever
 * encoded output is ready into the muxer. The muxer track is added and started only once the
 * encoder reports its output format. The expected order is start, any number of addFrame, finish,
 * then release.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer

/** Encodes bitmaps, one frame each at 30 fps, to an H.264 MP4 file 512 px wide. */
class BitmapEncoder {
    private var codec: MediaCodec? = null
    private var muxer: MediaMuxer? = null
    /**
     * Stays -1 until the encoder reports its format, and again after finish or release; stopping a
     * muxer that never started throws, so stop is only called while this holds a track.
     */
    private var track = -1
    /**
     * Counts queued input buffers; frame n is stamped n × 1,000,000 / 30 µs, so the fourth frame
     * (n 3) sits at 100,000 µs.
     */
    private var frames = 0L
    private lateinit var frame: Bitmap
    private val info = MediaCodec.BufferInfo()

    fun start(path: String, heightToWidthRatio: Float) {
        val width = 512
        // Rounds width × ratio up to a multiple of 16: ratio 1.3 gives 665, then 672; ratio 1.5
        // gives exactly 768.
        val height = ((width * heightToWidthRatio).toInt() + 15) / 16 * 16
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val format = MediaFormat.createVideoFormat(MIME, width, height)
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
        format.setInteger(MediaFormat.KEY_BIT_RATE, 2_000_000)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FPS)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        codec = MediaCodec.createEncoderByType(MIME).apply {
            configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            start()
        }
    }

    /** Scales [bitmap] to the video size and encodes it as the next frame. */
    fun addFrame(bitmap: Bitmap) {
        // The white fill keeps transparent parts from showing the previous frame, and the null
        // source rect stretches the whole bitmap to the frame whatever its aspect.
        val canvas = Canvas(frame)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, null, Rect(0, 0, frame.width, frame.height), null)
        queue(toNv12(frame), 0)
    }

    /** Ends the stream and completes the file; [endOfStream] false only closes it. */
    fun finish(endOfStream: Boolean) {
        if (endOfStream) queue(ByteArray(0), MediaCodec.BUFFER_FLAG_END_OF_STREAM)
        if (track >= 0) muxer?.stop()
        track = -1
    }

    fun release() {
        runCatching { codec?.stop() }
        codec?.release()
        codec = null
        runCatching { if (track >= 0) muxer?.stop() }
        muxer?.release()
        muxer = null
        track = -1
    }

    private fun queue(data: ByteArray, flags: Int) {
        val codec = codec ?: return
        // With no free input buffer within 10 ms the frame is dropped and the counter not
        // advanced, but output is still drained.
        val index = codec.dequeueInputBuffer(TIMEOUT_US)
        if (index >= 0) {
            codec.getInputBuffer(index)!!.apply { clear(); put(data) }
            codec.queueInputBuffer(index, 0, data.size, frames++ * 1_000_000L / FPS, flags)
        }
        drain(flags != 0)
    }

    /**
     * For normal frames it returns at the first empty 10 ms wait; at end of stream it keeps
     * polling until the end flag arrives or more than 100 empty waits pass.
     */
    private fun drain(endOfStream: Boolean) {
        val codec = codec ?: return
        var tries = 0
        while (true) {
            val index = codec.dequeueOutputBuffer(info, TIMEOUT_US)
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer!!.addTrack(codec.outputFormat)
                muxer!!.start()
            } else if (index >= 0) {
                // Codec config data already reaches the muxer through the format given to
                // addTrack, so it is not written as a sample.
                if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) info.size = 0
                if (info.size > 0 && track >= 0) muxer!!.writeSampleData(track, codec.getOutputBuffer(index)!!, info)
                codec.releaseOutputBuffer(index, false)
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER && (!endOfStream || ++tries > 100)) {
                return
            }
        }
    }

    /**
     * Alpha is dropped, and each 2x2 block takes its U,V pair from its top-left pixel; the even
     * width and height keep the array size exact. White (255,255,255) gives Y 235 and U, V 128.
     */
    private fun toNv12(bitmap: Bitmap): ByteArray {
        val w = bitmap.width
        val h = bitmap.height
        val argb = IntArray(w * h)
        bitmap.getPixels(argb, 0, w, 0, 0, w, h)
        val yuv = ByteArray(w * h * 3 / 2)
        var uv = w * h
        for (y in 0 until h) for (x in 0 until w) {
            val c = argb[y * w + x]
            val r = c shr 16 and 0xff
            val g = c shr 8 and 0xff
            val b = c and 0xff
            // Infix shr binds looser than + and *, so 128 is added before the shift, which rounds
            // the result.
            yuv[y * w + x] = ((66 * r + 129 * g + 25 * b + 128 shr 8) + 16).toByte()
            if (y % 2 == 0 && x % 2 == 0) {
                yuv[uv++] = ((-38 * r - 74 * g + 112 * b + 128 shr 8) + 128).toByte()
                yuv[uv++] = ((112 * r - 94 * g - 18 * b + 128 shr 8) + 128).toByte()
            }
        }
        return yuv
    }

    private companion object {
        const val MIME = MediaFormat.MIMETYPE_VIDEO_AVC
        const val FPS = 30
        const val TIMEOUT_US = 10_000L
    }
}
