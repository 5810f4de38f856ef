package com.ixvonix.lib;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.play_billing.zza;
import com.norsalix.art.activity.Merchandise;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handler for a store item. The view tag picks the path: a PurchaseInfo starts a billing
 * flow, and a HintItem earns or grants a hint. Any other tag does nothing beyond the analytics
 * event.
 */
public final class MerchandiseClickListener implements View.OnClickListener {
   public final HintRewardActivity owner;
   public final String sku;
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
      boolean isPurchase = tag instanceof PurchaseInfo;
      // The click is ignored while dialogShown is true. A purchase click is also ignored while
      // adsEnabled or hintsEnabled is true.
      if ((!isPurchase || !(activity.adsEnabled || activity.hintsEnabled)) && !activity.dialogShown) {
         String buttonText;
         // Maps the sku to an analytics label. A null sku is logged as "video" and an unlisted one
         // as "unknown".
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

         // The event is logged before any check below, so refused and failed purchases are still
         // counted.
         Analytics2.logEvent("btn_text", buttonText, Intrinsics.stringPlus(activity.getScreenName(), "_onClick"));
         if (isPurchase) {
            Intrinsics.checkNotNullExpressionValue(tag, "tag");
            PurchaseInfo purchase = (PurchaseInfo) tag;
            Intrinsics.checkNotNullParameter(purchase, "purchase");
            Intrinsics.stringPlus("notifySkuPurchased, purchase: ", purchase);
            // A purchase with an empty sku or type does nothing further, and dialogShown stays
            // unchanged.
            if (!TextUtils.isEmpty(purchase.sku) && !TextUtils.isEmpty(purchase.type)) {
               String purchaseSku = purchase.sku;
               Intrinsics.checkNotNull(purchaseSku);
               String purchaseType = purchase.type;
               Intrinsics.checkNotNull(purchaseType);
               // A subscription SKU is refused with a toast when subscriptionState holds true. A
               // null state counts as not subscribed.
               if (SkuCatalog.getSubscriptionSkus().contains(purchaseSku)) {
                  BillingViewModel viewModel = activity.billingViewModel;
                  if (viewModel == null) {
                     // This call always throws; the throw null after it is never reached.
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
               PurchaseCallback callback = new PurchaseCallback(null);
               BillingRepository repository = viewModel.repository;
               Objects.requireNonNull(repository);
               Intrinsics.checkNotNullParameter(activity, "activity");
               Intrinsics.checkNotNullParameter(purchaseSku, "sku");
               Intrinsics.checkNotNullParameter(purchaseType, "type");
               SkuInfo skuInfo;
               // Only the "inapp" and "subs" types are looked up. Any other type, a missing
               // details map or an unknown SKU gives null and ends in onFailed.
               if (Intrinsics.areEqual(purchaseType, "inapp")) {
                  HashMap<String, SkuInfo> inAppDetails = repository.inAppSkuDetails.getValue();
                  if (inAppDetails != null) {
                     skuInfo = inAppDetails.get(purchaseSku);
                  } else {
                     skuInfo = null;
                  }
               } else if (Intrinsics.areEqual(purchaseType, "subs")) {
                  HashMap<String, SkuInfo> subsDetails = repository.subsSkuDetails.getValue();
                  if (subsDetails != null) {
                     skuInfo = subsDetails.get(purchaseSku);
                  } else {
                     skuInfo = null;
                  }
               } else {
                  skuInfo = null;
               }

               launchFlow: {
                  if ((skuInfo == null ? null : skuInfo.details) != null) {
                     // The callback is stored under the SKU before the flow starts, so a later
                     // result for that SKU can find it.
                     repository.pendingCallbacks.put(skuInfo.sku, callback);
                     BillingConnector connector = repository.connector;
                     Object skuDetails = skuInfo.details;
                     Intrinsics.checkNotNull(skuDetails);
                     Objects.requireNonNull(connector);
                     Intrinsics.checkParameterIsNotNull(activity, "activity");
                     Intrinsics.checkParameterIsNotNull(skuDetails, "skuDetails");
                     BillingDataSource dataSource = connector.dataSource;
                     if (dataSource == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("billingRepository");
                        throw null;
                     }

                     PlaySkuDetails playSkuDetails = (PlaySkuDetails) skuDetails;
                     Intrinsics.checkParameterIsNotNull(activity, "activity");
                     Intrinsics.checkParameterIsNotNull(playSkuDetails, "skuDetails");

                     // Build the flow parameters from the single selected SKU
                     ArrayList<PlaySkuDetails> skuDetailsList = new ArrayList<>();
                     skuDetailsList.add(playSkuDetails);
                     // The list always holds exactly one non-null entry here. So these checks
                     // never fail and the multi-item branches below are never taken.
                     if (skuDetailsList.isEmpty()) {
                        throw new IllegalArgumentException("SkuDetails must be provided.");
                     }

                     int listSize = skuDetailsList.size();
                     for (int index = 0; index < listSize; index++) {
                        if (skuDetailsList.get(index) == null) {
                           throw new IllegalArgumentException("SKU cannot be null.");
                        }
                     }

                     if (skuDetailsList.size() > 1) {
                        PlaySkuDetails firstSku = skuDetailsList.get(0);
                        String firstType = firstSku.getType();
                        int typeCount = skuDetailsList.size();
                        for (int index = 0; index < typeCount; index++) {
                           PlaySkuDetails otherSku = skuDetailsList.get(index);
                           // Entries of type "play_pass_subs" are exempt from the same-type and
                           // same-package rules.
                           if (!firstType.equals("play_pass_subs") && !otherSku.getType().equals("play_pass_subs")
                                 && !firstType.equals(otherSku.getType())) {
                              throw new IllegalArgumentException("SKUs should have the same type.");
                           }
                        }

                        String firstPackage = firstSku.getPackageName();
                        int packageCount = skuDetailsList.size();
                        for (int index = 0; index < packageCount; index++) {
                           PlaySkuDetails otherSku = skuDetailsList.get(index);
                           if (!firstType.equals("play_pass_subs") && !otherSku.getType().equals("play_pass_subs")
                                 && !firstPackage.equals(otherSku.getPackageName())) {
                              throw new IllegalArgumentException("All SKUs must have the same package name.");
                           }
                        }
                     }

                     BillingFlowParams params = new BillingFlowParams();
                     // This is true whenever the first SKU has a package name. That makes the
                     // extra-params check below require supportsExtraParams.
                     params.a = !skuDetailsList.get(0).getPackageName().isEmpty();
                     params.b = null;
                     params.e = null;
                     params.c = null;
                     params.d = null;
                     params.f = 0;
                     params.g = skuDetailsList;
                     params.h = false;
                     Intrinsics.checkExpressionValueIsNotNull(params, "BillingFlowParams.newBui\u2026tails(skuDetails).build()");
                     ClientHolder client = dataSource.client;
                     if (client == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playStoreBillingClient");
                        throw null;
                     }

                     PlayStoreBillingClient billingClient = (PlayStoreBillingClient) client;
                     // Failures are reported through notifyFinishWithResult instead of being
                     // thrown. dialogShown is still set afterwards.
                     if (!billingClient.isReady()) {
                        BillingResult notReady = BillingResponses.NOT_READY;
                        billingClient.broadcastManager.receiver.listener.notifyFinishWithResult(notReady, null);
                     } else {
                        ArrayList selectedDetails = new ArrayList<>();
                        selectedDetails.addAll(params.g);
                        PlaySkuDetails firstDetails = (PlaySkuDetails) selectedDetails.get(0);
                        String skuType = firstDetails.getType();
                        // The checks run in this order, and the first unsupported feature ends the
                        // flow with its own result.
                        if (skuType.equals("subs") && !billingClient.supportsSubscriptions) {
                           zza.zzb("BillingClient", "Current client doesn't support subscriptions.");
                           BillingResult unsupported = BillingResponses.SUBSCRIPTIONS_UNSUPPORTED;
                           billingClient.broadcastManager.receiver.listener.notifyFinishWithResult(unsupported, null);
                        } else {
                           String oldSku = params.c;
                           // params.c was set to null above, so oldSku is null here.
                           if (oldSku != null && !billingClient.supportsSubscriptionsUpdate) {
                              zza.zzb("BillingClient", "Current client doesn't support subscriptions update.");
                              BillingResult unsupported = BillingResponses.SUBSCRIPTIONS_UPDATE_UNSUPPORTED;
                              billingClient.broadcastManager.receiver.listener.notifyFinishWithResult(unsupported, null);
                           } else if ((params.h || params.b != null || params.e != null || params.f != 0 || params.a)
                                 && !billingClient.supportsExtraParams) {
                              zza.zzb("BillingClient", "Current client doesn't support extra params for buy intent.");
                              BillingResult unsupported = BillingResponses.EXTRA_PARAMS_UNSUPPORTED;
                              billingClient.broadcastManager.receiver.listener.notifyFinishWithResult(unsupported, null);
                           } else if (selectedDetails.size() > 1 && !billingClient.supportsMultiItem) {
                              zza.zzb("BillingClient", "Current client doesn't support multi-item purchases.");
                              BillingResult unsupported = BillingResponses.MULTI_ITEM_UNSUPPORTED;
                              billingClient.broadcastManager.receiver.listener.notifyFinishWithResult(unsupported, null);
                           } else {
                              String skuDescription = "";

                              // Joins the entries with ", ". For example, entries A and B give "A,
                              // B". The result is used only in log messages.
                              for (int index = 0; index < selectedDetails.size(); ++index) {
                                 StringBuilder joined = new StringBuilder();
                                 joined.append(String.valueOf(skuDescription)).append(String.valueOf(selectedDetails.get(index)));
                                 skuDescription = joined.toString();
                                 if (index < selectedDetails.size() - 1) {
                                    skuDescription = String.valueOf(skuDescription).concat(", ");
                                 }
                              }

                              StringBuilder constructing = new StringBuilder();
                              constructing.append("Constructing buy intent for ");
                              constructing.append(skuDescription);
                              constructing.append(", item type: ");
                              constructing.append(skuType);
                              zza.zza("BillingClient", constructing.toString());
                              Future future;
                              if (billingClient.supportsExtraParams) {
                                 Bundle extras = zza.zzg(params, billingClient.vrPurchase, billingClient.sessionToken, billingClient.clientFlags);
                                 ArrayList<String> detailsTokens = new ArrayList<>();
                                 ArrayList<String> offerIdTokens = new ArrayList<>();
                                 ArrayList<String> offerIds = new ArrayList<>();
                                 ArrayList<Integer> offerTypes = new ArrayList<>();
                                 int detailsCount = selectedDetails.size();
                                 boolean hasOfferIdToken = false;
                                 boolean hasOfferId = false;
                                 boolean hasOfferType = false;

                                 // Every SKU adds to all three offer lists, even with "" or 0, so
                                 // those lists stay index-aligned with selectedDetails.
                                 // detailsTokens only gets non-empty tokens, so it can be shorter.
                                 for (int index = 0; index < detailsCount; ++index) {
                                    PlaySkuDetails details = (PlaySkuDetails) selectedDetails.get(index);
                                    if (!details.parsedJson.optString("skuDetailsToken").isEmpty()) {
                                       detailsTokens.add(details.parsedJson.optString("skuDetailsToken"));
                                    }

                                    String originalJson = details.originalJson;
                                    String offerIdToken = "";
                                    try {
                                       offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                    } catch (JSONException e) {
                                       // malformed JSON leaves the token empty
                                    }

                                    String offerId = details.parsedJson.optString("offer_id");
                                    int offerType = details.parsedJson.optInt("offer_type");
                                    offerIdTokens.add(offerIdToken);
                                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                    offerIds.add(offerId);
                                    hasOfferId |= !TextUtils.isEmpty(offerId);
                                    offerTypes.add(Integer.valueOf(offerType));
                                    hasOfferType |= offerType != 0;
                                 }

                                 // Each list goes into the bundle only if at least one entry is
                                 // non-empty or non-zero. A SKU with no offer data adds no offer
                                 // keys.
                                 if (!detailsTokens.isEmpty()) {
                                    extras.putStringArrayList("skuDetailsTokens", detailsTokens);
                                 }

                                 if (hasOfferIdToken) {
                                    // An offer id token without supportsOfferToken ends the flow
                                    // before any request is sent.
                                    if (!billingClient.supportsOfferToken) {
                                       BillingResult unsupported = BillingResponses.OFFER_TOKEN_UNSUPPORTED;
                                       billingClient.broadcastManager.receiver.listener.notifyFinishWithResult(unsupported, null);
                                       break launchFlow;
                                    }

                                    extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                 }

                                 if (hasOfferId) {
                                    extras.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                 }

                                 if (hasOfferType) {
                                    extras.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                 }

                                 boolean hasPackageName;
                                 if (!TextUtils.isEmpty(firstDetails.getPackageName())) {
                                    extras.putString("skuPackageName", firstDetails.getPackageName());
                                    hasPackageName = true;
                                 } else {
                                    hasPackageName = false;
                                 }

                                 if (!TextUtils.isEmpty(null)) {
                                    extras.putString("accountName", null);
                                 }

                                 if (selectedDetails.size() > 1) {
                                    // Only the entries from index 1 on go here; the first SKU is
                                    // sent as firstDetails.
                                    ArrayList<String> additionalSkus = new ArrayList<>(selectedDetails.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(selectedDetails.size() - 1);
                                    for (int index = 1; index < selectedDetails.size(); ++index) {
                                       additionalSkus.add(((PlaySkuDetails) selectedDetails.get(index)).getSku());
                                       additionalSkuTypes.add(((PlaySkuDetails) selectedDetails.get(index)).getType());
                                    }

                                    extras.putStringArrayList("additionalSkus", additionalSkus);
                                    extras.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                 }

                                 // A PROXY_PACKAGE extra on the launching intent is passed on with
                                 // that package's versionName. "package not found" is sent instead
                                 // when the package isn't installed.
                                 if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                    extras.putString("proxyPackage", proxyPackage);

                                    try {
                                       extras.putString("proxyPackageVersion",
                                             billingClient.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                       extras.putString("proxyPackageVersion", "package not found");
                                    }
                                 }

                                 int apiVersion;
                                 // The order decides the value: a package name with
                                 // supportsSkuPackage wins over vrPurchase, and vrPurchase wins
                                 // over params.h.
                                 if (billingClient.supportsSkuPackage && hasPackageName) {
                                    apiVersion = 15;
                                 } else if (billingClient.vrPurchase) {
                                    apiVersion = 9;
                                 } else if (params.h) {
                                    apiVersion = 7;
                                 } else {
                                    apiVersion = 6;
                                 }

                                 // Each request is submitted with a 5000 ms limit and then awaited
                                 // for up to 5000 ms below, so onClick can wait that long for the
                                 // bundle.
                                 future = billingClient.submitWithTimeout(new BuyIntentWithExtrasCallable(billingClient, apiVersion, firstDetails, skuType, params, extras), 5000L, null);
                              } else if (oldSku != null) {
                                 future = billingClient.submitWithTimeout(new BuyIntentWithParamsCallable(billingClient, params, firstDetails), 5000L, null);
                              } else {
                                 future = billingClient.submitWithTimeout(new BuyIntentCallable(billingClient, firstDetails, skuType), 5000L, null);
                              }

                              try {
                                 Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                 int responseCode = zza.zzd(buyIntentBundle, "BillingClient");
                                 String debugMessage = zza.zze(buyIntentBundle, "BillingClient");
                                 // A non-zero response code ends the flow with a BillingResult
                                 // carrying that code and the bundle's debug message.
                                 if (responseCode != 0) {
                                    // Capacity 52 is the 41-character prefix plus 11, the longest
                                    // int text, e.g. "-2147483648".
                                    StringBuilder unableToBuy = new StringBuilder(52);
                                    unableToBuy.append("Unable to buy item, Error response code: ");
                                    unableToBuy.append(responseCode);
                                    zza.zzb("BillingClient", unableToBuy.toString());
                                    BillingResult failure = new BillingResult();
                                    failure.a = responseCode;
                                    failure.b = debugMessage;
                                    billingClient.broadcastManager.receiver.listener.notifyFinishWithResult(failure, null);
                                    break launchFlow;
                                 }

                                 // The returned PendingIntent is handed to ProxyBillingActivity
                                 // rather than started here.
                                 Intent buyIntent = new Intent(activity, ProxyBillingActivity.class);
                                 buyIntent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                 activity.startActivity(buyIntent);
                              } catch (TimeoutException | CancellationException e) {
                                 // 68 is the length of the fixed text: 39 + 11 + 18 characters.
                                 StringBuilder timeoutMessage = new StringBuilder(String.valueOf(skuDescription).length() + 68);
                                 timeoutMessage.append("Time out while launching billing flow: ; for sku: ");
                                 timeoutMessage.append(skuDescription);
                                 timeoutMessage.append("; try to reconnect");
                                 zza.zzb("BillingClient", timeoutMessage.toString());
                                 BillingResult timeout = BillingResponses.TIMEOUT;
                                 billingClient.broadcastManager.receiver.listener.notifyFinishWithResult(timeout, null);
                                 break launchFlow;
                              } catch (Exception e) {
                                 // 69 is the length of the fixed text: 40 + 11 + 18 characters.
                                 StringBuilder exceptionMessage = new StringBuilder(String.valueOf(skuDescription).length() + 69);
                                 exceptionMessage.append("Exception while launching billing flow: ; for sku: ");
                                 exceptionMessage.append(skuDescription);
                                 exceptionMessage.append("; try to reconnect");
                                 zza.zzb("BillingClient", exceptionMessage.toString());
                                 BillingResult notReady = BillingResponses.NOT_READY;
                                 billingClient.broadcastManager.receiver.listener.notifyFinishWithResult(notReady, null);
                                 break launchFlow;
                              }

                              BillingResult ok = BillingResponses.OK;
                           }
                        }
                     }
                  } else {
                     // Without SKU details the callback fails with "No skuDetail." and no billing
                     // request is made.
                     callback.onFailed(purchaseSku, "No skuDetail.");
                  }
               }

               // Set after every attempt that reached the lookup, whatever the outcome. Later
               // clicks on this listener are ignored while it stays true.
               activity.dialogShown = true;
            }
         } else if (tag instanceof HintItem) {
            AdSkipLimiter limiter = AdSkipLimiter.INSTANCE;
            // When shouldShowAd returns false, the hint is granted at once without an ad.
            if (AdSkipLimiter.shouldShowAd("ad_hint", true, activity)) {
               BillingViewModel viewModel = activity.billingViewModel;
               if (viewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                  throw null;
               }

               // Users with unlimited hints only get a toast.
               if (viewModel.isUnlimitedHints()) {
                  ToastHelper.INSTANCE.makeText(activity, R.string.toast_message_already_unlimited_hints, 0).show();
               } else if (activity.isHintAvailable()) {
                  // isMaxSource("hint") picks between requestRewardVideo and showAdMobRewardVideo.
                  // With no hint available, a RewardDialog tagged "hint" is shown instead.
                  if (AdManager2.INSTANCE.isMaxSource("hint")) {
                     Intrinsics.checkNotNullExpressionValue(tag, "tag");
                     activity.requestRewardVideo((HintItem) tag);
                  } else {
                     Intrinsics.checkNotNullExpressionValue(tag, "tag");
                     activity.showAdMobRewardVideo((HintItem) tag);
                  }
               } else {
                  FragmentManager fragmentManager = activity.getSupportFragmentManager();
                  Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                  RewardDialog companion = RewardDialog.Companion;
                  RewardDialog dialog = RewardDialog.newInstance("hint_store");
                  dialog.setAdListener(new RewardCallback(activity, tag));
                  dialog.show(fragmentManager, "hint");
               }
            } else {
               // The view model count is raised before grantHints runs.
               activity.getHintRewardViewModel().addHints(1);
               activity.grantHints(1);
               // In immediate-result mode the activity finishes with RESULT_OK (-1), make_reward
               // set to true and the merchandise attached.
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
