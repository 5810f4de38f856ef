/*
 * Robolectric tests that drive the app's settings-related screens and services and check what they
 * show or store. They cover a push message becoming a notification, an install referrer becoming
 * analytics user properties, feedback sending, remote-config overrides, persisted settings, a
 * hidden test list, the developer screen gate and the gift link. Most tests seed or read the
 * "misc_prefs" shared preferences through prefs(), so a value written in one step is what the next
 * activity reads when it is created. Tests that reach the local ContentServer poll its recorded
 * feedbacks or events with AppDriver.await, because those sends complete asynchronously.
 */
package com.norsalix.art.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.FacebookGiftClickListener;
import com.norsalix.art.AppDriver;
import com.norsalix.art.activity.DeveloperActivity;
import com.norsalix.art.activity.FeedbackActivity;
import com.norsalix.art.activity.FirebaseVerificationActivity;
import com.norsalix.art.activity.PaintingSimpleActivity;
import com.norsalix.art.activity.SettingsActivity;
import com.norsalix.art.activity.SplashActivity;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;
import com.norsalix.art.coloring.color.number.push.MyFirebaseMessagingService;
import com.norsalix.art.receiver.ReferrerReceiver;
import com.norsalix.art.view.SettingsHighlightAreaItem;
import com.norsalix.art.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The Robolectric application context, reset for each test, so preferences seeded in one test
     * start empty in the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Opens the same "misc_prefs" file the screens write settings and remote-config overrides
     * into, so the assertions read exactly what was persisted.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void pushShowsNotificationOpeningSplash() {
        // Keys follow the gcm.notification.* layout that Firebase Messaging uses for a
        // notification payload, with "vibrate" as an extra data field.
        Bundle push = new Bundle();
        push.putString("gcm.notification.title", "New pictures");
        push.putString("gcm.notification.body", "Come and paint them");
        push.putString("vibrate", "true");
        // MESSAGING_EVENT is the action a Firebase messaging service handles, so starting the
        // service with this intent feeds the bundle through the app's message handling as a real
        // delivery would.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(push);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        // Id 0 is the id the service is expected to post the notification under.
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("New pictures", shadowOf(shown).getContentTitle().toString());
        assertEquals("Painting", shown.getChannelId());
        // The saved content intent is what tapping the notification would launch: the splash
        // screen with push=true, so that launch can be told apart from a normal start.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("push", false));
    }

    @Test
    public void referrerSetsUserProperties() throws Exception {
        // Clears earlier log output so that only lines from this receiver call are searched.
        ShadowLog.clear();
        // The referrer extra is URL-encoded, the way the install referrer broadcast carries it, so
        // the receiver must decode it before splitting out the key=value pairs.
        String referrer = URLEncoder.encode("utm_source=google-play&gclid=abc", "UTF-8");
        new ReferrerReceiver().onReceive(context,
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // Analytics calls are observed through log lines tagged "Analytics". The lines are joined
        // so that contains() can find each property and the whole log is printed if an assertion
        // fails.
        String logged = ShadowLog.getLogsForTag("Analytics").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
        // The gclid in the referrer is expected to set adsplayload=true, while utm_source is
        // passed through as a property of its own.
        assertTrue(logged, logged.contains("user property adsplayload=true"));
        assertTrue(logged, logged.contains("user property utm_source=google-play"));
    }

    @Test
    public void feedbackNeedsContentAndSendsAnonymousEmail() throws Exception {
        // The recorded feedbacks are cleared first so that an entry left by another test cannot
        // break the emptiness check or be returned by get(0).
        ContentServer server = ContentServer.ensureStarted();
        server.feedbacks.clear();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Sending with an empty text must show an alert dialog and post nothing.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof AlertDialog && alert.isShowing());
        assertTrue(server.feedbacks.isEmpty());

        activity.feedbackContent.setText("More animals please");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        // The activity finishing is taken as the end of the send. The first recorded feedback must
        // then hold the typed text and the anonymous address.
        assertTrue(AppDriver.await(activity::isFinishing, Duration.ofSeconds(5)));
        String sent = server.feedbacks.get(0);
        assertTrue(sent, sent.contains("More animals please") && sent.contains("anonymous@anonymous.com"));
    }

    @Test
    public void remoteConfigOverrideShowsAndResetRemovesIt() throws Exception {
        // The forced value is seeded before the activity is built, so the list sees the override
        // when it first binds and shows the row as "5 (forced)".
        prefs().edit().putString("prefFirebaseForceValue_admin_version_code", "5").commit();
        FirebaseVerificationActivity activity = Robolectric.buildActivity(FirebaseVerificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_firebase_list);
        // The row is found by the key's position in the adapter rather than a fixed index.
        // Scrolling to it makes the RecyclerView bind a holder, and await polls until layout has
        // produced one.
        int row = activity.getFirebaseAdapter().getConfigKeys().indexOf("admin_version_code");
        list.scrollToPosition(row);
        AppDriver.await(() -> list.findViewHolderForAdapterPosition(row) != null, Duration.ofSeconds(2));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertEquals("5 (forced)", ((TextView) holder.itemView.findViewById(R.id.tv_value)).getText().toString());

        // Clicking the row opens a dialog whose positive button must remove the override.
        holder.itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With a condition that is never true, await just waits its full 100 ms, which gives the
        // reset time to reach the preferences.
        AppDriver.await(() -> false, Duration.ofMillis(100));
        assertNull(prefs().getString("prefFirebaseForceValue_admin_version_code", null));
    }

    @Test
    public void libraryOpensSettingsWhoseChoicesPersistInMiscPrefs() throws Exception {
        // The settings icon in the library must start SettingsActivity. That exact intent is then
        // reused to build the settings screen.
        Activity home = AppDriver.start(PaintingSimpleActivity.newIntent(context));
        home.findViewById(R.id.iv_settings).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        // Each click flips one setting away from its default. Every later read uses a default
        // opposite to the expected value, so a key that was never written fails: gray gives
        // pattern 1, vibration on, double hints off, and completed pictures and preview thumbnails
        // shown.
        settings.findViewById(R.id.highlight_area_gray).performClick();
        settings.findViewById(R.id.vibration_switch).performClick();
        settings.findViewById(R.id.switch_double_hints).performClick();
        settings.findViewById(R.id.switch_show_complete).performClick();
        settings.findViewById(R.id.preview_show_thumbnail).performClick();
        assertEquals(1, prefs().getInt("prefHighlightAreaPattern", 0));
        assertTrue(prefs().getBoolean("prefFinishedVibration", false));
        assertFalse(prefs().getBoolean("prefShowDoubleHints", true));
        assertTrue(prefs().getBoolean("prefShowCompleteInLibrary", false));
        assertTrue(prefs().getBoolean("prefShowPreviewThumbnail", false));

        // A new SettingsActivity must restore the switches and the highlight choice from the
        // stored values; only the gray item shows its check mark.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.vibration_switch)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_double_hints)).isChecked());
        assertEquals(View.VISIBLE, ((SettingsHighlightAreaItem) again.findViewById(R.id.highlight_area_gray)).checkedView.getVisibility());
        assertEquals(View.GONE, ((SettingsHighlightAreaItem) again.findViewById(R.id.highlight_area_grid_blue)).checkedView.getVisibility());
    }

    @Test
    public void tenTapsOnVibrationLabelRevealTestListAndCopyToken() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View testPush = settings.findViewById(R.id.tv_test_push);
        // Nine taps are not enough. Reading prefShowTestList with a default of true and expecting
        // false also proves the key is already stored as false, not just absent.
        for (int tap = 1; tap <= 9; tap++) {
            settings.findViewById(R.id.tv_vibration).performClick();
        }
        assertEquals(View.GONE, testPush.getVisibility());
        assertFalse(prefs().getBoolean("prefShowTestList", true));
        // The tenth tap reveals the test entries, stores the flag and puts a token on the
        // clipboard. The clipboard may be filled later, hence the wait of up to 3 s.
        settings.findViewById(R.id.tv_vibration).performClick();
        assertEquals(View.VISIBLE, testPush.getVisibility());
        assertTrue(prefs().getBoolean("prefShowTestList", false));
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        assertTrue(AppDriver.await(clipboard::hasPrimaryClip, Duration.ofSeconds(3)));
    }

    @Test
    public void developerScreenStaysEmptyUnlessAdminVersionCodeAllows() throws Exception {
        // With no override, the developer screen must not contain the report-event view at all:
        // findViewById returns null rather than a hidden view.
        DeveloperActivity closed = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        assertNull(closed.findViewById(R.id.tv_report_event));

        // The gate is read when the activity is created, so a second activity is built after
        // admin_version_code is forced to "1". Its report-event click must deliver an event
        // containing "developer_test" to the server within 5 s.
        prefs().edit().putString("prefFirebaseForceValue_admin_version_code", "1").commit();
        ContentServer server = ContentServer.ensureStarted();
        DeveloperActivity open = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        open.findViewById(R.id.tv_report_event).performClick();
        assertTrue(AppDriver.await(() -> server.events.stream().anyMatch(e -> e.contains("developer_test")), Duration.ofSeconds(5)));
    }

    @Test
    public void facebookGiftOpensTheGiftLink() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The listener is called directly with a null view. It must start an ACTION_VIEW intent
        // for the gift post, which Robolectric records instead of launching.
        new FacebookGiftClickListener(activity).onClick(null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.facebook.com/example.page/posts/1000000000000001", opened.getDataString());
    }
}
