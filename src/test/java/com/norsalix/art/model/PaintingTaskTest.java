/*
 * Builds PaintingTask objects from small JSON configs on a 100 by 100 canvas. The tests touch and
 * execute the square sections group by group, restore saved progress, check that a config without
 * groups is an error, and render a pure-colour task's finished image with its contour drawn over
 * it. Every touch coordinate falls inside, or deliberately outside, the rects listed in CONFIG.
 */
package com.norsalix.art.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingTaskTest {
    // Group 2 (two squares) comes first in the list, group 1 (one square) second.
    private static final String CONFIG = "{\"version\":3,\"type\":0,\"width\":100,\"height\":100,\"group_list\":["
            + "{\"id\":2,\"color\":\"#FF0000\",\"sections\":["
            + "{\"id\":10,\"path\":\"M0 0H40V40H0Z\",\"rect\":[0,0,40,40],\"label\":[20,20]},"
            + "{\"id\":11,\"path\":\"M60 0H100V40H60Z\",\"rect\":[60,0,100,40],\"label\":[80,20]}]},"
            + "{\"id\":1,\"color\":\"#0000FF\",\"sections\":["
            + "{\"id\":12,\"path\":\"M0 60H40V100H0Z\",\"rect\":[0,60,40,100],\"label\":[20,80]}]}]}";

    @Test
    public void paintingEveryRegionMovesThroughTheGroupsToDone() throws Exception {
        PaintingTask task = new PaintingTask("t", "t");
        PaintingTask.Companion.parseTask(task, CONFIG);
        assertTrue(task.isReady());
        assertEquals(3, task.getSectionCount());
        // Group 2 is active because it comes first in the list, not because of its id value.
        assertEquals(2, task.getActivatedGroup());
        // Only the active group answers a touch; outside every region nothing is hit.
        assertNull(task.handleTouch(20, 80));
        assertNull(task.handleTouch(50, 50));

        task.executeSection(task.handleTouch(20, 20));
        assertEquals(ExecuteStatus.Processing, task.getExecuteStatus());
        // A section that has already been executed no longer answers a touch.
        assertNull(task.handleTouch(20, 20));
        task.executeSection(task.handleTouch(80, 20));
        // Group 2 is done, so the next group with work becomes active and leaves the palette list.
        assertEquals(1, task.getActivatedGroup());
        assertEquals(1, task.getGroupList().size());
        task.executeSection(task.handleTouch(20, 80));
        assertEquals(ExecuteStatus.Done, task.getExecuteStatus());
        // The executed ids are joined with commas in the order they were painted.
        assertEquals("10,11,12", task.getExecutedSectionsInfo());
    }

    @Test
    public void savedProgressRestoresAndBadConfigIsAnError() throws Exception {
        PaintingTask task = new PaintingTask("t", "t");
        PaintingTask.Companion.parseTask(task, CONFIG);
        // The entry "x" is skipped, so 10 and 11 count as done. Group 2 is then complete and group
        // 1 is active, and 12 is the only section left for the random pick.
        task.setExecutedSectionsInfo("10,x,11");
        assertEquals(2, task.getExecutedSectionCount());
        assertEquals(1, task.getActivatedGroup());
        assertEquals(12, task.randomlySelectUnexecutedSection().getId());

        PaintingTask broken = new PaintingTask("b", "b");
        // A config without type or group_list leaves the section info in the ERROR status.
        PaintingTask.Companion.parseTask(broken, "{\"version\":3,\"width\":100}");
        assertEquals(PaintingTask.Status.ERROR, broken.getSectionInfoStatus());
    }

    @Test
    public void aPureColourTaskIsExportedWithItsContourScaledOnBothAxes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PaintingTask task = new PaintingTask("pure", "pure");
        File contour = new File(task.getContourSvgImagePath(context));
        // The contour is written before parseTask, because the finished image at its path is read
        // as soon as parseTask returns.
        contour.getParentFile().mkdirs();
        // The contour is drawn on 2048 units: a black square over its lower right quarter.
        Files.writeString(contour.toPath(), "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"2048\" height=\"2048\">"
                + "<path d=\"M1024 1024 H2048 V2048 H1024 Z\"/></svg>");
        PaintingTask.Companion.parseTask(task, "{\"version\":3,\"type\":1,\"width\":100,\"height\":100,\"group_list\":["
                + "{\"id\":1,\"color\":\"#FF0000\",\"sections\":[{\"id\":1,\"path\":\"M0 0H100V100H0Z\",\"rect\":[0,0,100,100],\"label\":[50,50]}]}]}");
        Bitmap finished = BitmapFactory.decodeFile(task.getFinishedImagePath(context));
        // The contour's 2048 units map to 100 pixels, so its square starts at 50 on each axis.
        // Pixel (75, 75) lies inside the square and is black, while (75, 25) lies outside it and
        // shows the red fill.
        assertEquals(Color.BLACK, finished.getPixel(75, 75));
        assertEquals(Color.RED, finished.getPixel(75, 25));
    }
}
