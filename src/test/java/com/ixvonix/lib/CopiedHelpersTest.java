/*
 * Robolectric checks on three helpers: colour compositing, PriorityTask ordering in a queue, and
 * the Audience Network initializer answering callbacks queued while it starts.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Color;

import com.facebook.ads.AudienceNetworkAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

/** Helpers the app carries as copies: colour compositing, the measurement task order, the ads initializer. */
@RunWith(RobolectricTestRunner.class)
public class CopiedHelpersTest {
    @Test
    public void halfTransparentBlackOverOpaqueWhiteGivesGrey() {
        // White is passed first and half-alpha black second; 255 x (1 - 128/255) gives the
        // asserted red of 127 at full alpha.
        int grey = ColorUtils.compositeColors(Color.WHITE, Color.argb(128, 0, 0, 0));
        assertEquals(255, Color.alpha(grey));
        assertEquals(127, Color.red(grey));
    }

    @Test
    public void foregroundTasksRunBeforeBackgroundOnes() {
        TaskScheduler scheduler = new TaskScheduler(new AppComponent(new AppContext()));
        PriorityQueue<PriorityTask<String>> queue = new PriorityQueue<>();
        // The background task is added first, so polling the foreground task first shows that the
        // order comes from PriorityTask, not from insertion.
        queue.add(new PriorityTask<>(scheduler, () -> "background", true));
        queue.add(new PriorityTask<>(scheduler, () -> "foreground", false));
        assertFalse(queue.poll().background);
    }

    @Test
    public void aCallerThatRetriesAfterAFailedInitializationIsAnswered() {
        Context context = RuntimeEnvironment.getApplication();
        // Clears the singleton so this run starts with no state left by another.
        AudienceNetworkInitializer.instance = null;
        AudienceNetworkInitializer initializer = AudienceNetworkInitializer.getInstance();
        List<String> answers = new ArrayList<>();
        AudienceNetworkInitializer.InitCallback retry = new AudienceNetworkInitializer.InitCallback() {
            public void onSuccess() { answers.add("retry succeeded"); }
            public void onFailure(String message) { answers.add("retry failed"); }
        };
        // Marked as initializing, so the callback below waits in pendingCallbacks.
        initializer.initializing = true;
        initializer.pendingCallbacks.add(new AudienceNetworkInitializer.InitCallback() {
            public void onSuccess() { answers.add("first succeeded"); }
            public void onFailure(String message) {
                answers.add(message);
                // Retries from inside the failure answer, while the failed result is still being
                // handed out.
                initializer.initialize(context, "placement", retry);
            }
        });
        initializer.onInitialized(new AudienceNetworkAds.InitResult() {
            public boolean isSuccess() { return false; }
            public String getMessage() { return "no network"; }
        });
        // The retry is answered after the failure message, and neither callback is called a second
        // time.
        assertEquals(List.of("no network", "retry succeeded"), answers);
    }
}
