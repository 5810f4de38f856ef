/* Stand-in: the callback that Retrofit's package-private ExecutorCallbackCall hands its delegate
   (retrofit2.DefaultCallAdapterFactory$ExecutorCallbackCall$1), under that name, which CallbackResponseRunnable
   (a copy) uses: it moves the delegate's answer onto the callback executor. */
package com.ixvonix.lib;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DefaultCallAdapterFactory$ExecutorCallbackCall$1<T> implements Callback<T> {
    public final ExecutorCallbackCall<T> this$0;
    public final Callback<T> callback;

    public DefaultCallAdapterFactory$ExecutorCallbackCall$1(ExecutorCallbackCall<T> outer, Callback<T> callback) {
        this.this$0 = outer;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        this$0.callbackExecutor.execute(new CallbackResponseRunnable(this, callback, response));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        this$0.callbackExecutor.execute(() -> callback.onFailure(this$0, t));
    }
}
