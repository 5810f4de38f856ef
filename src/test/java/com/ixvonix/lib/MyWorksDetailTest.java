/*
 * Drives the home screen's My Works pages with a stored p_house work and checks what each action
 * in its detail dialog changes: database rows, files, the Library list, ad state, started
 * activities and shared output. Each test first calls storeHouse, which loads the Library list and
 * stores the work. It then calls tapWork with page 0 for a work in progress or page 1 for an
 * achieved one. tapWork leaves home, controller and page set for the assertions that follow. The
 * @Before hook empties the static caches that tests share, so it must run before any store or tap,
 * and database reads go through onDisk so they run off the test thread.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaFormat;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norsalix.art.AppDriver;
import com.norsalix.art.activity.PaintingSimpleActivity;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** A work on the home screen's My Works tab: a tap opens its detail dialog; Continue, Restart, Delete, save, wallpaper, video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorksDetailTest {
    /**
     * RuntimeEnvironment gives each test its own Application, which is why caches holding an
     * earlier one must be cleared.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by tapWork: home is the started activity, controller drives its lifecycle (the video
     * test pauses and resumes it), and page is the list page whose mode equals the tapped
     * position.
     */
    private FragmentActivity home;
    private ActivityController<PaintingSimpleActivity> controller;
    private LocalTaskListFragment page;
    /**
     * Set by storeHouse. inLibrary reads its liveData, so storeHouse must run before inLibrary is
     * called.
     */
    private TaskListResource library;

    /**
     * Static caches outlive a test: FileProvider's roots (see TaskFinishedTest) and the repository's task
     * loaders, which hold an earlier test's Application and task.
     */
    @Before
    public void forgetStaticCaches() {
        // sCache is a private static field, so it is reached by reflection and emptied in place.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        PaintingTaskRepository.taskCache.clear();
    }

    /**
     * Runs the query on a separate thread and blocks until its result is back, so database reads
     * happen off the main thread. A failure in the query comes back wrapped in an
     * ExecutionException and fails the test.
     */
    private static <T> T onDisk(Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    /** p_house downloaded as the painting screen loads it, stored with all (Done) or one (Processing) region painted. */
    private PaintingTask storeHouse(ExecuteStatus status) throws Exception {
        // The list is kept so that later checks can see whether p_house is hidden from, or shown
        // again in, the Library.
        library = AppDriver.libraryList(app);
        return AppDriver.storeWork(app, "p_house", status);
    }

    /** Whether the Library's loaded list shows p_house (it hides achieved works). */
    private boolean inLibrary() {
        // Until the list has loaded successfully the answer is false, so a polling await keeps
        // waiting instead of reading data that isn't there yet.
        if (library.liveData.getValue().status != LoadState.SUCCESS) {
            return false;
        }
        // Entries of the snapshot can be null, so each one is checked before its id is read.
        for (PaintingTaskBrief brief : library.liveData.getValue().data.snapshot()) {
            if (brief != null && brief.getId().equals("p_house")) {
                return true;
            }
        }
        return false;
    }

    /** Opens the home screen on My Works, shows the page of the status and taps the work's card. */
    private PaintingDetailDialogFragment tapWork(int position) throws Exception {
        // Page 1 of KEY_MOVE_TO_PAGE is the My Works tab. setup() takes the activity through
        // create, start and resume so its views can be used straight away.
        Intent intent = new Intent(app, PaintingSimpleActivity.class).putExtra(PaintingSimpleActivity.KEY_MOVE_TO_PAGE, 1);
        controller = Robolectric.buildActivity(PaintingSimpleActivity.class, intent).setup();
        home = controller.get();
        // The My Works fragment fills R.id.content. Its ViewPager holds one LocalTaskListFragment
        // per status: position 0 for works in progress and 1 for achieved ones, as the tests here
        // and MyWorksTest use them.
        Fragment works = home.getSupportFragmentManager().findFragmentById(R.id.content);
        ((ViewPager) works.requireView().findViewById(R.id.view_pager)).setCurrentItem(position, false);
        // The condition is never true, so await only lets 200 ms pass for the pager to attach the
        // chosen page. Its false result is ignored.
        AppDriver.await(() -> false, Duration.ofMillis(200));
        // The page is picked by its mode rather than its place among the child fragments, because
        // the pager may also hold the neighbouring page.
        for (Fragment f : works.getChildFragmentManager().getFragments()) {
            if (f instanceof LocalTaskListFragment && ((LocalTaskListFragment) f).getMode() == position) {
                page = (LocalTaskListFragment) f;
            }
        }
        // Exactly one card is expected, the stored p_house, and the click goes to that first
        // child.
        assertTrue(AppDriver.await(() -> page.rvPaintingTaskList.getChildCount() == 1, Duration.ofSeconds(5)));
        page.rvPaintingTaskList.getChildAt(0).performClick();
        // A one-element array lets the lambda keep the fragment it found, because a captured local
        // must be effectively final.
        PaintingDetailDialogFragment[] dialog = new PaintingDetailDialogFragment[1];
        // The dialog counts as found only once its paintingTask is set, so callers can use the
        // task and the dialog's views right away.
        assertTrue(AppDriver.await(() -> (dialog[0] = (PaintingDetailDialogFragment) page.getChildFragmentManager()
                .findFragmentByTag("task_detail_dialog")) != null && dialog[0].paintingTask != null, Duration.ofSeconds(10)));
        return dialog[0];
    }

    @Test
    public void continueReopensThePaintingFromMyWorks() throws Exception {
        // Processing puts the work on page 0, the in-progress page.
        storeHouse(ExecuteStatus.Processing);
        PaintingDetailDialogFragment dialog = tapWork(0);
        // The dialog (TransparentTheme) fills the screen like its page, not a strip of its content's width.
        View window = dialog.requireDialog().getWindow().getDecorView();
        assertEquals(home.getWindow().getDecorView().getWidth(), window.getWidth());
        AppDriver.shoot(window, new File("target/screens/my_work_detail.png"));
        // The continue interstitial has to be loaded before the tap. Otherwise the not-loaded
        // check after the click would pass without any ad being shown.
        String unit = app.getString(R.string.admob_ad_id_my_work_continue_1_ins);
        assertTrue(AppDriver.await(() -> AdController.INSTANCE.isLoaded(unit), Duration.ofSeconds(5)));
        dialog.tvContinue.performClick();
        // The my-work-continue interstitial was shown (a shown interstitial is no longer loaded).
        assertFalse(AdController.INSTANCE.isLoaded(unit));
        // The painting screen must be started for p_house, with my_works_continue as its from
        // extra.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p_house", started.getStringExtra("extra_id"));
        assertEquals("my_works_continue", started.getStringExtra("from"));
    }

    @Test
    public void restartErasesTheProgressAndTheWorkLeavesAchieved() throws Exception {
        // Done puts the work on page 1. The Library is refreshed and awaited until p_house is
        // missing from it, which sets the starting point for the final inLibrary check: that check
        // then proves Restart put it back.
        PaintingTask task = storeHouse(ExecuteStatus.Done);
        library.refresh(true);
        assertTrue(AppDriver.await(() -> library.liveData.getValue().status == LoadState.SUCCESS && !inLibrary(), Duration.ofSeconds(10)));
        PaintingDetailDialogFragment dialog = tapWork(1);
        // The board as the painting screen saves it.
        assertTrue(new File(task.getExecutedPath(app)).createNewFile());
        dialog.tvRestart.performClick();
        // The 100 ms pause lets the confirmation dialog be added before it is fetched as the
        // dialog's first child fragment.
        AppDriver.await(() -> false, Duration.ofMillis(100));
        RestartDialogFragment ask = (RestartDialogFragment) dialog.getChildFragmentManager().getFragments().get(0);
        ((AlertDialog) ask.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The achieved page empties once the work's stored status is reset to None and its
        // executed regions to an empty string.
        assertTrue(AppDriver.await(() -> page.paintingTaskAdapter.getItemCount() == 0, Duration.ofSeconds(5)));
        ExecuteState state = onDisk(() -> AppDataBase.Companion.getInstance().executeStateDao().findById("p_house"));
        assertEquals(ExecuteStatus.None.name(), state.status);
        assertEquals("", state.executedRegions);
        // Restart also removes the saved board file created above.
        assertFalse(new File(task.getExecutedPath(app)).exists());
        // The painting's own files stay, and the Library shows it again to be painted anew.
        assertTrue(new File(task.getFinishedImagePath(app)).exists());
        assertTrue(AppDriver.await(this::inLibrary, Duration.ofSeconds(10)));
    }

    @Test
    public void deleteRemovesTheFilesAndTheRowAndTheWorkLeavesAchieved() throws Exception {
        PaintingTask task = storeHouse(ExecuteStatus.Done);
        // The folder holding the finished image is the work's own directory, and Delete must
        // remove it whole.
        File dir = new File(task.getFinishedImagePath(app)).getParentFile();
        PaintingDetailDialogFragment dialog = tapWork(1);
        dialog.requireView().findViewById(R.id.tv_delete).performClick();

        assertTrue(AppDriver.await(() -> page.paintingTaskAdapter.getItemCount() == 0, Duration.ofSeconds(5)));
        assertFalse(dir.exists());
        // Delete drops the task resource row. The execute state lookup still returns a state, and
        // its status reads None.
        assertNull(onDisk(() -> AppDataBase.Companion.getInstance().taskResourceDao().findById("p_house")));
        assertEquals(ExecuteStatus.None.name(),
                onDisk(() -> AppDataBase.Companion.getInstance().executeStateDao().findById("p_house")).status);
    }

    /** The dialog's own save: the picture is watermarked until the watermark is tapped away. */
    @Test
    public void saveKeepsTheWatermarkUntilTappedAway() throws Exception {
        storeHouse(ExecuteStatus.Done);
        PaintingDetailDialogFragment dialog = tapWork(1);
        // The first save is taken as the watermarked one and the second as the plain one, so the
        // order of the clicks below matters.
        ByteArrayOutputStream[] saved = AppDriver.savedImages(app);
        ByteArrayOutputStream marked = saved[0];
        ByteArrayOutputStream plain = saved[1];
        View progress = dialog.requireView().findViewById(R.id.progress_view);

        dialog.tvDownloadImage.performClick();
        // Waiting for the progress view to hide as well ensures the first save has finished before
        // the watermark is tapped away.
        assertTrue(AppDriver.await(() -> marked.size() > 0 && progress.getVisibility() == View.GONE, Duration.ofSeconds(10)));
        dialog.ivWaterMark.performClick();
        dialog.tvDownloadImage.performClick();
        assertTrue(AppDriver.await(() -> plain.size() > 0 && progress.getVisibility() == View.GONE, Duration.ofSeconds(10)));
        Bitmap withMark = BitmapFactory.decodeByteArray(marked.toByteArray(), 0, marked.size());
        // The saved picture is 1024 wide. The two saves must differ, and only the watermark
        // separates them.
        assertEquals(1024, withMark.getWidth());
        assertFalse(withMark.sameAs(BitmapFactory.decodeByteArray(plain.toByteArray(), 0, plain.size())));
    }

    /** Only a wallpaper work (ori_layout 1: no sample is one, so p_house's brief becomes one) offers Set as wallpaper. */
    @Test
    @Config(shadows = TaskFinishedTest.WallpaperShadow.class)
    public void setAsWallpaperHandsTheScreenSizedPictureToWallpaperManager() throws Exception {
        storeHouse(ExecuteStatus.Done);
        // The repository's brief is changed in place, so the dialog sees task type 1. It is set
        // back to 0 at the end because the repository keeps the same brief.
        PaintingTaskBrief brief = PaintingTaskRepository.INSTANCE.findTaskBrief("p_house");
        brief.setTaskType(1);
        PaintingDetailDialogFragment dialog = tapWork(1);
        assertEquals(View.VISIBLE, dialog.tvSetAsWallpaper.getVisibility());
        // The shadow's bitmap is static, so it is cleared before the click and a non-null value
        // can only come from this action.
        TaskFinishedTest.WallpaperShadow.bitmap = null;
        dialog.tvSetAsWallpaper.performClick();
        assertTrue(AppDriver.await(() -> TaskFinishedTest.WallpaperShadow.bitmap != null, Duration.ofSeconds(10)));
        Point screen = new Point();
        // The wallpaper must match the display's real size, rather than the fixed 1024 or 2048
        // widths of the other outputs.
        home.getWindowManager().getDefaultDisplay().getRealSize(screen);
        assertEquals(screen.x, TaskFinishedTest.WallpaperShadow.bitmap.getWidth());
        assertEquals(screen.y, TaskFinishedTest.WallpaperShadow.bitmap.getHeight());
        brief.setTaskType(0);
    }

    /** The dialog's own encode (see TaskFinishedTest for Robolectric's pass-through codec and raw muxer). */
    @Test
    public void videoFromTheDialogSharesTheEncodedReplay() throws Exception {
        // One 512x512 NV12 frame: 262144 luma bytes plus half as many chroma bytes, 393216 in all.
        // The encoder copies its input to its output, so each encoded frame adds exactly this many
        // bytes.
        int frame = 512 * 512 * 3 / 2;
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(frame, frame, (in, out) -> out.put(in)));
        storeHouse(ExecuteStatus.Done);
        PaintingDetailDialogFragment dialog = tapWork(1);
        // The video action runs only with write storage granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.tvDownloadVideo.performClick();
        // Leaving the app mid-encode leaves the encode running and its button off, so no second encode starts.
        controller.pause();
        // The pause must not re-enable the button while the encode is still running.
        assertFalse(dialog.tvDownloadVideo.isEnabled());
        controller.resume();
        Intent[] chooser = new Intent[1];
        // The share chooser can take up to 90 seconds while every frame is drawn and converted.
        assertTrue(AppDriver.await(() -> (chooser[0] = shadowOf(home).getNextStartedActivity()) != null, Duration.ofSeconds(90)));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        // The finished picture, one frame per painted region, 30 more of the picture, 60 of the end card.
        try (InputStream in = app.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            // With 10 painted regions this would be 1 + 10 + 90 = 101 frames, that is 101 × 393216
            // = 39714816 bytes.
            assertEquals((long) (1 + dialog.paintingTask.getExecutedSectionList().size() + 90) * frame, in.transferTo(OutputStream.nullOutputStream()));
        }
    }

    @Test
    public void aFailedVideoEncodeLetsTheVideoBeTriedAgain() throws Exception {
        storeHouse(ExecuteStatus.Done);
        PaintingDetailDialogFragment dialog = tapWork(1);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The finished picture the encode starts from was already collected.
        dialog.previewBitmap = null;
        // Without the preview bitmap the encode cannot run, and the button must be enabled again
        // and the download progress hidden so the user can retry.
        dialog.tvDownloadVideo.performClick();
        View progress = dialog.requireView().findViewById(R.id.download_progress);
        assertTrue(AppDriver.await(() -> dialog.tvDownloadVideo.isEnabled() && progress.getVisibility() == View.GONE, Duration.ofSeconds(10)));
    }
}
