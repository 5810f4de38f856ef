/*
 * Covers the painting screen's side features on "p_boat": the gift that turns into a two-hint
 * panel, the settings dialog's highlight pattern, the long-press guide shown once after the paint
 * guide, and the hand-over to the finished screen when the last region is painted. Every test
 * loads the Library's online list first and opens the painting through open. Regions are painted
 * one at a time with paintOne, which waits for each paint to register. shootBoard draws the board
 * twice so that its decoded tiles appear in the file. Saved state is read from the database on a
 * worker thread.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.ixvonix.lib.ExecuteState;
import com.ixvonix.lib.HintManager;
import com.ixvonix.lib.HintRewardAdListener;
import com.ixvonix.lib.LongPressGuideFragment;
import com.ixvonix.lib.PaintingTouchListener;
import com.ixvonix.lib.SettingsDialogFragment;
import com.norsalix.art.AppDriver;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.Section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Executors;

/** The painting screen's gift, settings dialog, long-press guide and hand-over to the finished screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingTaskExtrasTest {
    /**
     * The Robolectric application; a fresh one is created for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens a sample painting of the Library's online list, as a card does, and waits until it can be painted. */
    private PaintingTaskActivity open(String id) throws Exception {
        // Waits up to 20 s for the task, its renderer and the end of the loading view; the online
        // list must already be loaded.
        PaintingTaskActivity activity = (PaintingTaskActivity) AppDriver.start(PaintingTaskActivity.createIntent(app, id, "online"));
        assertTrue(AppDriver.await(() -> activity.task != null && activity.task.isReady() && activity.renderer != null
                && !PaintingTaskActivity.isLoadingVisible(activity), Duration.ofSeconds(20)));
        return activity;
    }

    /** Taps the label of an unpainted region of the active group and waits until it is painted. */
    private static void paintOne(PaintingTaskActivity activity) throws Exception {
        PaintingTask task = activity.task;
        // get() throws NoSuchElementException once every region of the active group is painted.
        Section section = task.getSectionGroupById(task.getActivatedGroup()).getSectionList().stream()
                .filter(s -> !task.isSectionExecuted(s)).findFirst().get();
        new PaintingTouchListener(activity).onSingleTap(new PointF(section.getLabelPos().x, section.getLabelPos().y));
        assertTrue(AppDriver.await(() -> task.isSectionExecuted(section), Duration.ofSeconds(5)));
    }

    /**
     * Robolectric draws no frame by itself, and the board (a SubsamplingScaleImageView) starts
     * decoding its tiles, on its AsyncTask executor, only from its first onDraw. So the first draw
     * starts them, the main looper takes their results, and a second draw shows them. The clock
     * runs first, so the tap's one-shot animation has played out as on a device.
     */
    private static void shootBoard(PaintingTaskActivity activity, String name) throws Exception {
        File file = new File("target/screens/" + name);
        // Clock time runs before the first shot, so that draw starts the tile decoding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppDriver.shoot(activity.getWindow().getDecorView(), file);
        assertTrue(AppDriver.await(activity.taskView::isImageLoaded, Duration.ofSeconds(10)));
        // The second shot overwrites the first shot's file with the decoded tiles showing.
        AppDriver.shoot(activity.getWindow().getDecorView(), file);
    }

    @Test
    public void theGiftOpensAtTheRemoteShareAndItsPanelGivesTwoHints() throws Exception {
        AppDriver.libraryList(app);
        PaintingTaskActivity activity = open("p_boat");
        // Six regions; the remote-config share is 60 %: the gift waits on the bar until 4 are painted.
        assertEquals(View.VISIBLE, activity.ivGift.getVisibility());
        // Three of six regions is 50 %, below the share, so the gift stays and the panel is not
        // shown yet.
        for (int i = 0; i < 3; i++) paintOne(activity);
        assertEquals(View.VISIBLE, activity.ivGift.getVisibility());
        assertEquals(View.GONE, activity.clDoubleHints.getVisibility());
        // The fourth region makes 4 of 6, about 67 %, which reaches the share and takes the gift
        // off the bar.
        paintOne(activity);
        assertEquals(View.GONE, activity.ivGift.getVisibility());
        // The gift flies in, pulses and flies out to the panel, shown once a hint ad is ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, activity.findViewById(R.id.cl_double_hints_animation).getVisibility());
        assertEquals(View.VISIBLE, activity.clDoubleHints.getVisibility());

        // An AdMob hint video closed without its reward grants nothing, though regions were painted.
        int before = HintManager.INSTANCE.getHintCount();
        new HintRewardAdListener(activity, activity, 2).onRewardedVideoAdClosed();
        AppDriver.await(() -> false, Duration.ofMillis(200));
        assertEquals(before, HintManager.INSTANCE.getHintCount());

        // Clicking the panel grants its two hints directly, hides the panel and updates the label.
        activity.clDoubleHints.performClick();
        AppDriver.await(() -> false, Duration.ofMillis(300));
        assertEquals(View.GONE, activity.clDoubleHints.getVisibility());
        assertEquals(before + 2, HintManager.INSTANCE.getHintCount());
        assertEquals(String.valueOf(before + 2), activity.tvHintRewardCount.getText().toString());
    }

    @Test
    public void settingsFromTheBoardStoreTheHighlightPatternAndTheBoardTakesIt() throws Exception {
        AppDriver.libraryList(app);
        PaintingTaskActivity activity = open("p_boat");
        activity.ivSettings.performClick();
        // The dialog fragment is committed asynchronously, so the looper runs before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsDialogFragment settings = (SettingsDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("settings");
        assertTrue(settings.getDialog().isShowing());

        settings.requireView().findViewById(R.id.highlight_area_grid_pink).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the pink grid stores 4 under prefHighlightAreaPattern.
        assertEquals(4, app.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).getInt("prefHighlightAreaPattern", 0));
        // The board's highlight is now the pink grid.
        Bitmap pixel = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The renderer's highlight paint fills an 8×8 bitmap, and the center pixel is sampled. Red
        // above blue shows the pink pattern took effect without reopening the board.
        new Canvas(pixel).drawRect(0, 0, 8, 8, activity.renderer.getHighlightPaint());
        int pink = pixel.getPixel(4, 4);
        assertTrue(Color.red(pink) > Color.blue(pink));

        settings.requireView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the dialog removes its fragment from the manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("settings"));
    }

    @Test
    public void theLongPressGuideFollowsThePaintGuideOnceAndDismisses() throws Exception {
        AppDriver.libraryList(app);
        // The first open shows the paint guide; a paint marks it seen.
        PaintingTaskActivity first = open("p_boat");
        assertEquals(View.VISIBLE, first.tvPaintGuide.getVisibility());
        assertNull(first.getSupportFragmentManager().findFragmentByTag("long_press_guide"));
        paintOne(first);
        // The test waits for the first screen to finish, so its state is saved before the next
        // open reads it.
        first.onBackPressed();
        assertTrue(AppDriver.await(first::isFinishing, Duration.ofSeconds(10)));

        // The next open shows the long-press guide, which marks itself seen.
        PaintingTaskActivity second = open("p_boat");
        // The guide dialog is added after the screen opens, so pending work runs first.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment guide = (DialogFragment) second.getSupportFragmentManager().findFragmentByTag("long_press_guide");
        assertTrue(guide instanceof LongPressGuideFragment && guide.getDialog().isShowing());
        // The seen flag is written when the guide is shown, not when it is dismissed.
        assertTrue(app.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).getBoolean("prefLongPressGuideShown", false));
        guide.requireView().findViewById(R.id.tv_get_it).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("long_press_guide"));
        second.onBackPressed();
        assertTrue(AppDriver.await(second::isFinishing, Duration.ofSeconds(10)));

        PaintingTaskActivity third = open("p_boat");
        shadowOf(Looper.getMainLooper()).idle();
        // With the flag set, the third open adds no guide.
        assertNull(third.getSupportFragmentManager().findFragmentByTag("long_press_guide"));
    }

    @Test
    public void paintingTheLastRegionSavesAndStartsTheFinishedScreen() throws Exception {
        AppDriver.libraryList(app);
        PaintingTaskActivity activity = open("p_boat");
        shootBoard(activity, "board_before.png");
        int count = activity.task.getSectionCount();
        // Paints all regions but one, for example 5 of 6, so no finished screen may start yet.
        for (int i = 1; i < count; i++) paintOne(activity);
        shootBoard(activity, "board_painted.png");
        assertNull(shadowOf(activity).getNextStartedActivity());

        paintOne(activity);
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it reads. getNextStartedActivity
        // removes the intent it returns, so it must be kept from the same call.
        assertTrue(AppDriver.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, Duration.ofSeconds(10)));
        assertEquals(TaskFinishedActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("p_boat", next[0].getStringExtra("extra_id"));
        assertEquals("online", next[0].getStringExtra("from"));
        // The list's brief gives the type (ori_layout 0): type 0 opens with the shared-element transition.
        assertEquals(0, next[0].getIntExtra("extra_type", -1));
        assertTrue(next[0].getBooleanExtra("extra_transition", false));
        ExecuteState saved = Executors.newSingleThreadExecutor().submit(() ->
                AppDataBase.Companion.getInstance().executeStateDao().findById("p_boat")).get();
        assertEquals("Done", saved.status);
        // With Done, every region id is stored, comma-separated, so the number of parts equals the
        // section count.
        assertEquals(count, saved.executedRegions.split(",").length);
        // The screen closes in onStop, once the finished screen covers it.
        assertTrue(activity.navigatingToFinish);
    }
}
