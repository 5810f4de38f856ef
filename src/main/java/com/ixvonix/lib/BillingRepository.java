/*
 * Process-wide billing repository, obtained through Companion.getInstance, that receives the
 * BillingProvider callbacks and turns them into app state. startDataSourceConnections links its
 * BillingConnector to one shared BillingDataSource and starts the connection, and results then
 * come back through the on* methods. For each sku, an outcome removes and fires at most one
 * waiting PurchaseCallback from pendingCallbacks. Sku detail queries fill one of two LiveData maps
 * by sku type. Completed hint-pack purchases add reward hints. Coroutines launched on GlobalScope
 * write non-consumable entitlements to the database or prune them from it.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.Merchandise;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class BillingRepository implements BillingProvider {

    /**
     * Holds the lazily built singleton; see Companion.getInstance.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Volatile so the double-checked read in Companion.getInstance sees a fully published instance
     * without taking the lock.
     */
    public static volatile BillingRepository instance;

    public final Context context;
    public final BillingConnector connector;

    /**
     * Latest "inapp" sku details keyed by sku id, replaced wholesale by onQueryPurchasesResponse;
     * null until the first successful query that returns details.
     */
    public final MutableLiveData<HashMap<String, SkuDetails>> inAppSkuDetails;
    /**
     * Same as the in-app map, but for every sku type other than "inapp".
     */
    public final MutableLiveData<HashMap<String, SkuDetails>> subsSkuDetails;

    /**
     * Receives each completed purchase in onPurchaseCompleted, after any hints have been granted.
     */
    public final PurchaseFlow<Purchase> purchases;
    /**
     * Waiting callbacks keyed by sku id; every outcome method removes the entry before calling it,
     * so each registered callback fires at most once.
     */
    public final HashMap<String, PurchaseCallback> pendingCallbacks;

    /**
     * Built only through Companion.getInstance, which keeps a single instance in the static field.
     */
    public BillingRepository(Context context, DefaultConstructorMarker marker) {
        this.context = context;
        new MutableLiveData<>(null);
        new MutableLiveData<>(null);
        MutableLiveData<HashMap<String, SkuDetails>> inAppSkuDetails = new MutableLiveData<>();
        this.inAppSkuDetails = inAppSkuDetails;
        MutableLiveData<HashMap<String, SkuDetails>> subsSkuDetails = new MutableLiveData<>();
        this.subsSkuDetails = subsSkuDetails;
        PurchaseFlow<Purchase> purchases = new PurchaseFlow<>();
        this.purchases = purchases;
        HashMap<String, PurchaseCallback> pendingCallbacks = new HashMap<>();
        this.pendingCallbacks = pendingCallbacks;
        new MutableLiveData<>().setValue(Boolean.FALSE);
        new MutableLiveData<>().setValue(Boolean.FALSE);
        // Created after every other field is assigned, so the connector receives a fully
        // initialized provider.
        BillingConnector billingConnector2 = new BillingConnector(this);
        this.connector = billingConnector2;
    }

    @Override // com.ixvonix.lib.BillingProvider
    public List<String> getAllSkus() {
        return CollectionsKt.listOf(new String[]{"1.99usd_12hints", "5.99usd_50hints", "9.99usd_unlimitedhints"});
    }

    @Override // com.ixvonix.lib.BillingProvider
    public List<String> getConsumableSkus() {
        return CollectionsKt.listOf(new String[]{"1.99usd_12hints", "5.99usd_50hints"});
    }

    @Override // com.ixvonix.lib.BillingProvider
    public List<String> getInAppSkus() {
        return SkuCatalog.getInAppSkus();
    }

    @Override // com.ixvonix.lib.BillingProvider
    public String getSource() {
        return "";
    }

    /**
     * Must run before any billing result can arrive, because it attaches the shared data source to
     * the connector and starts its connection. Only the first call ever builds the data source, so
     * on later calls the config and listener made here are not used by the existing instance.
     */
    public final void startDataSourceConnections() {
        BillingConnector connector2 = this.connector;
        Context context2 = this.context;
        Objects.requireNonNull(connector2);
        Intrinsics.checkNotNullParameter(context2, "context");
        BillingDataSource.Companion lock = BillingDataSource.Companion;
        BillingConfig billingConfig = new BillingConfig(connector2);
        BillingDataListener billingListener = new BillingDataListener(connector2);
        Intrinsics.checkNotNullParameter(context2, "context");
        Intrinsics.checkNotNullParameter(billingConfig, "config");
        Intrinsics.checkNotNullParameter(billingListener, "listener");
        // Lazily creates the shared data source (double-checked under the companion lock).
        BillingDataSource dataSource = BillingDataSource.instance;
        if (dataSource == null) {
            synchronized (lock) {
                dataSource = BillingDataSource.instance;
                if (dataSource == null) {
                    dataSource = new BillingDataSource(context2, billingConfig, billingListener, null);
                    BillingDataSource.instance = dataSource;
                }
            }
        }
        // Set even when the data source already existed, so this connector always points at the
        // shared instance before startConnection.
        connector2.dataSource = dataSource;
        Log.d("BillingRepository", "startDataSourceConnections");
        dataSource.startConnection();
    }

    @Override // com.ixvonix.lib.BillingProvider
    public void disburseNonConsumableEntitlement(Purchase purchase) {
        Intrinsics.checkNotNullParameter(purchase, "purchase");
        CommonUtils.launchDefault(GlobalScope.INSTANCE, Dispatchers.getIO(), null, new DisburseEntitlement(purchase, null), 2, null);
    }

    @Override // com.ixvonix.lib.BillingProvider
    public void notifyNonConsumableUpdated(List<Purchase> nonConsumables) {
        Intrinsics.checkNotNullParameter(nonConsumables, "nonConsumables");
        CommonUtils.launchDefault(GlobalScope.INSTANCE, null, null, new NotifyNonConsumableUpdated(nonConsumables, null), 3, null);
    }

    @Override // com.ixvonix.lib.BillingProvider
    public void onAcknowledgeResponse(BillingResult billingResult, Purchase purchase) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(purchase, "purchase");
        int responseCode = billingResult.getResponseCode();
        int okCode = BillingClient.BillingResponseCode.OK;
        // 0 is the OK response code. On success the entitlement is persisted before the waiting
        // callback is told; on failure nothing is stored and the callback gets the debug message.
        if (responseCode == 0) {
            String message = "Acknowledge non-consumable purchases async success: " + purchase + " " + billingResult.getDebugMessage();
            disburseNonConsumableEntitlement(purchase);
            PurchaseCallback callback = this.pendingCallbacks.remove(purchase.getSku());
            if (callback != null) {
                callback.onSuccess(purchase.getSku());
            }
        } else {
            String message2 = "Acknowledge non-consumable purchases async fail: " + purchase + " " + billingResult.getDebugMessage();
            PurchaseCallback callback2 = this.pendingCallbacks.remove(purchase.getSku());
            if (callback2 != null) {
                callback2.onFailed(purchase.getSku(), billingResult.getDebugMessage());
            }
        }
    }

    @Override // com.ixvonix.lib.BillingProvider
    public void onFailed(String skuId, String msg) {
        Intrinsics.checkNotNullParameter(skuId, "sku");
        Intrinsics.checkNotNullParameter(msg, "msg");
        PurchaseCallback callback = this.pendingCallbacks.remove(skuId);
        if (callback != null) {
            callback.onFailed(skuId, msg);
        }
    }

    @Override // com.ixvonix.lib.BillingProvider
    public void onPurchaseCompleted(Purchase purchase) {
        Merchandise merchandise = null;
        Intrinsics.checkNotNullParameter(purchase, "purchase");
        // The catalog refresh runs before anything else reacts to the purchase.
        SkuCatalog.refresh();
        String skuId = purchase.getSku();
        Intrinsics.checkNotNullParameter(skuId, "sku");
        WeakReference<Context> contextRef = ContextHolder.contextRef;
        // When no context is held, the application instance must exist; Intrinsics.checkNotNull
        // throws a NullPointerException otherwise.
        if ((contextRef == null ? null : contextRef.get()) == null) {
            PaintingApplication.AppInfo appCompanion = PaintingApplication.AppInfo;
            Intrinsics.checkNotNull(appCompanion.getInstance());
        }
        // Only the two hint packs grant hints here: "1.99usd_12hints" adds 12 and
        // "5.99usd_50hints" adds 50. Any other sku is only published, and its callback fired.
        if (Intrinsics.areEqual(skuId, "5.99usd_50hints") || Intrinsics.areEqual(skuId, "1.99usd_12hints")) {
            switch (skuId) {
                case "1.99usd_12hints":
                    merchandise = new Merchandise(12, MerchandiseType.ONE_SHOT, true);
                    break;
                case "4.99usd_week":
                    merchandise = new Merchandise(5, MerchandiseType.PERIODICALLY, true);
                    break;
                case "5.99usd_50hints":
                    merchandise = new Merchandise(50, MerchandiseType.ONE_SHOT, true);
                    break;
                case "9.99usd_unlimitedhints":
                    merchandise = new Merchandise(Integer.MAX_VALUE, MerchandiseType.GRANT_ALL, true);
                    break;
                default:
                    merchandise = null;
                    break;
            }
            if (merchandise != null) {
                HintManager hintManager = HintManager.instance;
                HintManager.addRewardHints(merchandise.count);
            }
        }
        // Observers receive the purchase whether or not a callback was waiting for this sku.
        this.purchases.setValue(purchase);
        PurchaseCallback callback = this.pendingCallbacks.remove(purchase.getSku());
        if (callback != null) {
            callback.onSuccess(purchase.getSku());
        }
    }

    @Override // com.ixvonix.lib.BillingProvider
    public void onQueryPurchasesResponse(String skuType, BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        Intrinsics.checkNotNullParameter(skuType, "skuType");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int responseCode = billingResult.getResponseCode();
        int okCode = BillingClient.BillingResponseCode.OK;
        if (responseCode == 0) {
            if (!skuDetailsList.isEmpty()) {
                HashMap<String, SkuDetails> map = new HashMap<>();
                for (SkuDetails skuDetails : skuDetailsList) {
                    String str = skuDetails.getSku();
                    // If the list holds a sku twice, the later entry wins.
                    map.put(str, skuDetails);
                }
                String inAppType = BillingClient.SkuType.INAPP;
                // Only "inapp" goes to inAppSkuDetails; every other sku type replaces
                // subsSkuDetails.
                if (Intrinsics.areEqual(skuType, "inapp")) {
                    this.inAppSkuDetails.setValue(map);
                } else {
                    this.subsSkuDetails.setValue(map);
                }
            }
        } else {
            // Errors leave both maps untouched and are only logged as an analytics event, with the
            // code under "c" and the message under "m".
            Bundle bundle = new Bundle();
            bundle.putInt("c", billingResult.getResponseCode());
            bundle.putString("m", billingResult.getDebugMessage());
            Analytics.logEvent("iab_gp_on_sku_err", bundle);
        }
    }

    @Override // com.ixvonix.lib.BillingProvider
    public void onSuccess(String skuId) {
        Intrinsics.checkNotNullParameter(skuId, "sku");
        PurchaseCallback callback = this.pendingCallbacks.remove(skuId);
        if (callback != null) {
            callback.onSuccess(skuId);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Double-checked locking on the companion: only the first call constructs the repository,
         * using its context. Later calls return that instance and ignore the context passed.
         */
        public final BillingRepository getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            BillingRepository billingRepository = instance;
            if (billingRepository == null) {
                synchronized (this) {
                    billingRepository = instance;
                    if (billingRepository == null) {
                        BillingRepository billingRepository2 = new BillingRepository(context, null);
                        instance = billingRepository2;
                        billingRepository = billingRepository2;
                    }
                }
            }
            return billingRepository;
        }
    }

    /**
     * Registered per sku in pendingCallbacks; receives the sku on success, or the sku and a
     * message on failure.
     */
    public interface PurchaseCallback {
        void onFailed(String str, String str2);

        void onSuccess(String str);
    }
}
