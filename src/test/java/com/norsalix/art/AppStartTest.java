/*
 * Checks how the app starts: the launcher opens the splash screen, which hands over once to the
 * home screen with its Library and My Works tabs. It also checks that an intent extra can open
 * home on My Works, and that a recreated screen keeps the tab that was chosen. Another test agrees
 * to the privacy policy and confirms that a second start skips the dialog. Each test builds its
 * activities through AppDriver, so the content server is running before any screen is created.
 */
package com.norsalix.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.ixvonix.lib.GalleryFragment;
import com.ixvonix.lib.MyWorksFragment;
import com.norsalix.art.activity.PaintingSimpleActivity;
import com.norsalix.art.activity.SplashActivity;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;
import com.norsalix.art.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsSplashThenHomeWithBothTabs() throws Exception {
        Activity splash = AppDriver.launch();
        assertTrue(splash instanceof SplashActivity);
        // The splash has up to 4 s of looper time to start the home screen.
        FragmentActivity home = (FragmentActivity) AppDriver.follow(splash, Duration.ofSeconds(4));
        assertTrue(home instanceof PaintingSimpleActivity);
        assertTrue(splash.isFinishing());
        // The splash hands over once: its timer starts no second home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());

        assertTrue(AppDriver.visibleTexts(home.findViewById(R.id.tab_library)).contains("Library"));
        // The Library tab is the default content fragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof GalleryFragment);
        home.findViewById(R.id.tab_my_works).performClick();
        // The tab click commits the fragment change asynchronously, so it is run before the
        // content is checked.
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MyWorksFragment);
        assertTrue(home.findViewById(R.id.tab_my_works).isActivated());
    }

    @Test
    public void keyMoveToPageOpensMyWorks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // KEY_MOVE_TO_PAGE of 1 selects My Works instead of the default Library page.
        Intent intent = new Intent(context, PaintingSimpleActivity.class).putExtra(PaintingSimpleActivity.KEY_MOVE_TO_PAGE, 1);
        FragmentActivity home = (FragmentActivity) AppDriver.start(intent);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MyWorksFragment);
    }

    @Test
    public void openingOnATabReportsNoTabClickAndARecreatedScreenKeepsTheChosenTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity is built directly rather than through AppDriver.start, so the server is
        // started here.
        ContentServer.ensureStarted();
        ActivityController<PaintingSimpleActivity> controller =
                Robolectric.buildActivity(PaintingSimpleActivity.class, PaintingSimpleActivity.newIntent(context)).setup();
        // No analytics log line for a tab click may appear, since setup selected the first tab
        // without a user click.
        assertFalse(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith("PaintingSimpleActivity_onClick")));

        controller.get().findViewById(R.id.tab_my_works).performClick();
        // After recreate() the new instance restores its fragment state, and the chosen tab must
        // come back both as content and as the activated tab.
        controller.recreate();
        PaintingSimpleActivity home = controller.get();
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MyWorksFragment);
        assertTrue(home.findViewById(R.id.tab_my_works).isActivated());
    }

    @Test
    public void privacyPolicyAgreeIsRemembered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PaintingSimpleActivity.class);
        FragmentActivity first = (FragmentActivity) AppDriver.start(intent);
        // On a first start the dialog is present; a null dialog here would make the click throw.
        DialogFragment dialog = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("privacy_policy_dialog");
        dialog.requireDialog().findViewById(R.id.btn_agree).performClick();
        assertEquals(true, context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .getBoolean("prefPrivacyPolicyDialogAgreed", false));

        // Starting again with the same intent reads the stored agreement, so no dialog is added.
        FragmentActivity second = (FragmentActivity) AppDriver.start(intent);
        assertNull(second.getSupportFragmentManager().findFragmentByTag("privacy_policy_dialog"));
    }
}
