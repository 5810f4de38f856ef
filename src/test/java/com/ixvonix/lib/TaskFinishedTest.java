/*
 * Opens the finished screen for a fully painted p_house and checks its replay, Continue, the
 * watermarked and plain saves, share, wallpaper and video. openFinishedHouse loads the Library,
 * stores the work as Done and starts the activity, then waits until its task and renderer exist.
 * until advances the main looper's clock so animations and timed frames run, and AppDriver.await
 * waits on work done off the main thread. The @Before hook clears static caches between tests, and
 * WallpaperShadow is also used by MyWorksDetailTest.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;


import com.norsalix.art.AppDriver;
import com.norsalix.art.activity.TaskFinishedActivity;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A finished p_house on the finished screen: replay, continue, save, share and wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskFinishedTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * FileProvider keeps each authority's roots from its first use, in a static map that outlives a
     * test: they would name the temporary storage of the test that shared first. The repository's
     * loaders outlive a test too, each holding the task an earlier test's app loaded.
     */
    @Before
    public void forgetStaticCaches() {
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        PaintingTaskRepository.taskCache.clear();
    }

    /** Loads p_house as the painting screen does, stores every region as Done and opens the finished screen. */
    private TaskFinishedActivity openFinishedHouse() throws Exception {
        AppDriver.libraryList(app);
        PaintingTask task = AppDriver.storeWork(app, "p_house", ExecuteStatus.Done);

        Intent intent = TaskFinishedActivity.Companion.newIntent(app, "p_house", "test", 0, false);
        TaskFinishedActivity activity = (TaskFinishedActivity) AppDriver.start(intent);
        assertTrue(until(() -> activity.getTask() != null && activity.getBitmapRenderer() != null));
        // Every region was stored as Done, so the replay's index list must hold one entry per
        // region.
        assertEquals(task.getSectionCount(), activity.getSectionIndexes().size());
        return activity;
    }

    /** Runs the main looper with its clock (animations, timer frames) until condition holds. */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        // At most 150 rounds of 100 ms of looper time plus a 30 ms real sleep: 15 s of looper
        // clock and at least 4.5 s of wall time before it gives up.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real sleep gives background threads time to post results, which the next idle
            // then runs.
            Thread.sleep(30);
        }
        return false;
    }

    @Test
    public void replayAdvancesAndContinueFinishes() throws Exception {
        TaskFinishedActivity activity = openFinishedHouse();
        // The replay is allowed to move past its first image before a copy of the renderer's
        // bitmap is kept. The copy freezes that frame in case getBitmap returns the same bitmap
        // the replay keeps drawing into.
        assertTrue(until(() -> activity.getImageIndex() >= 1));
        Bitmap first = activity.getBitmapRenderer().getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // The replay counts as done when the index reaches the region count and no animation is
        // running.
        assertTrue(until(() -> activity.getImageIndex() == activity.getSectionIndexes().size() && !activity.getAnimating()));
        assertFalse(first.sameAs(activity.getBitmapRenderer().getBitmap().copy(Bitmap.Config.ARGB_8888, false)));
        // The replay draws scaled copies: each region keeps its shape in task units for the next replay or video.
        for (com.norsalix.art.model.SectionGroup group : activity.getTask().getSectionGroupSet()) {
            for (com.norsalix.art.model.Section section : group.getSectionList()) {
                android.graphics.RectF bounds = new android.graphics.RectF();
                section.getPath().computeBounds(bounds, true);
                // Each region's path bounds must equal its region rectangle exactly, in task
                // units.
                assertEquals(section.getRegionRect(), bounds);
            }
        }
        AppDriver.shoot(activity.getWindow().getDecorView(), new File("target/screens/task_finished.png"));

        activity.findViewById(R.id.tv_continue).performClick();
        // Continue finishes the screen and stores prefAppContinueClicked as true in misc_prefs.
        assertTrue(activity.isFinishing());
        assertTrue(app.getSharedPreferences("misc_prefs", 0).getBoolean("prefAppContinueClicked", false));
    }

    @Test
    public void continueShowsTheContinueAdOnceTheRateUsDialogWasShown() throws Exception {
        // commit writes synchronously, so the flag is stored before the screen starts and reads
        // it.
        app.getSharedPreferences("misc_prefs", 0).edit().putBoolean("prefRateUsDialogShowed", true).commit();
        TaskFinishedActivity activity = openFinishedHouse();
        String unit = activity.getString(R.string.admob_ad_id_continue_1_ins);
        assertTrue(until(() -> AdController.INSTANCE.isLoaded(unit)));
        activity.findViewById(R.id.tv_continue).performClick();
        // A shown interstitial is no longer loaded, so not-loaded after the click means the ad was
        // shown. The continue skip counter is then stored as 0, where -1 would mean it was never
        // written.
        assertFalse(AdController.INSTANCE.isLoaded(unit));
        assertTrue(activity.isFinishing());
        assertEquals(0, app.getSharedPreferences("misc_prefs", 0).getInt("prefAdSkipTimesContinue", -1));
    }

    @Test
    public void saveInsertsIntoMediaStoreWithTheWatermarkUnlessTappedAway() throws Exception {
        TaskFinishedActivity activity = openFinishedHouse();
        // The first save is taken as the watermarked one and the second as the plain one, so the
        // click order below matters.
        ByteArrayOutputStream[] saved = AppDriver.savedImages(app);
        ByteArrayOutputStream marked = saved[0];
        ByteArrayOutputStream plain = saved[1];

        activity.findViewById(R.id.iv_download).performClick();
        // Waiting for the loading view to hide marks the first save as finished before the
        // watermark is tapped away.
        assertTrue(until(() -> marked.size() > 0 && activity.loadingView.getVisibility() == View.GONE));
        activity.findViewById(R.id.iv_watermark).performClick();
        assertEquals(View.GONE, activity.watermarkImage.getVisibility());
        activity.findViewById(R.id.tv_download).performClick();
        assertTrue(until(() -> plain.size() > 0 && activity.loadingView.getVisibility() == View.GONE));

        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // Two saves make two inserts, the first into the external images collection.
        assertEquals(2, resolver.getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        Bitmap withMark = BitmapFactory.decodeByteArray(marked.toByteArray(), 0, marked.size());
        Bitmap without = BitmapFactory.decodeByteArray(plain.toByteArray(), 0, plain.size());
        assertEquals(1024, withMark.getWidth());
        assertFalse(withMark.sameAs(without));
    }

    @Test
    public void shareSendsTheJpegThroughTheFileProvider() throws Exception {
        TaskFinishedActivity activity = openFinishedHouse();
        activity.findViewById(R.id.iv_share).performClick();
        Intent[] chooser = new Intent[1];
        // Share starts a chooser, and its EXTRA_INTENT is the send intent checked below.
        assertTrue(until(() -> (chooser[0] = shadowOf(app).getNextStartedActivity()) != null));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(ShareIntentUtilsKt.getFileProviderAuthority(app), uri.getAuthority());
        // The shared JPEG is written as share.jpg in the external cache directory.
        assertTrue(new File(app.getExternalCacheDir(), "share.jpg").length() > 0);
    }

    /**
     * Robolectric 4.18.1's ShadowWallpaperManager names an SDK 36 class and cannot load on SDK 35
     * (robolectric#11520), so this shadow stands in for it and keeps the bitmap it is given.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Static, so the tests can read it after the click. Each test that needs a fresh value
         * clears it first.
         */
        static Bitmap bitmap;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            bitmap = fullImage;
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void setWallpaperHandsTheFinishedPictureToWallpaperManager() throws Exception {
        TaskFinishedActivity activity = openFinishedHouse();
        activity.findViewById(R.id.tv_set_as_wallpaper).performClick();
        assertTrue(until(() -> WallpaperShadow.bitmap != null && activity.loadingView.getVisibility() == View.GONE));
        // From the finished screen the wallpaper is the 2048-wide picture. The My Works dialog
        // instead hands over a screen-sized one.
        assertEquals(2048, WallpaperShadow.bitmap.getWidth());
    }

    /**
     * Robolectric 4.18.1 has no real codec or muxer: its MediaCodec passes each input buffer through
     * unchanged and its MediaMuxer appends each sample's bytes to the file, with no MP4 boxes. So the
     * file the video action shares holds the encoder's frames one after another, which this checks.
     */
    @Test
    public void videoEncodesTheReplayFramesIntoTheSharedFile() throws Exception {
        // Robolectric's default pass-through codec has 512-byte buffers; this one takes a 512x512 NV12 frame.
        int frame = 512 * 512 * 3 / 2;
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(frame, frame, (in, out) -> out.put(in)));
        TaskFinishedActivity activity = openFinishedHouse();
        // The video action runs only with write storage granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_download_video).performClick();
        Intent[] chooser = new Intent[1];
        // Some hundred frames are drawn and converted on the io thread: a slow machine needs a while.
        assertTrue(AppDriver.await(() -> (chooser[0] = shadowOf(app).getNextStartedActivity()) != null, Duration.ofSeconds(90)));

        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ShareIntentUtilsKt.getFileProviderAuthority(app), uri.getAuthority());
        // The encoded video is written as paintColor.mp4 in the external cache directory.
        File video = new File(app.getExternalCacheDir(), "paintColor.mp4");
        // The finished picture, one frame per painted region, 30 more of the picture, 60 of the end card.
        int sections = activity.getSectionIndexes().size();
        // With 10 regions this would be 101 frames of 393216 bytes, 39714816 bytes in all.
        assertEquals((long) (1 + sections + 30 + 60) * frame, video.length());
        byte[] first = new byte[frame];
        // Reading the first frame through the shared uri shows that the provider serves this same
        // file.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals(frame, in.readNBytes(first, 0, frame));
        }
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(video, "r")) {
            byte[] held = new byte[frame];
            // Frame 1 + sections is the first of the 30 held frames, which repeat the finished
            // picture and so must equal frame 0. The last frame belongs to the end card and must
            // differ from it.
            file.seek((long) (1 + sections) * frame);
            file.readFully(held);
            byte[] endCard = new byte[frame];
            file.seek(video.length() - frame);
            file.readFully(endCard);
            assertTrue(java.util.Arrays.equals(first, held));
            assertFalse(java.util.Arrays.equals(first, endCard));
        }
    }
}
