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
        ContentServer.ensureStarted();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PaintingTaskListFragment fragment = new PaintingTaskListFragment();
        Bundle args = new Bundle();
        args.putString("module_key", "FvCI5jJwHw");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.rvPaintingTaskList;
        for (int i = 0; i < 200 && list.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(2, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("Sailing Boat", title.getText().toString());

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OfflineApkDialog dialog = (OfflineApkDialog) activity.getSupportFragmentManager().findFragmentByTag("other_apk");
        assertEquals("Sailing Boat", dialog.nameText.getText().toString());
        dialog.installLayout.performClick();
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
        assertNull(adapter.resolvePreviewPath(brief));
        String contour = PaintingTask.Companion.getContourImagePath(context, "card");
        new File(contour).createNewFile();
        assertEquals(contour, adapter.resolvePreviewPath(brief));
        String preview = PaintingTask.Companion.getPreviewPath(context, "card");
        new File(preview).createNewFile();
        assertEquals(preview, adapter.resolvePreviewPath(brief));
        brief.setExecuteStatus(ExecuteStatus.Done);
        assertEquals(PaintingTask.Companion.getFinishedImagePath(context, "card"), adapter.resolvePreviewPath(brief));

        // A promotion card (task type 3) is view type 4, which the grids span across both columns.
        brief.setTaskType(3);
        adapter.updateItems(Collections.singletonList(brief));
        assertEquals(4, adapter.getItemViewType(0));
    }

    @Test
    public void theStarStoresTheCollectFlagThenTellsTheList() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GridPreloadAdapter adapter = new GridPreloadAdapter(activity, false, true, true, true, 0, false, 0, false, null);
        boolean[] toggled = new boolean[1];
        adapter.setListener(new GridPreloadAdapter.TaskListener() {
            @Override public void onItemClicked(PaintingTaskBrief brief) {}
            @Override public void onScrollChanged(float dx, float dy) {}
            @Override public void onCollectToggled(PaintingTaskBrief brief, boolean isCollected) { toggled[0] = isCollected; }
        });
        PaintingTaskBrief brief = new PaintingTaskBrief();
        brief.setId("starred");
        adapter.updateItems(Collections.singletonList(brief));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        View star = list.getChildAt(0).findViewById(R.id.iv_collect);
        star.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(com.norsalix.art.AppDriver.await(() -> toggled[0], Duration.ofSeconds(5)));
        TaskResourceEntity row = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                com.norsalix.art.database.AppDataBase.Companion.getInstance().taskResourceDao().findById("starred")).get();
        assertEquals(Long.valueOf(1), row.collect);
    }

    @Test
    public void theOnlineTabListsTheServerPageByPageAndACardOpensItsPainting() throws Exception {
        // A fresh list, not one that another test left in the repository.
        PaintingTaskRepository.listCache.clear();
        ContentServer.ensureStarted();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RewardFragment fragment = new RewardFragment();
        Bundle args = new Bundle();
        args.putString("task_list_key", "9Klrj9b24a");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(com.norsalix.art.AppDriver.await(() -> fragment.rvPaintingTaskList.getChildCount() > 0, Duration.ofSeconds(10)));
        // The second page (5 more) follows the first as the list is bound.
        assertTrue(com.norsalix.art.AppDriver.await(() -> fragment.paintingTaskAdapter.getItemCount() == 25, Duration.ofSeconds(10)));

        // With ads off no unlock ad stands before the painting.
        AdConfig.adsEnabled = false;
        fragment.rvPaintingTaskList.getChildAt(0).performClick();
        assertTrue(com.norsalix.art.AppDriver.await(() -> shadowOf(activity).peekNextStartedActivity() != null, Duration.ofSeconds(5)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        AdConfig.adsEnabled = true;
        assertEquals("p_house", started.getStringExtra("extra_id"));
    }
}
