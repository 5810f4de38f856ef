/*
 * Robolectric tests with native graphics for the painting board's rendering parts: cutting section
 * bitmaps from the finished image, the half-size preview, the highlight pattern chosen in
 * preferences, tile decoding of shape overlays, the board view's drawing and touch reporting, and
 * the reveal view's reset. Each test builds a TaskDrawingFacility from the same 100 by 100 task
 * config and a generated finished image that is red on its left fifth and green elsewhere, so a
 * pixel's colour shows which source it came from. The pixel checks map view or bitmap positions
 * back to task units by the scale of each component.
 */
package com.norsalix.art.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixvonix.lib.OverlayItem;
import com.ixvonix.lib.RebuildTask;
import com.ixvonix.lib.TaskDrawingFacility;
import com.ixvonix.lib.TaskRegionDecoder;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.Section;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingBoardTest {
    // Group 1: a square (10) and a triangle (11) along the top; group 2: a square (12) below.
    private static final String CONFIG = "{\"version\":3,\"type\":0,\"width\":100,\"height\":100,\"group_list\":["
            + "{\"id\":1,\"color\":\"#FF0000\",\"sections\":["
            + "{\"id\":10,\"path\":\"M0 0H40V40H0Z\",\"rect\":[0,0,40,40],\"label\":[20,20]},"
            + "{\"id\":11,\"path\":\"M60 0H100V40Z\",\"rect\":[60,0,100,40],\"label\":[90,10]}]},"
            + "{\"id\":2,\"color\":\"#0000FF\",\"sections\":["
            + "{\"id\":12,\"path\":\"M0 60H40V100H0Z\",\"rect\":[0,60,40,100],\"label\":[20,80]}]}]}";
    /**
     * The flat colour of highlight pattern 1, compared exactly because that pattern uses no
     * shader.
     */
    private static final int GREY = Color.parseColor("#A9A9A9");
    private final Context context = RuntimeEnvironment.getApplication();

    /** A facility for the task, its finished image `size` px wide: red left of task x 20, green right. */
    private TaskDrawingFacility facility(String id, int size) throws Exception {
        // The finished image is written to the task's own finished-image path, so the file exists
        // before the facility is built or a decoder is opened on it.
        PaintingTask task = new PaintingTask(id, id);
        PaintingTask.Companion.parseTask(task, CONFIG);
        Bitmap finished = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        finished.eraseColor(Color.GREEN);
        // Red covers x < size/5, which is task x < 20 for any size. For example, at size 200 red
        // spans pixels 0 to 40.
        new Canvas(finished).drawRect(0, 0, size / 5f, size, paint(Color.RED, Paint.Style.FILL));
        try (FileOutputStream out = new FileOutputStream(task.getFinishedImagePath(context))) {
            finished.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new TaskDrawingFacility(task);
    }

    private static Paint paint(int color, Paint.Style style) {
        Paint p = new Paint();
        p.setColor(color);
        p.setStyle(style);
        return p;
    }

    private static Section section(TaskDrawingFacility f, int group, int index) {
        // Sections are picked by group id and list position: (1,0) is square 10, (1,1) is triangle
        // 11 and (2,0) is square 12.
        return f.getTask().getSectionGroupById(group).getSectionList().get(index);
    }

    @Test
    public void rebuildCutsTheActiveGroupsSectionsFromTheFinishedImage() throws Exception {
        TaskDrawingFacility f = facility("cut", 200);
        f.setSecondaryRegionDecoder(BitmapRegionDecoder.newInstance(f.getTask().getFinishedImagePath(context), false));
        Map<Section, Bitmap> cut = new RebuildTask(f, 2f, 2f).call();
        // Only group 1, in task units, taken from the finished image at twice the task size.
        assertEquals(2, cut.size());
        // Within the 40-unit square bitmap, x 5 falls left of task x 20 and reads red, while x 30
        // reads green.
        Bitmap square = cut.get(section(f, 1, 0));
        assertEquals(40, square.getWidth());
        assertEquals(Color.RED, square.getPixel(5, 5));
        assertEquals(Color.GREEN, square.getPixel(30, 5));
        // The triangle's bitmap starts at task x 60. Local (35,5) is task (95,5), inside the
        // triangle with corners (60,0), (100,0), (100,40). Local (5,35) is task (65,35), outside
        // it and so transparent.
        Bitmap triangle = cut.get(section(f, 1, 1));
        assertEquals(Color.GREEN, triangle.getPixel(35, 5));
        assertEquals(0, Color.alpha(triangle.getPixel(5, 35)));
    }

    @Test
    public void halfSizePreviewShowsExecutedSectionsInFullColour() throws Exception {
        TaskDrawingFacility f = facility("preview", 100);
        f.getTask().executeSection(section(f, 1, 0));
        f.setRegionDecoder(BitmapRegionDecoder.newInstance(f.getTask().getFinishedImagePath(context), false));
        // The preview has half the task size, 2 task units per pixel. (3,3) is task (6,6) in the
        // executed square and reads red; (15,3) is task (30,6) and reads green.
        Bitmap preview = f.createHalfSizePreview(context);
        assertEquals(Color.RED, preview.getPixel(3, 3));
        assertEquals(Color.GREEN, preview.getPixel(15, 3));
        // The unexecuted triangle only shows a faint finished image over white.
        int faint = preview.getPixel(45, 3);
        // (45,3) is task (90,6) in the unexecuted triangle. A faint green over white keeps red
        // above 150, while solid green would have red 0.
        assertTrue(Color.red(faint) > 150 && Color.green(faint) > 200);

        // Once executed it shows in full colour, in its place on each preview made.
        f.getTask().executeSection(section(f, 1, 1));
        // The first preview after executing the triangle is thrown away, so the check falls on a
        // second preview.
        f.createHalfSizePreview(context);
        assertEquals(Color.GREEN, f.createHalfSizePreview(context).getPixel(47, 3));
    }

    @Test
    public void highlightPatternFollowsThePreference() throws Exception {
        TaskDrawingFacility f = facility("pattern", 100);
        // Pattern 4 must come out reddish, and pattern 1 flat grey with no shader.
        int pink = pattern(f, 4);
        assertTrue(Color.red(pink) > Color.blue(pink));
        assertEquals(GREY, pattern(f, 1));
        assertNull(f.getHighlightPaint().getShader());
        // An unknown pattern falls back to blue and is stored as 3.
        int blue = pattern(f, 9);
        assertTrue(Color.blue(blue) > Color.red(blue));
        assertEquals(3, context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).getInt("prefHighlightAreaPattern", 0));
    }

    /** Loads the pattern the preference names and returns a pixel painted with it. */
    private int pattern(TaskDrawingFacility f, int pattern) {
        // commit() writes synchronously, so loadHighlightPattern reads the new value. The 8 by 8
        // fill is sampled at its centre.
        context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit().putInt("prefHighlightAreaPattern", pattern).commit();
        f.loadHighlightPattern(context);
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawRect(0, 0, 8, 8, f.getHighlightPaint());
        return b.getPixel(4, 4);
    }

    /** A black square contour shape over task 45..55. */
    private static void addShape(TaskDrawingFacility f) {
        Path square = new Path();
        square.addRect(45, 45, 55, 55, Path.Direction.CW);
        // The shape's fill and stroke are both black, and its bounds match the path, task 45 to
        // 55.
        f.getSectionShapes().add(new OverlayItem(square, paint(Color.BLACK, Paint.Style.FILL),
                paint(Color.BLACK, Paint.Style.STROKE), new RectF(45, 45, 55, 55)));
    }

    @Test
    public void regionDecoderRendersTheShapesScaledToTheRegion() throws Exception {
        TaskDrawingFacility f = facility("tiles", 100);
        addShape(f);
        // With a screen width of 100, init reports a source 800 px wide, 8 px per task unit.
        // decodeRegion takes its rects and sample sizes in these source pixels.
        PaintingTaskView.Companion.setScreenWidth(100f);
        TaskRegionDecoder decoder = new TaskRegionDecoder(f);
        assertEquals(800, decoder.init(context, android.net.Uri.EMPTY).x);
        // The whole image at sample size 2: 4 px per task unit.
        Bitmap whole = decoder.decodeRegion(new Rect(0, 0, 800, 800), 2);
        // At 4 px per unit, (200,200) is task 50, inside the shape; (100,100) is task 25, outside
        // it and transparent.
        assertEquals(Color.BLACK, whole.getPixel(200, 200));
        assertEquals(0, Color.alpha(whole.getPixel(100, 100)));
        // From source (320, 320) at full size: 8 px per task unit, task 40 at the origin.
        Bitmap part = decoder.decodeRegion(new Rect(320, 320, 640, 640), 1);
        // At 8 px per unit starting at task 40, (60,60) is task 47.5, inside the shape; (20,20) is
        // task 42.5, outside it.
        assertEquals(Color.BLACK, part.getPixel(60, 60));
        assertEquals(0, Color.alpha(part.getPixel(20, 20)));
    }

    @Test
    public void boardDrawsBaseHighlightTilesAndReportsTaskPoints() throws Exception {
        TaskDrawingFacility f = facility("board", 100);
        addShape(f);
        pattern(f, 1);
        Bitmap base = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        base.eraseColor(Color.WHITE);
        // Blue fills task (0,60) to (40,100), the area of section 12. Setting baseBitmap and READY
        // directly skips loading the facility.
        new Canvas(base).drawRect(0, 60, 40, 100, paint(Color.BLUE, Paint.Style.FILL));
        f.baseBitmap = base;
        f.state = TaskDrawingFacility.RenderState.READY;

        PaintingTaskView view = new PaintingTaskView(context);
        // Work the view would run in the background runs inline, so each draw finishes before the
        // view is checked.
        view.setExecutor(Runnable::run);
        List<String> touches = new ArrayList<>();
        view.setTaskViewTouchListener(new PaintingTaskView.TouchListener() {
            public boolean onSingleTap(PointF p) { return touches.add("tap " + p.x + "," + p.y); }
            public boolean onLongPress(PointF p) { return touches.add("long " + p.x + "," + p.y); }
            public void onGroupSelect(PointF p) { touches.add("group " + p.x + "," + p.y); }
        });
        view.setRenderer(f);
        int exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        view.measure(exactly, exactly);
        view.layout(0, 0, 200, 200);
        // Draws up to five times until the view reports ready, then once more for the bitmap under
        // test.
        for (int i = 0; i < 5 && !view.isReady(); i++) draw(view);
        Bitmap out = draw(view);
        // 2 view px per task unit. Section 10 (active group) is highlighted; group 2 shows the base.
        assertEquals(GREY, out.getPixel(10, 10));
        assertEquals(Color.BLUE, out.getPixel(10, 190));
        assertEquals(Color.WHITE, out.getPixel(180, 140));
        assertEquals(Color.BLACK, out.getPixel(100, 100));
        assertTrue(hasDarkPixel(out, new Rect(30, 30, 50, 50)));

        // Once executed, a section shows the base bitmap and loses its number.
        f.getTask().executeSection(section(f, 1, 0));
        out = draw(view);
        // The executed square now shows the white base at task (5,5), and no dark number remains
        // around its label.
        assertEquals(Color.WHITE, out.getPixel(10, 10));
        assertFalse(hasDarkPixel(out, new Rect(30, 30, 50, 50)));

        // View (40,120) is reported as task (20,60). The 500 ms idle keeps the next press from
        // counting as part of this tap.
        touch(view, MotionEvent.ACTION_DOWN, 40, 120);
        touch(view, MotionEvent.ACTION_UP, 40, 120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(view, MotionEvent.ACTION_DOWN, 150, 30);
        // Holding 1000 ms passes the long-press timeout at view (150,30), task (75,15). Group
        // select is reported before the long press, and the release adds no tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(view, MotionEvent.ACTION_UP, 150, 30);
        assertEquals("[tap 20.0,60.0, group 75.0,15.0, long 75.0,15.0]", touches.toString());
    }

    @Test
    public void aRevealResetMidAnimationLeavesTheNextRevealsBitmap() {
        // The animator is started and reset mid-run, then a new bitmap is assigned. Running the
        // looper 1 s past the 300 ms duration checks that the ending animation neither recycles
        // nor replaces the new bitmap.
        PaintingRevealImageView reveal = new PaintingRevealImageView(context);
        reveal.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        reveal.animator.setFloatValues(0f, 10f);
        reveal.animator.setDuration(300);
        reveal.animator.start();
        reveal.reset();
        Bitmap next = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        reveal.bitmap = next;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(next.isRecycled());
        assertTrue(reveal.bitmap == next);
    }

    private static Bitmap draw(View view) {
        // Each call draws into a new 200 by 200 bitmap and then runs work posted during the draw,
        // so the next draw sees its effects.
        Bitmap out = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    private static boolean hasDarkPixel(Bitmap b, Rect r) {
        // A red channel below 80 counts as dark; white and the grey highlight (169) are above it.
        for (int x = r.left; x < r.right; x++) for (int y = r.top; y < r.bottom; y++) if (Color.red(b.getPixel(x, y)) < 80) return true;
        return false;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime, which follows Robolectric's clock,
        // so events sent after idleFor carry later times.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
