/*
 * Shows the screen reached after a painting task is completed. It loads the task and its brief
 * through view models, fades in the action buttons, then replays the painting section by section
 * as a timed preview. The buttons can save the finished image to the gallery, share it, or encode
 * an MP4 of the painting process into the external cache and share that file. Saving and encoding
 * both run on an RxJava io thread and report back on the main thread. The downloading flag is
 * shared between the UI and the encoding thread and is the only thing that stops an encoding run,
 * so onPause and onDestroy clear it. Leaving through continue or back may first show an
 * interstitial, native or reward ad, whose units are loaded in onCreate.
 */
package com.norsalix.art.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.AdSkipLimiter
import com.ixvonix.lib.AdManager2
import com.ixvonix.lib.AdClickTrackingListener
import com.ixvonix.lib.AdWrapper
import com.ixvonix.lib.AdController
import com.ixvonix.lib.RewardAdManager
import com.ixvonix.lib.AnalyticsHelper
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.ContinueClickListener
import com.ixvonix.lib.DisplayUtils
import com.ixvonix.lib.DownloadImageClickListener
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.FinishedTaskObserver
import com.ixvonix.lib.ImageUtils
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.HintRewardViewModelFactory
import com.ixvonix.lib.PaintingTaskBriefViewModel
import com.ixvonix.lib.PaintingTaskBriefViewModelFactory
import com.ixvonix.lib.PaintingTaskViewModel
import com.ixvonix.lib.PaintingTaskViewModelFactory
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.PreviewCancelRunnable
import com.ixvonix.lib.PreviewFinishRunnable
import com.ixvonix.lib.PreviewFrameRunnable
import com.ixvonix.lib.PreviewImageLoader
import com.ixvonix.lib.SetWallpaperClickListener
import com.ixvonix.lib.ShareClickListener
import com.ixvonix.lib.ShareImageCallable
import com.ixvonix.lib.ShareIntentUtils
import com.ixvonix.lib.ShareVideoClickListener
import com.ixvonix.lib.SharedElementTransitionListener
import com.ixvonix.lib.TaskBriefObserver
import com.ixvonix.lib.BitmapEncoder
import com.ixvonix.lib.WaterMarkClickListener
import com.ixvonix.lib.WatermarkUtils
import com.ixvonix.lib.SectionRenderer
import com.ixvonix.lib.getFileProviderAuthority
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import com.norsalix.art.PaintingApplication
import com.norsalix.art.ad.FullScreenAdActivity
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.LoadingView
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class TaskFinishedActivity : BaseActivity() {

    /**
     * Nullable because the layout chosen by extraType may lack this view; playEntryAnimation only
     * animates it when it is non-null.
     */
    var headerImage: AppCompatImageView? = null
    var previewBgImage: AppCompatImageView? = null
    lateinit var continueText: AppCompatTextView
    lateinit var setWallpaperText: AppCompatTextView
    lateinit var downloadImage: AppCompatImageView
    lateinit var downloadText: AppCompatTextView
    lateinit var shareImage: AppCompatImageView
    lateinit var shareText: AppCompatTextView
    lateinit var shareVideoText: AppCompatTextView
    lateinit var shareVideoImage: AppCompatImageView
    lateinit var watermarkImage: AppCompatImageView
    lateinit var previewAnimationImage: AppCompatImageView
    lateinit var downloadProgressBar: ProgressBar
    lateinit var loadingView: LoadingView

    lateinit var briefViewModel: PaintingTaskBriefViewModel
    lateinit var taskViewModel: PaintingTaskViewModel
    /**
     * taskType 1 marks a wallpaper task: it changes screenName and picks the wallpaper ending
     * image in the video.
     */
    var taskBrief: PaintingTaskBrief? = null

    /**
     * Null until loaded. While it is null, startPreviewAnimation, shareFinishedImage and both
     * encoding sources do nothing.
     */
    var task: PaintingTask? = null

    /**
     * Each holds the subscription of the last job started through it, so onDestroy can dispose it.
     * downloadDisposable is used by both the video encode and the gallery save.
     */
    var downloadDisposable: Disposable? = null
    var shareDisposable: Disposable? = null
    var extraDisposable: Disposable? = null

    /**
     * Set true just before a video encode starts. The encoding thread polls it before every
     * section and frame, and when it reads false it releases the encoders and returns. onPause,
     * onDestroy and the error callback clear it.
     */
    var downloading = false
    /**
     * Set only in the encode's onSuccess. While true, downloadAndShareVideo reuses the cached file
     * and onPause keeps it.
     */
    var videoReady = false
    /**
     * Read from the extra_type extra. A value of 1 selects the wallpaper layout, a preview width
     * based on the display, a 400 ms entry animation and no watermark listener. A value of 0 makes
     * the preview wait for the entry animation to finish.
     */
    var extraType = 0

    /**
     * Position in sectionIndexes of the next section the preview timer draws. Nothing here resets
     * it, so a preview stopped midway resumes at the same section, and one that reached the end
     * does not start again.
     */
    var imageIndex = 0
    /**
     * Written on the UI thread and read on the timer thread to stop a running preview.
     */
    var animating = false
    /**
     * Mirrors the onStart/onStop window; the preview only starts while it is true.
     */
    var isStarted = false
    var sectionIndexes: MutableList<Int> = mutableListOf()
    var bitmapRenderer: SectionRenderer? = null

    var pendingStart = false
    var previewTimer: Timer? = null
    var cachedPreviewWidth = 0
    /**
     * Weak reference, so the bitmap can be collected. In that case get() returns null, and that
     * null is what drawSection and encodeSection receive.
     */
    var cachedBitmapRef: WeakReference<Bitmap>? = null
    /**
     * Set when the entry AnimatorSet ends or is cancelled. For extraType 0 the preview cannot
     * start before that.
     */
    var animationFinished = false

    /**
     * Prefix for analytics event names; onBackPressed appends "_onClick" to it.
     */
    val screenName: String
        get() {
            return if (taskBrief != null && taskBrief?.taskType == 1) {
                "Wallpaper_TaskFinishedActivity"
            } else "TaskFinishedActivity"
        }

    /**
     * Ads are considered only once the rate-us dialog flag is set. Before that, the
     * continue-clicked flag is stored and the activity finishes without an ad. In the ad path
     * AdSkipLimiter decides whether an ad is due. A non-max source tries each loaded wrapper in
     * order and stops at the first one that shows. A max source shows the continue reward ad if
     * that place is ready. Only an ad that was actually shown is recorded with the limiter.
     */
    fun handleContinue() {
        val prefs = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        if (prefs.getBoolean("prefRateUsDialogShowed", false)) {
            if (AdSkipLimiter.shouldShowAd("ad_continue", true, this)) {
                var adShown = false
                if (!AdManager2.isMaxSource("continue")) {
                    if (AdManager2.hasLoadedAd(adWrappers)) {
                        val listener = AdClickTrackingListener(null, "continue")
                        for (wrapper in adWrappers) {
                            val adType = wrapper.adType
                            if (adType == "admob_ins_ad") {
                                if (AdController.instance.showInterstitial(wrapper.adUnitId, listener)) {
                                    val trigger = AdManager2.getAdSuffix("continue")
                                    if (trigger != null) {
                                        AnalyticsHelper.logEvent("adType", "admob", AnalyticsHelper.concat("Inter", trigger, "_Show"))
                                    }
                                    adShown = true
                                    break
                                }
                            } else if (adType == "admob_native_ad") {
                                val adUnitId = wrapper.adUnitId
                                if (AdController.instance.showNative(this, adUnitId, FullScreenAdActivity.createIntent(this, adUnitId), false)) {
                                    adShown = true
                                    break
                                }
                            }
                        }
                    }
                } else if (RewardAdManager.INSTANCE.isPlaceReady("continue")) {
                    RewardAdManager.INSTANCE.showAd("continue", false)
                    adShown = true
                }
                if (adShown) {
                    AdSkipLimiter.recordAdShown("ad_continue")
                }
            }
            // The activity finishes whether or not an ad was shown.
            finish()
        } else {
            // Both branches store the same flag in misc_prefs; below Android O the write goes
            // through PrefsHelper.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                PrefsHelper.putBoolean(PrefsHelper.getPreferences("misc_prefs"), "prefAppContinueClicked", true)
            } else {
                val prefs = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                prefs.edit().putBoolean("prefAppContinueClicked", true).apply()
            }
            finish()
        }
    }

    /**
     * Removes paintColor.mp4, the single cache file that encoding writes and shareVideo reads. If
     * the file is absent, nothing happens.
     */
    fun deleteCachedVideo() {
        val path = externalCacheDir.toString() + "/paintColor.mp4"
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Without storage permission it requests it and returns; onRequestPermissionsResult calls this
     * method again once permission is granted. An existing file is reused only when videoReady is
     * also set. Otherwise the share button is disabled, the progress bar is shown, and the video
     * is encoded on an io thread.
     */
    fun downloadAndShareVideo() {
        if (!DisplayUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Analytics.logEvent("Permissions_show")

            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE_PERMISSION)

            deleteCachedVideo()

            return
        }

        val path = externalCacheDir.toString() + "/paintColor.mp4"
        val file = File(path)
        if (file.exists() && videoReady) {
            shareVideo(path)
            return
        }

        downloadProgressBar.visibility = View.VISIBLE
        // Set before subscribing so that the encoding thread's first check passes.
        downloading = true
        shareVideoImage.isEnabled = false
        val activity = this
        val videoSource = object : SingleOnSubscribe<String> {
            override fun subscribe(emitter: SingleEmitter<String>) {
                val task = activity.task
                if (task != null) {
                    val context: Activity = activity
                    // Serves both as the renderer size and as the target width when downsampling
                    // the decoded images.
                    val videoSize = 512
                    val videoPath = path
                    val videoRenderer = SectionRenderer(task, videoSize)
                    val muxer = BitmapEncoder()
                    var finishedSectionCount = 0
                    try {
                        videoRenderer.render(context)
                        // Frame aspect is task height over width; for example, a 1000x1500 task
                        // gives 1.5.
                        muxer.start(videoPath, task.getHeight().toFloat() / task.getWidth())
                        val finishedImagePath = PaintingTask.getFinishedImagePath(context, task.id)
                        val options = BitmapFactory.Options()
                        options.inPreferredConfig = Bitmap.Config.RGB_565
                        options.inScaled = false
                        // This first decode only reads the bounds, so inSampleSize can be computed
                        // without allocating any pixels.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(finishedImagePath, options)
                        // Integer division: a 2048-pixel-wide image gives 4 and decodes at about
                        // 512 wide. An image narrower than 512 gives 0, which BitmapFactory treats
                        // as 1.
                        options.inSampleSize = options.outWidth / videoSize
                        options.inJustDecodeBounds = false
                        val bitmap: Bitmap? = BitmapFactory.decodeFile(finishedImagePath, options)
                        // A failed decode releases both encoders before returning. The error goes
                        // to the emitter, or to RxJavaPlugins.onError if the emitter does not accept it.
                        if (bitmap == null) {
                            muxer.release()
                            videoRenderer.recycle()
                            if (!emitter.isDisposed) {
                                val e = Exception("bitmap is null")
                                if (!emitter.tryOnError(e)) {
                                    RxJavaPlugins.onError(e)
                                }
                            }
                            return
                        }
                        // One progress step per section, plus 30 frames of the finished image and 60 of the ending logo
                        val maxProgressCount = task.executedSectionList.size + 91
                        // The finished picture is written as the opening frame, before the
                        // sections are replayed from blank.
                        muxer.addFrame(bitmap)
                        val sectionCount = task.executedSectionList.size
                        // Sections are encoded in the order they were painted. The counter
                        // advances on every section, but the bar is updated only when
                        // encodeSection returns true. With 200 sections maxProgressCount is 291,
                        // so after 100 sections the bar shows 100*100/291 = 34.
                        for (i in 0 until sectionCount) {
                            // Polled once per section so that onPause can stop the run within one
                            // section. That early return signals neither success nor error to the
                            // emitter.
                            if (!activity.downloading) {
                                muxer.release()
                                videoRenderer.recycle()
                                return
                            }
                            val sectionIndex = task.executedSectionList[i]
                            if (videoRenderer.encodeSection(muxer, sectionIndex.toInt(), activity.cachedBitmapRef?.get())) {
                                activity.downloadProgressBar.progress = finishedSectionCount * 100 / maxProgressCount
                            }
                            finishedSectionCount++
                        }
                        // Thirty copies of the finished image hold the final picture on screen.
                        // Progress carries on from where the section loop stopped.
                        for (i in 0..29) {
                            if (!activity.downloading) {
                                muxer.release()
                                videoRenderer.recycle()
                                return
                            }
                            activity.downloadProgressBar.progress = finishedSectionCount++ * 100 / maxProgressCount
                            muxer.addFrame(bitmap)
                        }

                        // The same Options object is reused for the logo, so bounds-only mode and
                        // inSampleSize must be reset first, or the old sample size would apply.
                        options.inJustDecodeBounds = true
                        options.inSampleSize = 1

                        if (!activity.downloading) {
                            muxer.release()
                            videoRenderer.recycle()
                            return
                        }
                        // taskType 1 picks the wallpaper ending image, the same test screenName
                        // uses.
                        val resId: Int = if (activity.taskBrief != null && activity.taskBrief?.taskType == 1) R.drawable.video_finish_wallpaper else R.drawable.video_finish
                        BitmapFactory.decodeResource(activity.resources, resId, options)
                        // Same sampling rule as for the finished image, but based on the logo's
                        // own width.
                        options.inSampleSize = options.outWidth / videoSize
                        options.inJustDecodeBounds = false

                        if (!activity.downloading) {
                            muxer.release()
                            videoRenderer.recycle()
                            return
                        }

                        val resId2: Int = if (activity.taskBrief != null && activity.taskBrief?.taskType == 1) R.drawable.video_finish_wallpaper else R.drawable.video_finish
                        val logo = BitmapFactory.decodeResource(activity.resources, resId2, options)

                        // Sixty logo frames close the video. The post-increment means the last
                        // value shown is (n+89)*100/(n+91), which is 99 for 200 sections.
                        for (i in 0..59) {
                            if (!activity.downloading) {
                                muxer.release()
                                videoRenderer.recycle()
                                return
                            }
                            activity.downloadProgressBar.progress = finishedSectionCount++ * 100 / maxProgressCount
                            muxer.addFrame(logo)
                        }
                        // The encoder is finished and released before onSuccess, so the path is
                        // emitted only after encoding is complete.
                        muxer.finish(true)
                        muxer.release()
                        emitter.onSuccess(videoPath)
                        videoRenderer.recycle()
                    } catch (e: Exception) {
                        // Any failure during encoding is reported to Crashlytics and releases both
                        // encoders before the error is forwarded.
                        FirebaseCrashlytics.getInstance().recordException(e)
                        muxer.release()
                        videoRenderer.recycle()
                        if (!emitter.isDisposed && !emitter.tryOnError(e)) {
                            RxJavaPlugins.onError(e)
                        }
                    }
                }
            }
        }
        // Encoding runs on the io scheduler. The observer runs on the main thread, where it
        // touches views.
        Single.create(videoSource)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<String> {

                override fun onSubscribe(d: Disposable) {
                    downloadDisposable = d
                }

                // Marks the cache file as reusable and opens the share chooser with the emitted
                // path.
                override fun onSuccess(value: String) {
                    shareVideoImage.isEnabled = true
                    videoReady = true
                    hideLoading()
                    shareVideo(value)
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    // The failed attempt ends here, so the share button can be tapped again.
                    downloading = false
                    downloadProgressBar.visibility = View.GONE
                    shareVideoImage.isEnabled = true
                    ToastHelper.makeText(this@TaskFinishedActivity, R.string.toast_message_share_video_fail, Toast.LENGTH_SHORT).show()
                    with(Bundle()) {
                        putString("type", "Failed to share video")
                        Analytics.logEvent("ErrorMessage_onCreate", this)
                    }
                }
            })
    }

    /**
     * Uses the same permission pattern as the video but with REQUEST_SD_PERMISSION, so a grant
     * re-enters this method. On an io thread it decodes the finished image, optionally watermarks
     * it, and stores it through ImageUtils using the task title and app name.
     */
    fun saveImageToGallery() {
        if (!DisplayUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Analytics.logEvent("Permissions_show")

            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_SD_PERMISSION)
            return
        }

        showLoading()
        val activity = this

        val imageSource = object : SingleOnSubscribe<String> {
            override fun subscribe(emitter: SingleEmitter<String>) {
                System.currentTimeMillis()
                val task = activity.task
                if (task != null) {
                    val path = PaintingTask.getFinishedImagePath(activity, task.id)
                    val options = BitmapFactory.Options()
                    // inMutable lets the watermark be drawn onto the decoded bitmap. inSampleSize
                    // 2 halves each side, so 2048x2048 becomes 1024x1024.
                    options.inMutable = true
                    options.inSampleSize = 2
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    val bitmap = BitmapFactory.decodeFile(path, options)
                    // The watermark is drawn only while its view is visible, so hiding that view
                    // is what keeps it off saved images.
                    if (activity.watermarkImage.visibility == View.VISIBLE) {
                        WatermarkUtils.addWatermark(activity, bitmap)
                    }
                    val imageUrl = ImageUtils.saveImageToGallery(activity.contentResolver, bitmap, task.title, activity.getString(R.string.app_name))
                    // Recycled once it is stored, since the bitmap is not used again.
                    bitmap.recycle()

                    System.currentTimeMillis()
                    emitter.onSuccess(imageUrl)
                }
            }
        }
        Single.create(imageSource)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<String> {

                override fun onSubscribe(d: Disposable) {
                    downloadDisposable = d
                }

                override fun onSuccess(value: String) {
                    hideLoading()
                    ToastHelper.makeText(this@TaskFinishedActivity, R.string.toast_message_download_complete, Toast.LENGTH_SHORT).show()
                }

                override fun onError(e: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    hideLoading()
                    ToastHelper.makeText(this@TaskFinishedActivity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT).show()
                    with(Bundle()) {
                        putString("extra_type", "Download painting to SD card failed")
                        Analytics.logEvent("ErrorMessage_onCreate", this)
                    }
                }
            })
    }

    /**
     * Computed once and cached, with 0 meaning not yet computed. Wallpaper screens use 80% of the
     * display width, so a 1080 px display gives 864. Other screens use 80% of the preview view's
     * width, or 512 when the view has no width yet. The 512 fallback is cached the same way as the
     * other values.
     */
    val previewWidth: Int
        get() {
            if (cachedPreviewWidth == 0) {
                val size = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(size)
                cachedPreviewWidth = if (extraType == 1) {
                    (size.widthPixels * 0.8).toInt()
                } else if (previewAnimationImage.width <= 0) {
                    512
                } else {
                    (previewAnimationImage.width * 0.8).toInt()
                }
            }
            return cachedPreviewWidth
        }

    /**
     * Clearing animating lets a tick that is already running see it and post
     * PreviewCancelRunnable. cancel and purge drop the scheduled ticks, and the timer is
     * discarded, so a later start creates a new one. imageIndex is left unchanged.
     */
    fun stopPreviewAnimation() {
        animating = false
        previewTimer?.cancel()
        previewTimer?.purge()
        previewTimer = null
    }

    /**
     * Called from onStart and when the entry animation ends. It proceeds only when all guards
     * pass: task and renderer present, not already animating, activity started, frames left, not
     * finishing or destroyed, the entry animation done for extraType 0, and
     * PaintingApplication.initDone false. Frames are drawn on the timer thread and handed to the
     * UI thread through runnables.
     */
    fun startPreviewAnimation(task: PaintingTask?) {
        if (task == null || bitmapRenderer == null) return
        if (animating || !isStarted || imageIndex >= sectionIndexes.size || isFinishing || isDestroyed) return
        if (extraType == 0 && !animationFinished) return
        if (PaintingApplication.initDone) return

        previewAnimationImage.alpha = 1F

        animating = true
        previewTimer = Timer()
        val frameCount: Int = sectionIndexes.size
        if (frameCount == 0) {
            stopPreviewAnimation()
            return
        }

        // The replay aims at about 3.33 seconds in total, with each frame clamped to 20–100 ms.
        // For example, 50 sections give 66 ms, 10 give 333 clamped to 100, and 500 give 6 clamped
        // to 20.
        var frameDurationInMillis = 3330 / frameCount
        if (frameDurationInMillis > 100) {
            frameDurationInMillis = 100
        } else if (frameDurationInMillis < 20) {
            frameDurationInMillis = 20
        }

        // Shows the renderer's current bitmap right away, before the first tick draws onto it.
        previewAnimationImage.setImageBitmap(bitmapRenderer?.bitmap)
        // The first tick runs immediately and later ticks follow at a fixed delay of
        // frameDurationInMillis.
        previewTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Picks up a stop requested from the UI thread; this timer task cancels itself
                // after posting the cancel runnable.
                if (!animating) {
                    runOnUiThread(PreviewCancelRunnable(this@TaskFinishedActivity))
                    this.cancel()
                    return
                }
                if (imageIndex < sectionIndexes.size) {
                    // The section is drawn off the UI thread, and the resulting bitmap goes to
                    // PreviewFrameRunnable for display.
                    val bitmap: Bitmap? = bitmapRenderer?.drawSection(sectionIndexes[imageIndex], cachedBitmapRef?.get())
                    imageIndex++
                    runOnUiThread(PreviewFrameRunnable(bitmap, this@TaskFinishedActivity))
                } else {
                    // After the last section the task ends itself and posts PreviewFinishRunnable.
                    animating = false
                    this.cancel()
                    runOnUiThread(PreviewFinishRunnable(this@TaskFinishedActivity))
                }
            }
        }, 0, frameDurationInMillis.toLong())
    }

    /**
     * Fades in all action buttons together. The header, with a bounce, and the preview background
     * join in when the layout has them. When initDone is false, the preview image then fades to
     * 0.2 after the group. On end, animationFinished is set and the preview starts. On cancel, the
     * flag is set and the preview image becomes fully opaque, but the preview is not started.
     */
    fun playEntryAnimation() {
        val animatorSet = AnimatorSet()
        val downloadAlphaAnimator = ObjectAnimator.ofFloat(downloadImage, "alpha", 0F, 1F)
        val downloadTextAlphaAnimator = ObjectAnimator.ofFloat(downloadText, "alpha", 0F, 1F)
        val shareAlphaAnimator = ObjectAnimator.ofFloat(shareImage, "alpha", 0F, 1F)
        val shareTextAlphaAnimator = ObjectAnimator.ofFloat(shareText, "alpha", 0F, 1F)
        val shareVideoAlphaAnimator = ObjectAnimator.ofFloat(shareVideoImage, "alpha", 0F, 1F)
        val shareVideoTextAlphaAnimator = ObjectAnimator.ofFloat(shareVideoText, "alpha", 0F, 1F)
        val continueTextAlphaAnimator = ObjectAnimator.ofFloat(continueText, "alpha", 0F, 1F)
        val builder = animatorSet.play(downloadAlphaAnimator).with(downloadTextAlphaAnimator).with(shareAlphaAnimator).with(shareTextAlphaAnimator).with(shareVideoAlphaAnimator).with(shareVideoTextAlphaAnimator).with(continueTextAlphaAnimator)
        if (headerImage != null) {
            // Keyframes are spread evenly over the duration: alpha reaches 1 at one third, while
            // translationY goes -100, -50, 0, -50, 0, a drop with one bounce.
            val headerAlphaAnimator = ObjectAnimator.ofFloat(headerImage, "alpha", 0F, 1F, 1F, 1F)
            val headerRotationAnimator = ObjectAnimator.ofFloat(headerImage, "translationY", -100F, -50F, 0F, -50F, 0F)
            builder.with(headerAlphaAnimator).with(headerRotationAnimator)
        }
        if (previewBgImage != null) {
            builder.with(ObjectAnimator.ofFloat(previewBgImage, "alpha", 0F, 1F))
        }
        if (!PaintingApplication.initDone) {
            val previewFadeAnimator = ObjectAnimator.ofFloat(previewAnimationImage, "alpha", 1F, 0.2F)
            previewFadeAnimator.duration = 200
            previewFadeAnimator.startDelay = 200
            // before() orders this fade after the whole group, so it plays only once the buttons
            // are visible.
            builder.before(previewFadeAnimator)
        }
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                animationFinished = true
                startPreviewAnimation(task)
            }

            override fun onAnimationCancel(animator: Animator) {
                animationFinished = true
                previewAnimationImage.alpha = 1F
            }

            override fun onAnimationStart(animator: Animator) {}
        })
        // AnimatorSet.setDuration applies to every child animator, so the group runs 400 ms on
        // wallpaper screens and 600 ms otherwise.
        if (extraType == 1) {
            animatorSet.duration = 400L
        } else {
            animatorSet.duration = 600L
        }
        animatorSet.start()
    }

    /**
     * Resumes the preview when the screen returns. Before the task and renderer exist, the guards
     * in startPreviewAnimation make this call do nothing.
     */
    override fun onStart() {
        super.onStart()
        isStarted = true
        startPreviewAnimation(task)
    }

    /**
     * Stops the timer so no frames are drawn while the screen is not visible; imageIndex keeps its
     * position.
     */
    override fun onStop() {
        super.onStop()
        isStarted = false
        stopPreviewAnimation()
    }

    fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    /**
     * Returns without doing anything when no task is loaded. The share itself happens in
     * ShareImageCallable on an io thread, and uriRef is handed to it as an out-parameter. The
     * loading view is hidden on both completion and error, and back presses are ignored while it
     * is shown.
     */
    fun shareFinishedImage() {
        val task = task ?: return
        showLoading()
        val finishedImagePath: String = PaintingTask.getFinishedImagePath(this, task.id)
        val uriRef = Ref.ObjectRef<Any>()
        val callable = ShareImageCallable(finishedImagePath, this, "share.jpg", uriRef, task)
        Completable.fromCallable(callable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : CompletableObserver {
            override fun onComplete() {
                hideLoading()
            }

            override fun onError(e: Throwable) {
                ToastHelper.makeText(this@TaskFinishedActivity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
                FirebaseCrashlytics.getInstance().recordException(e)
                hideLoading()
                with(Bundle()) {
                    putString("type", "Failed to share image")
                    Analytics.logEvent("ErrorMessage_onCreate", this)
                }
            }

            override fun onSubscribe(d: Disposable) {
                shareDisposable = d
            }
        })
    }

    /**
     * Builds the ACTION_SEND chooser for the cached MP4. From Android N the file is exposed as a
     * content URI through FileProvider, because file URIs cannot be passed to other apps there;
     * earlier versions use a file URI. Nothing happens once the activity is finishing or
     * destroyed, since the encode result arrives asynchronously.
     */
    fun shareVideo(path: String) {
        if (!isDestroyed && !isFinishing) {
            val videoFile = File(path)
            val videoUri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                videoUri = FileProvider.getUriForFile(this, getFileProviderAuthority(this), videoFile)
            } else videoUri = Uri.fromFile(videoFile)
            val intent = Intent().setAction(Intent.ACTION_SEND)
            // The calling package and, below, the calling activity are added under both the
            // androidx and the support-library keys.
            intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", packageName)
            intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            var context: Context = this
            var activity: Activity? = null
            // Walks the ContextWrapper base contexts until an Activity is found; this activity
            // itself matches on the first pass.
            while (context is ContextWrapper) {
                if (context is Activity) {
                    activity = context
                    break
                }
                context = context.baseContext
            }
            if (activity != null) {
                val componentName = activity.componentName
                intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName)
                intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
            }
            val imageUris = ArrayList<Uri>()
            imageUris.add(videoUri)
            intent.type = "video/mp4"
            if (imageUris.size > 1) {
                intent.action = Intent.ACTION_SEND_MULTIPLE
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
                ShareIntentUtils.attachUris(intent, imageUris)
            } else {
                // A single URI goes into EXTRA_STREAM. More than one switches the intent to
                // ACTION_SEND_MULTIPLE with a list extra.
                intent.action = Intent.ACTION_SEND
                if (imageUris.isNotEmpty()) {
                    intent.putExtra(Intent.EXTRA_STREAM, imageUris[0])
                    ShareIntentUtils.attachUris(intent, imageUris)
                } else {
                    intent.removeExtra(Intent.EXTRA_STREAM)
                    intent.clipData = null
                    intent.flags = intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
                }
            }
            startActivity(Intent.createChooser(intent, "Share video..."))
        }
    }

    /**
     * Clearing downloading stops a running encode at its next check. The cache file is deleted
     * unless a complete video exists, and the progress UI is reset so the share button works again
     * when the user returns.
     */
    override fun onPause() {
        super.onPause()
        downloading = false
        if (!videoReady) {
            deleteCachedVideo()
        }
        downloadProgressBar.visibility = View.GONE
        downloadProgressBar.progress = 0
        shareVideoImage.isEnabled = true
    }

    /**
     * Disposes all three subscriptions, deletes the cached video whatever videoReady says, stops
     * the timer, and recycles the renderer and the cached bitmap. downloading is cleared too,
     * because the encoding loop polls only that flag and not the disposable.
     */
    override fun onDestroy() {
        super.onDestroy()
        downloadDisposable?.dispose()
        shareDisposable?.dispose()
        extraDisposable?.dispose()
        deleteCachedVideo()
        downloading = false
        previewTimer?.cancel()
        previewTimer?.purge()
        previewTimer = null
        bitmapRenderer?.recycle()
        bitmapRenderer = null
        cachedBitmapRef?.get()?.recycle()
        cachedBitmapRef = null
    }

    /**
     * Ignored while the loading view is visible. Otherwise the press is logged as
     * screenName_onClick with button "back" and handled like continue, so an ad may show.
     */
    override fun onBackPressed() {
        if (loadingView.visibility == View.VISIBLE) return
        val eventName = screenName + "_onClick"
        with(Bundle()) {
            putString("button", "back")
            Analytics.logEvent(eventName, this)
        }
        handleContinue()
    }

    /**
     * Only the wallpaper request code hides the loading view; resultCode is not inspected.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SET_WALLPAPER) {
            hideLoading()
        }
    }

    /**
     * A grant reruns the action that asked for the permission. A denial, or an empty result from a
     * cancelled dialog, does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_STORAGE_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadAndShareVideo()
                }
            }
            REQUEST_SD_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImageToGallery()
                }
            }
        }
    }

    /**
     * Reads the extras, picks the layout by extraType, wires the click listeners, posts the
     * preview image load, and starts observing the brief and task view models. An empty extra_id
     * finishes the activity. Any stale cached video is deleted at the end.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra("extra_id")
        val from = intent.getStringExtra("from")
        extraType = intent.getIntExtra("extra_type", 0)
        val imageTaskId = intent.getStringExtra("extra_id") ?: ""
        setContentView(if (extraType == 1) R.layout.activity_wallpaper_task_finished else R.layout.activity_task_finished)
        continueText = findViewById(R.id.tv_continue)
        continueText.setOnClickListener(ContinueClickListener(this))
        setWallpaperText = findViewById(R.id.tv_set_as_wallpaper)
        setWallpaperText.setOnClickListener(SetWallpaperClickListener(this))
        downloadImage = findViewById<AppCompatImageView>(R.id.iv_download)
        downloadImage.isEnabled = task != null
        downloadImage.setOnClickListener(DownloadImageClickListener(this))
        downloadText = findViewById<AppCompatTextView>(R.id.tv_download)
        downloadText.isEnabled = task != null
        downloadText.setOnClickListener(DownloadImageClickListener(this))
        headerImage = findViewById<AppCompatImageView>(R.id.iv_header)
        previewBgImage = findViewById<AppCompatImageView>(R.id.iv_preview_bg)
        shareVideoText = findViewById<AppCompatTextView>(R.id.tv_download_video)
        shareVideoImage = findViewById<AppCompatImageView>(R.id.iv_download_video)
        shareVideoImage.setOnClickListener(ShareVideoClickListener(this))
        shareImage = findViewById<AppCompatImageView>(R.id.iv_share)
        shareImage.isEnabled = task != null
        shareImage.setOnClickListener(ShareClickListener(this))
        shareText = findViewById<AppCompatTextView>(R.id.tv_share)
        shareText.isEnabled = task != null
        shareText.setOnClickListener(ShareClickListener(this))
        watermarkImage = findViewById<AppCompatImageView>(R.id.iv_watermark)
        // Wallpaper screens get neither the watermark listener nor its show event.
        if (extraType != 1){
            Analytics.logEvent("WaterMark_CloseButton_show")
            watermarkImage.setOnClickListener(WaterMarkClickListener(this))
        }
        loadingView = findViewById<LoadingView>(R.id.loading)

        val hasTransition = intent.getBooleanExtra("extra_transition", false)
        // The enter transition is postponed only for the normal layout when a transition was
        // requested; the listener is registered on the shared-element enter transition.
        if (extraType == 0 && hasTransition) {
            supportPostponeEnterTransition()
            window.sharedElementEnterTransition.addListener(SharedElementTransitionListener(this))
        }
        val finishedImagePath: String = PaintingTask.getFinishedImagePath(this, imageTaskId)
        previewAnimationImage = findViewById<AppCompatImageView>(R.id.iv_preview_animation)
        // post runs the loader after the view is attached and laid out, when its width is known.
        previewAnimationImage.post(PreviewImageLoader(this, finishedImagePath, hasTransition))

        val taskId = intent.getStringExtra("extra_id")
        if (TextUtils.isEmpty(taskId)) {
            finish()
        } else {
            val factory = PaintingTaskBriefViewModelFactory(taskId!!)
            briefViewModel = ViewModelProvider(this, factory).get(PaintingTaskBriefViewModel::class.java)
            briefViewModel.taskBriefLiveData.observe(this, TaskBriefObserver(this))
            downloadProgressBar = findViewById<ProgressBar>(R.id.download_progress)
        }

        // Ads for the continue place are loaded here so that handleContinue can show one at once;
        // a max source uses the reward manager, others the adWrappers list.
        if (AdSkipLimiter.shouldShowAd("ad_continue", false, this)) {
            if (AdManager2.isMaxSource("continue")) {
                RewardAdManager.INSTANCE.loadAd(this, "continue", false, false)
            } else {
                AdManager2.loadAds("continue", adWrappers)
            }
        }

        // Creates the hint reward view model in this activity's store; the returned instance is
        // not kept here.
        ViewModelProvider(this, HintRewardViewModelFactory(application)).get(HintRewardViewModel::class.java)

        taskViewModel = ViewModelProvider(this, PaintingTaskViewModelFactory(application, id!!)).get(PaintingTaskViewModel::class.java)
        taskViewModel.taskResource.observe(this, FinishedTaskObserver(this, this, id, from))
        // Removes any video left from an earlier visit, so the initial videoReady of false matches
        // the absence of a cache file.
        deleteCachedVideo()
    }

    companion object {
        /**
         * The request codes are distinct so that onRequestPermissionsResult and onActivityResult
         * can tell the requests apart.
         */
        private const val REQUEST_SD_PERMISSION = 1001
        private const val REQUEST_STORAGE_PERMISSION = 1002
        private const val REQUEST_SET_WALLPAPER = 112

        val className: String = TaskFinishedActivity::class.java.simpleName

        /**
         * With the fixed location the list holds one interstitial wrapper. onCreate loads it and
         * handleContinue tries to show it.
         */
        val adWrappers: List<AdWrapper>

        init {
            val adLocation = "ad_location_continue"
            adWrappers = when (adLocation) {
                "ad_location_continue" -> listOf(AdWrapper(AdManager2.getAdName("admob_ad_id_continue_1_ins"), "admob_ins_ad"))
                "ad_location_my_work_continue" -> listOf(AdWrapper(AdManager2.getAdName("admob_ad_id_my_work_continue_1_ins"), "admob_ins_ad"))
                else -> emptyList()
            }
        }

        /**
         * Builds the launch intent with the extras onCreate reads; type becomes extraType, and 1
         * selects the wallpaper layout.
         */
        fun newIntent(context: Context, id: String, from: String, type: Int, hasTransition: Boolean = false): Intent {
            val intent = Intent(context, TaskFinishedActivity::class.java)
            intent.putExtra("extra_id", id)
            intent.putExtra("extra_type", type)
            intent.putExtra("from", from)
            intent.putExtra("extra_transition", hasTransition)
            return intent
        }
    }

}
