/*
 * Checks that My Works sorts stored works by execution status: Done works go to the achieved page
 * and Processing works to the in-progress page. The work helper writes a Ready task row and an
 * execution row on a background thread, and it is called before the home screen starts. The page
 * helper switches the home screen's pager and returns the list fragment whose mode matches the
 * position. The test then polls each page's adapter for its item count.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norsalix.art.AppDriver;
import com.norsalix.art.activity.PaintingSimpleActivity;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ResourceStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {
    /**
     * Stores the brief as Ready, then an execution with the given comma-separated region list and
     * status. Both run on a separate thread and the call blocks; a failure comes back wrapped in
     * an ExecutionException.
     */
    private static void work(String id, String regions, ExecuteStatus status) throws Exception {
        PaintingTaskBrief brief = new PaintingTaskBrief();
        brief.setId(id);
        brief.setTitle(id);
        Executors.newSingleThreadExecutor().submit(() -> {
            PaintingTaskHelper.INSTANCE.insertTask(brief, ResourceStatus.Ready);
            return PaintingTaskHelper.INSTANCE.insertExecution(id, regions, status, 4);
        }).get();
    }

    private static LocalTaskListFragment page(FragmentActivity home, int position) throws Exception {
        Fragment works = home.getSupportFragmentManager().findFragmentById(R.id.content);
        ViewPager pager = works.requireView().findViewById(R.id.view_pager);
        pager.setCurrentItem(position, false);
        // The condition is never true, so this only lets 200 ms pass for the pager to attach the
        // page after the switch.
        AppDriver.await(() -> false, Duration.ofMillis(200));
        for (Fragment f : works.getChildFragmentManager().getFragments()) {
            if (f instanceof LocalTaskListFragment && ((LocalTaskListFragment) f).getMode() == position) {
                return (LocalTaskListFragment) f;
            }
        }
        // If no page has that mode, the test fails and the message names the position.
        throw new AssertionError("no page " + position);
    }

    @Test
    public void achievedWorksAndWorksInProgressGoToTheirOwnPages() throws Exception {
        // One Done work and two Processing ones, so the achieved page must hold 1 item and the
        // in-progress page 2.
        work("done1", "1,2,3,4", ExecuteStatus.Done);
        work("half1", "1,2", ExecuteStatus.Processing);
        work("half2", "3", ExecuteStatus.Processing);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaintingSimpleActivity.class)
                .putExtra(PaintingSimpleActivity.KEY_MOVE_TO_PAGE, 1);
        FragmentActivity home = (FragmentActivity) AppDriver.start(intent);

        LocalTaskListFragment inProgress = page(home, 0);
        assertTrue(AppDriver.await(() -> inProgress.paintingTaskAdapter.getItemCount() == 2, Duration.ofSeconds(5)));
        LocalTaskListFragment achieved = page(home, 1);
        assertTrue(AppDriver.await(() -> achieved.paintingTaskAdapter.getItemCount() == 1, Duration.ofSeconds(5)));
        assertEquals("done1", achieved.paintingTaskAdapter.getBriefAt(0).getId());
    }
}
