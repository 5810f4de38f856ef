/*
 * Handles a tap on a hint-store item for HintRewardActivity, choosing what to do from the clicked
 * view's tag. A SkuMerchandiseInfo tag starts a Play Billing purchase: it refuses an already
 * active subscription or already owned unlimited hints, looks up cached SkuDetails in the billing
 * repository by SKU and type, registers a callback and launches the billing flow. A
 * MerchandiseInfo tag earns hints, either through a rewarded video or a reward dialog, or by
 * granting one hint at once when AdSkipLimiter declines an ad. Each click that passes the gate is
 * first logged to analytics with a label derived from the SKU.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.norsalix.art.activity.Merchandise;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class MerchandiseClickListener implements View.OnClickListener {
   public final HintRewardActivity owner;
   /**
    * The SKU this listener was created for; it only picks the analytics label, while the purchase
    * itself uses the SKU carried by the view tag.
    */
   public final String sku;
   /**
    * Returned in the result Intent when a hint is granted without an ad.
    */
   public final Merchandise merchandise;

   public MerchandiseClickListener(HintRewardActivity owner, String sku, Merchandise merchandise) {
      this.owner = owner;
      this.sku = sku;
      this.merchandise = merchandise;
   }

   @Override
   public final void onClick(View view) {
      HintRewardActivity activity = this.owner;
      String sku = this.sku;
      Merchandise merchandise = this.merchandise;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      Intrinsics.checkNotNullParameter(merchandise, "$it");
      Object tag = view.getTag();
      (new StringBuilder()).append("onClick merchandise, isPurchasingInProgress: ").append(activity.dialogShown)
            .append(", isPreparingPurchaseInfo: ").append(activity.adsEnabled || activity.hintsEnabled)
            .append(", type: ").append(tag).toString();
      boolean isPurchase = tag instanceof SkuMerchandiseInfo;
      // Clicks are ignored while the owner's dialogShown flag is set, and purchase clicks are also
      // ignored while adsEnabled or hintsEnabled is true; reward clicks pass regardless of those
      // two flags.
      if ((!isPurchase || !(activity.adsEnabled || activity.hintsEnabled)) && !activity.dialogShown) {
         String buttonText;
         // Maps the listener's SKU to an analytics label, for example 4.99usd_week gives week; a
         // null SKU gives video and any unlisted SKU gives unknown.
         if (sku != null) {
            switch (sku) {
               case "5.99usd_50hints":
                  buttonText = "50hints";
                  break;
               case "9.99usd_unlimitedhints":
                  buttonText = "unlimitedHints";
                  break;
               case "4.99usd_week":
                  buttonText = "week";
                  break;
               case "1.99usd_12hints":
                  buttonText = "12hints";
                  break;
               default:
                  buttonText = "unknown";
                  break;
            }
         } else {
            buttonText = "video";
         }

         AnalyticsHelper.logEvent("btn_text", buttonText, Intrinsics.stringPlus(activity.getScreenName(), "_onClick"));
         if (isPurchase) {
            Intrinsics.checkNotNullExpressionValue(tag, "tag");
            SkuMerchandiseInfo purchase = (SkuMerchandiseInfo) tag;
            Intrinsics.checkNotNullParameter(purchase, "purchase");
            Intrinsics.stringPlus("notifySkuPurchased, purchase: ", purchase);
            // A purchase tag missing its SKU or type does nothing further, and dialogShown is left
            // unchanged.
            if (!TextUtils.isEmpty(purchase.sku) && !TextUtils.isEmpty(purchase.type)) {
               String purchaseSku = purchase.sku;
               Intrinsics.checkNotNull(purchaseSku);
               String purchaseType = purchase.type;
               Intrinsics.checkNotNull(purchaseType);
               // Subscription SKUs are refused when the view model already reports an active
               // subscription; a null subscription state counts as not subscribed.
               if (SkuCatalog.getSubscriptionSkus().contains(purchaseSku)) {
                  BillingViewModel viewModel = activity.billingViewModel;
                  if (viewModel == null) {
                     // throwUninitializedPropertyAccessException always throws, so the following
                     // throw null is never reached.
                     Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                     throw null;
                  }

                  Boolean subscribed = viewModel.subscriptionState.getValue();
                  if (subscribed == null ? Boolean.FALSE : subscribed) {
                     ToastHelper.INSTANCE.makeText(activity, R.string.toast_message_already_subscribe, 0).show();
                     return;
                  }
               } else if (Intrinsics.areEqual(purchaseSku, "9.99usd_unlimitedhints")) {
                  BillingViewModel viewModel = activity.billingViewModel;
                  if (viewModel == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                     throw null;
                  }

                  if (viewModel.isUnlimitedHints()) {
                     ToastHelper.INSTANCE.makeText(activity, R.string.toast_message_already_unlimited_hints, 0).show();
                     return;
                  }
               }

               BillingViewModel viewModel = activity.billingViewModel;
               if (viewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                  throw null;
               }

               Intrinsics.checkNotNullParameter(activity, "activity");
               Intrinsics.checkNotNullParameter(purchaseSku, "sku");
               Intrinsics.checkNotNullParameter(purchaseType, "type");
               // Built with a null argument; below it is either stored for the billing result or
               // told of the failure at once.
               PurchaseCallback callback = new PurchaseCallback(null);
               BillingRepository repository = viewModel.repository;
               Objects.requireNonNull(repository);
               Intrinsics.checkNotNullParameter(activity, "activity");
               Intrinsics.checkNotNullParameter(purchaseSku, "sku");
               Intrinsics.checkNotNullParameter(purchaseType, "type");
               SkuDetails skuInfo;
               // SkuDetails come from the repository's cached map for the purchase type: inapp and
               // subs each have their own map, a map not yet loaded yields null, and any other
               // type also yields null.
               if (Intrinsics.areEqual(purchaseType, "inapp")) {
                  HashMap<String, SkuDetails> inAppDetails = repository.inAppSkuDetails.getValue();
                  if (inAppDetails != null) {
                     skuInfo = inAppDetails.get(purchaseSku);
                  } else {
                     skuInfo = null;
                  }
               } else if (Intrinsics.areEqual(purchaseType, "subs")) {
                  HashMap<String, SkuDetails> subsDetails = repository.subsSkuDetails.getValue();
                  if (subsDetails != null) {
                     skuInfo = subsDetails.get(purchaseSku);
                  } else {
                     skuInfo = null;
                  }
               } else {
                  skuInfo = null;
               }

               launchFlow: {
                  if (skuInfo != null) {
                     // The callback is registered under the SkuDetails' SKU before the billing
                     // flow is launched.
                     repository.pendingCallbacks.put(skuInfo.getSku(), callback);
                     BillingConnector connector = repository.connector;
                     Object skuDetails = skuInfo;
                     Intrinsics.checkNotNull(skuDetails);
                     Objects.requireNonNull(connector);
                     Intrinsics.checkParameterIsNotNull(activity, "activity");
                     Intrinsics.checkParameterIsNotNull(skuDetails, "skuDetails");
                     BillingDataSource dataSource = connector.dataSource;
                     // The connector's data source must already be set, otherwise this throws
                     // naming billingRepository.
                     if (dataSource == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("billingRepository");
                        throw null;
                     }

                     SkuDetails playSkuDetails = (SkuDetails) skuDetails;
                     Intrinsics.checkParameterIsNotNull(activity, "activity");
                     Intrinsics.checkParameterIsNotNull(playSkuDetails, "skuDetails");

                     // Build the flow parameters from the single selected SKU
                     BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(playSkuDetails).build();
                     // Shows Google Play's purchase screen over the activity, using the billing
                     // client held by the data source.
                     dataSource.client.launchBillingFlow(activity, params);
                  } else {
                     // Without cached SkuDetails no flow is started and the callback is told at
                     // once, with the reason No skuDetail.
                     callback.onFailed(purchaseSku, "No skuDetail.");
                  }
               }

               // Set whether or not the flow was launched, so the gate above rejects further
               // clicks while it stays set.
               activity.dialogShown = true;
            }
         } else if (tag instanceof MerchandiseInfo) {
            AdSkipLimiter limiter = AdSkipLimiter.INSTANCE;
            // When AdSkipLimiter allows an ad for ad_hint, the hint is earned through an ad or
            // dialog; otherwise one hint is granted immediately below.
            if (AdSkipLimiter.shouldShowAd("ad_hint", true, activity)) {
               BillingViewModel viewModel = activity.billingViewModel;
               if (viewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                  throw null;
               }

               // Owners of unlimited hints only see a toast and no ad is shown.
               if (viewModel.isUnlimitedHints()) {
                  ToastHelper.INSTANCE.makeText(activity, R.string.toast_message_already_unlimited_hints, 0).show();
               } else if (activity.isHintAvailable()) {
                  if (AdManager2.INSTANCE.isMaxSource("hint")) {
                     Intrinsics.checkNotNullExpressionValue(tag, "tag");
                     activity.requestRewardVideo((MerchandiseInfo) tag);
                  } else {
                     Intrinsics.checkNotNullExpressionValue(tag, "tag");
                     activity.showAdMobRewardVideo((MerchandiseInfo) tag);
                  }
               } else {
                  // Otherwise a RewardDialog for hint_store is shown under the tag hint, and its
                  // RewardCallback receives the activity and the clicked tag.
                  FragmentManager fragmentManager = activity.getSupportFragmentManager();
                  Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                  RewardDialog dialog = RewardDialog.newInstance("hint_store");
                  dialog.setAdListener(new RewardCallback(activity, tag));
                  dialog.show(fragmentManager, "hint");
               }
            } else {
               // One hint is added both to the view model and through the activity's grantHints.
               activity.getHintRewardViewModel().addHints(1);
               activity.grantHints(1);
               // In immediate-result mode the activity finishes with RESULT_OK (-1), returning
               // make_reward true and this listener's merchandise.
               if (activity.isImmediateResult()) {
                  Intent result = new Intent();
                  result.putExtra("make_reward", true);
                  result.putExtra("merchandise_info", merchandise);
                  activity.setResult(-1, result);
                  activity.finish();
               }
            }
         }
      }
   }
}
