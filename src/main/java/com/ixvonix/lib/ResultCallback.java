/*
 * Receives either a value of type T or the Throwable that prevented it.
 */
package com.ixvonix.lib;

public interface ResultCallback<T> {
    void onError(Throwable th);

    void onSuccess(T t);
}
