package com.ixvonix.lib;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.IabInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuspendDebugInfo(c = "com.norsalix.art.iab.IABRepository$notifyNonConsumableUpdated$1", f = "IABRepository.kt", l = {}, m = "invokeSuspend")
public final class NotifyNonConsumableUpdated extends SuspendBlock implements TwoArgFunction {
    public final List<Purchase> $purchases;

    public NotifyNonConsumableUpdated(List<Purchase> list, CoroutineContinuation<? super NotifyNonConsumableUpdated> continuation) {
        super(2, (CoroutineContinuation) continuation);
        this.$purchases = list;
    }

    @Override
    public final CoroutineContinuation<UnitValue> create(Object obj, CoroutineContinuation<?> continuation) {
        return (CoroutineContinuation<UnitValue>) (CoroutineContinuation) new NotifyNonConsumableUpdated(this.$purchases, (CoroutineContinuation) continuation);
    }

    @Override
    public Object call(Object obj, Object obj2) {
        CoroutineScopeHandle scope = (CoroutineScopeHandle) obj;
        CoroutineContinuation continuation = (CoroutineContinuation) obj2;
        NotifyNonConsumableUpdated notifyNonConsumableUpdated = new NotifyNonConsumableUpdated(this.$purchases, continuation);
        UnitValue unit = UnitValue.INSTANCE;
        notifyNonConsumableUpdated.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        DisplayUtils.throwOnFailure(obj);
        // An empty list means nothing is owned, so every stored row is deleted.
        if (this.$purchases.isEmpty()) {
            synchronized (IabInfoStore.INSTANCE) {
                AppDataBase.Companion.getInstance().iabInfoDao().deleteAll();
            }
        } else {
            ArrayList<String> storedSkus = new ArrayList<>();
            Iterable<IabInfo> storedInfos;
            // The read and each delete take the lock separately, so an insert can land between
            // them. A row inserted after the read is not considered for deletion.
            synchronized (IabInfoStore.INSTANCE) {
                storedInfos = AppDataBase.Companion.getInstance().iabInfoDao().getAll();
            }
            for (IabInfo info : storedInfos) {
                storedSkus.add(info.sku);
            }
            List<String> ownedSkus = new ArrayList<>();
            Iterator<Purchase> iterator = this.$purchases.iterator();
            while (iterator.hasNext()) {
                ownedSkus.add(iterator.next().sku);
            }
            // Stored entitlements that are no longer owned are removed.
            for (String sku : storedSkus) {
                // Example: stored rows [a, b] and owned [b, c] delete only a. c gets no row here.
                if (!ownedSkus.contains(sku)) {
                    synchronized (IabInfoStore.INSTANCE) {
                        Preconditions.checkParameterNotNull(sku, "sku");
                        AppDataBase.Companion.getInstance().iabInfoDao().deleteBySku(sku);
                    }
                }
            }
        }
        return UnitValue.INSTANCE;
    }
}
