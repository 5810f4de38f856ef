/*
 * Refreshes a painting detail dialog's preview once, as a Runnable holding the dialog fragment. It
 * hides progress, then picks an image path from the task's execute status, falling back to the
 * contour image when the preview file is missing. A finished task's image is decoded and scaled
 * into a bitmap the fragment holds weakly; other images load through Glide without caching, and
 * when no file exists the repository's task brief supplies a preview URL. It then sets button
 * visibility by whether the task is done and is a wallpaper task, may start a section replay for a
 * finished task, and logs a show event.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

import kotlin.jvm.internal.Ref;

public final class PreviewRefreshTask implements Runnable {
    /**
     * The dialog whose views and preview state this task reads and writes; every UI change below
     * goes through it.
     */
    public final PaintingDetailDialogFragment fragment;

    public PreviewRefreshTask(PaintingDetailDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PaintingDetailDialogFragment fragment = this.fragment;
        PaintingDetailDialogFragment.Companion companion = PaintingDetailDialogFragment.Companion;

        // Progress is hidden before the null checks, so it goes away even when the activity or
        // task is gone and nothing else runs.
        fragment.hideProgress();

        final FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        final PaintingTask task = fragment.paintingTask;
        if (task == null) {
            return;
        }
        // Computed once and reused for the bitmap path, button visibility and the replay.
        final boolean finished = task.getExecuteStatus() == ExecuteStatus.Done;

        PaintingTask.Companion taskCompanion = PaintingTask.Companion;
        // Pick the preview image by the task's execute status ordinal
        switch (task.getExecuteStatus().ordinal()) {
            // Ordinal 0 takes the contour image and ordinal 2 the finished image; any other
            // ordinal tries the preview file and falls back to the contour image when that path is
            // empty or the file is missing.
            case 0:
                fragment.previewUrl = taskCompanion.getContourImagePath(activity, task.getId());
                break;
            case 2:
                fragment.previewUrl = taskCompanion.getFinishedImagePath(activity, task.getId());
                break;
            default:
                fragment.previewUrl = taskCompanion.getPreviewPath(activity, task.getId());

                boolean isPicExist = false;
                if (!TextUtils.isEmpty(fragment.previewUrl)) {
                    File image = new File(fragment.previewUrl);
                    isPicExist = image.exists();
                }
                if (!isPicExist) {
                    fragment.previewUrl = taskCompanion.getContourImagePath(activity, task.getId());
                }
                break;
        }

        // Checked again because the first two cases never checked their path, and the fallback
        // contour path may also be missing.
        boolean isPicExist = false;
        if (!TextUtils.isEmpty(fragment.previewUrl)) {
            File image = new File(fragment.previewUrl);
            isPicExist = image.exists();
        }
        if (isPicExist) {
            if (finished) {
                // A bitmap is decoded only when none is cached or the weak reference has been
                // cleared; otherwise the existing one is reused.
                if (fragment.previewBitmap == null || fragment.previewBitmap.get() == null) {
                    int previewWidth = fragment.getPreviewWidth(activity, fragment.isWallpaperTask());
                    String finishedPath = fragment.previewUrl;
                    Bitmap scaledBitmap = null;
                    Bitmap finishedBitmap;
                    try {
                        // Read the bounds first, then decode at half size and scale to the preview width
                        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                        boundsOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(finishedPath, boundsOptions);
                        // Height keeps the file's aspect ratio: a 1000x1500 image at a preview
                        // width of 600 gives 600 * 1500 / 1000 = 900.
                        int previewHeight = (int) ((float) previewWidth * boundsOptions.outHeight / boundsOptions.outWidth);
                        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inMutable = true;
                        decodeOptions.inSampleSize = 2;
                        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                        finishedBitmap = BitmapFactory.decodeFile(finishedPath, decodeOptions);
                        // Half-size decoding seldom lands on the preview size: 1000x1500 decodes
                        // to 500x750, so it is scaled to 600x900 and the half-size bitmap is
                        // recycled.
                        if (finishedBitmap.getWidth() != previewWidth || finishedBitmap.getHeight() != previewHeight) {
                            scaledBitmap = Bitmap.createScaledBitmap(finishedBitmap, previewWidth, previewHeight, true);
                            finishedBitmap.recycle();
                            finishedBitmap = scaledBitmap;
                        }
                    } catch (Exception e) {
                        // On any failure, including a null decode result, the bitmap falls back to
                        // scaledBitmap, which stays null unless scaling had already finished, so
                        // nothing is cached.
                        String message = "getFinishedBitmap finishedPath:" + finishedPath + " ex: " + e;
                        Log.e("PreviewRefreshTask", message);
                        finishedBitmap = scaledBitmap;
                    }
                    if (finishedBitmap != null) {
                        fragment.previewBitmap = new WeakReference<>(finishedBitmap);
                    }
                }
                // The cached bitmap may be null here if decoding failed or the reference was
                // cleared.
                fragment.ivPreviewAnimation.setImageBitmap((fragment.previewBitmap == null) ? null : fragment.previewBitmap.get());
            } else {
                // An unfinished preview skips Glide's memory and disk caches, so each run reloads
                // the file as it is now.
                Glide.with(activity).load(fragment.previewUrl)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(fragment.ivPreviewAnimation);
            }
        } else {
            // With no local file, the repository's brief gives a preview URL, loaded only while
            // the activity is not destroyed.
            PaintingTaskBrief taskBrief = PaintingTaskRepository.INSTANCE.findTaskBrief(task.getId());
            if (taskBrief != null && !activity.isDestroyed()) {
                fragment.previewUrl = taskBrief.getPreview(false);
                Glide.with(activity).load(fragment.previewUrl).into(fragment.ivPreviewAnimation);
            }
        }

        // Download buttons show only for finished tasks; the watermark also needs a non-wallpaper
        // task.
        fragment.tvDownloadImage.setVisibility(finished ? View.VISIBLE : View.GONE);
        fragment.tvDownloadVideo.setVisibility(finished ? View.VISIBLE : View.GONE);
        fragment.ivWaterMark.setVisibility(finished && !fragment.isWallpaperTask() ? View.VISIBLE : View.GONE);

        if (finished) {
            fragment.tvShare.setVisibility(View.VISIBLE);
            fragment.tvDownloadImage.setVisibility(View.VISIBLE);
            if (fragment.isWallpaperTask()) {
                fragment.tvSetAsWallpaper.setVisibility(View.VISIBLE);
            }
            PaintingTask currentTask = fragment.paintingTask;
            FragmentActivity currentActivity = fragment.getActivity();
            // The replay starts only while the activity is alive and PaintingApplication.initDone
            // is false.
            if (currentActivity != null && !PaintingApplication.initDone && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                DisplayMetrics currentMetrics = new DisplayMetrics();
                currentActivity.getWindowManager().getDefaultDisplay().getMetrics(currentMetrics);

                // Passed by reference with frameMs, so the animation listener sees and can change
                // the same values.
                Ref.IntRef replayIndex = new Ref.IntRef();
                int previewWidth = fragment.getPreviewWidth(currentActivity, fragment.isWallpaperTask());
                // The renderer is built for this task at the preview width and drawn before the
                // replay; the fragment keeps it with the running flag and timer.
                fragment.paintingRenderer = new SectionRenderer(currentTask, previewWidth);
                fragment.paintingRenderer.render(currentActivity);
                fragment.previewRunning = true;
                fragment.previewTimer = new Timer();

                List<Integer> previewData = currentTask.getExecutedSectionList();
                // Step per executed section, clamped between 20 and 100
                Ref.IntRef frameMs = new Ref.IntRef();
                // For example, 50 sections give 3330 / 50 = 66 ms, 10 give 333 ms, clamped to 100,
                // and 500 give 6 ms, raised to 20.
                frameMs.element = 3330 / previewData.size();
                if (frameMs.element > 100) {
                    frameMs.element = 100;
                } else if (frameMs.element < 20) {
                    frameMs.element = 20;
                }

                // A 500 ms fade of the preview from full to 20% opacity, whose listener gets the
                // step, the index and the section list.
                Animation logoAnimation = new AlphaAnimation(1.0f, 0.2f);
                logoAnimation.setInterpolator(new AccelerateInterpolator());
                logoAnimation.setStartOffset(0);
                logoAnimation.setDuration(500);
                logoAnimation.setAnimationListener(new PreviewAnimationListener(fragment, currentActivity, frameMs, replayIndex, previewData));
                fragment.ivPreviewAnimation.startAnimation(logoAnimation);
            }
        } else {
            fragment.tvContinue.setVisibility(View.VISIBLE);
            boolean fullscreenDetailDialog = true;
            if (fullscreenDetailDialog && !fragment.isWallpaperTask()) {
                // A non-wallpaper task's restart button gets a 43 dp top margin when it sits in a
                // ConstraintLayout; other params are set back unchanged.
                final ViewGroup.LayoutParams layoutParams = fragment.tvRestart.getLayoutParams();
                if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams liveLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
                    liveLayoutParams.setMargins(0, (int) DisplayUtils.dpToPx(43f), 0, 0);
                }

                fragment.tvRestart.setLayoutParams(layoutParams);
            }
        }

        // The event name puts the fragment's window suffix between MyWorks and _show.
        Analytics.logEvent("MyWorks" + fragment.getWindowSuffix() + "_show");
    }
}
