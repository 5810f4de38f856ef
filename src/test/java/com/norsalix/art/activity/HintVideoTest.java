/*
 * Opens the painting screen with the hint count set to 0 and checks that the hint label reads
 * "AD". Pressing the hint button opens the reward dialog, and watching the video adds exactly one
 * hint to both the count and the label.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.ixvonix.lib.HintManager;
import com.ixvonix.lib.RewardDialog;
import com.norsalix.art.AppDriver;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** With no hints left, the painting screen's hint button offers a rewarded video whose reward adds a hint. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HintVideoTest {
    @Test
    public void withNoHintsTheHintButtonOffersAVideoThatAddsOneHint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The painting is opened from the Library's online list, so that list must be loaded
        // first.
        AppDriver.libraryList(app);
        HintManager.setHintCount(0);
        PaintingTaskActivity activity = PaintingTaskActivityTest.open(app);
        assertEquals("AD", activity.tvHintRewardCount.getText().toString());

        activity.findViewById(R.id.hint_btn).performClick();
        // The dialog is added asynchronously after the click, so the test polls for its tag.
        assertTrue(AppDriver.await(() -> activity.getSupportFragmentManager().findFragmentByTag("hint") != null, Duration.ofSeconds(3)));
        RewardDialog dialog = (RewardDialog) activity.getSupportFragmentManager().findFragmentByTag("hint");
        TextView title = dialog.requireDialog().findViewById(R.id.tv_title);
        // The title turns to the watch_ad_success text once the video is ready to play.
        assertTrue(AppDriver.await(() -> app.getString(R.string.watch_ad_success).equals(title.getText().toString()), Duration.ofSeconds(3)));
        AppDriver.shoot(dialog.requireDialog().getWindow().getDecorView(), new File("target/screens/hint_video_dialog.png"));

        // Watching plays the video through; its reward is one hint, counted once.
        dialog.requireView().findViewById(R.id.cl_watch).performClick();
        // A 300 ms pump lets the video play through, the reward post, and the dialog dismiss.
        AppDriver.await(() -> false, Duration.ofMillis(300));
        assertFalse(dialog.isAdded());
        assertEquals(1, HintManager.getHintCount());
        assertEquals("1", activity.tvHintRewardCount.getText().toString());
        AppDriver.shoot(activity.getWindow().getDecorView(), new File("target/screens/hint_video_rewarded.png"));
    }
}
