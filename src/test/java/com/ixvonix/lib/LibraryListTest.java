/*
 * Robolectric tests of the library lists against the local ContentServer. They cover the module
 * tab and its install dialog, GridPreloadAdapter's preview choice and view types, and the Online
 * tab's cards, star, progress label, gift link and the opening of a painting. Helpers build an
 * Online tab on a fresh list, fetch a bound card, and read a stored collect flag off the main
 * thread. Waits poll with AppDriver.await or by idling the main looper, because loading runs on
 * other threads and posts back.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LibraryListTest {

    @Test
    public void recommendTabListsTheModuleAndInstallOpensTheStoreLink() throws Exception {
        // The list loads from the local content server, which must be running before the fragment
        // asks.
        ContentServer.ensureStarted();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PaintingTaskListFragment fragment = new PaintingTaskListFragment();
        Bundle args = new Bundle();
        args.putString("module_key", "FvCI5jJwHw");
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views exist on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.rvPaintingTaskList;
        // Polls up to 200 times, 4 s in all: the sleep lets background loading run, and the idle
        // delivers its posted results.
        for (int i = 0; i < 200 && list.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The count is checked on the adapter, not on the bound children the loop waited for.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("Sailing Boat", title.getText().toString());

        // A card of this module opens the dialog tagged "other_apk" instead of a painting.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OfflineApkDialog dialog = (OfflineApkDialog) activity.getSupportFragmentManager().findFragmentByTag("other_apk");
        assertEquals("Sailing Boat", dialog.nameText.getText().toString());
        dialog.installLayout.performClick();
        // Install starts a VIEW intent on the store link for the card's package.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.boats", started.getDataString());
    }

    @Test
    public void cardPreviewIsTheFinishedImageThenThePreviewThenTheContourElseRemote() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GridPreloadAdapter adapter = new GridPreloadAdapter(context, false, true, true, false, 0, false, 0, false, null);
        PaintingTaskBrief brief = new PaintingTaskBrief();
        brief.setId("card");
        // With no files and no status there is no local image.
        assertNull(adapter.resolvePreviewPath(brief));
        String contour = PaintingTask.Companion.getContourImagePath(context, "card");
        new File(contour).createNewFile();
        // An empty file at the contour path makes that path the answer.
        assertEquals(contour, adapter.resolvePreviewPath(brief));
        String preview = PaintingTask.Companion.getPreviewPath(context, "card");
        // A preview file takes priority over the contour.
        new File(preview).createNewFile();
        assertEquals(preview, adapter.resolvePreviewPath(brief));
        brief.setExecuteStatus(ExecuteStatus.Done);
        // Done gives the finished image path even though no such file was created.
        assertEquals(PaintingTask.Companion.getFinishedImagePath(context, "card"), adapter.resolvePreviewPath(brief));

        // A promotion card (task type 3) is view type 4, which the grids span across both columns.
        brief.setTaskType(3);
        adapter.updateItems(Collections.singletonList(brief));
        assertEquals(4, adapter.getItemViewType(0));
    }

    /** The Library's Online tab (PaintingTaskOnlineFragment) over the served list, shown once its cards are there. */
    private static PaintingTaskOnlineFragment onlineList(FragmentActivity activity) throws Exception {
        // A fresh list, not one that another test left in the repository.
        PaintingTaskRepository.listCache.clear();
        ContentServer.ensureStarted();
        PaintingTaskOnlineFragment fragment = new PaintingTaskOnlineFragment();
        Bundle args = new Bundle();
        args.putString("task_list_key", "9Klrj9b24a");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits up to 10 s for more than two bound cards.
        assertTrue(com.norsalix.art.AppDriver.await(() -> fragment.rvPaintingTaskList.getChildCount() > 2, Duration.ofSeconds(10)));
        return fragment;
    }

    private static View card(PaintingTaskOnlineFragment fragment, int position) throws Exception {
        // The condition is always false, so this only waits 200 ms for layout; the holder is null,
        // and the next step throws, when the position is not laid out.
        com.norsalix.art.AppDriver.await(() -> false, Duration.ofMillis(200));
        return fragment.rvPaintingTaskList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Long storedCollect(String id) throws Exception {
        // Runs on another thread because Room refuses queries on the main thread by default; a
        // missing row throws here.
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                com.norsalix.art.database.AppDataBase.Companion.getInstance().taskResourceDao().findById(id).collect).get();
    }

    @Test
    public void theOnlineCardsStarCanBeSetAndTakenOffAndTheListKeepsIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PaintingTaskOnlineFragment fragment = onlineList(activity);
        // Two taps: the first sets the star, stored as 1, and the second clears it to 0.
        for (long expected : new long[] {1, 0}) {
            // Each tap stores the flag, the list reloads, and the card shows what is stored.
            card(fragment, 1).findViewById(R.id.iv_collect).dispatchTouchEvent(
                    android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            // Exceptions count as not yet, so the wait goes on while the row is missing.
            assertTrue(com.norsalix.art.AppDriver.await(() -> {
                try {
                    return Long.valueOf(expected).equals(storedCollect("p_house"));
                } catch (Exception e) {
                    return false;
                }
            }, Duration.ofSeconds(5)));
            // The adapter's brief must then match, which shows the reloaded list took the stored
            // flag.
            assertTrue(com.norsalix.art.AppDriver.await(() -> fragment.paintingTaskAdapter.getBriefAt(1).isCollect() == expected, Duration.ofSeconds(5)));
        }
    }

    @Test
    public void anOnlineCardShowsTheStoredProgressOfItsPicture() throws Exception {
        // Stored off the main thread first; two executed ids, "1,2", over 5 sections give the
        // asserted 40.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                PaintingTaskHelper.INSTANCE.insertExecution("p_boat", "1,2", ExecuteStatus.Processing, 5)).get();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PaintingTaskOnlineFragment fragment = onlineList(activity);
        // The card at position 2 must carry p_boat's stored progress.
        com.norsalix.art.view.ProgressImageView label = card(fragment, 2).findViewById(R.id.iv_done_label);
        assertEquals(40, label.progress);
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    @Test
    public void theOnlineTabListsTheGiftCardThenTheServerPageByPageAndACardOpensItsPainting() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PaintingTaskOnlineFragment fragment = onlineList(activity);
        // The gift card, then the second page (5 more) following the first as the list is bound.
        assertTrue(com.norsalix.art.AppDriver.await(() -> fragment.paintingTaskAdapter.getItemCount() == 26, Duration.ofSeconds(10)));
        // Position 0, the gift card, opens its post link instead of a painting.
        card(fragment, 0).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.facebook.com/example.page/posts/1000000000000001", link.getDataString());

        // With ads off no unlock ad stands before the painting.
        AdConfig.adsEnabled = false;
        card(fragment, 1).performClick();
        // Starting the painting may follow other work, so the intent is awaited for up to 5 s.
        assertTrue(com.norsalix.art.AppDriver.await(() -> shadowOf(activity).peekNextStartedActivity() != null, Duration.ofSeconds(5)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Turned back on before the id check, so a wrong id still leaves ads on for the tests that
        // follow.
        AdConfig.adsEnabled = true;
        // Position 1 is p_house, the same card the star test taps.
        assertEquals("p_house", started.getStringExtra("extra_id"));
    }

    @Test
    public void aHeaderListGivenAPlainListShowsItsFirstCard() {
        Context context = RuntimeEnvironment.getApplication();
        GridPreloadAdapter adapter = new GridPreloadAdapter(context, false, true, true, true, 0, true, 0, false, null);
        PaintingTaskBrief first = new PaintingTaskBrief();
        first.setId("first");
        PaintingTaskBrief second = new PaintingTaskBrief();
        second.setId("second");
        adapter.updateItems(java.util.List.of(first, second));
        // Both briefs are counted and nothing is added in front of them.
        assertEquals(2, adapter.getItemCount());
        // A plain list has no gift header: position 0 is the first card (view type 2), not the gift (1).
        assertEquals(2, adapter.getItemViewType(0));
    }
}
