/*
 * Abstract base for a hint store screen that sells hints through billing products and grants
 * single hints from rewarded video ads. onCreate builds two view models (hint count and billing),
 * creates the reward callbacks map, attaches billing observers and then calls the subclass's
 * setupViewModelObservers. There are two reward paths: requestRewardVideo goes through
 * RewardAdManager's "hint" place and waits with hintTimer, and showAdMobRewardVideo goes through
 * AdController and waits with adTimer. Both paths refuse when hints are unlimited and grant one
 * hint per reward. When the screen was opened with immediate_result, closing a rewarded ad returns
 * a RESULT_OK intent and finishes. The resumed flag, set in onResume and cleared in onPause, lets
 * both timers stop while the screen is not in front.
 */
package com.ixvonix.lib;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import com.norsalix.art.activity.HintsStoreActivity;
import com.norsalix.art.activity.Merchandise;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class HintRewardActivity extends AppCompatActivity {
    public static final HintRewardActivity instance = null;
    public static final String TAG = HintRewardActivity.class.getSimpleName();

    /**
     * Reset to false on every onResume.
     */
    public boolean dialogShown;
    /**
     * Assigned once in onCreate; read through getHintRewardViewModel, which throws if it is read
     * before then.
     */
    public HintRewardViewModel hintRewardViewModel;
    /**
     * Set by onRewarded in either listener; the close callback reads and clears it, so one
     * rewarded view produces at most one result intent.
     */
    public boolean rewardGranted;
    /**
     * Created empty in onCreate, then cleared and set to null in both finish and onDestroy; the
     * null checks make the second of those two calls a no-op.
     */
    public HashMap<String, SkuDetails> rewardCallbacks;

    /**
     * Assigned in onCreate; both reward methods throw an UninitializedPropertyAccessException
     * naming "mBillingViewModel" if they are called before that.
     */
    public BillingViewModel billingViewModel;
    /**
     * True between onResume and onPause; each timer checks it on every tick and at finish, and
     * stops without showing an ad when it is false.
     */
    public boolean resumed;

    public boolean hintsEnabled = true;
    public boolean adsEnabled = true;

    /*
     * Ads
     */

    public final CountDownTimer adTimer = new CountDownTimer(7000L, 700L) {
        // adTimer polls AdController for up to 7000 ms at roughly 700 ms intervals.
        // finishAndCancel ends the wait by calling the subclass hook and then stopping the timer,
        // so no later tick can show a second ad.
        private void finishAndCancel() {
            onAdFinished();
            cancel();
        }

        // This is the last chance after the full wait. The ad is shown if it is ready now;
        // otherwise the user gets the reward-fail toast and an ErrorMessage_onCreate event is
        // logged with type "Ad is not ready". Either way the wait ends.
        @Override
        public void onFinish() {
            HintRewardActivity activity = HintRewardActivity.this;

            // Check if the activity is involved to the screen.
            if (!resumed) {
                this.finishAndCancel();
                return;
            }

            // Get the ads controller and check if it is ready.
            Object provider = AdController.INSTANCE;
            if (AdController.AdControllerHolder.instance.isRewardAdReady(activity)) {
                // Show ads if it is ready.
                AdManager2.INSTANCE.showRewardAd(activity, "hint", true);
                // The show is counted with AdSkipLimiter under "ad_hint"; the RewardAdManager path
                // does not make this call.
                AdSkipLimiter.INSTANCE.recordAdShown("ad_hint");
                // Analytics.
                Analytics.logEvent("RewardVideo_HintStore_show", null,  2);
            } else {
                ToastHelper.INSTANCE.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show();
                Bundle Bundle = new Bundle();
                Bundle.putString("type", "Ad is not ready");
                Analytics.logEvent("ErrorMessage_onCreate", Bundle);
            }

            this.finishAndCancel();
        }

        // A tick shows the ad as soon as it is ready and ends the wait. If the ad is not ready the
        // tick does nothing, so the failure toast can appear only from onFinish.
        @Override
        public void onTick(long time) {
            HintRewardActivity activity = HintRewardActivity.this;

            // Check if the activity is involved to the screen.
            if (!resumed) {
                this.finishAndCancel();
                return;
            }

            // Get the ads controller and check if it is ready.
            Object provider = AdController.INSTANCE;
            if (AdController.AdControllerHolder.instance.isRewardAdReady(activity)) {
                // Show ads if it is ready.
                AdManager2.INSTANCE.showRewardAd(activity, "hint", true);
                AdSkipLimiter.INSTANCE.recordAdShown("ad_hint");
                Analytics.logEvent(
					"RewardVideo_HintStore_show",
					null,
					2
				);
                // Ending here keeps onFinish from showing the ad again when the countdown expires.
                this.finishAndCancel();
            }
        }
    };

    /**
     * Empty hook for subclasses. It is called when either timer stops, when a rewarded ad closes,
     * and in onDestroy.
     */
    public void onAdFinished() {
        // no default implementation
    }

    /**
     * Uses the same 7000 ms / 700 ms wait as adTimer, but polls and shows through
     * RewardAdManager's "hint" place and does not record the show in AdSkipLimiter.
     */
    public final CountDownTimer hintTimer = new CountDownTimer(7000L, 700L) {
        private void finishAndCancel() {
            onAdFinished();
            cancel();
        }

        @Override
        public void onFinish() {
            HintRewardActivity activity = HintRewardActivity.this;

            // Check if the activity is involved to the screen.
            if (!resumed) {
                this.finishAndCancel();
                return;
            }

            /* Get the ads controller and check if it is ready. */
            RewardAdManager manager = RewardAdManager.INSTANCE;
            // If the place is still not ready after about 7 s, the user gets the same reward-fail
            // toast and error event as in adTimer.
            if (manager.isPlaceReady("hint")) {
                /* Show ads if it is ready. */
                manager.showAd("hint", true);
                Analytics.logEvent(
                        "RewardVideo_HintStore_show",
                        null,
                        2
                );
            } else {
                ToastHelper.INSTANCE.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show();
                Bundle Bundle = new Bundle();
                Bundle.putString("type", "Ad is not ready");
                Analytics.logEvent("ErrorMessage_onCreate", Bundle);
            }

            this.finishAndCancel();
        }

        @Override
        public void onTick(long time) {
            // Check if the activity is involved to the screen.
            if (!resumed) {
                this.finishAndCancel();
                return;
            }

            // Get the ads controller and check if it is ready.
            RewardAdManager manager = RewardAdManager.INSTANCE;
            if (manager.isPlaceReady("hint")) {
                // Show ads if it is ready.
                manager.showAd("hint", true);
                Analytics.logEvent(
                        "RewardVideo_HintStore_show",
                        null,
                        2
                );
                // Stopping here keeps onFinish from calling showAd a second time.
                this.finishAndCancel();
            }
        }
    };

    /**
     * Empty hook, called right after a load request has started one of the wait timers.
     */
    public void onAdRequested() {
        // no default implementation
    }

    /**
     * Builds the intent that opens HintsStoreActivity. immediateResult is stored as the
     * "immediate_result" extra that isImmediateResult reads, and it decides whether a rewarded
     * view returns a result and closes the screen.
     */
    public static final Intent newIntent(Context context, boolean immediateResult) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(context, HintsStoreActivity.class).putExtra("immediate_result", immediateResult);
        Intrinsics.checkNotNullExpressionValue(intent,
                "Intent(context, HintsStoreActivity::class.java).putExtra(EXTRA_IMMEDIATE_RESULT, immediateResult)");
        return intent;
    }

    /**
     * Before onCreate sets the model, this throws an UninitializedPropertyAccessException.
     */
    public final HintRewardViewModel getHintRewardViewModel() {
        HintRewardViewModel model = this.hintRewardViewModel;
        if (model != null) {
            return model;
        }
        Intrinsics.throwUninitializedPropertyAccessException("hintRewardViewModel");
        throw null;
    }

    /**
     * Called with 1 after each reward, once the view model has already added that hint.
     */
    public abstract void grantHints(int i);

    public abstract HintRewardCallbacks createCallbacks();

    // Asks the reward ad manager when it serves hints, else the AdMob controller.
    public final boolean isHintAvailable() {
        boolean available;
        if (AdManager2.INSTANCE.isMaxSource("hint")) {
            available = RewardAdManager.INSTANCE.isPlaceReady("hint");
        } else {
            Object provider = AdController.INSTANCE;
            available = AdController.AdControllerHolder.instance.isRewardAdReady(this);
        }
        return available;
    }

    /**
     * May return null; onCreate then logs its event without a "from" parameter.
     */
    public abstract String getSourceName();

    /**
     * Becomes the prefix of the creation event; for example, "HintStore" gives
     * "HintStore_onCreate".
     */
    public abstract String getScreenName();

    @Override
    public void finish() {
        // super.finish runs first, and then the map is emptied and dropped so its SkuDetails are
        // not held after the screen closes.
        super.finish();
        HashMap<String, SkuDetails> hashMap = this.rewardCallbacks;
        if (hashMap != null) {
            hashMap.clear();
        }
        this.rewardCallbacks = null;
    }

    /**
     * RewardAdManager path. With unlimited hints it only shows a toast. Otherwise it attaches a
     * listener to the "hint" place and either shows the ad at once if the place is ready, or
     * starts a load and waits with hintTimer.
     */
    public final void requestRewardVideo(MerchandiseInfo info) {
        BillingViewModel model = this.billingViewModel;
        if (model == null) {
            // The following throw null is never reached, because this call always throws; it
            // exists only to satisfy the compiler.
            Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
            throw null;
        } else if (model.isUnlimitedHints()) {
            // A duration of 0 equals Toast.LENGTH_SHORT.
            ToastHelper.INSTANCE.makeText(this, R.string.toast_message_already_unlimited_hints, 0).show();
        } else {
            RewardedVideoAdListener listener = new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoStarted() {
                }

                @Override
                public void onRewardedVideoCompleted() {
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    Intrinsics.checkNotNullParameter(rewardItem, "rewardItem");
                    // The flag tells the later close callback that this view earned a reward. The
                    // view model gains one hint, and grantHints(1) lets the subclass react.
                    rewardGranted = true;
                    getHintRewardViewModel().addHints(1);
                    grantHints(1);
                }

                @Override
                public void onRewardedVideoAdOpened() {
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // The flag is cleared before acting on it, so a later close of an ad that gave
                    // no reward does not return a result again.
                    onAdFinished();
                    if (rewardGranted) {
                        rewardGranted = false;
                        // Only when the screen was opened with immediate_result=true: it returns
                        // make_reward plus the merchandise of the info this flow started with,
                        // then closes. Otherwise the user stays on the store.
                        if (isImmediateResult()) {
                            Intent Intent = new Intent();
                            Intent.putExtra("make_reward", true);
                            Intent.putExtra("merchandise_info", info.merchandise);
                            setResult(RESULT_OK, Intent);
                            finish();
                        }
                    }
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                }

                // In this path a finished load shows the ad directly, in addition to hintTimer's
                // polling.
                @Override
                public void onRewardedVideoAdLoaded() {
                    // Ads was loaded. Show ads.
                    RewardAdManager.INSTANCE.showAd("hint", true);
                    Analytics.logEvent(
                            "RewardVideo_HintStore_show",
                            null,
                            2
                    );
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                }
            };

            RewardAdManager manager = RewardAdManager.INSTANCE;
            // A ready place needs no timer: the listener is attached and the ad is shown
            // immediately.
            if (manager.isPlaceReady("hint")) {
                manager.applyPlaceListener("hint", listener, false);
                manager.showAd("hint", true);
                Analytics.logEvent(
                        "RewardVideo_HintStore_show",
                        null,
                        2
                );
            } else {
                // Not ready: this starts a load for the place, attaches the listener, starts the 7
                // s hintTimer and calls onAdRequested.
                manager.loadAd(this, "hint", false, true);
                manager.applyPlaceListener("hint", listener, false);
                hintTimer.start();
                onAdRequested();
            }
        }
    }

    /**
     * AdMob path. It has the same unlimited-hints guard and registers a listener with AdController
     * that also logs request, show, finish and close events. It then shows the ad at once if it is
     * ready, or loads it and waits with adTimer.
     */
    public final void showAdMobRewardVideo(MerchandiseInfo info) {
        BillingViewModel model = this.billingViewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
            throw null;
        } else if (model.isUnlimitedHints()) {
            ToastHelper.INSTANCE.makeText(this, R.string.toast_message_already_unlimited_hints, 0).show();
        } else {
            Object provider = AdController.INSTANCE;
            AdController adController = AdController.AdControllerHolder.instance;
            adController.setRewardListener(this, new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoStarted() {
                    // AdMob show.
                    AnalyticsHelper.logEvent("adType", "admob", "RV_Hint_Show");
                }

                @Override
                public void onRewardedVideoCompleted() {
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    Intrinsics.checkNotNullParameter(rewardItem, "rewardItem");
                    // Same reward handling as the other path, plus an RV_Hint_Finish event tagged
                    // admob.
                    rewardGranted = true;
                    getHintRewardViewModel().addHints(1);
                    grantHints(1);
                    // Analytics Reward Video Complete.
                    Bundle Bundle = new Bundle();
                    Bundle.putString("adType", "admob");
                    Analytics.logEvent("RV_Hint_Finish", Bundle);
                }

                @Override
                public void onRewardedVideoAdOpened() {
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    onAdFinished();
                    // The close event is RV_Hint_Close_Rewarded or RV_Hint_Close_No_Rewarded,
                    // depending on the flag. In the rewarded case, finish may already have been
                    // called before the event is logged.
                    if (rewardGranted) {
                        rewardGranted = false;
                        if (isImmediateResult()) {
                            Intent Intent = new Intent();
                            Intent.putExtra("make_reward", true);
                            Intent.putExtra("merchandise_info", info.merchandise);
                            setResult(RESULT_OK, Intent);
                            finish();
                        }
                        // Analytics.
                        AnalyticsHelper.logEvent(
                                "adType",
                                "admob",
                                "RV_Hint_Close_Rewarded"
                        );
                    } else {
                        // Analytics.
                        AnalyticsHelper.logEvent(
                                "adType",
                                "admob",
                                "RV_Hint_Close_No_Rewarded"
                        );
                    }
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                }

                // Only logs the successful request. In this flow, loading does not show the ad;
                // adTimer does, and records the show.
                @Override
                public void onRewardedVideoAdLoaded() {
                    Bundle Bundle = new Bundle();
                    Bundle.putString("result", "success");
                    Bundle.putString("adType", "admob");
                    Analytics.logEvent("RV_Hint_Request", Bundle);
                }

                // Only logs the failure. The running adTimer still ends with the reward-fail
                // toast, unless the screen was paused first.
                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    // Analytics
                    Bundle Bundle = new Bundle();
                    Bundle.putString("result", "fail");
                    Bundle.putString("adType", "admob");
                    Analytics.logEvent("RV_Hint_Request", Bundle);
                }
            }, true);

            // Ready now: the ad is shown through AdManager2 and the show is recorded, the same way
            // adTimer does it.
            if (adController.isRewardAdReady(this)) {
                AdManager2.INSTANCE.showRewardAd(HintRewardActivity.this, "hint", true);
                AdSkipLimiter.INSTANCE.recordAdShown("ad_hint");
                Analytics.logEvent(
					"RewardVideo_HintStore_show",
					null,
					2
				);
            } else {
                // The ad unit name comes from AdManager2.getAdName using the key
                // "admob_reward_ad_get_hint".
                adController.loadRewardAd(this, AdManager2.getAdName("admob_reward_ad_get_hint"), true);
                adTimer.start();
                onAdRequested();
            }
        }
    }

    /**
     * Called last in onCreate, after both view models exist and the base billing observers are
     * attached.
     */
    public abstract void setupViewModelObservers();

    public final void logCancelClick() {
        AnalyticsHelper.logEvent(
                "btn_text",
                "cancel",
                "HintStore_onClick"
        );
    }

    /**
     * Maps a product id to what a tap on view provides, and attaches it as both tag and click
     * handler. For example, "5.99usd_50hints" becomes Merchandise(50, ONE_SHOT, true) and is
     * tagged as a SkuMerchandiseInfo carrying the sku and extra.
     */
    public final void bindMerchandise(View view, String sku, String extra) {
        MerchandiseType productType = MerchandiseType.ONE_SHOT;
        Intrinsics.checkNotNullParameter(view, "view");
        Merchandise merchandise = null;
        Merchandise merchandise2 = null;
        // TextUtils.isEmpty is true for null as well as "", so both get the non-purchase
        // Merchandise(1, ONE_SHOT, false), and the else branch always sees a non-null sku.
        if (TextUtils.isEmpty(sku)) {
            merchandise2 = new Merchandise(1, productType, false);
        } else {
            Merchandise merchandise3;
            if (sku != null) {
                switch (sku) {
                    case "1.99usd_12hints":
                        merchandise3 = new Merchandise(12, productType, true);
                        break;
                    case "4.99usd_week":
                        merchandise3 = new Merchandise(5, MerchandiseType.PERIODICALLY, true);
                        break;
                    case "5.99usd_50hints":
                        merchandise3 = new Merchandise(50, productType, true);
                        break;
                    case "9.99usd_unlimitedhints":
                        // The unlimited product uses Integer.MAX_VALUE with GRANT_ALL.
                        merchandise3 = new Merchandise(Integer.MAX_VALUE, MerchandiseType.GRANT_ALL, true);
                        break;
                    default:
                        merchandise3 = null;
                        break;
                }
                if (merchandise3 != null) {
                    merchandise = merchandise3;
                }
                merchandise2 = merchandise;
            } else {
                merchandise3 = null;
            }
        }

        // An unknown id leaves merchandise2 null, so the view gets neither a tag nor a click
        // listener.
        if (merchandise2 != null) {
            // Purchasable items carry the sku and extra needed for billing; the non-purchase item
            // carries only its Merchandise.
            if (merchandise2.makePurchase) {
                view.setTag(new SkuMerchandiseInfo(sku, extra, merchandise2));
            } else {
                view.setTag(new MerchandiseInfo(merchandise2));
            }

            view.setOnClickListener(new MerchandiseClickListener(this, sku, merchandise2));
        }
    }

    /**
     * Defaults to false when the extra is absent, for example when the screen was started without
     * newIntent.
     */
    public final boolean isImmediateResult() {
        return this.getIntent().getBooleanExtra("immediate_result", false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The subclass getters are called here before setupViewModelObservers, so they must not
        // depend on anything that method sets up.
        super.onCreate(bundle);
        Bundle analyticsBundle = null;
        String sourceName = getSourceName();
        if (sourceName != null) {
            analyticsBundle = new Bundle();
            analyticsBundle.putString("from", sourceName);
        }

        Analytics.logEvent(Intrinsics.stringPlus(getScreenName(), "_onCreate"), analyticsBundle);

        Application application = getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "application");
        // The factory supplies the Application to the hint view model. ViewModelProvider returns
        // the same instance for this activity across configuration changes.
        ViewModel model = new ViewModelProvider(this, new HintRewardViewModelFactory(application)).get(HintRewardViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "of(this, HintRewardViewModelFactory(application)).get(HintRewardViewModel::class.java)");
        HintRewardViewModel rewardViewModel = (HintRewardViewModel) model;
        Intrinsics.checkNotNullParameter(rewardViewModel, "<set-?>");
        this.hintRewardViewModel = rewardViewModel;

        // A fresh empty map on each creation; finish and onDestroy drop it.
        this.rewardCallbacks = new HashMap();

        ViewModel billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        Intrinsics.checkNotNullExpressionValue(billingViewModel, "ViewModelProvider(this)[BillingViewModel::class.java]");
        this.billingViewModel = (BillingViewModel) billingViewModel;

        // Each billing stream is observed with this activity as lifecycle owner, so LiveData stops
        // delivering to these observers once the activity is destroyed.
        this.billingViewModel.purchaseEvent.observe(this, new PurchaseEventObserver(this));
        this.billingViewModel.unlimitedHintsState.observe(this, new UnlimitedHintsObserver(this));

        this.billingViewModel.subscriptionState.observe(this, new SubscriptionListener(this));

        this.billingViewModel.skuDetailsList.observe(this, new SkuDetailsObserver(this));
        this.billingViewModel.billingConnection.state.observe(this, new ConnectionStateObserver(this));

        this.setupViewModelObservers();
    }

    @Override
    public void onDestroy() {
        // Cancels both timers so no tick shows an ad for a destroyed activity, then calls
        // onAdFinished so the subclass can reset even if a wait was in progress.
        super.onDestroy();
        HashMap<String, SkuDetails> hashMap = this.rewardCallbacks;
        if (hashMap != null) {
            hashMap.clear();
        }
        this.rewardCallbacks = null;

        this.adTimer.cancel();
        hintTimer.cancel();
        this.onAdFinished();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes a running timer stop on its next tick without showing an ad.
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // ORs the fullscreen and stable layout flags into the current flags, keeping any that are
        // already set; this is reapplied on every resume.
        int visibility = this.getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        this.getWindow().getDecorView().setSystemUiVisibility(visibility);
        this.dialogShown = false;
    }
    public interface HintRewardCallbacks {
        void onCallbacksLoaded(HashMap<String, SkuDetails> callbacks);
    }
}
