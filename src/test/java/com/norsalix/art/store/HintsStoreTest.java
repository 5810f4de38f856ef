/*
 * Robolectric tests of the hints store screen against the billing client's test hooks. They check
 * the price rows, purchases that grant hints or turn off ads, repeat-purchase toasts, the
 * rewarded-ad hint, and the way in from the painting screen's hint button. @Before resets the
 * billing singletons and static flags so that no test inherits a purchase. open() builds the store
 * and waits for the prices, and buy() clicks a row, drains the main looper and pauses and resumes
 * the activity. A row grants something only when setPurchaseForTests has queued that product with
 * its type before the click.
 */
package com.norsalix.art.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.ixvonix.lib.AdConfig;
import com.ixvonix.lib.AdController;
import com.ixvonix.lib.AdManager2;
import com.ixvonix.lib.BillingDataSource;
import com.ixvonix.lib.BillingRepository;
import com.ixvonix.lib.HintManager;
import com.ixvonix.lib.HintRewardActivity;
import com.norsalix.art.AppDriver;
import com.norsalix.art.activity.HintsStoreActivity;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.PaintingTaskActivityTest;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;
import com.norsalix.art.database.AppDataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Executors;

/** The hints store on the Play Billing stand-in: prices, unpaid flows, test-set purchases, the ad hint and the painting screen's long press. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HintsStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so that buy() pauses and resumes the same activity instance that open() or
     * the last test step built.
     */
    private ActivityController<HintsStoreActivity> controller;

    @Before
    public void freshBilling() {
        // Clears queued purchases and nulls both singleton instances, so each test gets a new
        // repository and data source with nothing owned. The static LiveData flags are reset
        // separately because they outlive those instances.
        BillingClient.clearPurchasesForTests();
        BillingRepository.instance = null;
        BillingDataSource.instance = null;
        BillingDataSource.unlimitedHints.setValue(false);
        BillingDataSource.subscribed.setValue(false);
        // A week subscription turns AdConfig.enabled off, and that static survives between tests,
        // so it is switched back on here.
        AdConfig.enabled = true;
    }

    private HintsStoreActivity open(boolean immediateResult) throws Exception {
        // The immediateResult flag travels in the intent; the ad test passes true and expects the
        // store to finish with a result.
        controller = Robolectric.buildActivity(HintsStoreActivity.class, HintRewardActivity.newIntent(context, immediateResult)).setup();
        HintsStoreActivity store = controller.get();
        // "$1.99" on the 12-hint row shows that product details have loaded, which every later
        // click depends on.
        assertTrue(AppDriver.await(() -> "$1.99".equals(text(store, R.id.hint_12_price)), Duration.ofSeconds(5)));
        return store;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a row, lets the result arrive, and comes back to the store as after Play's purchase screen. */
    private void buy(HintsStoreActivity store, int row) {
        store.findViewById(row).performClick();
        // Runs the work queued on the main thread, such as billing callbacks, before the pause and
        // resume.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
    }

    private static String ownedRows() {
        try {
            // The DAO query runs on a separate thread and is awaited with get(). Any failure is
            // rethrown as an AssertionError so the calling lambda needs no throws clause.
            return Executors.newSingleThreadExecutor().submit(() -> AppDataBase.Companion.getInstance().iabInfoDao().getAll().toString()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void rowsShowPricesAndAnUnpaidFlowGrantsNothing() throws Exception {
        HintsStoreActivity store = open(false);
        // Week pricing carries the "/ week" period suffix; one-time packs show the bare price.
        assertEquals("$4.99 / week", text(store, R.id.week_price));
        assertEquals("$5.99", text(store, R.id.hint_50_price));
        assertEquals("$9.99", text(store, R.id.hint_unlimited_price));
        // Saves a screenshot of the whole window; nothing is asserted on it.
        AppDriver.shoot(store.getWindow().getDecorView(), new File("target/screens/hints_store.png"));
        // No purchase is queued, so both flows end unpaid: the hint count, the unlimited flag and
        // ads stay unchanged and the store stays open.
        int before = HintManager.getHintCount();
        buy(store, R.id.hint_50);
        buy(store, R.id.week);
        assertEquals(before, HintManager.getHintCount());
        assertFalse(store.billingViewModel.isUnlimitedHints());
        assertTrue(AdConfig.enabled);
        assertFalse(store.isFinishing());
    }

    @Test
    public void testSetPurchasesGrantTheirHintsAndGatesBlockBuyingAgain() throws Exception {
        HintsStoreActivity store = open(false);
        int before = HintManager.getHintCount();
        // Each product is queued with its id and type, "inapp" or "subs", just before its row is
        // clicked. The 12 pack adds 12 and the 50 pack adds 50, so the view model's count must
        // reach before + 62, showing that it follows HintManager.
        BillingClient.setPurchaseForTests("1.99usd_12hints", "inapp");
        buy(store, R.id.hint_12);
        assertEquals(before + 12, HintManager.getHintCount());
        BillingClient.setPurchaseForTests("5.99usd_50hints", "inapp");
        buy(store, R.id.hint_50);
        assertEquals(before + 62, (int) store.getHintRewardViewModel().hintCount.getValue());

        BillingClient.setPurchaseForTests("9.99usd_unlimitedhints", "inapp");
        buy(store, R.id.hint_unlimited);
        assertTrue(store.billingViewModel.isUnlimitedHints());
        // Unlimited hints are reported as Integer.MAX_VALUE rather than a real count.
        assertEquals(Integer.MAX_VALUE, HintManager.getHintCount());
        // The acknowledged non-consumable is written as an IabInfo row, off the main thread.
        assertTrue(AppDriver.await(() -> ownedRows().contains("9.99usd_unlimitedhints"), Duration.ofSeconds(5)));
        // A second purchase of unlimited hints must only show the "already unlimited" toast; the
        // second week purchase below shows its subscription toast the same way.
        buy(store, R.id.hint_unlimited);
        assertEquals(context.getString(R.string.toast_message_already_unlimited_hints), ShadowToast.getTextOfLatestToast());

        BillingClient.setPurchaseForTests("4.99usd_week", "subs");
        buy(store, R.id.week);
        // The subscription turns ads off through the static AdConfig.enabled.
        assertFalse(AdConfig.enabled);
        buy(store, R.id.week);
        assertEquals(context.getString(R.string.toast_message_already_subscribe), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAdHintAddsOneHintAndReturnsMakeReward() throws Exception {
        // These remote-config overrides set the ad frequency counters to 1 and the rewarded-unlock
        // source to "ads" before the store opens.
        context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit()
                .putString("prefFirebaseForceValue_show_ad_every_n_times_hint", "1")
                .putString("prefFirebaseForceValue_new_user_show_ad_every_n_times_hint", "1")
                .putString("prefFirebaseForceValue_mediation_source_rv_unlock", "ads").commit();
        HintsStoreActivity store = open(true);
        // The reward ad is loaded explicitly, and the looper is drained, so that it is ready
        // before the ad row is clicked.
        AdController.INSTANCE.loadRewardAd(store, AdManager2.getAdName("admob_reward_ad_get_hint"), true);
        shadowOf(Looper.getMainLooper()).idle();
        int before = HintManager.getHintCount();
        store.findViewById(R.id.ad_hint).performClick();
        // Watching the ad must add exactly one hint and finish the store with RESULT_OK and
        // make_reward=true, within up to 8 s.
        assertTrue(AppDriver.await(store::isFinishing, Duration.ofSeconds(8)));
        assertEquals(before + 1, HintManager.getHintCount());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        assertTrue(shadowOf(store).getResultIntent().getBooleanExtra("make_reward", false));
    }

    @Test
    public void theHintButtonsLongPressOpensTheStoreAndABoughtPackReachesThePaintingScreen() throws Exception {
        AppDriver.libraryList((android.app.Application) context);
        // With zero hints the button must show "AD" rather than a count.
        HintManager.setHintCount(0);
        PaintingTaskActivity painting = PaintingTaskActivityTest.open((android.app.Application) context);
        assertEquals("AD", painting.tvHintRewardCount.getText().toString());
        // performLongClick returns true only when a long-click listener consumed the press. The
        // store must then be started for a result with request code 101.
        assertTrue(painting.findViewById(R.id.hint_btn).performLongClick());
        ShadowActivity.IntentForResult request = shadowOf(painting).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        // The store is built from the exact requested intent, so it runs as if the painting screen
        // had launched it.
        controller = Robolectric.buildActivity(HintsStoreActivity.class, request.intent).setup();
        HintsStoreActivity store = controller.get();
        assertTrue(AppDriver.await(() -> "$1.99".equals(text(store, R.id.hint_12_price)), Duration.ofSeconds(5)));

        // Unpaid: the store stays open and returns nothing.
        buy(store, R.id.hint_12);
        assertFalse(store.isFinishing());
        // RESULT_CANCELED is what an activity reports when it never set a result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(store).getResultCode());

        BillingClient.setPurchaseForTests("1.99usd_12hints", "inapp");
        buy(store, R.id.hint_12);
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        // Robolectric does not return the result to the caller on its own, so the store's code and
        // data are handed to the painting activity. The button label must then change from "AD" to
        // 12.
        shadowOf(painting).receiveResult(request.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        assertTrue(AppDriver.await(() -> "12".equals(painting.tvHintRewardCount.getText().toString()), Duration.ofSeconds(3)));
    }
}
