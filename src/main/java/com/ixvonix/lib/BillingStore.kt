/*
 * Connects Play Billing to the store screen. BillingDataSource opens the client, reports the
 * connection through BillingDataListener to BillingConnector.state, asks for product details of
 * the in-app and subscription SKUs, and reads owned purchases. New purchases are passed on and
 * non-consumables acknowledged. Owned or acknowledged unlimited-hint and subscription purchases
 * set the shared LiveData flags in the companion. BillingViewModel merges the repository's two
 * SKU-detail maps into one list and starts the connections.
 */
package com.ixvonix.lib

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.norsalix.art.activity.Merchandise
import java.util.concurrent.atomic.AtomicBoolean

/** What the billing data source asks of BillingRepository: the SKU lists, and where results go. */
@JvmSuppressWildcards
interface BillingProvider {
    fun getAllSkus(): List<String>
    fun getConsumableSkus(): List<String>
    fun getInAppSkus(): List<String>
    fun getSource(): String
    fun disburseNonConsumableEntitlement(purchase: Purchase)
    fun notifyNonConsumableUpdated(nonConsumables: List<Purchase>)
    fun onAcknowledgeResponse(billingResult: BillingResult, purchase: Purchase)
    fun onFailed(skuId: String, msg: String)
    fun onPurchaseCompleted(purchase: Purchase)
    fun onQueryPurchasesResponse(skuType: String, billingResult: BillingResult, skuDetailsList: List<SkuDetails>)
    fun onSuccess(skuId: String)
}

/** The store's products: the in-app hint packs and the weekly subscription. */
object SkuCatalog {
    /**
     * The unlimited pack's SKU is also matched by its literal text in BillingDataSource.entitle,
     * so the two must stay equal.
     */
    @JvmStatic
    fun getInAppSkus() = listOf("1.99usd_12hints", "5.99usd_50hints", "9.99usd_unlimitedhints")

    @JvmStatic
    fun getSubscriptionSkus() = listOf("4.99usd_week")

    /** The lists are fixed, so there is nothing to reload. */
    @JvmStatic
    fun refresh() {}
}

/** The lock for IabInfo rows. */
object IabInfoStore

/** Ties the data source to the repository, and holds whether billing is connected. */
class BillingConnector(@JvmField val provider: BillingProvider) {
    @JvmField
    var dataSource: BillingDataSource? = null

    @JvmField
    val state = MutableLiveData(false)
}

/** The SKU lists the data source asks about. */
class BillingConfig(private val connector: BillingConnector) {
    /**
     * Getters rather than stored values, so every query reads the provider's current list.
     */
    val inAppSkus get() = connector.provider.getInAppSkus()
    val consumableSkus get() = connector.provider.getConsumableSkus()
}

/** Hands the data source's results to the repository and the connection state to the connector. */
class BillingDataListener(private val connector: BillingConnector) : BillingProvider by connector.provider {
    /**
     * postValue may be called from any thread; observers see only the latest of values posted in
     * quick succession.
     */
    fun onConnected(connected: Boolean) = connector.state.postValue(connected)
}

/** The Play Billing client: looks up the products, reads owned purchases and acknowledges new ones. */
class BillingDataSource(
    context: Context,
    private val config: BillingConfig,
    private val listener: BillingDataListener,
    marker: Any?
) : PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * The application context keeps the client from holding the caller's activity. This object is
     * the purchase listener, so flows started on client end in onPurchasesUpdated.
     */
    @JvmField
    val client: BillingClient = BillingClient.newBuilder(context.applicationContext).setListener(this).enablePendingPurchases().build()

    fun startConnection() = client.startConnection(this)

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any response other than OK is reported as disconnected and skips every query below.
        val connected = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        listener.onConnected(connected)
        if (!connected) return
        // In-app SKUs come from the provider through config; subscription SKUs come from
        // SkuCatalog.
        querySkuDetails(BillingClient.SkuType.INAPP, config.inAppSkus)
        querySkuDetails(BillingClient.SkuType.SUBS, SkuCatalog.getSubscriptionSkus())
        // queryPurchases answers synchronously from the client's record of owned purchases, and a
        // null list counts as empty. Example: an owned unlimited pack and an owned subscription
        // both set their flags on the next line.
        val owned = listOf(BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS).flatMap { client.queryPurchases(it).purchasesList.orEmpty() }
        owned.forEach(::entitle)
        listener.notifyNonConsumableUpdated(owned)
    }

    /**
     * Each type's answer reaches the listener tagged with that type; a null details list arrives
     * as empty.
     */
    private fun querySkuDetails(type: String, skus: List<String>) =
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build()) { result, list ->
            listener.onQueryPurchasesResponse(type, result, list.orEmpty())
        }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Cancelled or failed flows end here with only a log line; an OK response with a null list
        // is treated the same way.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.d("BillingDataSource", "purchase flow ended: ${billingResult.responseCode} ${billingResult.debugMessage}")
            return
        }
        for (purchase in purchases) {
            // Every purchase is reported before any acknowledgement, consumables included.
            listener.onPurchaseCompleted(purchase)
            // Consumables and purchases that are already acknowledged are skipped. Example: a new,
            // unacknowledged subscription purchase is acknowledged here and, on OK, sets
            // subscribed.
            if (purchase.sku !in config.consumableSkus && !purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                // The listener hears every acknowledgement result, success or not; only OK grants
                // the entitlement.
                client.acknowledgePurchase(params) { result ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) entitle(purchase)
                    listener.onAcknowledgeResponse(result, purchase)
                }
            }
        }
    }

    /**
     * Only the unlimited pack and the subscription SKUs map to flags; any other SKU grants nothing
     * here. postValue lets this run from billing callbacks on any thread.
     */
    private fun entitle(purchase: Purchase) = when (purchase.sku) {
        "9.99usd_unlimitedhints" -> unlimitedHints.postValue(true)
        in SkuCatalog.getSubscriptionSkus() -> subscribed.postValue(true)
        else -> Unit
    }

    companion object {
        @JvmField
        @Volatile
        var instance: BillingDataSource? = null

        /**
         * Held in the companion, so every view model observes the same entitlement flags.
         */
        @JvmField
        val unlimitedHints = MutableLiveData(false)

        @JvmField
        val subscribed = MutableLiveData(false)
    }
}

/** One delivery per value set: a new observer does not receive an earlier event. */
class PurchaseFlow<T> : MutableLiveData<T>() {
    /**
     * Set to true on every setValue, for the wrapping observer to read.
     */
    @JvmField
    val pending = AtomicBoolean(false)

    /**
     * Every observer is wrapped, so pending governs delivery to all of them; the unchecked cast
     * lets the wrapper take any value type.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) =
        super.observe(owner, SingleEventObserver(this, observer as Observer<Any?>))

    override fun setValue(value: T?) {
        // pending is set before the base setValue dispatches, so the wrapper already sees it
        // during delivery; postValue also ends in setValue, so posted values are marked too.
        pending.set(true)
        super.setValue(value)
    }
}

/**
 * A file-level shortcut to the repository's companion, used to get the repository instance.
 */
private val repositories: BillingRepository.Companion = BillingRepository.Companion

/** The store's billing state: products with prices, owned entitlements and completed purchases. */
class BillingViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val repository: BillingRepository = repositories.getInstance(application)

    @JvmField
    val billingConnection: BillingConnector = repository.connector

    @JvmField
    val purchaseEvent: LiveData<Purchase> = repository.purchases

    @JvmField
    val unlimitedHintsState: LiveData<Boolean> = BillingDataSource.unlimitedHints

    @JvmField
    val subscriptionState: LiveData<Boolean> = BillingDataSource.subscribed

    @JvmField
    val skuDetailsList = MediatorLiveData<List<SkuDetails>>()

    init {
        // Rebuilds the whole list from both maps on any change, with a map not yet set counting as
        // empty. The list holds the in-app details first, then the subscriptions, and updates as
        // each query answers.
        val update = Observer<Any?> {
            skuDetailsList.value = repository.inAppSkuDetails.value.orEmpty().values + repository.subsSkuDetails.value.orEmpty().values
        }
        skuDetailsList.addSource(repository.inAppSkuDetails, update)
        skuDetailsList.addSource(repository.subsSkuDetails, update)
        repository.startDataSourceConnections()
    }

    /**
     * A value not yet set reads as false.
     */
    fun isUnlimitedHints() = unlimitedHintsState.value == true
}

/** The tag of a store row that is no purchase: the ad hint. */
open class MerchandiseInfo(@JvmField val merchandise: Merchandise)

/** The tag of a purchasable store row: its SKU and SKU type. */
class SkuMerchandiseInfo(@JvmField val sku: String?, @JvmField val type: String?, merchandise: Merchandise) : MerchandiseInfo(merchandise)

/** A purchase's outcome, logged. */
class PurchaseCallback(marker: Any?) : BillingRepository.PurchaseCallback {
    /**
     * The failure is only logged; no state changes here.
     */
    override fun onFailed(str: String, str2: String) {
        Log.d("PurchaseCallback", "purchase of $str failed: $str2")
    }

    override fun onSuccess(str: String) {
        Log.d("PurchaseCallback", "purchase of $str done")
    }
}
