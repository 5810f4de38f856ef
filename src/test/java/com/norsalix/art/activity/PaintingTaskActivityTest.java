/*
 * Paints a region of "p_boat" through the same touch listener the board uses, then goes back and
 * reopens the painting. It checks that going back stores the painted region and a preview file,
 * and that reopening restores the region. It also checks that a hint zooms the board and uses one
 * hint. A landscape test shows that the reveal image of a region taller than the board is clamped
 * to the board's size. open is public and shared with HintVideoTest.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.ixvonix.lib.ExecuteState;
import com.ixvonix.lib.HintManager;
import com.ixvonix.lib.LoadState;
import com.ixvonix.lib.PaintingTaskRepository;
import com.ixvonix.lib.PaintingTouchListener;
import com.ixvonix.lib.TaskListResource;
import com.norsalix.art.AppDriver;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.Section;
import com.norsalix.art.server.ContentServer;
import com.norsalix.art.view.PaintingTaskView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingTaskActivityTest {
    /**
     * Opens "p_boat" as the online list does. It waits up to 20 s until the task is ready, a
     * renderer exists and the loading view is hidden, because a tap before that reaches nothing.
     * The online list must already be loaded.
     */
    public static PaintingTaskActivity open(Application app) throws Exception {
        PaintingTaskActivity activity = (PaintingTaskActivity) AppDriver.start(PaintingTaskActivity.createIntent(app, "p_boat", "online"));
        assertTrue(AppDriver.await(() -> activity.task != null && activity.task.isReady() && activity.renderer != null
                && !PaintingTaskActivity.isLoadingVisible(activity), Duration.ofSeconds(20)));
        return activity;
    }

    /**
     * Returns the first unpainted section of the active group, and throws once the group is fully
     * painted.
     */
    private static Section unpainted(PaintingTask task) {
        for (Section section : task.getSectionGroupById(task.getActivatedGroup()).getSectionList()) {
            if (!task.isSectionExecuted(section)) {
                return section;
            }
        }
        throw new AssertionError("nothing left in the active group");
    }

    @Test
    public void aTapPaintsARegionBackSavesAndReopeningRestores() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.libraryList(app);

        PaintingTaskActivity activity = open(app);
        PaintingTask task = activity.task;
        Section section = unpainted(task);
        // The tap takes the label position unscaled, in task coordinates, unlike the board center
        // set in the landscape test.
        new PaintingTouchListener(activity).onSingleTap(new PointF(section.getLabelPos().x, section.getLabelPos().y));
        assertTrue(AppDriver.await(() -> task.isSectionExecuted(section), Duration.ofSeconds(5)));
        AppDriver.shoot(activity.getWindow().getDecorView(), new File("target/screens/painting.png"));

        activity.onBackPressed();
        // The tasks run on the way back, including the save, finish within the time the activity
        // takes to reach isFinishing.
        assertTrue(AppDriver.await(activity::isFinishing, Duration.ofSeconds(10)));
        ExecuteState saved = Executors.newSingleThreadExecutor().submit(() ->
                AppDataBase.Companion.getInstance().executeStateDao().findById("p_boat")).get();
        // Only one region was painted, so the stored list is that single id with no comma.
        assertEquals(String.valueOf(section.getId()), saved.executedRegions);
        assertTrue(new File(task.getPreviewPath(app)).exists());

        // Two hints are granted so the count after one use is known: 2 - 1 = 1.
        HintManager.INSTANCE.addRewardHints(2);
        PaintingTaskActivity again = open(app);
        assertTrue(again.task.isSectionExecuted(section));

        // A hint zooms to an unpainted region of the active group and uses one hint.
        again.findViewById(R.id.hint_btn).performClick();
        AppDriver.await(() -> false, Duration.ofMillis(300));
        assertEquals(1, HintManager.INSTANCE.getHintCount());
        // A scale other than 1 shows that the board zoomed toward the region.
        assertNotEquals(1f, again.taskView.getScale(), 0.001f);
    }

    @Test
    @Config(qualifiers = "land")
    public void aRevealTallerThanTheBoardIsPinnedToTheBoardsHeight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.libraryList(app);
        PaintingTaskActivity activity = open(app);
        Section section = unpainted(activity.task);
        PaintingTaskView board = activity.taskView;
        // Zoomed in as far as the board goes, the region is taller (and wider) than the landscape board.
        float k = board.getCoordSize().x / (float) activity.task.getWidth(2048);
        Canvas canvas = new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888));
        // The board starts loading only when it is drawn, so it is drawn on every check until it
        // reports ready.
        assertTrue(AppDriver.await(() -> { board.draw(canvas); return board.isReady(); }, Duration.ofSeconds(5)));
        board.setScaleAndCenter(board.getMaxScale(), new PointF(section.getLabelPos().x * k, section.getLabelPos().y * k));
        board.draw(canvas);
        // This precondition proves the region is taller than the board at maximum scale; otherwise
        // the clamp below would not be exercised.
        assertTrue(section.getRegionRect().height() * k * board.getScale() > board.getHeight());

        new PaintingTouchListener(activity).onSingleTap(new PointF(section.getLabelPos().x, section.getLabelPos().y));
        // Both the height and the width of the reveal are clamped to the board's size.
        assertEquals(board.getHeight(), activity.ivSectionReveal.getLayoutParams().height);
        assertEquals(board.getWidth(), activity.ivSectionReveal.getLayoutParams().width);
    }
}
