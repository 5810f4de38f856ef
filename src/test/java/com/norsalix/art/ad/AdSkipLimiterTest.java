/*
 * Checks AdSkipLimiter's every-n-th-time rule by forcing remote values into misc_prefs and then
 * asking shouldShowAd several times for one location. After each true answer it calls
 * recordAdShown, as callers do. The forced new_user_duration decides whether the plain
 * show_ad_every_n_times_ key or the new_user_ key is read, as the expected sequences show. The
 * limiter is called statically, so its count carries across the calls inside a test, and the order
 * of asks matters.
 */
package com.norsalix.art.ad;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixvonix.lib.AdSkipLimiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The every-n-th-time rule of AdSkipLimiter, with remote config values forced as the app forces them. */
@RunWith(RobolectricTestRunner.class)
public class AdSkipLimiterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The file name and key prefix must match what the limiter reads, or the forced value is never
     * seen and the expected sequences no longer hold.
     */
    private void force(String key, String value) {
        context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit()
                .putString("prefFirebaseForceValue_" + key, value).commit();
    }

    /** Asks five times, recording each ad shown as the callers do. */
    private List<Boolean> askFiveTimes(String location) {
        List<Boolean> answers = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // True as the second argument makes this a counting check; the end of
            // oldUserSeesTheAdEveryNthTime shows that a false check leaves the count alone.
            boolean show = AdSkipLimiter.shouldShowAd(location, true, context);
            if (show) {
                AdSkipLimiter.recordAdShown(location);
            }
            answers.add(show);
        }
        return answers;
    }

    @Test
    public void oldUserSeesTheAdEveryNthTime() {
        force("new_user_duration", "0");
        force("show_ad_every_n_times_special_card", "3");
        force("new_user_show_ad_every_n_times_special_card", "1");
        // With n = 3 the asks that show are 1, 4, 7 and so on. The first five answers are
        // therefore true, false, false, true, false.
        assertEquals(Arrays.asList(true, false, false, true, false), askFiveTimes("ad_special_card"));
        // A check that does not increase leaves the count as it was.
        assertEquals(false, AdSkipLimiter.shouldShowAd("ad_special_card", false, context));
        // After five counted asks this is ask 6, so it is false, and the next one is ask 7, which
        // shows.
        assertEquals(false, AdSkipLimiter.shouldShowAd("ad_special_card", true, context));
        assertEquals(true, AdSkipLimiter.shouldShowAd("ad_special_card", true, context));
    }

    @Test
    public void newUserReadsTheNewUserKey() {
        // A duration this long keeps the fresh test app a new user, so the new_user_ key (n = 2)
        // applies and the 3 is ignored: asks 1, 3 and 5 show.
        force("new_user_duration", "1000000000");
        force("show_ad_every_n_times_hint", "3");
        force("new_user_show_ad_every_n_times_hint", "2");
        assertEquals(Arrays.asList(true, false, true, false, true), askFiveTimes("ad_hint"));
    }

    @Test
    public void zeroTurnsTheAdOff() {
        force("new_user_duration", "0");
        // An n of 0 never shows an ad; only the plain key is forced here, since a duration of 0
        // makes the user old.
        force("show_ad_every_n_times_continue", "0");
        assertEquals(Arrays.asList(false, false, false, false, false), askFiveTimes("ad_continue"));
    }
}
