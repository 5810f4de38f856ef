/*
 * Connects an RxJava Single to a ResultCallback<Integer>: a success value is narrowed with
 * Number.intValue and passed on, errors are forwarded, and a null callback turns both into no-ops.
 */
package com.ixvonix.lib;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

public final class IntegerSingleObserver implements SingleObserver<Object> {

    public final ResultCallback<Integer> callback;

    public IntegerSingleObserver(ResultCallback<? super Integer> callback) {
        this.callback = (ResultCallback<Integer>) callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
    }

    @Override
    public void onSuccess(Object t) {
        // Any Number is accepted, so a Long of 4294967297 arrives as 1; a value that is not a
        // Number throws ClassCastException.
        int value = ((Number) t).intValue();
        ResultCallback<Integer> callback = this.callback;
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        ResultCallback<Integer> callback = this.callback;
        if (callback != null) {
            callback.onError(e);
        }
    }
}
