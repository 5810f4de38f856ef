package com.ixvonix.lib;

import androidx.lifecycle.Observer;

/**
 * Forwards one value per pending flag set on owner. Under concurrent calls, only one compareAndSet
 * succeeds.
 */
public final class SingleEventObserver implements Observer {
    public final PurchaseFlow owner;
    public final Observer observer;

    public SingleEventObserver(PurchaseFlow owner, Observer observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        PurchaseFlow owner = this.owner;
        Observer observer = this.observer;
        // forward the value only while an event is pending, clearing the flag at once
        if (owner.pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }
}
