package com.ixvonix.lib;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.IabInfo;

@SuspendDebugInfo(c = "com.norsalix.art.iab.IABRepository$disburseNonConsumableEntitlement$1", f = "IABRepository.kt", l = {}, m = "invokeSuspend")
public final class DisburseEntitlement extends SuspendBlock implements TwoArgFunction {
    public final Purchase $purchase;

    public DisburseEntitlement(Purchase purchase, CoroutineContinuation<? super DisburseEntitlement> continuation) {
        super(2, (CoroutineContinuation) continuation);
        this.$purchase = purchase;
    }

    @Override
    public final CoroutineContinuation<UnitValue> create(Object obj, CoroutineContinuation<?> continuation) {
        return (CoroutineContinuation<UnitValue>) (CoroutineContinuation) new DisburseEntitlement(this.$purchase, (CoroutineContinuation) continuation);
    }

    @Override
    public Object call(Object obj, Object obj2) {
        CoroutineScopeHandle scope = (CoroutineScopeHandle) obj;
        CoroutineContinuation continuation = (CoroutineContinuation) obj2;
        // Runs a fresh copy bound to the given continuation synchronously on the caller's thread.
        DisburseEntitlement disburseEntitlement = new DisburseEntitlement(this.$purchase, continuation);
        UnitValue unit = UnitValue.INSTANCE;
        disburseEntitlement.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        DisplayUtils.throwOnFailure(obj);
        IabInfoStore store = IabInfoStore.INSTANCE;
        Purchase purchase = this.$purchase;
        // Database access is serialized on IabInfoStore.INSTANCE, shared with
        // NotifyNonConsumableUpdated. The acknowledged flag is stored as 1 or 0.
        synchronized (store) {
            Preconditions.checkParameterNotNull(purchase, "purchase");
            AppDataBase.Companion.getInstance().iabInfoDao().insert(new IabInfo(purchase.sku, purchase.token, purchase.acknowledged ? 1 : 0, purchase.time));
        }
        return UnitValue.INSTANCE;
    }
}
