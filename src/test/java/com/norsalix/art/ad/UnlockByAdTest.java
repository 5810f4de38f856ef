/*
 * Runs the whole app from splash to the Library's Online tab through AppDriver, then clicks cards
 * to check when the rewarded unlock dialog appears. The steps depend on state the app keeps:
 * prefTaskIdSetShownEnterAd in misc_prefs remembers cards unlocked by an ad, and the every-n count
 * decides which new card asks. The clicks must therefore come in this order. The first click has
 * to reach an unwatched card while the count is fresh, and later clicks read the count the earlier
 * ones left.
 */
package com.norsalix.art.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.PaintingTaskRepository;
import com.ixvonix.lib.RewardDialog;
import com.ixvonix.lib.PaintingTaskOnlineFragment;
import com.norsalix.art.AppDriver;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** From the Library's Online tab a card that is not finished is unlocked by a rewarded ad, then it opens; every second new card asks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnlockByAdTest {
    private static PaintingTaskOnlineFragment online(FragmentActivity home) {
        // The Library screen sits in R.id.content, and the Online tab is one of its child
        // fragments.
        Fragment gallery = home.getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment f : gallery.getChildFragmentManager().getFragments()) {
            // A tab fragment whose view is not yet made is skipped, so this returns null until the
            // tab is laid out, which the awaits below poll for.
            if (f instanceof PaintingTaskOnlineFragment && f.getView() != null) {
                return (PaintingTaskOnlineFragment) f;
            }
        }
        return null;
    }

    /** The Online list's card at an adapter position (0 is the gift card). */
    private static void clickCard(FragmentActivity home, int position) {
        // findViewHolderForAdapterPosition is null for a position not laid out, so a card must be
        // on screen before it is clicked.
        online(home).rvPaintingTaskList.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void watchingTheUnlockAdOpensThePaintingAndRemembersIt() throws Exception {
        // The list cache is static, so it is cleared to make this run load the Online list again
        // instead of reusing an earlier one.
        PaintingTaskRepository.listCache.clear();
        Activity splash = AppDriver.launch();
        // follow waits up to four seconds for the activity that the splash screen starts.
        FragmentActivity home = (FragmentActivity) AppDriver.follow(splash, Duration.ofSeconds(4));
        DialogFragment privacy = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("privacy_policy_dialog");
        // The privacy dialog may or may not appear; agreeing when it does keeps it from covering
        // the cards.
        if (privacy != null) {
            privacy.requireDialog().findViewById(R.id.btn_agree).performClick();
        }
        // The gift header shows before the cards: wait for the first card itself.
        assertTrue(AppDriver.await(() -> online(home) != null
                && online(home).rvPaintingTaskList.findViewHolderForAdapterPosition(1) != null, Duration.ofSeconds(15)));

        // The first card (p_house) is not finished, ads are on and no ad was seen for it: the unlock dialog stands before it.
        clickCard(home, 1);
        assertTrue(AppDriver.await(() -> home.getSupportFragmentManager().findFragmentByTag("watch_ad_to_unlock") != null, Duration.ofSeconds(5)));
        RewardDialog dialog = (RewardDialog) home.getSupportFragmentManager().findFragmentByTag("watch_ad_to_unlock");
        TextView title = dialog.requireView().findViewById(R.id.tv_title);
        // The title changes to watch_ad_success once the ad has loaded, so the test waits for it
        // before pressing watch.
        assertTrue(AppDriver.await(() -> home.getString(R.string.watch_ad_success).equals(title.getText().toString()), Duration.ofSeconds(3)));
        assertTrue(dialog.isAdded());
        // Saves the dialog's window as an image under target/screens.
        AppDriver.shoot(dialog.requireDialog().getWindow().getDecorView(), new File("target/screens/unlock_dialog.png"));
        // While the dialog stands, no painting has been started.
        assertEquals(null, shadowOf(home).peekNextStartedActivity());

        // Watching plays the ad through: rewarded, closed, then the painting opens.
        dialog.requireView().findViewById(R.id.cl_watch_ad).performClick();
        Activity painting = AppDriver.follow(home, Duration.ofSeconds(2));
        assertNotNull(painting);
        assertEquals("p_house", painting.getIntent().getStringExtra("extra_id"));
        PaintingTaskActivity opened = (PaintingTaskActivity) painting;
        // The painting screen loads its task in the background, so the test waits up to 20 seconds
        // for it to be ready. By then the id must be in the remembered set.
        assertTrue(AppDriver.await(() -> opened.task != null && opened.task.isReady(), Duration.ofSeconds(20)));
        assertTrue(home.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .getStringSet("prefTaskIdSetShownEnterAd", null).contains("p_house"));

        // The card is remembered as unlocked: it opens at once on the next click.
        clickCard(home, 1);
        // A card in the remembered set skips the dialog and starts its painting directly.
        assertTrue(AppDriver.await(() -> shadowOf(home).peekNextStartedActivity() != null, Duration.ofSeconds(5)));
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals("p_house", again.getStringExtra("extra_id"));

        // Every second new card asks for the ad (show_ad_every_n_times_special_card 2): the next one opens at once, the third asks again.
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("watch_ad_to_unlock"));
        // Per the comment above, a count of 2 lets this second new card open without the dialog.
        clickCard(home, 2);
        assertTrue(AppDriver.await(() -> shadowOf(home).peekNextStartedActivity() != null, Duration.ofSeconds(5)));
        assertEquals("p_boat", shadowOf(home).getNextStartedActivity().getStringExtra("extra_id"));
        clickCard(home, 3);
        assertTrue(AppDriver.await(() -> home.getSupportFragmentManager().findFragmentByTag("watch_ad_to_unlock") != null, Duration.ofSeconds(5)));
        // The third new card brings the dialog back, and nothing is started while it waits.
        assertEquals(null, shadowOf(home).peekNextStartedActivity());
    }
}
