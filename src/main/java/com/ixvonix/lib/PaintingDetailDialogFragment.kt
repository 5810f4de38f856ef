/*
 * Shows one painting task in a full-screen dialog and lets the user share it, save it, export it
 * as a video, restart it, delete it, continue painting or set it as wallpaper. onCreate reads the
 * task id from the arguments, observes the task through a view model and decodes the finished
 * image into the preview. onViewCreated binds the buttons, so the actions depend on it having run.
 * Saving, sharing, video encoding and erasing run on the io scheduler and report back on the main
 * thread, and each keeps its Disposable so onDestroy can cancel it. The downloading, videoReady
 * and previewRunning flags pass state between the UI callbacks and the background work.
 */
package com.ixvonix.lib

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.model.ActivityCallFragmentListener
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.HintControlInterface
import com.norsalix.art.model.HostActivity
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.view.LoadingView
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Timer

class PaintingDetailDialogFragment : BaseDialogFragment(), HintControlInterface {

    private lateinit var ivClose: AppCompatImageView
    lateinit var ivPreviewAnimation: AppCompatImageView
    lateinit var ivWaterMark: AppCompatImageView
    lateinit var tvShare: AppCompatTextView
    lateinit var tvContinue: AppCompatTextView
    lateinit var tvDownloadVideo: AppCompatTextView
    lateinit var tvRestart: AppCompatTextView
    lateinit var tvDownloadImage: AppCompatTextView
    private lateinit var tvDelete: AppCompatTextView
    lateinit var tvSetAsWallpaper: AppCompatTextView
    private lateinit var progressView: LoadingView
    private lateinit var downloadProgressBar: ProgressBar
    /**
     * Renderer for the preview animation; it is recycled and cleared when the task changes, when
     * the preview is reset and when the fragment is destroyed.
     */
    @JvmField var paintingRenderer: SectionRenderer? = null
    private var activityListener: ActivityCallFragmentListener? = null
    private lateinit var taskViewModel: PaintingTaskViewModel

    @JvmField var paintingTask: PaintingTask? = null
    @JvmField var previewUrl: String? = null

    private var downloading = false // 标记是否下载中
    @JvmField var previewRunning = false // 是否正在播放演示
    private var videoReady = false // 演示视频是否准备好了
    @JvmField var previewTimer: Timer? = null // 播放演示的计时器
    /**
     * Held weakly. The same bitmap is the base frame of the exported video and the image that
     * resetPreview restores, so once it is collected the export fails with "finishedBitmap is
     * null".
     */
    @JvmField var previewBitmap: WeakReference<Bitmap>? = null
    /**
     * Id of the task last shown. When the observer delivers a different id, the preview restarts
     * and the old renderer is dropped.
     */
    private var lastTaskId: String = ""
    /**
     * -1 means the type has not been looked up yet; isWallpaperTask stores 0 or 1 here.
     */
    private var taskType = -1

    /**
     * Subscriptions of the background jobs, kept so onDestroy can dispose them.
     */
    private var videoDisposable: Disposable? = null
    private var shareDisposable: Disposable? = null
    private var extraDisposable: Disposable? = null

    /**
     * hideProgress checks initialization because onCreate can dismiss before any view is bound.
     * The cached video is removed so the next export encodes a new one.
     */
    override fun dismiss() {
        super.dismiss()
        hideProgress()
        deleteCachedVideo()
        previewRunning = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Closes only on ACTION_UP, so one press closes once. Returning false leaves the event
        // unconsumed.
        dialog.setOnKeyListener { _, keyCode, event ->
            when {
                keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> {
                    closeDialogFragment()
                    false
                }
                else -> false
            }
        }

        return dialog
    }

    override fun closeDialogFragment() {
        dismiss()
    }

    /**
     * Removes paintColor.mp4 from the external cache, which is the same path that downloadVideo
     * writes and shareVideo sends.
     */
    fun deleteCachedVideo() {
        val activity = activity ?: return
        val videoFile = "${activity.externalCacheDir}/paintColor.mp4"
        val file = File(videoFile)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Encodes the painting process into an mp4 and opens the share chooser. Without the storage
     * permission it asks for it and returns; onRequestPermissionsResult calls this again under
     * REQUEST_EXPORT_VIDEO once the permission is granted.
     */
    fun downloadVideo() {
        val activity = activity ?: return
        if (!DisplayUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Analytics.logEvent("Permissions_show")
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_EXPORT_VIDEO
            )
            return
        }
        val videoFile = "${activity.externalCacheDir}/paintColor.mp4"
        val file = File(videoFile)
        // A video already encoded in this dialog is shared again as it is, without encoding it a
        // second time.
        if (file.exists() && videoReady) {
            shareVideo(videoFile)
            return
        }
        // downloading also serves as the cancel flag: the encode loop checks it before each frame
        // and stops once onDestroy clears it.
        downloading = true
        downloadProgressBar.visibility = View.VISIBLE
        tvDownloadVideo.isEnabled = false
        Single.create<String> { emitter ->
            paintingTask?.run {
                // Encoding uses its own renderer at 512, separate from paintingRenderer.
                val imageView = SectionRenderer(this, 512)
                val encoder = BitmapEncoder()
                try {
                    imageView.render(activity)
                    // Passes the height-to-width ratio; for example, 1200 by 800 gives 1.5.
                    encoder.start(videoFile, getHeight().toFloat() / getWidth())
                    val finishedBitmap = previewBitmap?.get()
                    if (finishedBitmap == null) {
                        encoder.release()
                        imageView.recycle()
                        if (!emitter.isDisposed) {
                            emitter.onError(Exception("finishedBitmap is null"))
                        }
                        return@create
                    }
                    // Frame count for the progress bar: one opening frame, one frame per executed
                    // section, 30 finished frames and 60 end-card frames, so 91 plus the sections.
                    // With 100 sections the total is 191, and the last end-card frame sets 189 *
                    // 100 / 191 = 98.
                    val total = executedSectionList.size + 91
                    var recordId = 0

                    encoder.addFrame(finishedBitmap)

                    executedSectionList.forEach {
                        if (!downloading) {
                            encoder.release()
                            imageView.recycle()
                            return@create
                        }
                        // The bar moves only when encodeSection returns true. recordId advances
                        // for every section, so the later steps stay on the same scale.
                        if (imageView.encodeSection(encoder, it, finishedBitmap)) {
                            downloadProgressBar.progress = recordId * 100 / total
                        }
                        recordId++
                    }

                    // These 30 frames hold the finished picture after the last section.
                    for (i in 0 until 30) {
                        if (!downloading) {
                            encoder.release()
                            imageView.recycle()
                            return@create
                        }
                        downloadProgressBar.progress = recordId++ * 100 / total
                        encoder.addFrame(finishedBitmap)
                    }

                    // This first pass, with inJustDecodeBounds set, reads only the end card's
                    // size.
                    val bitmapFactoryOptions = BitmapFactory.Options()
                    bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565
                    bitmapFactoryOptions.inScaled = false
                    bitmapFactoryOptions.inJustDecodeBounds = true
                    bitmapFactoryOptions.inSampleSize = 1

                    if (!downloading) {
                        encoder.release()
                        imageView.recycle()
                        return@create
                    }

                    BitmapFactory.decodeResource(
                        resources,
                        if (isWallpaperTask()) R.drawable.video_finish_wallpaper
                        else R.drawable.video_finish, bitmapFactoryOptions
                    )
                    // Downsamples the end card toward a width of 512; a width of 1080 gives 2. A
                    // width under 512 gives 0, which BitmapFactory treats as 1.
                    bitmapFactoryOptions.inSampleSize = bitmapFactoryOptions.outWidth / 512
                    bitmapFactoryOptions.inJustDecodeBounds = false

                    if (!downloading) {
                        encoder.release()
                        imageView.recycle()
                        return@create
                    }

                    val endCardBitmap = BitmapFactory.decodeResource(
                        resources,
                        if (isWallpaperTask()) R.drawable.video_finish_wallpaper
                        else R.drawable.video_finish, bitmapFactoryOptions
                    )

                    // These 60 frames of the end card close the video.
                    for (i in 0 until 60) {
                        if (!downloading) {
                            encoder.release()
                            imageView.recycle()
                            return@create
                        }
                        downloadProgressBar.progress = recordId++ * 100 / total
                        encoder.addFrame(endCardBitmap)
                    }
                    // Success is emitted only after the encoder has finished and been released, so
                    // shareVideo gets a complete file.
                    encoder.finish(true)
                    encoder.release()
                    emitter.onSuccess(videoFile)
                    imageView.recycle()
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    encoder.release()
                    imageView.recycle()
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                }
            } ?: emitter.onError(IllegalStateException("No task to encode"))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            SingleObserver<String> {
            override fun onSuccess(t: String) {
                // videoReady lets later taps share this file again, and it stops onPause from
                // deleting the file.
                videoReady = true
                downloading = false
                hideProgress()
                shareVideo(t)
                tvDownloadVideo.isEnabled = true
            }

            override fun onSubscribe(d: Disposable) {
                videoDisposable = d
            }

            override fun onError(e: Throwable) {
                Log.d(TAG, "video error " + e)
                hideProgress()
                // The failed encode ends here, so the export can be tried again.
                downloading = false
                downloadProgressBar.visibility = View.GONE
                tvDownloadVideo.isEnabled = true
                val arguments = Bundle()
                arguments.putString("type", "Share video failed")
                Analytics.logEvent("ErrorMessage_onCreate", arguments)
            }
        })
    }

    /**
     * Writes the finished image to the gallery, with the watermark if it is still showing. It
     * follows the same permission pattern as downloadVideo, under REQUEST_SAVE_IMAGE.
     */
    fun saveImageToGallery() {
        val activity = activity ?: return

        if (!DisplayUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Analytics.logEvent("Permissions_show")
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_SAVE_IMAGE
            )
            return
        }

        showProgress()
        val imagePath = Single.create<String> { e ->
            val timeStart = System.currentTimeMillis()
            paintingTask?.let {
                val localImagePath: String = it.getFinishedImagePath(activity)
                // Decodes at half size as a mutable bitmap so the watermark can be drawn onto it.
                val opts = BitmapFactory.Options().apply {
                    inMutable = true
                    inSampleSize = 2
                    @Suppress("DEPRECATION")
                    inPreferredConfig = Bitmap.Config.RGB_565
                }
                val finishedBitmap = BitmapFactory.decodeFile(localImagePath, opts)

                // The saved copy matches the screen: once the user taps the watermark away, the
                // image is saved without it.
                if (ivWaterMark.visibility == View.VISIBLE) {
                    WatermarkUtils.addWatermark(activity, finishedBitmap)
                }
                val imagesUri = ImageUtils.saveImageToGallery(
                    activity.contentResolver, finishedBitmap, it.title, activity.getString(
                        R.string.app_name
                    )
                )
                finishedBitmap.recycle()
                Log.d(TAG, "execute time : ${System.currentTimeMillis() - timeStart}")
                // Reports the gallery URI that saveImageToGallery returns; the observer only needs
                // success in order to show the toast.
                e.onSuccess(imagesUri)
            } ?: e.onError(IllegalStateException("No task to save"))
        }

        imagePath.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<String> {
                override fun onSuccess(t: String) {
                    hideProgress()
                    ToastHelper.makeText(
                        activity, R.string.toast_message_download_complete, Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onSubscribe(d: Disposable) {
                    extraDisposable = d
                }

                override fun onError(e: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    hideProgress()
                    ToastHelper.makeText(
                        activity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT
                    ).show()
                    val arguments = Bundle()
                    arguments.putString("type", "Download painting to SD card failed")
                    Analytics.logEvent("ErrorMessage_onCreate", arguments)
                }
            })
    }

    /**
     * Gives the window suffix for the task's state: "empty" with no task, "_ShareWindow" when the
     * task is Done, otherwise "_ContinueWindow".
     */
    fun getWindowSuffix() =
        if (paintingTask == null) "empty"
        else if (paintingTask!!.executeStatus == ExecuteStatus.Done) "_ShareWindow"
        else "_ContinueWindow"

    /**
     * Returns 80% of the screen width for wallpapers, or 80% of the preview view's width
     * otherwise; a width of 1080 gives 864. If the preview view has no width yet, it returns 512
     * without scaling.
     */
    fun getPreviewWidth(activity: Activity, isWallpaper: Boolean): Int {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        val previewWidth = if (isWallpaper) {
            metrics.widthPixels
        } else {
            if (ivPreviewAnimation.width <= 0) return 512
            ivPreviewAnimation.width
        }
        return (0.8 * previewWidth).toInt()
    }

    fun hideProgress() {
        if (::progressView.isInitialized) {
            progressView.visibility = View.GONE
        }
    }

    /**
     * Looks up the type once through the repository, using the extra_id argument. A missing task
     * or a missing type counts as 0, meaning not a wallpaper.
     */
    fun isWallpaperTask(): Boolean {
        if (taskType == 1 || taskType == 0) return taskType == 1
        // Cache the task type so the lookup only happens once
        taskType = PaintingTaskRepository.INSTANCE.findTaskBrief(
            arguments?.getString("extra_id") ?: ""
        )?.taskType ?: 0
        return taskType == 1
    }

    /**
     * Whenever the system clears the fullscreen flag, for example when the bars appear, the
     * immersive fullscreen flags are set again. onDestroy removes this listener.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        activity?.run {
            val decorView = window?.decorView
            decorView ?: return

            decorView.setOnSystemUiVisibilityChangeListener {
                if ((it and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    activity?.window?.decorView?.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                }
            }
        }

    }

    /**
     * Registers with the host activity's listener when the activity provides one; onDismiss
     * unregisters it.
     */
    override fun onAttach(activity: Activity) {
        activityListener = if (activity is ActivityCallFragmentListener) activity else null
        activityListener?.setListener(this)
        super.onAttach(activity)
    }

    /**
     * A missing or empty task id dismisses the dialog at once. The observer ignores loading states
     * and dismisses when the task is gone or has no id. Otherwise it installs the task and decodes
     * its finished image again for the preview.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentTheme)
        val taskId = arguments?.getString("extra_id")
        if (taskId == null || TextUtils.isEmpty(taskId)) {
            dismiss()
            return
        }
        val ctx = activity ?: return
        val factory = PaintingTaskViewModelFactory(ctx.application, taskId)
        taskViewModel = ViewModelProvider(this, factory).get(
            PaintingTaskViewModel::class.java
        )
        taskViewModel.taskResource.observe(this, Observer { resource ->
            val task = resource.data
            if (resource.isLoading()) {
            } else if (task == null || TextUtils.isEmpty(task.id)) {
                dismiss()
            } else {
                // Only a new task id restarts the preview; reloading the same task keeps the
                // current renderer.
                if (lastTaskId != task.id) {
                    lastTaskId = task.id
                    previewRunning = true
                    paintingRenderer?.recycle()
                    paintingRenderer = null
                }
                paintingTask = task
                val finishedBitmap = BitmapFactory.decodeFile(task.getFinishedImagePath(ctx))
                previewBitmap = WeakReference(finishedBitmap)
                ivPreviewAnimation.setImageBitmap(finishedBitmap)
                // Posted to the view's queue, so the refresh runs after this observer callback
                // returns.
                ivPreviewAnimation.post(PreviewRefreshTask(this))
            }
        })
        // Clears any video left by an earlier dialog, so the first export always encodes a new
        // one.
        deleteCachedVideo()
        val parentActivity = activity
        if (parentActivity != null) {
            // Preloads the continue ad when the limiter allows it: through RewardAdManager when
            // the source is Max, through AdManager2 otherwise.
            if (AdSkipLimiter.shouldShowAd("ad_my_work_continue", false, parentActivity)) {
                if (AdManager2.isMaxSource("my_work_continue")) {
                    RewardAdManager.INSTANCE.loadAd(parentActivity, "my_work_continue", false, false)
                } else {
                    AdManager2.loadAds("my_work_continue", adConfigs)
                }
            }
        }
    }

    /**
     * Picks the layout by task type. isWallpaperTask can resolve the type from the arguments
     * before the observed task arrives.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            if (isWallpaperTask()) R.layout.dialog_fragment_wallpaper_task_detail
            else R.layout.dialog_fragment_task_detail, container
        )
    }

    /**
     * Stops the preview timer, ends any encode loop by clearing downloading, disposes the jobs and
     * frees the bitmaps. The image view is cleared before previewBitmap is recycled, so the view
     * no longer holds the recycled bitmap.
     */
    override fun onDestroy() {
        super.onDestroy()
        previewRunning = false
        previewTimer?.cancel()
        previewTimer?.purge()
        previewTimer = null
        downloading = false
        ivPreviewAnimation.setImageBitmap(null)
        paintingRenderer?.recycle()
        paintingRenderer = null
        videoDisposable?.dispose()
        shareDisposable?.dispose()
        extraDisposable?.dispose()
        previewBitmap?.get()?.recycle()
        previewBitmap = null
        activity?.run {
            window.decorView.setOnSystemUiVisibilityChangeListener(null)
        }
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        activityListener?.setListener(null)
    }

    override fun onPause() {
        super.onPause()
        // A running encode keeps its file, progress bar and button until it ends (onDestroy stops
        // it). Otherwise an unfinished file is dropped, and the progress bar and button are reset
        // for the next attempt.
        if (downloading) return
        if (!videoReady) {
            deleteCachedVideo()
        }
        downloadProgressBar.visibility = View.GONE
        downloadProgressBar.progress = 0
        tvDownloadVideo.isEnabled = true
    }

    /**
     * Each request code runs again the action that asked for the permission. A denial or an empty
     * result does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when(requestCode) {
            REQUEST_SAVE_IMAGE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImageToGallery()
                }
            }
            REQUEST_EXPORT_VIDEO -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadVideo()
                }
            }
            REQUEST_SHARE_PIC -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareImage()
                }
            }
            else -> {

            }
        }
    }

    /**
     * Looks up every view the actions use and attaches their click handlers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity ?: return
        ivClose = view.findViewById(R.id.iv_close)
        ivClose.setOnClickListener {
            closeDialogFragment()
        }
        ivPreviewAnimation = view.findViewById(R.id.iv_preview_animation)
        ivWaterMark = view.findViewById(R.id.iv_watermark)
        // Only non-wallpaper tasks let the user remove the watermark by tapping it.
        if (!isWallpaperTask()) {
            ivWaterMark.setOnClickListener {
                ivWaterMark.visibility = View.GONE
            }

            Analytics.logEvent("WaterMark_CloseButton_show")
        }
        tvShare = view.findViewById(R.id.tv_share)
        tvShare.setOnClickListener {
            shareImage()
        }
        tvContinue = view.findViewById(R.id.tv_continue)
        // Without a HostActivity, the button only closes the dialog.
        tvContinue.setOnClickListener {
            (activity as? HostActivity)?.startContinuePainting() ?: dismiss()
        }
        tvDownloadImage = view.findViewById(R.id.tv_download)
        tvDownloadImage.setOnClickListener {
            saveImageToGallery()
        }
        tvRestart = view.findViewById(R.id.tv_restart)
        tvRestart.setOnClickListener {
            val dialog = RestartDialogFragment.newInstance()
            dialog.show(childFragmentManager, null)
        }
        tvDownloadVideo = view.findViewById(R.id.tv_download_video)
        tvDownloadVideo.setOnClickListener {
            downloadVideo()
        }
        tvDelete = view.findViewById(R.id.tv_delete)
        // The activity performs the deletion through the listener event, and the dialog closes
        // right after.
        tvDelete.setOnClickListener {
            activityListener?.onNotifyEventListener(ActivityCallFragmentListener.NOTIFY_DELETE_TASK)
            dismiss()
        }
        tvSetAsWallpaper = view.findViewById(R.id.tv_set_as_wallpaper)
        // Loads the finished image centre-cropped to the real screen size, which includes the
        // system bars, and hands it to WallpaperTarget to set as wallpaper.
        tvSetAsWallpaper.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                paintingTask?.run {
                    val windowManager =
                        activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                    val realScreenSize = Point(0, 0)
                    windowManager?.defaultDisplay?.getRealSize(realScreenSize)
                    val target = WallpaperTarget(activity, this@PaintingDetailDialogFragment)
                    val finishedImagePath = getFinishedImagePath(activity)
                    Glide.with(activity).asBitmap().load(File(finishedImagePath)).centerCrop()
                        .override(realScreenSize.x, realScreenSize.y).into(target)
                }
            }

        })
        progressView = view.findViewById(R.id.progress_view)
        downloadProgressBar = view.findViewById(R.id.download_progress)
    }

    /**
     * Puts a background colour behind the finished image, stores it as share.jpg and starts the
     * share. The progress view hides on completion and on error.
     */
    fun shareImage() {
        val context = activity ?: return
        paintingTask?.also { task ->
            showProgress()

            val filepath = PaintingTask.getFinishedImagePath(context, task.id)
            var shareUri: Uri? = null
            Completable.create { emitter ->
                val bitmap = ImageUtils.addBackgroundColorToTransparentBitmap(
                    filepath,
                    context.getColor(R.color.gallery_background_color),
                )
                shareUri = ImageUtils.getLocalBitmapUri(context, "share.jpg", bitmap)
                ShareIntentUtils.shareImage(context, "share.jpg", filepath)
                emitter.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        shareDisposable = d
                    }

                    override fun onError(e: Throwable) {
                        ToastHelper.makeText(
                            context, R.string.toast_message_share_fail, Toast.LENGTH_SHORT
                        ).show()
                        Log.d(TAG, e.message.toString())
                        FirebaseCrashlytics.getInstance().recordException(e)
                        hideProgress()
                        val arguments = Bundle()
                        arguments.putString("type", "Failed to share image")
                        Analytics.logEvent("ErrorMessage_onCreate", arguments)
                    }

                    override fun onComplete() {
                        hideProgress()
                    }
                })
        }
    }

    /**
     * Returns early when the activity is gone or finishing, because the chooser is started from
     * it.
     */
    fun shareVideo(videoPath: String) {
        if (activity == null || activity!!.isDestroyed || activity!!.isFinishing) return
        val file = File(videoPath)
        // From Android N a FileProvider content URI is used; older versions share a plain file
        // URI.
        val fileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
            activity!!, getFileProviderAuthority(activity!!), file
        ) else Uri.fromFile(file)

        val shareIntent = Intent().setAction(Intent.ACTION_SEND)
        shareIntent.putExtra(
            "androidx.core.app.EXTRA_CALLING_PACKAGE", activity!!.packageName
        )
        shareIntent.putExtra(
            "android.support.v4.app.EXTRA_CALLING_PACKAGE", activity!!.packageName
        )
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        // Walks the ContextWrapper chain to the first Activity and adds its component as the
        // calling activity, under both the androidx and the support keys, matching the calling
        // package above.
        var current: Context? = activity
        while (current is ContextWrapper) {
            if (current is Activity) {
                val componentName = current.componentName
                shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName)
                shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
                break
            }
            current = current.baseContext
        }

        // The list always holds the one video URI, so the single-item branch is the one that runs.
        val uris = ArrayList<Uri>()
        uris.add(fileUri)
        shareIntent.type = "video/mp4"

        when {
            uris.size <= 1 -> {
                // Single item
                shareIntent.action = Intent.ACTION_SEND
                if (uris.isNotEmpty()) {
                    // Got at least one one item to be sent
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uris[0])
                    ShareIntentUtils.attachUris(shareIntent, uris)
                } else {
                    // Share an empty share...
                    shareIntent.removeExtra(Intent.EXTRA_STREAM)
                    shareIntent.clipData = null
                    shareIntent.flags = shareIntent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
                }
            }
            else -> {
                // Multiple items
                shareIntent.action = Intent.ACTION_SEND_MULTIPLE
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                ShareIntentUtils.attachUris(shareIntent, uris)
            }
        }

        activity!!.startActivity(
            Intent.createChooser(
                shareIntent, "Share video..."
            )
        )
    }

    /**
     * Erases the work's progress, and with [deleteFiles] its files too, so My Works drops it; the
     * Library's lists reload so the work shows there again as not started.
     */
    fun eraseTask(deleteFiles: Boolean, listener: PaintingTaskRepository.ResultListener) {
        // Returns without calling the listener when there is no task or no activity.
        val task = paintingTask ?: return
        val app = activity?.application ?: return
        Completable.fromAction {
            PaintingTaskRepository.taskCache.remove(task.id)
            // The executed, 565 and preview files are removed in every case; the whole task
            // directory and the task resource are removed only when deleteFiles is set.
            listOf(task.getExecutedPath(app), task.getExecuted565Path(app), task.getPreviewPath(app)).forEach { File(it).delete() }
            if (deleteFiles) {
                File(StoragePaths.getTaskDir(app, task.id)).deleteRecursively()
                PaintingTaskHelper.INSTANCE.deleteTaskResource(task.id)
            }
            // Records a fresh execution with empty data, status None and the task's section count.
            PaintingTaskHelper.INSTANCE.insertExecution(task.id, "", ExecuteStatus.None, task.sectionCount)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ PaintingTaskRepository.INSTANCE.refreshAllTasks(); listener.onResult(true) }, { listener.onResult(false) })
    }

    /**
     * Unlike hideProgress, this assumes onViewCreated has already bound the view.
     */
    fun showProgress() {
        progressView.visibility = View.VISIBLE
    }

    companion object {
        private val TAG: String = PaintingDetailDialogFragment::class.java.simpleName
        /**
         * Request codes that route onRequestPermissionsResult back to the action that asked.
         */
        private const val REQUEST_SAVE_IMAGE = 1001
        private const val REQUEST_SHARE_PIC = 1002
        private const val REQUEST_EXPORT_VIDEO = 1003
        /**
         * The subject is a fixed key, so the list holds the single interstitial for
         * my_work_continue.
         */
        val adConfigs: List<AdWrapper> = when ("ad_location_my_work_continue") {
            "ad_location_continue" -> {
                listOf(
                    AdWrapper(
                        adUnitId = AdManager2.getAdName("admob_ad_id_continue_1_ins"),
                        adType = "admob_ins_ad"
                    ),
                )
            }
            "ad_location_my_work_continue" -> {
                listOf(
                    AdWrapper(
                        adUnitId = AdManager2.getAdName("admob_ad_id_my_work_continue_1_ins"),
                        adType = "admob_ins_ad"
                    ),
                )
            }
            else -> {
                listOf()
            }
        }
        /**
         * Stores the id under extra_id, the key that onCreate and isWallpaperTask read.
         */
        fun newInstance(taskId: String): PaintingDetailDialogFragment {
            val fragment = PaintingDetailDialogFragment()
            val arguments = Bundle()
            arguments.putString("extra_id", taskId)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * The timer is cancelled in every case. The image view and the renderer are touched only
         * while the fragment is attached and not being removed.
         */
        fun resetPreview(fragment: PaintingDetailDialogFragment) {
            run {
                fragment.previewRunning = false
                fragment.previewTimer?.cancel()
                fragment.previewTimer?.purge()
                fragment.previewTimer = null
                if (fragment.activity == null || fragment.isRemoving) return@run
                fragment.ivPreviewAnimation.setImageBitmap(fragment.previewBitmap?.get())
                fragment.paintingRenderer?.recycle()
                fragment.paintingRenderer = null
            }
        }
    }
}
