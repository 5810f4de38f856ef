/*
 * Helpers that run the app under Robolectric the way a user or a screen would, and read back what
 * it shows. launch and start build activities through setup(), follow advances the main looper
 * clock until an activity starts another, and await pumps the looper in real-time steps so that
 * background work can finish. libraryList and storeWork put data where the screens read it: the
 * repository's static list cache and the execution store. Call ContentServer.ensureStarted before
 * any of these build a screen. start, libraryList and storeWork already call it; storeWork does
 * not, so call libraryList or start first. Files from shoot and the text from visibleTexts record
 * the result.
 */
package com.norsalix.art;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalix.art.server.ContentServer;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user starts it: from the launcher intent, through each started screen. */
public final class AppDriver {
    /**
     * Only static helpers; no instances.
     */
    private AppDriver() {}

    /** The activity that the manifest's launcher intent names, created, started and resumed. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Storage is registered before the activity exists, so that its creation already sees free
        // space.
        giveStorage(context);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /**
     * Builds the activity that an explicit intent names and runs setup() on it, which creates,
     * starts and resumes it. The intent must carry a component, or getComponent() returns null.
     * asSubclass throws ClassCastException when the named class is not an Activity.
     */
    public static Activity start(Intent intent) throws Exception {
        // The content server must be up before onCreate, because screens may request content as
        // soon as they are created.
        ContentServer.ensureStarted();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the clock run in steps until the activity starts another one, and starts that one. */
    public static Activity follow(Activity from, Duration limit) throws Exception {
        // waited counts looper time, 100 ms per step, not wall time. With a 4 s limit the loop
        // checks 41 times (0 to 4000 inclusive) before it returns null.
        for (long waited = 0; waited <= limit.toMillis(); waited += 100) {
            // This is checked before the clock moves, so an activity that was already started
            // during setup is taken at once.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return start(next);
            }
            // A short real pause gives background threads a chance to post their results before
            // the clock jumps.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    /** A device with free space on its external files storage, which downloads need. */
    public static void giveStorage(Context context) {
        // Registers 1 << 20 (1,048,576) blocks as total, free and available on the external files
        // directory, so any free-space check on it passes.
        org.robolectric.shadows.ShadowStatFs.registerStats(context.getExternalFilesDir(null), 1 << 20, 1 << 20, 1 << 20);
    }

    /** With storage granted, the streams that take the first and second images the app saves to MediaStore. */
    public static java.io.ByteArrayOutputStream[] savedImages(android.app.Application app) {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.ByteArrayOutputStream[] saved = {new java.io.ByteArrayOutputStream(), new java.io.ByteArrayOutputStream()};
        for (int i = 0; i < saved.length; i++) {
            shadowOf(app.getContentResolver()).registerOutputStream(
                    android.net.Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1)), saved[i]);
        }
        return saved;
    }

    /**
     * The Library's online list as the app holds it: served by the content-server stand-in, loaded
     * into the repository's list cache, with storage for downloads. Fails when it does not load.
     */
    public static com.ixvonix.lib.TaskListResource libraryList(Context context) throws Exception {
        com.norsalix.art.server.ContentServer.ensureStarted();
        giveStorage(context);
        // The list id is also the cache key on the next line. The repository finds this same
        // instance only because it is put into the static listCache.
        com.ixvonix.lib.TaskListResource list = new com.ixvonix.lib.TaskListResource("9Klrj9b24a");
        com.ixvonix.lib.PaintingTaskRepository.listCache.put("9Klrj9b24a", list);
        // Waits up to 10 s for the LiveData to hold SUCCESS. A null value or any other status
        // keeps it waiting.
        if (!await(() -> list.liveData.getValue() != null
                && list.liveData.getValue().status == com.ixvonix.lib.LoadState.SUCCESS, Duration.ofSeconds(10))) {
            throw new AssertionError("the library list did not load");
        }
        return list;
    }

    /**
     * A work as the painting screen leaves it: the painting downloaded and ready, stored with every
     * region painted (Done) or only its first one (any other status).
     */
    public static com.norsalix.art.model.PaintingTask storeWork(android.app.Application context, String id,
            com.norsalix.art.model.ExecuteStatus status) throws Exception {
        // Waits up to 15 s for SUCCESS and isReady(), since a loaded task may still be downloading
        // its painting.
        androidx.lifecycle.MutableLiveData<com.ixvonix.lib.Resource<com.norsalix.art.model.PaintingTask>> state =
                com.ixvonix.lib.PaintingTaskRepository.INSTANCE.getPaintingTask(context, id);
        if (!await(() -> state.getValue() != null && state.getValue().status == com.ixvonix.lib.LoadState.SUCCESS
                && state.getValue().data.isReady(), Duration.ofSeconds(15))) {
            throw new AssertionError(id + " did not get ready");
        }
        com.norsalix.art.model.PaintingTask task = state.getValue().data;
        List<String> ids = new ArrayList<>();
        // Collects the ids in group order, then section order. For example, groups {3,5} and {8}
        // give ids 3, 5, 8.
        for (com.norsalix.art.model.SectionGroup group : task.getSectionGroupSet()) {
            for (com.norsalix.art.model.Section section : group.getSectionList()) {
                ids.add(String.valueOf(section.getId()));
            }
        }
        // With those ids, Done stores "3,5,8"; any other status stores only "3". A task with no
        // sections makes ids.get(0) throw.
        String regions = status == com.norsalix.art.model.ExecuteStatus.Done ? String.join(",", ids) : ids.get(0);
        // The insert runs on its own thread. get() blocks until it is stored and rethrows any
        // failure as ExecutionException.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> com.ixvonix.lib.PaintingTaskHelper.INSTANCE
                .insertExecution(id, regions, status, task.getSectionCount())).get();
        return task;
    }

    /** Runs the main looper in steps until condition holds; false when the limit passes first. */
    public static boolean await(java.util.function.BooleanSupplier condition, Duration limit) throws InterruptedException {
        // Each step runs the tasks due on the main looper without moving its clock, checks the
        // condition, then sleeps 50 ms of real time so that worker threads can progress. A 10 s
        // limit allows up to 201 checks. A condition that is always false makes this a plain timed
        // pump.
        for (long waited = 0; waited <= limit.toMillis(); waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Texts of the shown TextViews under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are left out. Children are visited depth-first in child-index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws root into a PNG file; needs Robolectric's native graphics. */
    public static void shoot(View root, File file) throws IOException {
        // Zero sizes are raised to 1, because createBitmap rejects a zero width or height, as on a
        // view that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // file must have a parent directory, or getParentFile() is null.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
