/*
 * Shows RewardDialog for "unlock_pics" with a listener that always reports the ad as loaded and
 * records which calls it receives. It then checks the dialog's title and what its watch button
 * triggers.
 */
package com.norsalix.art.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.RewardDialog;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The unlock dialog waits for the ad, then its watch button shows the ad and closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogTest {
    @Test
    public void watchShowsTheLoadedAdAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        RewardDialog dialog = RewardDialog.newInstance("unlock_pics");
        dialog.setAdListener(new RewardDialog.RewardAdListener() {
            @Override public void showAd() { calls.add("showAd"); }
            @Override public void onAdRequested() { calls.add("requested"); }
            @Override public void onAdClosed() {}
            // Reporting the ad as loaded is what lets the title read watch_ad_success after a
            // single looper idle.
            @Override public boolean isAdLoaded() { return true; }
            @Override public boolean isDismissed() { return false; }
        });
        dialog.show(activity.getSupportFragmentManager(), "reward");
        // show() commits the fragment transaction asynchronously; idling runs it, so requireView
        // has a view to return.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = dialog.requireView().findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.watch_ad_success), title.getText().toString());
        dialog.requireView().findViewById(R.id.cl_watch_ad).performClick();
        // Dismissal is committed asynchronously too, so this idle is needed before isAdded turns
        // false.
        shadowOf(Looper.getMainLooper()).idle();
        // onAdRequested comes before showAd, and each is called exactly once per click.
        assertEquals(List.of("requested", "showAd"), calls);
        assertFalse(dialog.isAdded());
    }
}
