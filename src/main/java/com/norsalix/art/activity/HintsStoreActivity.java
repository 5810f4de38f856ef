/*
 * Shows a store screen for buying hints plus a rewarded-ad entry, built on HintRewardActivity.
 * setupViewModelObservers inflates the layout and wires the close, privacy and terms controls. It
 * also binds each store entry to a product id and billing type. priceListener later fills the
 * price labels found there once product details load. onAdRequested and onAdFinished show and hide
 * a loading overlay with an animation around an ad.
 */
package com.norsalix.art.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvonix.lib.FontLoader;
import com.ixvonix.lib.HintRewardActivity;
import com.ixvonix.lib.HintsStoreCloseClickListener;
import com.ixvonix.lib.LoadingAnimationHelper;
import com.ixvonix.lib.LoadingTouchListener;
import com.ixvonix.lib.PrivacyClickListener;
import com.android.billingclient.api.SkuDetails;
import com.ixvonix.lib.TermsClickListener;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import java.util.HashMap;
import java.util.Map;

public final class HintsStoreActivity extends HintRewardActivity {
    public static final String TAG = HintsStoreActivity.class.getSimpleName();
    public TextView weeklyPlanPriceView;
    public TextView plan12PriceView;
    public TextView plan50PriceView;
    public TextView planUnlimitedPriceView;
    public LoadingAnimationHelper hintsLoader = new LoadingAnimationHelper();
    public View mLoadView;

    /**
     * Matches each loaded product id to its price label and skips ids not listed. The weekly plan
     * price is formatted through the iab_week string; the others show the raw price text. The
     * label fields are assigned only in setupViewModelObservers, so they stay null until that has
     * run.
     */
    public final HintRewardCallbacks priceListener = new HintRewardCallbacks() {
        @Override
        public void onCallbacksLoaded(@NonNull HashMap<String, SkuDetails> map) {
            for (Map.Entry<String, SkuDetails> entry : map.entrySet()) {
                String key = entry.getKey();
                SkuDetails val = entry.getValue();
                switch (key) {
                    case "4.99usd_week":
                        weeklyPlanPriceView.setText(getString(R.string.iab_week, val.getPrice()));
                        break;
                    case "1.99usd_12hints":
                        plan12PriceView.setText(val.getPrice());
                        break;
                    case "5.99usd_50hints":
                        plan50PriceView.setText(val.getPrice());
                        break;
                    case "9.99usd_unlimitedhints":
                        planUnlimitedPriceView.setText(val.getPrice());
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Nullable
    @Override
    public String getSourceName() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "HintStore";
    }

    @Override
    public HintRewardCallbacks createCallbacks() {
        // Returns the same listener instance on every call rather than a new one.
        return priceListener;
    }

    @Override
    public void grantHints(final int count) {

    }

    @Override
    public void onAdFinished() {
        // Expects setupViewModelObservers to have set the loading view, since mLoadView is
        // assigned nowhere else.
        getLoadView().setVisibility(View.GONE);
        hintsLoader.stop();
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void setupViewModelObservers() {
        setContentView(R.layout.activity_hints_store);
        ImageView closeButton = findViewById(R.id.close);
        View unlimitedIAPEntry = findViewById(R.id.hint_unlimited);
        View planIAPEntry = findViewById(R.id.hint_12);
        View pack50IAPEntry = findViewById(R.id.hint_50);
        View adEntry = findViewById(R.id.ad_hint);
        View weekEntry = findViewById(R.id.week);
        View loadingView = findViewById(R.id.loading);
        setLoadView(loadingView);
        getLoadView().setOnTouchListener(LoadingTouchListener.INSTANCE);
        weeklyPlanPriceView = weekEntry.findViewById(R.id.week_price);
        plan12PriceView = planIAPEntry.findViewById(R.id.hint_12_price);
        plan50PriceView = pack50IAPEntry.findViewById(R.id.hint_50_price);
        planUnlimitedPriceView = unlimitedIAPEntry.findViewById(R.id.hint_unlimited_price);
        TextView mTitleView = findViewById(R.id.title);
        mTitleView.setTypeface(FontLoader.load(this, "Exo2-Black.ttf"));
        // The close button is optional in the layout. Without it, back still closes the screen
        // through onBackPressed.
        if (closeButton != null) {
            closeButton.setOnClickListener(new HintsStoreCloseClickListener(this));
        }
        findViewById(R.id.tv_privacy_policy).setOnClickListener(new PrivacyClickListener(this));
        findViewById(R.id.tv_terms_of_service).setOnClickListener(new TermsClickListener(this));
        // Each entry gets its product id and billing type: subs for the weekly subscription and
        // inapp for the one-time hint packs. These ids are the same ones matched in priceListener.
        bindMerchandise(weekEntry, "4.99usd_week", "subs");
        bindMerchandise(unlimitedIAPEntry, "9.99usd_unlimitedhints", "inapp");
        bindMerchandise(pack50IAPEntry, "5.99usd_50hints", "inapp");
        bindMerchandise(planIAPEntry, "1.99usd_12hints", "inapp");
        // The ad entry is bound with no product id and no billing type.
        bindMerchandise(adEntry, null, null);
    }

    @Override
    public void onAdRequested() {
        // The overlay is made visible and the loader attached to this activity. playAnimation runs
        // only if the helper exposes an animation view after the attach.
        getLoadView().setVisibility(View.VISIBLE);
        hintsLoader.attach(this);
        LottieAnimationView animationView = hintsLoader.animationView;
        if (animationView != null) {
            animationView.playAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        // Back logs a cancel before closing the store.
        logCancelClick();
        finish();
    }
    public final View getLoadView() {
        return mLoadView;
    }
    public final void setLoadView(View loadView) {
        mLoadView = loadView;
    }
}
