/*
 * Coroutine body that brings stored entitlement rows in line with the purchases currently owned.
 * An empty list deletes every row; otherwise each stored sku missing from the purchase skus is
 * deleted. Owned skus that have no row are not added here. The IabInfoStore.INSTANCE lock is taken
 * around each database call rather than the whole pass, so another write can land between the read
 * and the deletes.
 */
package com.ixvonix.lib;

import com.android.billingclient.api.Purchase;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.IabInfo;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@DebugMetadata(c = "com.norsalix.art.iab.IABRepository$notifyNonConsumableUpdated$1", f = "IABRepository.kt", l = {}, m = "invokeSuspend")
public final class NotifyNonConsumableUpdated extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<Purchase> $purchases;

    public NotifyNonConsumableUpdated(List<Purchase> list, Continuation<? super NotifyNonConsumableUpdated> continuation) {
        super(2, (Continuation) continuation);
        this.$purchases = list;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Copies the captured purchase list into a fresh instance bound to the given continuation.
        return (Continuation<Unit>) (Continuation) new NotifyNonConsumableUpdated(this.$purchases, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        NotifyNonConsumableUpdated notifyNonConsumableUpdated = new NotifyNonConsumableUpdated(this.$purchases, continuation);
        Unit unit = Unit.INSTANCE;
        notifyNonConsumableUpdated.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // No owned purchases means every stored entitlement is stale.
        if (this.$purchases.isEmpty()) {
            synchronized (IabInfoStore.INSTANCE) {
                AppDataBase.Companion.getInstance().iabInfoDao().deleteAll();
            }
        } else {
            ArrayList<String> storedSkus = new ArrayList<>();
            Iterable<IabInfo> storedInfos;
            synchronized (IabInfoStore.INSTANCE) {
                storedInfos = AppDataBase.Companion.getInstance().iabInfoDao().getAll();
            }
            for (IabInfo info : storedInfos) {
                storedSkus.add(info.skuId);
            }
            List<String> ownedSkus = new ArrayList<>();
            Iterator<Purchase> iterator = this.$purchases.iterator();
            while (iterator.hasNext()) {
                ownedSkus.add(iterator.next().getSku());
            }
            // Stored entitlements that are no longer owned are removed.
            for (String sku : storedSkus) {
                // Example: stored rows for A and B with owned purchases B and C delete only A; C
                // gets no row from this pass.
                if (!ownedSkus.contains(sku)) {
                    synchronized (IabInfoStore.INSTANCE) {
                        Intrinsics.checkNotNullParameter(sku, "sku");
                        AppDataBase.Companion.getInstance().iabInfoDao().deleteBySku(sku);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
