/*
 * Drives the banner view, the interstitial path and the native full-screen path through the
 * singleton AdController.instance, on an activity built freshly for each test. Ad loads are
 * delivered only when the main looper is idled, so tests idle it before asserting on loaded state.
 * The AdConfig flags are static, as is the controller, so adsBackOn turns the flags back on and
 * releases the controller after every test. That keeps a test that switches ads off or loads a
 * unit from changing the next one.
 */
package com.norsalix.art.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixvonix.lib.AdConfig;
import com.ixvonix.lib.AdController;
import com.ixvonix.lib.AdManager2;
import com.ixvonix.lib.AdWrapper;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The painting screen's banner, and the interstitial and native ads shown at continue. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    /**
     * setup() takes the activity through create, start and resume. JUnit builds a new instance for
     * each test, so every test gets its own screen.
     */
    private final ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
    private final AppCompatActivity activity = screen.get();
    private final AdController controller = AdController.instance;

    @After
    public void adsBackOn() {
        AdConfig.enabled = true;
        AdConfig.bannerEnabled = true;
        controller.release();
    }

    @Test
    public void bannerShowsLoadedNativeAdUntilItsScreenIsDestroyed() {
        AdmobNativeBannerView banner = new AdmobNativeBannerView(activity);
        // Registering the banner as a lifecycle observer is what lets screen.destroy() below clear
        // its loader and current ad.
        activity.getLifecycle().addObserver(banner);
        shadowOf(Looper.getMainLooper()).idle();

        // The test expects exactly one child, the loaded native ad view, with the loading
        // indicator hidden once it arrives.
        assertEquals(1, banner.adContainer.getChildCount());
        View ad = banner.adContainer.getChildAt(0);
        assertTrue(ad instanceof UnifiedNativeAdView);
        assertEquals("Test Ad", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
        assertEquals(View.GONE, banner.loadingIndicator.getVisibility());
        // The shown ad is the first entry of the banner's static adConfigs list.
        assertEquals(AdmobNativeBannerView.adConfigs.get(0), banner.currentAd);

        screen.destroy();
        assertNull(banner.adLoader);
        assertNull(banner.currentAd);
    }

    @Test
    public void bannerStaysEmptyWhenAdsAreOff() {
        // Both flags are turned off; this test does not show whether either one alone would hide
        // the banner.
        AdConfig.enabled = false;
        AdConfig.bannerEnabled = false;
        AdmobNativeBannerView banner = new AdmobNativeBannerView(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.adContainer.getChildCount());
        assertNull(banner.adLoader);
        // No ad is loaded for the banner's first unit, so the banner made no request at all.
        assertNull(controller.getLoadedAd(AdmobNativeBannerView.adConfigs.get(0).adUnitId));
    }

    @Test
    public void interstitialShowsOnceAndTellsTheCallbackItClosed() {
        String unit = "admob-test-inter-continue";
        // Loads one interstitial unit for the "continue" location; idling the looper completes the
        // load so isLoaded turns true.
        AdManager2.INSTANCE.loadAds("continue", List.of(new AdWrapper(unit, "admob_ins_ad")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isLoaded(unit));

        List<String> events = new ArrayList<>();
        AdController.AdLoadCallback callback = new AdController.AdLoadCallback() {
            @Override public void onAdOpened() { events.add("opened"); }
            @Override public void onAdClosed() { events.add("closed"); }
        };
        // The callback hears opened and then closed before showInterstitial returns, which is why
        // the events can be checked on the very next line.
        assertTrue(controller.showInterstitial(unit, callback));
        assertEquals(List.of("opened", "closed"), events);
        // A shown interstitial is spent: a second show returns false and fires no callback, so the
        // count stays at 2.
        assertFalse(controller.showInterstitial(unit, callback));
        assertEquals(2, events.size());
    }

    @Test
    public void nativeAdShowsFullScreenAndCloses() {
        String unit = AdmobNativeBannerView.adConfigs.get(0).adUnitId;
        // Before any load, showNative refuses with false.
        assertFalse(controller.showNative(activity, unit, FullScreenAdActivity.createIntent(activity, unit), false));
        controller.loadNativeAd(activity, unit, false);
        // The test does not idle the looper between loadNativeAd and this call, so the ad must
        // already be ready when loadNativeAd returns.
        assertTrue(controller.showNative(activity, unit, FullScreenAdActivity.createIntent(activity, unit), false));

        // getNextStartedActivity removes the intent that showNative started; the full-screen ad
        // screen is then built from that same intent, unit id included.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), started.getComponent().getClassName());
        FullScreenAdActivity adScreen = Robolectric.buildActivity(FullScreenAdActivity.class, started).setup().get();
        assertEquals("Test Ad", ((TextView) adScreen.findViewById(R.id.ad_title)).getText().toString());
        // The close button finishes the ad screen.
        adScreen.findViewById(R.id.ad_close).performClick();
        assertTrue(adScreen.isFinishing());
    }
}
