package com.ixvonix.lib;

/**
 * Forwards one value per pending flag set on owner. Under concurrent calls, only one compareAndSet
 * succeeds.
 */
public final class SingleEventObserver implements DataObserver {
    public final PurchaseFlow owner;
    public final DataObserver observer;

    public SingleEventObserver(PurchaseFlow owner, DataObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        PurchaseFlow owner = this.owner;
        DataObserver observer = this.observer;
        // forward the value only while an event is pending, clearing the flag at once
        if (owner.pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }
}
