/*
 * Coroutine body that stores one entitlement row for a purchase: its sku, purchase token,
 * auto-renew flag as 1 or 0, and purchase state. The insert runs while holding the
 * IabInfoStore.INSTANCE monitor, the same lock NotifyNonConsumableUpdated takes around each of its
 * database calls, so those calls never overlap with this insert.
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

@DebugMetadata(c = "com.norsalix.art.iab.IABRepository$disburseNonConsumableEntitlement$1", f = "IABRepository.kt", l = {}, m = "invokeSuspend")
public final class DisburseEntitlement extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Purchase $purchase;

    public DisburseEntitlement(Purchase purchase, Continuation<? super DisburseEntitlement> continuation) {
        super(2, (Continuation) continuation);
        this.$purchase = purchase;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Copies the captured purchase into a fresh instance bound to the given continuation.
        return (Continuation<Unit>) (Continuation) new DisburseEntitlement(this.$purchase, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        DisburseEntitlement disburseEntitlement = new DisburseEntitlement(this.$purchase, continuation);
        Unit unit = Unit.INSTANCE;
        disburseEntitlement.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        IabInfoStore store = IabInfoStore.INSTANCE;
        Purchase purchase = this.$purchase;
        synchronized (store) {
            Intrinsics.checkNotNullParameter(purchase, "purchase");
            // Example: an auto-renewing purchase is stored with 1, and any other purchase with 0.
            AppDataBase.Companion.getInstance().iabInfoDao().insert(new IabInfo(purchase.getSku(), purchase.getPurchaseToken(), purchase.isAutoRenewing() ? 1 : 0, purchase.getPurchaseState()));
        }
        return Unit.INSTANCE;
    }
}
