/*
 * Runs the app as a user would and records each screen it reaches as a numbered PNG, printing its
 * visible texts. It shoots the splash, then the home screen. If the privacy dialog is present, it
 * shoots the dialog and agrees to it. It then waits for the Library's online list to show rows and
 * switches to My Works. Every shot goes through show, which first pumps the main looper and then
 * numbers the file.
 */
package com.norsalix.art;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (see README): launches the app from its launcher intent, lets the splash hand
 * over, and writes a PNG of each screen it reaches to target/screens, printing the activity and
 * its visible texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts the shots; the counter is the two-digit file prefix, so the files sort in the order
     * they were taken.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        Activity splash = AppDriver.launch();
        show(splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
        FragmentActivity home = (FragmentActivity) AppDriver.follow(splash, Duration.ofSeconds(4));
        show(home.getClass().getSimpleName(), home.getWindow().getDecorView());

        DialogFragment privacy = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("privacy_policy_dialog");
        // The dialog appears only while the policy is not yet agreed. Agreeing removes it from the
        // later shots.
        if (privacy != null) {
            View dialog = privacy.requireDialog().getWindow().getDecorView();
            show("PrivacyPolicyDialog", dialog);
            dialog.findViewById(R.id.btn_agree).performClick();
        }
        // The Library's Online tab fills from the content server.
        androidx.fragment.app.Fragment gallery = home.getSupportFragmentManager().findFragmentById(R.id.content);
        // The result is ignored, so the remaining shots are taken even if no rows appear within 15
        // s.
        AppDriver.await(() -> {
            com.ixvonix.lib.PaintingTaskOnlineFragment online = online(gallery);
            return online != null && online.rvPaintingTaskList.getChildCount() > 0;
        }, Duration.ofSeconds(15));
        // A condition that is always false just pumps the looper for about 2 s, giving loaded
        // content time to draw.
        AppDriver.await(() -> false, Duration.ofSeconds(2));
        show(home.getClass().getSimpleName() + "-library", home.getWindow().getDecorView());
        home.findViewById(R.id.tab_my_works).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        show(home.getClass().getSimpleName() + "-my-works", home.getWindow().getDecorView());
    }

    /**
     * Returns the online list fragment inside the gallery only once its view exists, and null
     * before then, so the wait above sees no rows until it does.
     */
    private static com.ixvonix.lib.PaintingTaskOnlineFragment online(androidx.fragment.app.Fragment gallery) {
        for (androidx.fragment.app.Fragment f : gallery.getChildFragmentManager().getFragments()) {
            if (f instanceof com.ixvonix.lib.PaintingTaskOnlineFragment && f.getView() != null) {
                return (com.ixvonix.lib.PaintingTaskOnlineFragment) f;
            }
        }
        return null;
    }

    private void show(String name, View root) throws Exception {
        // Runs pending main-looper work first, so that the shot and the texts reflect the latest
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        AppDriver.shoot(root, file);
        System.out.println("SCREEN " + name + " -> " + file);
        System.out.println("  texts: " + AppDriver.visibleTexts(root));
    }
}
