/* Stand-in: Retrofit's package-private DefaultCallAdapterFactory.ExecutorCallbackCall, which CallbackResponseRunnable
   (a copy) reaches through its callback: a Call whose callbacks run on the callback executor. */
package com.ixvonix.lib;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ExecutorCallbackCall<T> implements Call<T> {
    public final Executor callbackExecutor;
    public final Call<T> delegate;

    public ExecutorCallbackCall(Executor callbackExecutor, Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    @Override
    public void enqueue(Callback<T> callback) {
        // Retrofit's ExecutorCallbackCall rejects a null callback at this point with a
        // NullPointerException. This stub passes it on unchecked, so a null callback only fails
        // once an answer is delivered.
        delegate.enqueue(new DefaultCallAdapterFactory$ExecutorCallbackCall$1<>(this, callback));
    }

    @Override
    public Response<T> execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public Call<T> clone() {
        return new ExecutorCallbackCall<>(callbackExecutor, delegate.clone());
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }
}
